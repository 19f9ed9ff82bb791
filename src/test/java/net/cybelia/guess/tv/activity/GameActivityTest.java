/*
 * Drives GameActivity end to end against the sample question data. It covers answering by tapping
 * option cells, the points reward and reveal cost, and round records. It also covers paging past
 * the last question, loading and sharing the still image, the points button, and
 * traditional-character display. Helpers read the title, answer slots and option grid by view id.
 * They type an answer by clicking, for each character, the first visible option that shows it.
 */
package net.cybelia.guess.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.CustomDialog;
import net.cybelia.guess.tv.bmob.Question;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.PointsManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The sample data's visible questions, by updatedAt: 西游记, 红楼梦, 三国演义, 还珠格格.
 */
public class GameActivityTest extends AppTest {

    private static GameActivity play(int rounds) {
        // The extra sets the zero-based round index, so play(0) shows the first question, 第1关.
        return launch(GameActivity.class, new Intent().putExtra("extra_rounds", rounds));
    }

    private static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String options(GameActivity activity) {
        ViewGroup options = activity.findViewById(R.id.gridOptions);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < options.getChildCount(); i++) {
            keys.append(((TextView) options.getChildAt(i)).getText());
        }
        return keys.toString();
    }

    /**
     * Only visible options match, since a chosen option becomes invisible; a repeated character
     * therefore takes the next copy.
     */
    private static View option(GameActivity activity, char key) {
        ViewGroup options = activity.findViewById(R.id.gridOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getVisibility() == View.VISIBLE && option.getText().charAt(0) == key) {
                return option;
            }
        }
        throw new AssertionError("no option " + key);
    }

    private static void type(GameActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            option(activity, key).performClick();
        }
    }

    private View popup(int id) {
        // Uses the most recent popup window and requires it to be showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void startShowsStoredRoundWithOneSlotPerCharacterAndTwentyOneOptions() {
        // With one stored round and no extra, the game opens at index 1, the second question 红楼梦,
        // titled 第2关.
        config.setRounds(1);
        GameActivity activity = launch(GameActivity.class);
        assertEquals("第2关", text(activity, R.id.textTitle));
        // Three slots for the three characters of 红楼梦; the 21 options must contain each of them.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.gridAnswer)).getChildCount());
        String options = options(activity);
        assertEquals(21, options.length());
        for (char key : "红楼梦".toCharArray()) {
            assertTrue(options.indexOf(key) >= 0);
        }
    }

    @Test
    public void rightAnswerAwardsPointRaisesRoundsAndNextShowsNextQuestion() {
        // RoundsActivity is started first so that, after the answer, its grid can be checked to
        // follow the new record.
        RoundsActivity rounds = launch(RoundsActivity.class);
        GameActivity activity = play(0);
        type(activity, "西游记");
        // A correct answer gives 1 point and raises the stored rounds from 0 to 1.
        assertEquals(1, PointsManager.getInstance().queryPoints());
        assertEquals(1, config.getRounds());
        assertEquals(1, ((GridView) rounds.findViewById(R.id.gridRounds)).getCount());
        assertEquals("答案：西游记", ((TextView) popup(R.id.textAnswer)).getText().toString());
        assertEquals("1", ((TextView) popup(R.id.textRounds)).getText().toString());
        popup(R.id.btnNextQuestion).performClick();
        assertEquals("第2关", text(activity, R.id.textTitle));
    }

    @Test
    public void replayingALowerRoundKeepsTheRecord() {
        // The record stays at 3, because answering round 0 does not lower it.
        config.setRounds(3);
        type(play(0), "西游记");
        assertEquals(3, config.getRounds());
    }

    @Test
    public void tappedSlotGivesItsOptionBackAndWrongAnswerToasts() {
        GameActivity activity = play(0);
        // The 游 cell is fetched before typing, because once chosen it turns invisible and option()
        // would no longer find it.
        View option = option(activity, '游');
        // All three slots filled in the wrong order gives the error toast; slot 1 then holds 游.
        type(activity, "记游西");
        assertEquals(string(R.string.answer_error), toast());
        assertEquals(View.INVISIBLE, option.getVisibility());
        TextView slot = (TextView) ((ViewGroup) activity.findViewById(R.id.gridAnswer)).getChildAt(1);
        // Tapping a filled slot empties it and makes its option visible again.
        slot.performClick();
        assertEquals("", slot.getText().toString());
        assertEquals(View.VISIBLE, option.getVisibility());
    }

    @Test
    public void revealSpendsFivePointsOrToastsWhenTooFew() {
        GameActivity activity = play(0);
        activity.findViewById(R.id.btnAnswer).performClick();
        // With 0 points the reveal is refused with a toast.
        assertEquals(string(R.string.point_no_enough), toast());
        PointsManager.getInstance().awardPoints(5);
        activity.findViewById(R.id.btnAnswer).performClick();
        // The balance of 1 means the reveal spent all 5 points and the solved round then awarded
        // 1.
        assertEquals(1, PointsManager.getInstance().queryPoints());
        assertEquals(1, config.getRounds());
        assertEquals("答案：西游记", ((TextView) popup(R.id.textAnswer)).getText().toString());
    }

    @Test
    public void lastQuestionAnsweredFetchesNextPageAndShowsFinishedPopup() {
        // Index 3 is the last sample question, 还珠格格.
        GameActivity activity = play(3);
        assertEquals("第4关", text(activity, R.id.textTitle));
        type(activity, "还珠格格");
        popup(R.id.btnNextQuestion).performClick();
        // Idling lets the fetch for the next page finish; with no further questions the finished
        // popup with btnKnow appears.
        idle();
        View know = popup(R.id.btnKnow);
        activity.findViewById(R.id.btnAnswer).performClick();
        // Tapping reveal at this point shows a new finished popup, whose btnKnow is a different
        // view.
        assertNotSame(know, popup(R.id.btnKnow));
        popup(R.id.btnKnow).performClick();
        // Dismissing the finished popup closes the game.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchErrorToastsNoData() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the question fetch fails, and the no_data toast follows.
        shadowOf(manager).setActiveNetworkInfo(null);
        play(0);
        assertEquals(string(R.string.no_data), toast());
    }

    @Test
    public void helpDrawsCaptionedStillOnTheMainThreadAndSharesIt() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask background work is queued in this list instead of running, so the main-thread
        // part can be checked first.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameActivity activity = play(0);
        activity.findViewById(R.id.btnHelp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        idle();
        File image = new File(NormalUtils.getImageRoot(app), "stills_image.jpg");
        // The captioned image file already exists before any queued background task has run, so
        // the drawing happened on the main thread.
        assertTrue(image.length() > 0);
        // Running the queued task and idling delivers its result, after which the dialog's first
        // item starts the share.
        background.get(0).run();
        idle();
        shadowOf(dialog()).clickOnItem(0);
        // The started intent wraps the share intent in EXTRA_INTENT, which carries the image URI
        // and the round caption.
        Intent send = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("第1关：这是什么电视剧？", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Drawable waitForStill(ImageView still, Drawable before) {
        // Polls up to 250 times, 20 ms apart, about 5 s in all, idling the main looper each time
        // so Glide's callbacks there can swap the drawable.
        for (int i = 0; i < 250 && still.getDrawable() == before; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return still.getDrawable();
    }

    @Test
    public void stillThatFailedLoadsAgainWhenTapped() {
        // Saves a fifth visible question whose still URL does not exist, so loading its image
        // fails.
        String json = "{\"name\":\"测试\",\"visibility\":true,\"stills\":{\"__type\":\"File\",\"url\":\"/missing.png\"}}";
        new Gson().fromJson(json, Question.class).save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        // Index 4 is the new question, the most recently updated one, sorted after the four sample
        // questions.
        GameActivity activity = play(4);
        ImageView still = activity.findViewById(R.id.imageStills);
        Drawable failed = waitForStill(still, still.getDrawable());
        // Tapping the failed still starts a new load, which replaces the failed drawable.
        still.performClick();
        assertNotSame(failed, still.getDrawable());
    }

    @Test
    public void coinButtonShowsPointsFollowsChangesAndOpensPoints() {
        PointsManager.getInstance().awardPoints(7);
        GameActivity activity = play(0);
        // The coin button shows the stored balance, 7.
        assertEquals("7", text(activity, R.id.btnRight));
        PointsManager.getInstance().awardPoints(3);
        // After this event is posted the button shows the new balance, 7 + 3 = 10.
        EventBus.getDefault().post("event_point_change");
        assertEquals("10", text(activity, R.id.btnRight));
        activity.findViewById(R.id.btnRight).performClick();
        assertEquals(PointsActivity.class.getName(), nextActivityClass());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanLocaleShowsTraditionalCharacters() {
        GameActivity activity = play(0);
        String options = options(activity);
        assertTrue(options.indexOf('遊') >= 0 && options.indexOf('記') >= 0);
        // 西 is the same in both scripts; the answer is typed and shown in traditional characters.
        type(activity, "西遊記");
        assertEquals("答案：西遊記", ((TextView) popup(R.id.textAnswer)).getText().toString());
    }
}
