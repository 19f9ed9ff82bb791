package net.cybelia.guess.tv.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.bmob.OrderForm;
import net.cybelia.guess.tv.data.PointData;
import net.cybelia.guess.tv.util.PointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class PointsActivityTest extends AppTest {

    /**
     * Builds a fresh PointsActivity with AsyncTasks running inline and window focus given, then
     * idles so loading has finished. Call it again after changing online parameters, as the first
     * test does, to get options built from the new values.
     */
    private static PointsActivity open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PointsActivity activity = Robolectric.buildActivity(PointsActivity.class).setup().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    /**
     * Finds the option button whose PointData tag has the given type. If there is none it throws
     * AssertionError, so a missing option fails clearly instead of causing a null click.
     */
    private static Button option(PointsActivity activity, String type) {
        ViewGroup options = activity.findViewById(R.id.groupOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((PointData) options.getChildAt(i).getTag()).getType().equals(type)) {
                return (Button) options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + type);
    }

    private static void tap(PointsActivity activity, String type) {
        option(activity, type).performClick();
        idle();
    }

    private static int points() {
        return PointsManager.getInstance().queryPoints();
    }

    /**
     * Registers a package as installed, so the activity's checks for a payment app find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void optionsComeFromPointsXmlAndOnlySignInShowsWhileAdsAreOff() {
        PointsActivity activity = open();
        // Before the online parameters are fetched only sign_in shows. After fetching, seven
        // options show, each label giving its award.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.groupOptions)).getChildCount());
        assertEquals("每日签到 +5积分", option(activity, "sign_in").getText().toString());
        fetchOnlineParams();
        activity = open();
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.groupOptions)).getChildCount());
        assertEquals("看视频 每天最多+18积分", option(activity, "watch_video").getText().toString());
    }

    @Test
    public void signInAwardsOnceADayAndShowsTheAward() {
        PointsActivity activity = open();
        // Signing in awards 5 points and shows them on btnRight and in the award dialog. A second
        // tap on the same day only toasts and adds nothing.
        tap(activity, "sign_in");
        assertEquals(5, points());
        assertEquals("5", ((Button) activity.findViewById(R.id.btnRight)).getText().toString());
        assertEquals(string(R.string.award_success, "5"), message());
        tap(activity, "sign_in");
        assertEquals(string(R.string.today_already_sign_in), toast());
        assertEquals(5, points());
    }

    @Test
    public void likeAppOpensMarketAndAwardsOncePerVersionTwentySecondsLater() {
        fetchOnlineParams();
        PointsActivity activity = open();
        tap(activity, "like_app");
        assertEquals("market://details?id=net.cybelia.guess.tv", nextActivity().getDataString());
        // The like_app award is delayed: nothing has been awarded at 19 s, and 20 points are
        // awarded at 20 s after the market opens. Tapping again for the same version adds nothing,
        // even after another 20 s.
        idleFor(19000);
        assertEquals(0, points());
        idleFor(1000);
        assertEquals(20, points());
        tap(activity, "like_app");
        idleFor(20000);
        assertEquals(20, points());
    }

    @Test
    public void watchedVideosAwardAtMostSixTimesADay() {
        fetchOnlineParams();
        PointsActivity activity = open();
        // Seven taps give 18 points, which is six awards of 3 with the seventh refused.
        for (int i = 0; i < 7; i++) {
            tap(activity, "watch_video");
        }
        assertEquals(18, points());
    }

    @Test
    public void clickedAdsAwardOncePerAdAtMostSixTimesADay() {
        fetchOnlineParams();
        PointsActivity activity = open();
        for (int i = 0; i < 7; i++) {
            tap(activity, "click_ad");
            AlertDialog ad = dialog();
            // Each ad is clicked twice, yet only one award per ad counts. Seven ads giving 12
            // points means six awards of 2, with the seventh over the daily cap.
            shadowOf(ad).getView().performClick();
            shadowOf(ad).getView().performClick();
        }
        assertEquals(12, points());
    }

    @Test
    public void payMethodsFollowPayStateAndNeedTheirApp() {
        // pay_state chooses the pay methods. With 0 there are none, and tapping gives the
        // unknown-failure toast. With 3 both methods are offered in order. Without the matching
        // app installed, each choice only toasts.
        setOnlineParam("pay_state", "0");
        PointsActivity activity = open();
        tap(activity, "pay");
        assertEquals(string(R.string.pay_unknown_failure), toast());

        setOnlineParam("pay_state", "3");
        activity = open();
        tap(activity, "pay");
        assertArrayEquals(new String[]{"微信支付", "支付宝支付"}, shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals(string(R.string.please_install_alipay), toast());
        tap(activity, "pay");
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(string(R.string.please_install_weixin), toast());
    }

    @Test
    public void weixinWithoutPayPluginOffersToInstallIt() {
        fetchOnlineParams();
        // With com.tencent.mm installed but not its pay plugin, picking item 0 offers to install
        // the plugin as an APK.
        install("com.tencent.mm");
        PointsActivity activity = open();
        tap(activity, "pay");
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(string(R.string.not_installed_plugin), message());
        click(BUTTON_POSITIVE);
        assertEquals("application/vnd.android.package-archive", nextActivity().getType());
    }

    @Test
    public void payAnswersUnpaidSavesTheOrderUnpaidAndGivesNoPoints() {
        fetchOnlineParams();
        // With the second method's app installed, BP.pay is reached. The stub fails every payment,
        // so the order is saved unpaid with 100 points and no points are awarded.
        install("com.eg.android.AlipayGphone");
        PointsActivity activity = open();
        tap(activity, "pay");
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals(string(R.string.pay_failure), toast());
        assertEquals(0, points());
        final List<OrderForm> orders = new ArrayList<>();
        new BmobQuery<OrderForm>().findObjects(new FindListener<OrderForm>() {
            @Override
            public void done(List<OrderForm> list, BmobException e) {
                orders.addAll(list);
            }
        });
        idle();
        assertEquals(1, orders.size());
        assertFalse(orders.get(0).getIsPay());
        assertEquals(100, orders.get(0).getPoint().intValue());
    }

    /**
     * Saves one 100-point order with the given paid and used flags and returns its new objectId,
     * which the activation dialog accepts as a code. The idle lets the posted save answer arrive
     * before id[0] is read.
     */
    private static String saveOrder(boolean paid, boolean used) {
        final String[] id = new String[1];
        new OrderForm("1", "100积分", "100积分", 100, paid, "支付宝支付", "official", used, 1.0).save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                id[0] = objectId;
            }
        });
        idle();
        return id[0];
    }

    /**
     * Types the code into the open input dialog and presses positive. The dialog is returned so
     * callers can check whether it stayed open.
     */
    private static AlertDialog activate(PointsActivity activity, String code) {
        AlertDialog input = dialog();
        ((EditText) input.findViewById(R.id.editText1)).setText(code);
        input.getButton(BUTTON_POSITIVE).performClick();
        idle();
        return input;
    }

    @Test
    public void activationCodeOfPaidUnusedOrderAwardsItsPointsOnce() {
        String code = saveOrder(true, false);
        fetchOnlineParams();
        PointsActivity activity = open();
        tap(activity, "code");
        // The id of a paid, unused order closes the dialog and awards its 100 points. The same
        // code again is refused as overdue and adds nothing.
        assertFalse(activate(activity, code).isShowing());
        assertEquals(100, points());
        tap(activity, "code");
        activate(activity, code);
        assertEquals(string(R.string.activation_code_overdue), toast());
        assertEquals(100, points());
    }

    @Test
    public void activationCodeErrorsKeepTheDialogOpen() {
        String unpaid = saveOrder(false, false);
        fetchOnlineParams();
        PointsActivity activity = open();
        tap(activity, "code");
        // Empty, unknown and unpaid codes each give their own toast and leave the dialog open for
        // another try.
        AlertDialog input = activate(activity, "");
        assertEquals(string(R.string.activation_code_empty), toast());
        activate(activity, "unknown");
        assertEquals(string(R.string.no_activation_code), toast());
        activate(activity, unpaid);
        assertEquals(string(R.string.activation_code_invalid), toast());
        assertTrue(input.isShowing());
        input.findViewById(R.id.textHelp).performClick();
        assertEquals(string(R.string.help_message), message());
    }
}
