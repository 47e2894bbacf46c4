/*
 * Plain mutable holder with no validation. ConnectViewModel.getOrderByChannel sends it as
 * create_order fields and then passes the same object to getOrderSuccess.
 */
package com.eltator.game.sdk;

/** Filled by the game (TwAPI.payV2); orderID and extension are set from the server order. */
public class TWPayParams {

    /**
     * Sent as plain decimal text; for example, 6f becomes 6.0.
     */
    private float price;
    /**
     * Sent as cp_order_id.
     */
    private String orderID;
    /**
     * Set by the caller as text; ExampleGameRun uses the logged-in user's numeric ID.
     */
    private String userId;
    private String productId;
    private String productName;
    /**
     * Sent as role_id.
     */
    private String roleId;
    private String roleName;
    /**
     * Sent as server_id.
     */
    private String serverId;
    private String serverName;
    /**
     * Sent unchanged as the extension field.
     */
    private String extension;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
