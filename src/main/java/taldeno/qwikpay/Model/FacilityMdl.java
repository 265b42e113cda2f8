/*
 * Holds one facility record as nine String values, set by the constructor and read or replaced
 * through getters and setters. It implements Serializable, so an instance can go through Java
 * object serialization; every field is a String, which is itself serializable.
 */
package taldeno.qwikpay.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure. Adding,
 * removing or retyping a field changes that value and makes forms serialized earlier unreadable.
 */
public class FacilityMdl implements Serializable {
    String fID,fContID,fOperator,fLocID,fLocName,fCode,fName,fTitle,fDesc;

    /**
     * The nine String parameters are stored by position without checks, and nulls are kept as
     * given.
     */
    public FacilityMdl(String fID, String fContID, String fOperator, String fLocID, String fLocName, String fCode, String fName, String fTitle, String fDesc) {
        this.fID = fID;
        this.fContID = fContID;
        this.fOperator = fOperator;
        this.fLocID = fLocID;
        this.fLocName = fLocName;
        this.fCode = fCode;
        this.fName = fName;
        this.fTitle = fTitle;
        this.fDesc = fDesc;
    }

    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfContID() {
        return fContID;
    }

    public void setfContID(String fContID) {
        this.fContID = fContID;
    }

    public String getfOperator() {
        return fOperator;
    }

    public void setfOperator(String fOperator) {
        this.fOperator = fOperator;
    }

    public String getfLocID() {
        return fLocID;
    }

    public void setfLocID(String fLocID) {
        this.fLocID = fLocID;
    }

    public String getfLocName() {
        return fLocName;
    }

    public void setfLocName(String fLocName) {
        this.fLocName = fLocName;
    }

    public String getfCode() {
        return fCode;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfTitle() {
        return fTitle;
    }

    public void setfTitle(String fTitle) {
        this.fTitle = fTitle;
    }

    public String getfDesc() {
        return fDesc;
    }

    public void setfDesc(String fDesc) {
        this.fDesc = fDesc;
    }
}
