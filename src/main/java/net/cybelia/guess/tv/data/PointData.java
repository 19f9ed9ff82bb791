/*
 * Value entry fixed at construction: a type key, a point count, and a money amount stored as a
 * double so fractional amounts are kept.
 */
package net.cybelia.guess.tv.data;

/**
 * 获取积分的方式（res/xml/points.xml 的一项）
 */
public class PointData {
    private String mType;
    private int mPoint;
    private double mMoney;

    public PointData(String type, int point, double money) {
        mType = type;
        mPoint = point;
        mMoney = money;
    }

    public String getType() {
        return mType;
    }

    public int getPoint() {
        return mPoint;
    }

    public double getMoney() {
        return mMoney;
    }
}
