/*
 * Holds one user's profile, account and balance values as Strings, plus an Android Context, and
 * can be built in two mutually exclusive ways. The Context constructor stores only the Context and
 * leaves every String field null. The long constructor fills every String field and leaves the
 * Context null, so an instance never holds both unless code in the same package assigns the
 * missing field directly. Every other member is a plain getter or setter with no parsing,
 * validation or cross-field logic.
 */
package taldeno.qwikpay.Model;

import android.content.Context;

/**
 * Like TopUpHistoryMdl, this class does not implement Serializable. android.content.Context does
 * not implement it either, so adding the interface alone would still fail at write time for any
 * instance whose context is set.
 */
public class UserInfo {

    /**
     * Sixty-three String fields with package access; the long constructor sets each of them and
     * the accessors only read or replace one at a time. Near the end, declaration order and
     * constructor parameter order differ: UToken is declared before UEmNAme but passed after
     * UStaffStatus.
     */
    String UID;
    String UName;
    String UNickName;
    String UIDNo;
    String UIDType;
    String UQPID;
    String UQPSegment;
    String URegDate;
    String URegPhoneOS;
    String UCountry;
    String UPhoneNo;
    String UEmail;
    String UICNo;
    String UDob;
    String UGender;
    String URace;
    String UMaritalStatus;
    String UOccupation;
    String UComName;
    String UComAddLine1;
    String UComAddLine2;
    String UComAddLine3;
    String UComAddCity;
    String UComAddState;
    String UComAddPostCode;
    String UComTel1;
    String ULanguage;
    String UContMethod;
    String UEduLvl;
    String UGetToKnowUs;
    String UHobbies;
    /**
     * UReceivePromo, UActive, UAccStatus, UParkingStatus, UStaffStatus and UAuthCodeStatus are
     * free text. No set of allowed values is enforced, so any string, including null or empty, is
     * stored.
     */
    String UReceivePromo;
    String UActive;
    String UAccStatus;
    /**
     * Nothing here links UTopUpAmtTtl, UTopUpAmtUsed and UTopUpAmtBal. Changing one through its
     * setter leaves the other two as they were, so any relation between them must be kept by the
     * caller.
     */
    String UTopUpAmtTtl;
    String UTopUpAmtUsed;
    String UTopUpAmtBal;
    String UPointCollected;
    /**
     * The same holds for UPointCollected, UPointRedeemed and UPointBal: setting one leaves the
     * other two unchanged. All three are stored as text, so "120" and "120.0" are different values
     * to equals().
     */
    String UPointRedeemed;
    String UPointBal;
    String UComEmail;
    String UComWebsite;
    String UAddress;
    String UCity;
    String UPostcode;
    String UComTel2;
    String UParkingStatus;
    String UQRCode;
    String UAddress2;
    String UAddress3;
    String UAddress4;
    String UComAddLine4;
    String UState;
    String UComState;
    String UComCountry;
    /**
     * UToken is held in memory as plain text and returned unchanged by getUToken; this class
     * neither creates nor refreshes it.
     */
    String UToken;
    String UEmNAme;
    String UEmEmail;
    String UEmTel;
    String UEmRel;
    String UEmAddress;
    String UStaffStatus;
    String UAuthCodeStatus;

    /**
     * Builds an instance carrying only the Context. All sixty-three String fields start null, so
     * every getter returns null until the matching setter runs.
     */
    public UserInfo(Context context) {
        this.context = context;
    }

