/*
 * Order record stored through the Bmob SDK. It holds an order id, a product name and body, the
 * points granted, payment state and type, a channel, a usage flag and an amount. The full
 * constructor fills every field for a new order. Setters exist only for the order id, payment
 * state, usage flag and channel.
 */
package net.cybelia.guess.tv.bmob;

import cn.bmob.v3.BmobObject;

/**
 * 订单；它的 objectId 就是激活码。availability 为 true 表示已使用
 */
public class OrderForm extends BmobObject {
    private String orderId;
    private String name;
    private String body;
    /**
     * Boxed types let a field stay null when the empty constructor is used, and unboxing a null
     * getPoint or getIsPay result throws.
     */
    private Integer point;
    private Boolean isPay;
    private String payType;
    private String channel;
    private Boolean availability;
    private Double money;

    public OrderForm() {
    }

    public OrderForm(String orderId, String name, String body, int point, boolean isPay, String payType,
                     String channel, boolean availability, double money) {
        this.orderId = orderId;
        this.name = name;
        this.body = body;
        this.point = point;
        this.isPay = isPay;
        this.payType = payType;
        this.channel = channel;
        this.availability = availability;
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getPoint() {
        return point;
    }

    public Boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }

    public Boolean getAvailability() {
        return availability;
    }

    public void setAvailability(Boolean availability) {
        this.availability = availability;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
