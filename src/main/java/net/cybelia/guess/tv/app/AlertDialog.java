/*
 * Wraps the platform dialog builder with chainable setters that return this subclass, and adds an
 * option to keep the dialog open when a button is tapped. The builder remembers both button
 * listeners. show builds and shows the dialog as usual. Then, if auto dismiss is off, it replaces
 * the click handling of each button that has a listener, so the dialog stays up until that
 * listener closes it.
 */
package net.cybelia.guess.tv.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 应用里统一的对话框，建在系统的 AlertDialog 上
 */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        /**
         * The default of true keeps the platform behaviour of closing on any button tap.
         */
        private boolean mAutoDismiss = true;
        private DialogInterface.OnClickListener mListener1;
        private DialogInterface.OnClickListener mListener2;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setDialogTitle(int title) {
            setTitle(title);
            return this;
        }

        public Builder setDialogMessage(String message) {
            setMessage(message);
            return this;
        }

        public Builder setDialogView(View view) {
            setView(view);
            return this;
        }

        public Builder setDialogItems(String[] items, DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /**
         * 左边的按钮（取消），listener 为 null 时只关闭对话框
         */
        public Builder setButton1(int text, DialogInterface.OnClickListener listener) {
            mListener1 = listener;
            setNegativeButton(text, listener);
            return this;
        }

        /**
         * 右边的按钮（确定）
         */
        public Builder setButton2(int text, DialogInterface.OnClickListener listener) {
            mListener2 = listener;
            setPositiveButton(text, listener);
            return this;
        }

        public Builder setDialogCancelable(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /**
         * false：点有 listener 的按钮后对话框不关闭，由 listener 决定
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        @Override
        public android.app.AlertDialog show() {
            // Buttons exist only once the dialog is shown, so the replacement has to run after
            // super.show. getButton returns null before that.
            android.app.AlertDialog dialog = super.show();
            if (!mAutoDismiss) {
                keepOpen(dialog, DialogInterface.BUTTON_NEGATIVE, mListener1);
                keepOpen(dialog, DialogInterface.BUTTON_POSITIVE, mListener2);
            }
            return dialog;
        }

        private void keepOpen(final android.app.AlertDialog dialog, final int which, final DialogInterface.OnClickListener listener) {
            // A button without a listener keeps the default handler and still closes the dialog.
            // The listener receives the same which constant the platform would pass.
            if (listener != null) {
                dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