    /**
     * Package-private and without accessors, so only same-package code can read it. Within this
     * class it is assigned only in the single-argument constructor.
     */
    Context context;
    /**
     * Takes every String field by position and stores each argument unchanged, leaving context
     * null. With this many same-typed parameters, a shifted argument compiles and quietly lands in
     * a neighbouring field. Check each call against this signature, whose tail runs UEmNAme,
     * UEmEmail, UEmTel, UEmRel, UEmAddress, UStaffStatus, UToken, UAuthCodeStatus and does not
     * follow field declaration order.
     */
    public UserInfo(String UID, String UName, String UNickName, String UIDNo, String UIDType, String UQPID, String UQPSegment, String URegDate, String URegPhoneOS, String UCountry, String UPhoneNo, String UEmail, String UICNo, String UDob, String UGender, String URace, String UMaritalStatus, String UOccupation, String UComName, String UComAddLine1, String UComAddLine2, String UComAddLine3, String UComAddCity, String UComAddState, String UComAddPostCode, String UComTel1, String ULanguage, String UContMethod, String UEduLvl, String UGetToKnowUs, String UHobbies, String UReceivePromo, String UActive, String UAccStatus, String UTopUpAmtTtl, String UTopUpAmtUsed, String UTopUpAmtBal, String UPointCollected, String UPointRedeemed, String UPointBal, String UComEmail, String UComWebsite, String UAddress, String UCity, String UPostcode, String UComTel2, String UParkingStatus, String UQRCode, String UAddress2, String UAddress3, String UAddress4, String UComAddLine4, String UState, String UComState, String UComCountry, String UEmNAme, String UEmEmail, String UEmTel, String UEmRel, String UEmAddress, String UStaffStatus, String UToken, String UAuthCodeStatus) {
        this.UID = UID;
        this.UName = UName;
        this.UNickName = UNickName;
        this.UIDNo = UIDNo;
        this.UIDType = UIDType;
        this.UQPID = UQPID;
        this.UQPSegment = UQPSegment;
        this.URegDate = URegDate;
        this.URegPhoneOS = URegPhoneOS;
        this.UCountry = UCountry;
        this.UPhoneNo = UPhoneNo;
        this.UEmail = UEmail;
        this.UICNo = UICNo;
        this.UDob = UDob;
        this.UGender = UGender;
        this.URace = URace;
        this.UMaritalStatus = UMaritalStatus;
        this.UOccupation = UOccupation;
        this.UComName = UComName;
        this.UComAddLine1 = UComAddLine1;
        this.UComAddLine2 = UComAddLine2;
        this.UComAddLine3 = UComAddLine3;
        this.UComAddCity = UComAddCity;
        this.UComAddState = UComAddState;
        this.UComAddPostCode = UComAddPostCode;
        this.UComTel1 = UComTel1;
        this.ULanguage = ULanguage;
        this.UContMethod = UContMethod;
        this.UEduLvl = UEduLvl;
        this.UGetToKnowUs = UGetToKnowUs;
        this.UHobbies = UHobbies;
        this.UReceivePromo = UReceivePromo;
        this.UActive = UActive;
        this.UAccStatus = UAccStatus;
        this.UTopUpAmtTtl = UTopUpAmtTtl;
        this.UTopUpAmtUsed = UTopUpAmtUsed;
        this.UTopUpAmtBal = UTopUpAmtBal;
        this.UPointCollected = UPointCollected;
        this.UPointRedeemed = UPointRedeemed;
        this.UPointBal = UPointBal;
        this.UComEmail = UComEmail;
        this.UComWebsite = UComWebsite;
        this.UAddress = UAddress;
        this.UCity = UCity;
        this.UPostcode = UPostcode;
        this.UComTel2 = UComTel2;
        this.UParkingStatus = UParkingStatus;
        this.UQRCode = UQRCode;
        this.UAddress2 = UAddress2;
        this.UAddress3 = UAddress3;
        this.UAddress4 = UAddress4;
        this.UComAddLine4 = UComAddLine4;
        this.UState = UState;
        this.UComState = UComState;
        this.UComCountry = UComCountry;
        // UToken is assigned here, after UComCountry as in the field list, even though its
        // parameter comes after UStaffStatus. The body order has no effect because each line
        // writes a different field.
        this.UToken = UToken;
        this.UEmNAme = UEmNAme;
        this.UEmEmail = UEmEmail;
        this.UEmTel = UEmTel;
        this.UEmRel = UEmRel;
        this.UEmAddress = UEmAddress;
        this.UStaffStatus = UStaffStatus;
        this.UAuthCodeStatus = UAuthCodeStatus;
    }

    /**
     * Setters in this class overwrite a single field and accept null or empty strings without
     * complaint, so a later getter returns exactly what was last set.
     */
    public String getUAuthCodeStatus() {
        return UAuthCodeStatus;
    }

    public void setUAuthCodeStatus(String UAuthCodeStatus) {
        this.UAuthCodeStatus = UAuthCodeStatus;
    }

    public String getUToken() {
        return UToken;
    }

    public void setUToken(String UToken) {
        this.UToken = UToken;
    }

    public String getUStaffStatus() {
        return UStaffStatus;
    }

    public void setUStaffStatus(String UStaffStatus) {
        this.UStaffStatus = UStaffStatus;
    }

    /**
     * The accessor keeps the field's mixed casing, NAme, so a search for getUEmName will not find
     * it.
     */
    public String getUEmNAme() {
        return UEmNAme;
    }

    public void setUEmNAme(String UEmNAme) {
        this.UEmNAme = UEmNAme;
    }

    public String getUEmEmail() {
        return UEmEmail;
    }

    public void setUEmEmail(String UEmEmail) {
        this.UEmEmail = UEmEmail;
    }

    public String getUEmTel() {
        return UEmTel;
    }

    public void setUEmTel(String UEmTel) {
        this.UEmTel = UEmTel;
    }

    public String getUEmRel() {
        return UEmRel;
    }

    public void setUEmRel(String UEmRel) {
        this.UEmRel = UEmRel;
    }

    public String getUEmAddress() {
        return UEmAddress;
    }

