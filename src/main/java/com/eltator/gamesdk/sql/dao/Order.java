/*
 * Plain holder for one row of the orders table, which OrderDbUtils copies column by column when it
 * saves and queries.
 */
package com.eltator.gamesdk.sql.dao;

/** payParams: TWPayParams JSON; isReportFail: 1 = media report pending, 0 = pay pending. */
public class Order {

    private String orderId;
    private String payParams;
    /**
     * Stored in the INTEGER is_report_fail column, and OrderDbUtils queries only the values 0 and
     * 1.
     */
    private int isReportFail;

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
}
