/*
 * Payment option that pairs a numeric id with the name shown for it.
 */
package net.cybelia.guess.tv.data;

public class PayData {
    private int mId;
    private String mName;

    public PayData(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
