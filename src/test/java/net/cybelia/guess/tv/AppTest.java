/*
 * Base class for Robolectric tests. Each test gets a fresh application and Config, plus helpers to
 * run the main looper and launch activities. Further helpers seed online parameters and read back
 * toasts, started intents and alert dialogs. The app posts its asynchronous callbacks to the main
 * looper, so most helpers idle it after acting so those callbacks run before any assertion.
 */
package net.cybelia.guess.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;

import java.time.Duration;

import net.cybelia.guess.tv.bmob.OnlineParam;
import net.cybelia.guess.tv.util.Config;
import net.cybelia.guess.tv.util.OnlineConfigAgent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the tests: each test starts a new application, with the Bmob stand-in's sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the test application; subclasses use it to set and read the stored rounds.
     */
    protected final Config config = new Config(app);

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper clock by millis, running delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume; the idle afterwards runs
        // work posted during startup, such as data fetch callbacks.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /**
     * Saves an online parameter into the Bmob stand-in and fetches the parameters, as a start does.
     */
    protected static void setOnlineParam(String key, String value) {
        // key and value are spliced into JSON text unescaped, so they must not contain quotes or
        // backslashes.
        OnlineParam param = new Gson().fromJson("{\"key\":\"" + key + "\",\"value\":\"" + value + "\"}", OnlineParam.class);
        param.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        // The save result is ignored; idling lets the save finish before the fetch reads it back.
        idle();
        fetchOnlineParams();
    }

    protected static void fetchOnlineParams() {
        OnlineConfigAgent.getInstance().updateOnlineConfig();
        idle();
    }

    protected String string(int id, Object... args) {
        return app.getString(id, args);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextActivity() {
        // Returns the next started intent recorded by the application, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected String nextActivityClass() {
        Intent intent = nextActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message() {
        // Reads the latest alert dialog's message; there must already be one.
        return shadowOf(dialog()).getMessage().toString();
    }

    protected static void click(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE.
        dialog().getButton(which).performClick();
        idle();
    }
}
