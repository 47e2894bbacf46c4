package com.eltator.gamesdk.net.model;

/**
 * create_order reply: data is the order; in the anti-addiction limit case (ret 30020001) the
 * top-level "url" is set and data holds the tips instead.
 */
public class GetOrderResult extends BaseData {
    private TWOrder data;
    private String url;

    public TWOrder getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
