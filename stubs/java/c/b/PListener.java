/*
 * Stand-in for the Bmob pay SDK (c.b), a billing service that can't be had here: the pay callback.
 */
package c.b;

public interface PListener {
    void orderId(String orderId);

    void succeed();

    void fail(int code, String reason);

    void unknow();
}
