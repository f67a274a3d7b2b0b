// Stand-in for the sign-in and billing service SDK core: who receives a pre-registration reward.
package vng.com.gtsdk.core.model;

public class RewardInfo {
    private String userID;
    private String serverID;
    private String roleID;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
}
