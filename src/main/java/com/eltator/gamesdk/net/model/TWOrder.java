/*
 * create_order data: the order id, an extension string, an lySwitch flag and the price as text.
 * sdkPay uses the id and price.
 */
package com.eltator.gamesdk.net.model;

public class TWOrder {
    private String orderId;
    private String extension;
    private int lySwitch;
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public int getLySwitch() {
        return lySwitch;
    }

    public String getPrice() {
        return price;
    }
}
