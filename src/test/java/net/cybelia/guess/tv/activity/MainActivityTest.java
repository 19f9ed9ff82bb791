/*
 * Checks the home screen of MainActivity: its four buttons, the four-item popup menu (market,
 * feedback mail, share, about), the update prompt driven by online parameters, and the back key
 * with its double-press exit and one-time rating request. Menu items are reached through
 * ShadowListPopupWindow. Outgoing intents are read with nextActivity, which records them without
 * creating the target activity. Online parameters are set before launch with setOnlineParam or
 * fetchOnlineParams.
 */
package net.cybelia.guess.tv.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

public class MainActivityTest extends AppTest {

    @Test
    public void buttonsOpenGameFromProgressPointsRoundsAndHelp() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.btnPlayGame).performClick();
        Intent game = nextActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Play on the main screen starts GameActivity without extra_rounds, while RoundsActivity
        // passes the chosen round.
        assertFalse(game.hasExtra("extra_rounds"));
        activity.findViewById(R.id.btnGetPoint).performClick();
        assertEquals(PointsActivity.class.getName(), nextActivityClass());
        activity.findViewById(R.id.btnRounds).performClick();
        assertEquals(RoundsActivity.class.getName(), nextActivityClass());
        activity.findViewById(R.id.btnHelp).performClick();
        assertEquals(string(R.string.help_message), message());
    }

    private ListPopupWindow openMenu(MainActivity activity) {
        activity.findViewById(R.id.imageMenu).performClick();
        // Taps imageMenu and returns the latest popup that Robolectric recorded. Call it again
        // whenever a fresh menu is needed.
        return ShadowListPopupWindow.getLatestListPopupWindow();
    }

    @Test
    public void menuLikeAppOpensMarketOrToastsWithoutOne() {
        MainActivity activity = launch(MainActivity.class);
        ListPopupWindow menu = openMenu(activity);
        assertEquals(4, menu.getListView().getCount());
        menu.performItemClick(0);
        assertEquals("market://details?id=net.cybelia.guess.tv", nextActivity().getDataString());
        // Picking an item also dismisses the popup.
        assertFalse(menu.isShowing());

        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The market intent then fails, and the app must show the no_market toast instead.
        shadowOf(app).checkActivities(true);
        openMenu(activity).performItemClick(0);
        assertEquals(string(R.string.no_market), toast());
    }

    @Test
    public void menuFeedbackSendsMail() {
        MainActivity activity = launch(MainActivity.class);
        openMenu(activity).performItemClick(1);
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@guessapp.example", mail.getDataString());
    }

    @Test
    public void menuShareSendsAppTextToChosenTarget() {
        MainActivity activity = launch(MainActivity.class);
        openMenu(activity).performItemClick(2);
        // Share shows a list dialog with four targets. Item 1 must wrap an ACTION_SEND text intent
        // in a chooser titled with that target's label.
        assertEquals(4, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(1);
        Intent chooser = nextActivity();
        assertEquals("微信朋友圈", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(string(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuAboutShowsNameAndVersion() {
        MainActivity activity = launch(MainActivity.class);
        openMenu(activity).performItemClick(3);
        assertEquals(AboutActivity.class.getName(), nextActivityClass());
        // Launched separately, because nextActivity only records the intent and does not create
        // AboutActivity.
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());
    }

    @Test
    public void newerVersionShowsNotesAndDownloadsOnceStorageIsGranted() {
        // An update_version_code of 2 is expected to count as newer than the installed build, so
        // the update dialog shows its notes at launch.
        setOnlineParam("update_version_code", "2");
        MainActivity activity = launch(MainActivity.class);
        assertEquals("修复已知问题", message());
        click(BUTTON_POSITIVE);
        // The download waits for storage: no request is queued while the permission is missing.
        // Once it is granted, the permission callback alone, even with empty arrays, queues
        // exactly one download of the APK url. So the activity checks the real permission state,
        // not the grant array.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://www.guessapp.example/guess_tv.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        // The fetched default parameters are expected to carry the installed version, so no update
        // dialog appears.
        fetchOnlineParams();
        launch(MainActivity.class);
        assertNull(dialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = launch(MainActivity.class);
        // With no start time set and no parameters fetched, the first back shows only the
        // exit_again toast. A second back then finishes the activity.
        activity.onBackPressed();
        assertEquals(string(R.string.exit_again), toast());
        assertFalse(activity.isFinishing());
        assertNull(dialog());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstBackTwoDaysAfterFirstStartAsksForRating() {
        fetchOnlineParams();
        // A start time three days ago is past the two-day mark, so the first back asks for a
        // rating instead of showing the exit toast.
        config.setStartAppTime(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        launch(MainActivity.class).onBackPressed();
        assertEquals(string(R.string.evaluate_message), message());
        click(BUTTON_POSITIVE);
        assertEquals("market://details?id=net.cybelia.guess.tv", nextActivity().getDataString());
        assertTrue(config.getLikeAppOfVersion());

        // Clearing likeAppOfVersion brings the prompt back. The negative button sends the feedback
        // mail and still sets the flag, so either answer marks this version as handled.
        config.setLikeAppOfVersion(false);
        launch(MainActivity.class).onBackPressed();
        click(BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_SENDTO, nextActivity().getAction());
        assertTrue(config.getLikeAppOfVersion());
    }
}
