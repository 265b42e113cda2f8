/*
 * Holds one location service record as ten String values, filled by the constructor and read or
 * replaced through getters and setters without validation. It implements Serializable, so
 * instances can pass through Java object serialization, and every field is a String.
 */
package taldeno.qwikpay.Model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure. Changing the
 * fields changes that value, and forms serialized earlier stop deserializing.
 */
public class LocServiceMdl implements Serializable {
    /**
     * These fields are package-private. clsOpenHrs is free text that is never parsed, and
     * clsLocName sits beside clsLocID with nothing here keeping the two in step.
     */
    String clsID,clsContID,clsOperatorID,clsLocID,clsService,clsServProvider,clsOpenHrs,clsLocName,clsCode,clsDesc;

    /**
     * The ten String parameters are assigned by position. clsService and clsServProvider are
     * adjacent, so swapping them still compiles.
     */
    public LocServiceMdl(String clsID, String clsContID, String clsOperatorID, String clsLocID, String clsService, String clsServProvider, String clsOpenHrs, String clsLocName, String clsCode, String clsDesc) {
        this.clsID = clsID;
        this.clsContID = clsContID;
        this.clsOperatorID = clsOperatorID;
        this.clsLocID = clsLocID;
        this.clsService = clsService;
        this.clsServProvider = clsServProvider;
        this.clsOpenHrs = clsOpenHrs;
        this.clsLocName = clsLocName;
        this.clsCode = clsCode;
        this.clsDesc = clsDesc;
    }

    public String getClsID() {
        return clsID;
    }

    public void setClsID(String clsID) {
        this.clsID = clsID;
    }

    public String getClsContID() {
        return clsContID;
    }

    public void setClsContID(String clsContID) {
        this.clsContID = clsContID;
    }

    public String getClsOperatorID() {
        return clsOperatorID;
    }

    public void setClsOperatorID(String clsOperatorID) {
        this.clsOperatorID = clsOperatorID;
    }

    public String getClsLocID() {
        return clsLocID;
    }

    public void setClsLocID(String clsLocID) {
        this.clsLocID = clsLocID;
    }

    public String getClsService() {
        return clsService;
    }

    public void setClsService(String clsService) {
        this.clsService = clsService;
    }

    public String getClsServProvider() {
        return clsServProvider;
    }

    public void setClsServProvider(String clsServProvider) {
        this.clsServProvider = clsServProvider;
    }

    public String getClsOpenHrs() {
        return clsOpenHrs;
    }

    public void setClsOpenHrs(String clsOpenHrs) {
        this.clsOpenHrs = clsOpenHrs;
    }

    public String getClsLocName() {
        return clsLocName;
    }

    public void setClsLocName(String clsLocName) {
        this.clsLocName = clsLocName;
    }

    public String getClsCode() {
        return clsCode;
    }

    public void setClsCode(String clsCode) {
        this.clsCode = clsCode;
    }

    public String getClsDesc() {
        return clsDesc;
    }

    public void setClsDesc(String clsDesc) {
        this.clsDesc = clsDesc;
    }
}
