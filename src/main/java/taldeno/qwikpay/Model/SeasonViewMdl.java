/*
 * Holds one row of season record data as twenty-two String values. They are set together through
 * one positional constructor, then read or replaced one at a time through plain getters and
 * setters. Nothing is parsed, checked or derived: each value goes in and comes out exactly as
 * given, so any date, amount or status handling belongs to the code that builds or reads the
 * object. Implementing Serializable lets a whole instance go through Java serialization in one
 * piece.
 */
package taldeno.qwikpay.Model;

import java.io.Serializable;

/**
 * Serialization works only while every instance field is itself serializable. All fields here are
 * String, so adding a field of a type that is not Serializable would make writing an instance fail
 * with NotSerializableException.
 */
public class SeasonViewMdl implements Serializable{

    /**
     * Fields have package access, so other classes in taldeno.qwikpay.Model can read and change
     * them directly without going through the accessors.
     */
    String sID;
    String sLocID;
    String sLocName;
    String sRefNo;
    String sType;
    /**
     * sRegDate, sStartDate, sEndDate and sLastRenewDate are plain text, so no date format check or
     * comparison between them happens anywhere in this class.
     */
    String sRegDate;
    String sStartDate;
    String sEndDate;
    String sStatus;
    String sDuration;
    /**
     * The fields ending in Amt, and sDeposit, are Strings too, so summing or comparing them needs
     * parsing by the caller; a value such as "12.50" is stored and returned unchanged.
     */
    String sTtlAmt;
    String sTtlTaxAmt;
    String sTtlNettAmt;
    String sDeposit;
    String sDepositTaxAmt;
    String sDepositNettAmt;
    String sTotalGrossAmt;
    String sLastRenewDate;
    String sZone;
    String sOrgName;
    String sDurationAmt;
    String sClient;


    /**
     * Parameters are positional and all of type String, so a caller that swaps two arguments still
     * compiles and silently stores each value under the wrong field; pass them in the declared
     * parameter order. The assignment order inside the body differs from that order but has no
     * effect, since each line sets a separate field. Nulls are stored as they are.
     */
    public SeasonViewMdl(String sID, String sLocID, String sLocName, String sRefNo, String sType, String sRegDate, String sStartDate, String sEndDate, String sStatus, String sDuration, String sTtlAmt, String sTtlTaxAmt, String sTtlNettAmt, String sDeposit, String sDepositTaxAmt, String sDepositNettAmt, String sTotalGrossAmt, String sLastRenewDate, String sZone, String sOrgName, String sDurationAmt, String sClient) {
        this.sID = sID;
        this.sTtlAmt = sTtlAmt;
        this.sLocID = sLocID;
        this.sTtlTaxAmt = sTtlTaxAmt;
        this.sLocName = sLocName;
        this.sTtlNettAmt = sTtlNettAmt;
        this.sRefNo = sRefNo;
        this.sDeposit = sDeposit;
        this.sType = sType;
        this.sDepositTaxAmt = sDepositTaxAmt;
        this.sRegDate = sRegDate;
        this.sDepositNettAmt = sDepositNettAmt;
        this.sStartDate = sStartDate;
        this.sTotalGrossAmt = sTotalGrossAmt;
        this.sEndDate = sEndDate;
        this.sLastRenewDate = sLastRenewDate;
        this.sStatus = sStatus;
        this.sZone = sZone;
        this.sDuration = sDuration;
        this.sOrgName = sOrgName;
        this.sDurationAmt = sDurationAmt;
        this.sClient = sClient;
    }

    /**
     * Each getter returns the field's current reference, which is null if null was passed in. Each
     * setter overwrites one field with no checks and leaves every other field untouched.
     */
    public String getsClient() {
        return sClient;
    }

    public void setsClient(String sClient) {
        this.sClient = sClient;
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getsLocID() {
        return sLocID;
    }

    public void setsLocID(String sLocID) {
        this.sLocID = sLocID;
    }

    public String getsLocName() {
        return sLocName;
    }

    public void setsLocName(String sLocName) {
        this.sLocName = sLocName;
    }

    public String getsRefNo() {
        return sRefNo;
    }

    public void setsRefNo(String sRefNo) {
        this.sRefNo = sRefNo;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getsRegDate() {
        return sRegDate;
    }

    public void setsRegDate(String sRegDate) {
        this.sRegDate = sRegDate;
    }

    public String getsStartDate() {
        return sStartDate;
    }

    public void setsStartDate(String sStartDate) {
        this.sStartDate = sStartDate;
    }

    public String getsEndDate() {
        return sEndDate;
    }

    public void setsEndDate(String sEndDate) {
        this.sEndDate = sEndDate;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public String getsDuration() {
        return sDuration;
    }

    public void setsDuration(String sDuration) {
        this.sDuration = sDuration;
    }

    public String getsTtlAmt() {
        return sTtlAmt;
    }

    public void setsTtlAmt(String sTtlAmt) {
        this.sTtlAmt = sTtlAmt;
    }

    public String getsTtlTaxAmt() {
        return sTtlTaxAmt;
    }

    public void setsTtlTaxAmt(String sTtlTaxAmt) {
        this.sTtlTaxAmt = sTtlTaxAmt;
    }

    public String getsTtlNettAmt() {
        return sTtlNettAmt;
    }

    public void setsTtlNettAmt(String sTtlNettAmt) {
        this.sTtlNettAmt = sTtlNettAmt;
    }

    public String getsDeposit() {
        return sDeposit;
    }

    public void setsDeposit(String sDeposit) {
        this.sDeposit = sDeposit;
    }

    public String getsDepositTaxAmt() {
        return sDepositTaxAmt;
    }

    public void setsDepositTaxAmt(String sDepositTaxAmt) {
        this.sDepositTaxAmt = sDepositTaxAmt;
    }

    public String getsDepositNettAmt() {
        return sDepositNettAmt;
    }

    public void setsDepositNettAmt(String sDepositNettAmt) {
        this.sDepositNettAmt = sDepositNettAmt;
    }

    public String getsTotalGrossAmt() {
        return sTotalGrossAmt;
    }

    public void setsTotalGrossAmt(String sTotalGrossAmt) {
        this.sTotalGrossAmt = sTotalGrossAmt;
    }

    public String getsLastRenewDate() {
        return sLastRenewDate;
    }

    public void setsLastRenewDate(String sLastRenewDate) {
        this.sLastRenewDate = sLastRenewDate;
    }

    public String getsZone() {
        return sZone;
    }

    public void setsZone(String sZone) {
        this.sZone = sZone;
    }

    public String getsOrgName() {
        return sOrgName;
    }

    public void setsOrgName(String sOrgName) {
        this.sOrgName = sOrgName;
    }

    public String getsDurationAmt() {
        return sDurationAmt;
    }

    public void setsDurationAmt(String sDurationAmt) {
        this.sDurationAmt = sDurationAmt;
    }
}
