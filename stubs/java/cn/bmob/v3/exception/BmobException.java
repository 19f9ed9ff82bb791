/*
 * Stand-in for the Bmob SDK (cn.bmob.v3), which no registry serves: an error answer.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int mErrorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
