/*
 * Drives LoadingActivity through each way a start can go: the first-start agreement dialog, a
 * later start that goes straight to the splash, ads switched off online, and the forced permission
 * mode with its allow, open-settings and already-granted outcomes. Each test sets the stored
 * agreement flags in config and the online parameters before launch. Permission answers are given
 * by calling onRequestPermissionsResult directly, and idleFor moves the scheduler forward to reach
 * the delayed start of MainActivity.
 */
package net.cybelia.guess.tv.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.util.OnlineConfigAgent;

import org.junit.Test;

public class LoadingActivityTest extends AppTest {
    /**
     * -1 is PackageManager.PERMISSION_DENIED, so every entry reports a denial.
     */
    private static final int[] DENIED = {-1, -1, -1};

    @Test
    public void firstStartAgreeAsksPermissionsOnceFetchesParamsAndOpensMain() {
        LoadingActivity activity = launch(LoadingActivity.class);
        // The agreement dialog must not be cancelable, so neither back nor a touch outside it can
        // skip the choice.
        assertFalse(shadowOf(dialog()).isCancelable());
        TextView text = dialog().findViewById(R.id.textUseInstructions);
        Spanned spanned = (Spanned) text.getText();
        // The text must carry exactly two clickable spans, each with its own colour span. The
        // first opens the services agreement and the second the privacy policy, so their order in
        // the text matters.
        Clickable[] links = spanned.getSpans(0, spanned.length(), Clickable.class);
        assertEquals(2, links.length);
        assertEquals(2, spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class).length);
        links[0].onClick(text);
        assertEquals("http://www.guessapp.example/services_agreement.html", nextActivity().getStringExtra("extra_url"));
        links[1].onClick(text);
        assertEquals("http://www.guessapp.example/privacy_policy.html", nextActivity().getStringExtra("extra_url"));

        // Agreeing stores the privacy flag, asks for all of PERMISSIONS in one request and stores
        // that the request was made. The online parameters are then fetched, with display_ads
        // reading "true".
        click(BUTTON_POSITIVE);
        assertTrue(config.getAgreePrivacyPolicy());
        assertArrayEquals(LoadingActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(config.getAgreeRequestPermission());
        assertEquals("true", OnlineConfigAgent.getInstance().getConfigParams("display_ads"));

        // Outside forced mode the start goes on even when every permission is denied: after one
        // second of scheduler time MainActivity opens and the loading screen finishes.
        activity.onRequestPermissionsResult(LoadingActivity.PERMISSION_REQUEST_CODE, LoadingActivity.PERMISSIONS, DENIED);
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), nextActivityClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeCloses() {
        LoadingActivity activity = launch(LoadingActivity.class);
        click(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Declining finishes the activity without storing agreement, which leaves the flag as it
        // was on the first start.
        assertFalse(config.getAgreePrivacyPolicy());
    }

    @Test
    public void laterStartShowsSplashAdWhichOpensMainWhenDismissed() {
        // With both flags stored and the parameters fetched, the start shows no dialog, makes no
        // permission request and adds one view to splashContainer.
        config.setAgreePrivacyPolicy(true);
        config.setAgreeRequestPermission(true);
        fetchOnlineParams();
        LoadingActivity activity = launch(LoadingActivity.class);
        assertNull(dialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splashContainer)).getChildCount());
        // Back is ignored while the splash is showing. MainActivity starts only once 3000 ms have
        // passed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(nextActivity());
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), nextActivityClass());
    }

    @Test
    public void withOnlineAdsOffMainOpensAfterOneSecond() {
        config.setAgreePrivacyPolicy(true);
        config.setAgreeRequestPermission(true);
        // With display_ads set to "false", no splash view is added and MainActivity opens at one
        // second: nothing has started at 800 ms, and it has started after 200 ms more.
        setOnlineParam("display_ads", "false");
        LoadingActivity activity = launch(LoadingActivity.class);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splashContainer)).getChildCount());
        idleFor(800);
        assertNull(nextActivity());
        idleFor(200);
        assertEquals(MainActivity.class.getName(), nextActivityClass());
    }

    /**
     * Sets up forced permission mode for a user who has already agreed; agreeRequestPermission is
     * left unset. With rationale true, the allow dialog shows before any request. With false, the
     * activity requests at once, as the two tests below show.
     */
    private LoadingActivity startForced(boolean rationale) {
        config.setAgreePrivacyPolicy(true);
        setOnlineParam("force_request_permission", "true");
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, rationale);
        return launch(LoadingActivity.class);
    }

    @Test
    public void forcedModeDeniedShowsAllowDialogThatAsksAgainOrCloses() {
        LoadingActivity activity = startForced(true);
        // The allow message lists the names of the missing permissions joined by '、', with phone
        // before storage.
        String names = string(R.string.permission_phone) + "、" + string(R.string.permission_storage);
        assertEquals(string(R.string.allow_permission_message, names), message());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(BUTTON_POSITIVE);
        assertArrayEquals(LoadingActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Another denial shows the same allow dialog again, and declining it finishes the
        // activity.
        activity.onRequestPermissionsResult(LoadingActivity.PERMISSION_REQUEST_CODE, LoadingActivity.PERMISSIONS, DENIED);
        assertEquals(string(R.string.allow_permission_message, names), message());
        click(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedModeDeniedForGoodShowsOpenSettingsDialog() {
        LoadingActivity activity = startForced(false);
        assertArrayEquals(LoadingActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Phone is granted just before the result arrives, yet the grant array still says denied.
        // The open-settings message names only storage, so it is built from the permissions still
        // missing, not from the grant array.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(LoadingActivity.PERMISSION_REQUEST_CODE, LoadingActivity.PERMISSIONS, DENIED);
        assertEquals(string(R.string.open_permission_message, string(R.string.permission_storage)), message());
        click(BUTTON_POSITIVE);
        Intent settings = nextActivity();
        // The positive button opens the app-details settings screen for this package and finishes
        // the loading activity.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:net.cybelia.guess.tv", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forcedModeGrantedGoesToSplash() {
        // Granting every permission before launch skips both dialogs and the request, and the
        // start goes straight to the splash.
        shadowOf(app).grantPermissions(LoadingActivity.PERMISSIONS);
        LoadingActivity activity = startForced(false);
        assertNull(dialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splashContainer)).getChildCount());
    }
}
