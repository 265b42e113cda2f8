package taldeno.qwikpay.Model;

public class FBOMenuGroupMdl {
    String groupID, groupSeq, groupContID, groupClientName, groupName, groupCode, groupStatus;

    public FBOMenuGroupMdl(String groupID, String groupSeq, String groupContID, String groupClientName, String groupName, String groupCode, String groupStatus) {
        this.groupID = groupID;
        this.groupSeq = groupSeq;
        this.groupContID = groupContID;
        this.groupClientName = groupClientName;
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.groupStatus = groupStatus;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }
}