    public void setUEmAddress(String UEmAddress) {
        this.UEmAddress = UEmAddress;
    }

    /**
     * UID, UIDNo, UICNo and UQPID are four separate fields with no link between them; setting one
     * leaves the others unchanged.
     */
    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getUNickName() {
        return UNickName;
    }

    public void setUNickName(String UNickName) {
        this.UNickName = UNickName;
    }

    public String getUIDNo() {
        return UIDNo;
    }

    public void setUIDNo(String UIDNo) {
        this.UIDNo = UIDNo;
    }

    public String getUIDType() {
        return UIDType;
    }

    public void setUIDType(String UIDType) {
        this.UIDType = UIDType;
    }

    public String getUQPID() {
        return UQPID;
    }

    public void setUQPID(String UQPID) {
        this.UQPID = UQPID;
    }

    public String getUQPSegment() {
        return UQPSegment;
    }

    public void setUQPSegment(String UQPSegment) {
        this.UQPSegment = UQPSegment;
    }

    public String getURegDate() {
        return URegDate;
    }

    public void setURegDate(String URegDate) {
        this.URegDate = URegDate;
    }

    public String getURegPhoneOS() {
        return URegPhoneOS;
    }

    public void setURegPhoneOS(String URegPhoneOS) {
        this.URegPhoneOS = URegPhoneOS;
    }

    public String getUCountry() {
        return UCountry;
    }

    public void setUCountry(String UCountry) {
        this.UCountry = UCountry;
    }

    public String getUPhoneNo() {
        return UPhoneNo;
    }

    public void setUPhoneNo(String UPhoneNo) {
        this.UPhoneNo = UPhoneNo;
    }

    public String getUEmail() {
        return UEmail;
    }

    public void setUEmail(String UEmail) {
        this.UEmail = UEmail;
    }

    public String getUICNo() {
        return UICNo;
    }

    public void setUICNo(String UICNo) {
        this.UICNo = UICNo;
    }

    public String getUDob() {
        return UDob;
    }

    public void setUDob(String UDob) {
        this.UDob = UDob;
    }

    public String getUGender() {
        return UGender;
    }

    public void setUGender(String UGender) {
        this.UGender = UGender;
    }

    public String getURace() {
        return URace;
    }

    public void setURace(String URace) {
        this.URace = URace;
    }

    public String getUMaritalStatus() {
        return UMaritalStatus;
    }

    public void setUMaritalStatus(String UMaritalStatus) {
        this.UMaritalStatus = UMaritalStatus;
    }

    public String getUOccupation() {
        return UOccupation;
    }

    public void setUOccupation(String UOccupation) {
        this.UOccupation = UOccupation;
    }

    public String getUComName() {
        return UComName;
    }

    public void setUComName(String UComName) {
        this.UComName = UComName;
    }

    public String getUComAddLine1() {
        return UComAddLine1;
    }

    public void setUComAddLine1(String UComAddLine1) {
        this.UComAddLine1 = UComAddLine1;
    }

    public String getUComAddLine2() {
        return UComAddLine2;
    }

    public void setUComAddLine2(String UComAddLine2) {
        this.UComAddLine2 = UComAddLine2;
    }

    public String getUComAddLine3() {
        return UComAddLine3;
    }

    public void setUComAddLine3(String UComAddLine3) {
        this.UComAddLine3 = UComAddLine3;
    }

    public String getUComAddCity() {
        return UComAddCity;
    }

    public void setUComAddCity(String UComAddCity) {
        this.UComAddCity = UComAddCity;
    }

    /**
     * UComAddState and UComState are separate fields, and writing one does not update the other.
     * Code that displays a state must read the one it actually fills.
     */
    public String getUComAddState() {
        return UComAddState;
    }

    public void setUComAddState(String UComAddState) {
        this.UComAddState = UComAddState;
    }

    public String getUComAddPostCode() {
        return UComAddPostCode;
    }

    public void setUComAddPostCode(String UComAddPostCode) {
        this.UComAddPostCode = UComAddPostCode;
    }

    public String getUComTel1() {
        return UComTel1;
    }

    public void setUComTel1(String UComTel1) {
        this.UComTel1 = UComTel1;
    }

    public String getULanguage() {
        return ULanguage;
    }

    public void setULanguage(String ULanguage) {
        this.ULanguage = ULanguage;
    }

    public String getUContMethod() {
        return UContMethod;
    }

    public void setUContMethod(String UContMethod) {
        this.UContMethod = UContMethod;
    }

    public String getUEduLvl() {
        return UEduLvl;
    }

    public void setUEduLvl(String UEduLvl) {
        this.UEduLvl = UEduLvl;
    }

    public String getUGetToKnowUs() {
        return UGetToKnowUs;
    }

    public void setUGetToKnowUs(String UGetToKnowUs) {
        this.UGetToKnowUs = UGetToKnowUs;
    }

