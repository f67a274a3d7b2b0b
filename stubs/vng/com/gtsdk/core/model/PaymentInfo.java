// Stand-in for the sign-in and billing service SDK core: what the game asks to buy.
package vng.com.gtsdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one purchase request's fields behind getters and setters and writes them as one JSON
 * object, where org.json leaves out null fields, giving "{}" if writing fails.
 */
public class PaymentInfo {
    private String userID;
    private String serverID;
    private String roleID;
    private String addInfo;
    private double amount;
    private String appTransID;
    private String itemID;
    private String itemDisplayName;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getAddInfo() { return addInfo; }
    public void setAddInfo(String addInfo) { this.addInfo = addInfo; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getAppTransID() { return appTransID; }
    public void setAppTransID(String appTransID) { this.appTransID = appTransID; }
    public String getItemID() { return itemID; }
    public void setItemID(String itemID) { this.itemID = itemID; }
    public String getItemDisplayName() { return itemDisplayName; }
    public void setItemDisplayName(String itemDisplayName) { this.itemDisplayName = itemDisplayName; }

    public String toJsonString() {
        try {
            return new JSONObject().put("userID", userID).put("serverID", serverID).put("roleID", roleID)
                    .put("addInfo", addInfo).put("amount", amount).put("appTransID", appTransID)
                    .put("itemID", itemID).put("itemDisplayName", itemDisplayName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
