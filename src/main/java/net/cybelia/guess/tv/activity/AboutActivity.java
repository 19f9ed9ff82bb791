/*
 * Shows the about title and the installed version name, formatted through version_format, and
 * closes itself when the back button is pressed.
 */
package net.cybelia.guess.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.util.NormalUtils;

/**
 * 关于：应用名和版本
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.textTitle)).setText(R.string.about);
        ((TextView) findViewById(R.id.textVersion)).setText(getString(R.string.version_format, NormalUtils.getAppVersionName(this)));
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * Only the back button is registered with this listener, so any click here finishes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
