/*
 * Role report passed to ConnectViewModel.submitExtendData, which sends the data type and the role
 * and server fields to the role request.
 */
package com.eltator.game.sdk;

/** Role data from the game (TwAPI.submitExtendData): dataType 0..6. */
public class TWUserExtraData {

    /**
     * Sent as text in data_type; for example, 2 becomes "2".
     */
    private int dataType;
    private int userID;
    /**
     * Kept as a String and sent as role_id; ExampleGameRun uses "1".
     */
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