    public String getUHobbies() {
        return UHobbies;
    }

    public void setUHobbies(String UHobbies) {
        this.UHobbies = UHobbies;
    }

    public String getUReceivePromo() {
        return UReceivePromo;
    }

    public void setUReceivePromo(String UReceivePromo) {
        this.UReceivePromo = UReceivePromo;
    }

    public String getUActive() {
        return UActive;
    }

    public void setUActive(String UActive) {
        this.UActive = UActive;
    }

    public String getUAccStatus() {
        return UAccStatus;
    }

    public void setUAccStatus(String UAccStatus) {
        this.UAccStatus = UAccStatus;
    }

    /**
     * Callers that do arithmetic must parse the returned text. Integer.parseInt and
     * Double.parseDouble throw NumberFormatException on an empty string, and a field left unset
     * comes back null.
     */
    public String getUTopUpAmtTtl() {
        return UTopUpAmtTtl;
    }

    public void setUTopUpAmtTtl(String UTopUpAmtTtl) {
        this.UTopUpAmtTtl = UTopUpAmtTtl;
    }

    public String getUTopUpAmtUsed() {
        return UTopUpAmtUsed;
    }

    public void setUTopUpAmtUsed(String UTopUpAmtUsed) {
        this.UTopUpAmtUsed = UTopUpAmtUsed;
    }

    public String getUTopUpAmtBal() {
        return UTopUpAmtBal;
    }

    public void setUTopUpAmtBal(String UTopUpAmtBal) {
        this.UTopUpAmtBal = UTopUpAmtBal;
    }

    public String getUPointCollected() {
        return UPointCollected;
    }

    public void setUPointCollected(String UPointCollected) {
        this.UPointCollected = UPointCollected;
    }

    public String getUPointRedeemed() {
        return UPointRedeemed;
    }

    public void setUPointRedeemed(String UPointRedeemed) {
        this.UPointRedeemed = UPointRedeemed;
    }

    public String getUPointBal() {
        return UPointBal;
    }

    public void setUPointBal(String UPointBal) {
        this.UPointBal = UPointBal;
    }

    public String getUComEmail() {
        return UComEmail;
    }

    public void setUComEmail(String UComEmail) {
        this.UComEmail = UComEmail;
    }

    public String getUComWebsite() {
        return UComWebsite;
    }

    public void setUComWebsite(String UComWebsite) {
        this.UComWebsite = UComWebsite;
    }

    /**
     * UAddress through UAddress4 are four independent Strings and nothing here joins them. A
     * caller building one address text must skip null parts, or string concatenation inserts the
     * literal "null".
     */
    public String getUAddress() {
        return UAddress;
    }

    public void setUAddress(String UAddress) {
        this.UAddress = UAddress;
    }

    public String getUCity() {
        return UCity;
    }

    public void setUCity(String UCity) {
        this.UCity = UCity;
    }

    public String getUPostcode() {
        return UPostcode;
    }

    public void setUPostcode(String UPostcode) {
        this.UPostcode = UPostcode;
    }

    public String getUComTel2() {
        return UComTel2;
    }

    public void setUComTel2(String UComTel2) {
        this.UComTel2 = UComTel2;
    }

    public String getUParkingStatus() {
        return UParkingStatus;
    }

    public void setUParkingStatus(String UParkingStatus) {
        this.UParkingStatus = UParkingStatus;
    }

    /**
     * UQRCode is a String like every other field here; nothing in this class encodes or decodes
     * it.
     */
    public String getUQRCode() {
        return UQRCode;
    }

    public void setUQRCode(String UQRCode) {
        this.UQRCode = UQRCode;
    }

    public String getUAddress2() {
        return UAddress2;
    }

    public void setUAddress2(String UAddress2) {
        this.UAddress2 = UAddress2;
    }

    public String getUAddress3() {
        return UAddress3;
    }

    public void setUAddress3(String UAddress3) {
        this.UAddress3 = UAddress3;
    }

    public String getUAddress4() {
        return UAddress4;
    }

    public void setUAddress4(String UAddress4) {
        this.UAddress4 = UAddress4;
    }

    public String getUComAddLine4() {
        return UComAddLine4;
    }

    public void setUComAddLine4(String UComAddLine4) {
        this.UComAddLine4 = UComAddLine4;
    }

    public String getUState() {
        return UState;
    }

    public void setUState(String UState) {
        this.UState = UState;
    }

    public String getUComState() {
        return UComState;
    }

    public void setUComState(String UComState) {
        this.UComState = UComState;
    }

    /**
     * UComCountry sits beside UCountry as a separate field; setting either leaves the other as it
     * was.
     */
    public String getUComCountry() {
        return UComCountry;
    }

    public void setUComCountry(String UComCountry) {
        this.UComCountry = UComCountry;
    }
}
