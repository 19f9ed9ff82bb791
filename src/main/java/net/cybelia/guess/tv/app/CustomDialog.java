/*
 * Progress dialog with a fixed message. It cannot be cancelled by the user, so the caller must
 * dismiss it.
 */
package net.cybelia.guess.tv.app;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中的小对话框
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Activity activity, String message) {
        super(activity);
        setMessage(message);
        setCancelable(false);
    }
}
