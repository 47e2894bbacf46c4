package com.eltator.gamesdk.sql.dao;

/**
 * 订单表的一行
 * orderId: 订单号; payParams: TWPayParams 的 JSON; isReportFail: 1 = 媒体上报失败待重报, 0 = 待确认支付
 */
public class Order {

    private String orderId;
    private String payParams;
    private int isReportFail;

    public Order() {
    }

    public Order(String orderId, String payParams, int isReportFail) {
        this.orderId = orderId;
        this.payParams = payParams;
        this.isReportFail = isReportFail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public int getIsReportFail() {
        return isReportFail;
    }

    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }

    @Override
    public String toString() {
        return "Order{orderId='" + orderId + "', isReportFail=" + isReportFail + "}";
    }
}
