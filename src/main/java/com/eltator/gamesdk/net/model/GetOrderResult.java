package com.eltator.gamesdk.net.model;

/** create_order reply; for the pay limit (ret 30020001) data holds the tips instead and url is set. */
public class GetOrderResult extends BaseData {
    /**
     * Check ret before data: with 30020001 it holds tips, not an order.
     */
    private TWOrder data;
    private String url;

    public TWOrder getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
