/*
 * Runs one screen of a guess-the-TV-show game: a still image is shown, and the player fills answer
 * slots, one per character of the show's name, by tapping letter tiles drawn from the name plus
 * random filler. Questions come from a Bmob query in pages of up to 50, offset by the overall
 * round count, and nextQuestion walks each page with mRounds, reloading when the page runs out. A
 * correct answer, typed or bought with points, awards a point, may raise the stored round record
 * and opens a popup whose next button loops back to nextQuestion. Point changes travel as EventBus
 * strings that refresh the coin button, and the help button renders the still plus a caption into
 * a JPEG to share.
 */
package net.cybelia.guess.tv.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.cybelia.guess.tv.R;
import net.cybelia.guess.tv.app.CustomDialog;
import net.cybelia.guess.tv.bmob.Question;
import net.cybelia.guess.tv.constant.Constants;
import net.cybelia.guess.tv.data.KeyData;
import net.cybelia.guess.tv.data.ShareData;
import net.cybelia.guess.tv.permission.PermissionAgent;
import net.cybelia.guess.tv.util.GlideDisplayUtils;
import net.cybelia.guess.tv.util.NormalUtils;
import net.cybelia.guess.tv.util.TranslateUtils;
import net.cybelia.guess.tv.view.RatioImageView;

public class GameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the permission agent when the help button asks for storage access
     * before writing the help image.
     */
    public static final int PERMISSION_REQUEST_CODE = 8;
    public static final String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Fixed file name for the shared help image, so each request overwrites the previous one in
     * the image root.
     */
    private static final String STILLS_IMAGE_NAME = "stills_image.jpg";
    /**
     * Number of letter tiles built per question; positions at or past the name length are filled
     * with random characters.
     */
    private static final int MAX_OPTIONS = 21;
    /**
     * Round counts that are positive multiples of this value are reported to analytics in
     * onEventOfRounds.
     */
    private static final int RECORD_STEP = 10;

    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private ImageButton mBtnAnswer;
    private RatioImageView mImageStills;
    private GridLayout mGridAnswer;
    private GridLayout mGridOptions;
    private Button mBtnRight;
    private ImageButton mBtnHelp;
    private View mProgress;

    /**
     * Index of the next question within the current page mQuestions; reset to 0 whenever a new
     * page is loaded.
     */
    private int mRounds = 0;
    /**
     * Total questions shown so far, including the stored starting value; it is the title number,
     * the server skip offset and the value saved as the round record.
     */
    private int mAllRounds = 0;
    private List<Question> mQuestions;
    private Question mCurrentQuestion;
    /**
     * Set once the server returns an empty page, meaning no questions remain past mAllRounds.
     */
    private boolean mAnswerFinished = false;
    private int mKeyAnswerTextSize = 0;
    private int mKeyOptionTextSize = 0;
    private PermissionAgent mPermissionAgent;
    /**
     * False after the still failed to load, which makes a tap on the image retry the load.
     */
    private boolean mStillsReady = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        mBtnBack = findViewById(R.id.btnBack);
        mTextTitle = findViewById(R.id.textTitle);
        mProgress = findViewById(R.id.progress);
        mBtnRight = findViewById(R.id.btnRight);
        mBtnAnswer = findViewById(R.id.btnAnswer);
        mBtnHelp = findViewById(R.id.btnHelp);
        mImageStills = findViewById(R.id.imageStills);
        mGridAnswer = findViewById(R.id.gridAnswer);
        mGridOptions = findViewById(R.id.gridOptions);

        mTextTitle.setText(R.string.app_name);
        mPermissionAgent = PermissionAgent.create(this);

        // A caller-supplied round count wins; -1 means none was given, and the stored record is
        // used so play resumes where it left off.
        Intent intent = getIntent();
        if (intent != null) {
            mAllRounds = intent.getIntExtra("extra_rounds", -1);
        }

        if (mAllRounds < 0) {
            mAllRounds = mConfig.getRounds();
        }

        mBtnAnswer.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mImageStills.setOnClickListener(this);

        mKeyAnswerTextSize = getResources().getDimensionPixelSize(R.dimen.key_answer_text_size);
        mKeyOptionTextSize = getResources().getDimensionPixelSize(R.dimen.key_option_text_size);
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coin, 0, R.drawable.ic_add, 0);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);

        // Registration is needed before any point event is posted, and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        displayPoints();

        // The first call always loads from the server because mQuestions is still null.
        nextQuestion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the agent that issued the request in onClick.
        mPermissionAgent.onRequestPermissionsResult(requestCode);
    }

    /**
     * EventBus calls this on the main thread for every posted String, so it may touch views; only
     * the point-change event is handled here.
     */
    public void onEventMainThread(String event) {
        if ("event_point_change".equals(event)) {
            displayPoints();
        }
    }

    private void displayPoints() {
        mBtnRight.setText(String.valueOf(mPointsManager.queryPoints()));
    }

    /**
     * Serves the question at mRounds from the loaded page; when there is no page or the index has
     * passed its end, it clears the page and loads the next one, whose callback calls back here
     * with mRounds at 0.
     */
    private void nextQuestion() {
        if (mQuestions == null || mRounds < 0 || mRounds >= mQuestions.size()) {
            mRounds = 0;
            if (mQuestions != null) {
                mQuestions.clear();
            }
            loadDataFromBmob();
        } else {
            mCurrentQuestion = mQuestions.get(mRounds);
            initQuestion(mCurrentQuestion);
        }
    }

    /**
     * Builds the board for one question and advances both counters afterwards, so the title shows
     * mAllRounds + 1 before the increment; for example a stored count of 4 shows round 5 and
     * leaves mAllRounds at 5.
     */
    private void initQuestion(final Question question) {
        if (question != null) {
            question.translate(getBaseContext());

            int rounds = mAllRounds + 1;
            mTextTitle.setText(getString(R.string.rounds_format, String.valueOf(rounds)));

            BmobFile stills = question.getStills();
            String url = null;
            if (stills != null)
                url = stills.getUrl();

            mImageStills.setVisibility(View.VISIBLE);
            mBtnAnswer.setVisibility(View.VISIBLE);
            mBtnHelp.setVisibility(View.VISIBLE);
            displayStills(url);

            final String name = question.getName();
            final int answerSize = name.length();
            mGridAnswer.removeAllViews();

            // One empty slot per name character; a slot's tag holds the KeyData of the tile placed
            // in it, and null marks it empty.
            final TextView[] textViews = new TextView[answerSize];
            for (int i = 0; i < answerSize; i++) {
                TextView textView = new TextView(this);
                textView.setClickable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyAnswerTextSize);
                textView.setBackgroundResource(R.drawable.answer_input_selector);
                textView.setTextColor(getResources().getColor(R.color.black));
                textViews[i] = textView;
                mGridAnswer.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a filled slot returns its tile to the options grid by making the
                        // tile visible again and clears the slot.
                        Object tag = v.getTag();
                        if (tag != null) {
                            KeyData data = (KeyData) tag;
                            data.getTextView().setVisibility(View.VISIBLE);
                            v.setTag(null);
                            ((TextView)v).setText("");
                        }
                    }
                });
            }

            // Each entry e is treated as a 1-based position: e - 1 below the name length takes
            // that character of the name, anything else becomes a random translated filler; with
            // name "ABC", e = 2 gives 'B' and e = 10 gives filler.
            int[] array = NormalUtils.randomArray(MAX_OPTIONS);
            mGridOptions.removeAllViews();
            for (int i = 0; i < MAX_OPTIONS; i++) {
                int index = array[i] - 1;
                char key;
                if (index < answerSize) {
                    key = name.charAt(index);
                } else {
                    char ch = NormalUtils.getRandomChar();
                    key = TranslateUtils.translate(getBaseContext(), ch);
                }
                KeyData data = new KeyData(index, key);

                TextView textView = new TextView(this);
                textView.setClickable(true);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyOptionTextSize);
                textView.setBackgroundResource(R.drawable.answer_option_selector);
                textView.setTextColor(getResources().getColor(R.color.blue));
                data.setTextView(textView);
                textView.setTag(data);
                textView.setText(String.valueOf(data.getKey()));
                mGridOptions.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Places the tapped tile into the first empty slot and hides the tile;
                        // when every slot is already filled, nothing is placed and the tile stays
                        // visible.
                        KeyData data = (KeyData) v.getTag();
                        int length = textViews.length;
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < length; i++) {
                            TextView textView = textViews[i];
                            Object object = textView.getTag();
                            char key = data.getKey();
                            if (object == null) {
                                v.setVisibility(View.INVISIBLE);
                                textView.setTag(data);
                                textView.setText(String.valueOf(key));
                                break;
                            }
                        }

                        // Rebuilds the guess from the filled slots in order; since each key is one
                        // character, buffer length equals the number of filled slots.
                        for (int i = 0; i < length; i++) {
                            Object object = textViews[i].getTag();
                            if (object != null) {
                                KeyData obj = (KeyData) object;
                                buffer.append(obj.getKey());
                            }
                        }

                        // The guess is judged only once every slot is filled; a wrong full guess
                        // just shows a toast and leaves the slots for the player to clear.
                        if (length == buffer.length()) {
                            boolean correct = buffer.toString().equals(question.getName());
                            if (correct) {
                                answerCorrect(name);
                            } else {
                                toast(R.string.answer_error);
                            }
                        }
                    }
                });
            }

            mRounds++;
            mAllRounds++;
        }
    }

    /**
     * Fetches up to 50 visible questions ordered by update time, skipping the mAllRounds already
     * played, so each page continues where the last round left off.
     */
    public void loadDataFromBmob(){
        mProgress.setVisibility(View.VISIBLE);
        // The answer button stays disabled until a non-empty page arrives; after a failed query it
        // remains disabled.
        mBtnAnswer.setEnabled(false);

        BmobQuery<Question> query = new BmobQuery<>();
        query.order("updatedAt");
        query.addWhereEqualTo("visibility", true);
        query.setLimit(50);
        query.setSkip(mAllRounds);
        query.findObjects(new FindListener<Question>() {
            @Override
            public void done(List<Question> list, BmobException e) {
                if (e == null) {
                    mQuestions = list;
                    // An empty page means the player has run past the last question, so the
                    // finished popup is shown instead of a question.
                    if (isEmpty(mQuestions)) {
                        mAnswerFinished = true;
                        mCurrentQuestion = null;
                        answerFinished();
                    } else {
                        mBtnAnswer.setEnabled(true);
                        nextQuestion();
                    }
                } else {
                    toast(R.string.no_data);
                }

                // Runs on both success and failure so the spinner never stays up.
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnAnswer) {
            displayAnswer();
        } else if (v == mBtnBack) {
            finish();
        } else if (v == mBtnRight) {
            PointsActivity.open(this);
        } else if (v == mBtnHelp) {
            // The help image is written to storage, so seekHelp runs only once the read and write
            // permissions are held.
            mPermissionAgent.requestMorePermissions(PERMISSIONS, PERMISSION_REQUEST_CODE).onHasPermission(new PermissionAgent.Action() {
                @Override
                public void call() {
                    seekHelp();
                }
            });
        } else if (v == mImageStills) {
            // Retries only after a failed load, so taps on a loaded image do nothing.
            if (!mStillsReady && mCurrentQuestion != null) {
                BmobFile stills = mCurrentQuestion.getStills();
                String url = null;
                if (stills != null)
                    url = stills.getUrl();

                displayStills(url);
            }
        }
    }

    /**
     * Buying the answer costs 5 points and fills each slot's text with the name's characters, then
     * follows the same path as a typed correct answer, which still awards its 1 point.
     */
    private void displayAnswer() {
        if (mCurrentQuestion != null) {
            if (mPointsManager.queryPoints() >= 5) {
                boolean ok = mPointsManager.spendPoints(5);
                if (ok) {
                    // The posted event reaches onEventMainThread, which refreshes the coin count.
                    EventBus.getDefault().post("event_point_change");
                    // 显示答案
                    String name = mCurrentQuestion.getName();
                    for (int i = 0; i < mGridAnswer.getChildCount(); i++) {
                        View child = mGridAnswer.getChildAt(i);
                        if (child != null && child instanceof TextView) {
                            TextView textView = (TextView) child;
                            if (i < name.length()) {
                                textView.setText(String.valueOf(name.charAt(i)));
                            }
                        }
                    }

                    answerCorrect(name);
                }
            } else {
                toast(R.string.point_no_enough);
            }
        } else {
            // With no current question, the finished state shows the end popup; otherwise the
            // question is still loading or failed to load.
            if (mAnswerFinished) {
                answerFinished();
            } else {
                toast(R.string.error);
            }
        }
    }

    /**
     * Full-screen popup whose only button closes both the popup and the activity.
     */
    private void answerFinished() {
        View layout = mLayoutInflater.inflate(R.layout.answer_finished, mGridOptions, false);
        Button btnHaveKnown = layout.findViewById(R.id.btnKnow);
        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.answer_popup_anim_style);
        popupWindow.showAtLocation(mImageStills, Gravity.CENTER, 0, 0);
        btnHaveKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Awards 1 point, saves mAllRounds as the new round record when it is higher than the stored
     * one, and shows the result popup; for example stored 4 and mAllRounds 5 stores 5.
     */
    private void answerCorrect(String name) {
        boolean ok = mPointsManager.awardPoints(1);
        if (ok) {
            EventBus.getDefault().post("event_point_change");
        }

        // Skipped once the question list has run out, so no record is written after the end.
        if (!mAnswerFinished) {
            int storedRounds = mConfig.getRounds();
            if (storedRounds < mAllRounds) {
                mConfig.setRounds(mAllRounds);
                EventBus.getDefault().post("event_rounds_change");
                // Reports milestones only when the record actually rose.
                onEventOfRounds(mAllRounds);
            }
        }

        View layout = mLayoutInflater.inflate(R.layout.answer_correct, mGridOptions, false);
        TextView textAnswer = layout.findViewById(R.id.textAnswer);
        TextView textPoint = layout.findViewById(R.id.textPoint);
        TextView textRounds = layout.findViewById(R.id.textRounds);
        Button btnNoPlay = layout.findViewById(R.id.btnNoPlay);
        Button btnNextQuestion = layout.findViewById(R.id.btnNextQuestion);

        textAnswer.setText(getString(R.string.answer_format, name));
        textPoint.setText(getString(R.string.point_format, String.valueOf(1)));
        textRounds.setText(String.valueOf(mAllRounds));

        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.answer_popup_anim_style);
        popupWindow.showAtLocation(mImageStills, Gravity.CENTER, 0, 0);
        btnNoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        btnNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Moving on reuses nextQuestion, which either serves the next question of the page
                // or loads a new page.
                nextQuestion();
            }
        });
    }

    /**
     * Sends the count as a string value when it is a positive multiple of RECORD_STEP; 20 is sent,
     * 25 and 0 are not.
     */
    private void onEventOfRounds(int rounds) {
        if (rounds > 0 && rounds % RECORD_STEP == 0) {
            String value = String.valueOf(rounds);
            if (Constants.RECORD_UMENG_EVENT) {
                MobclickAgent.onEvent(getBaseContext(), "rounds", value);
            }
        }
    }

    private void displayStills(String url) {
        GlideDisplayUtils.display(this, mImageStills, url, R.drawable.ic_image_default, R.drawable.ic_image_loading, mListener);
    }

    /**
     * Returning false in both callbacks leaves Glide's default handling in place; the listener
     * only records whether the still loaded.
     */
    private RequestListener<String, GlideDrawable> mListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            mStillsReady = false;
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            mStillsReady = true;
            return false;
        }
    };

    /**
     * Shares rather than saves, since the last argument is false.
     */
    private void seekHelp() {
        sendOrSaveImage(NormalUtils.getImageRoot(getBaseContext()), STILLS_IMAGE_NAME, false);
    }

    private void sendOrSaveImage(File root, String fileName, boolean save) {
        CreateImageAsyncTask task = new CreateImageAsyncTask(this, root, fileName, save);
        task.execute();
    }

    /**
     * Renders the help image on the main thread, where its views may be read and drawn, then either
     * saves it (update=true) or shares it (update=false).
     */
    public class CreateImageAsyncTask extends AsyncTask<Void, Void, String> {

        private Activity mActivity;
        private File mImageRoot;
        private String mImageName;
        private boolean mUpdate;
        private CustomDialog mDialog;
        private String mImagePath;

        public CreateImageAsyncTask(Activity activity, File imageRoot, String imageName, boolean update) {
            this.mActivity = activity;
            this.mImageRoot = imageRoot;
            this.mImageName = imageName;
            this.mUpdate = update;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so the image is rendered here from the live views before
            // doInBackground, which only passes the path along.
            mDialog = new CustomDialog(mActivity, getString(R.string.loading));
            mDialog.show();
            mImagePath = createImage(mImageRoot, mImageName);
        }

        @Override
        protected String doInBackground(Void... params) {
            return mImagePath;
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);

            if (mDialog != null) {
                mDialog.dismiss();
            }

            // A saved image is added to the photo store only when writing succeeded; the share
            // branch receives the path as is, which may be null.
            if (mUpdate) {
                if (imagePath != null) {
                    updatePhotos(imagePath);
                    toast(R.string.save_image_success);
                } else {
                    toast(R.string.save_image_failure);
                }
            } else {
                shareImage(imagePath);
            }
        }
    }

    /**
     * Draws the still view onto a white bitmap and adds a caption area below it, twice the
     * caption's text height, then writes it as a JPEG and returns its absolute path, or null when
     * saving failed.
     */
    private String createImage(File root, String fileName) {
        int textSizeHelp = getResources().getDimensionPixelSize(R.dimen.help_text_size);
        // The caption includes the title text, which holds the current round number.
        String content = getString(R.string.what_tv_is_this, mTextTitle.getText().toString());

        Paint paint = new Paint();
        paint.setTextSize(textSizeHelp);
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Rect textBounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), textBounds);

        int width = mImageStills.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, mImageStills.getHeight() + textBounds.height() * 2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        mImageStills.draw(canvas);

        int textAreaHeight = textBounds.height() * 2;
        // Places the baseline so the font's line box sits centred in the caption area: with area
        // 40, top -30 and bottom 8, (40 - 38) / 2 = 1, and 1 + 30 gives a baseline 31 pixels below
        // the image.
        int textOffsetY = (textAreaHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Centres the caption horizontally by subtracting half its measured width from the middle
        // of the image.
        int textOffsetX = width / 2 - textBounds.width() / 2;
        canvas.drawText(content, textOffsetX, mImageStills.getHeight() + textOffsetY, paint);

        if (!root.exists())
            root.mkdirs();

        File imageFile = new File(root, fileName);
        boolean ok = saveImage(bitmap, imageFile);
        return (ok ? imageFile.getAbsolutePath() : null);
    }

    private void shareImage(String imagePath) {
        String title = getString(R.string.seek_help);
        String text = getString(R.string.what_tv_is_this, mTextTitle.getText().toString());
        // Caption text serves as both text fields of the share data, with the image path attached.
        ShareData data = new ShareData(1, title, text, text, imagePath);
        share(data);
    }

    /**
     * Replaces any existing file, writes the bitmap as a quality-100 JPEG and recycles it; on an
     * IO failure it returns false and the bitmap is left unrecycled.
     */
    private boolean saveImage(Bitmap bitmap, File file) {
        try {
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            // try-with-resources closes the stream even if compressing or flushing throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            bitmap.recycle();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a file name from the save_image_name template with the current time formatted by the
     * yyyyMMdd_kkmmss pattern.
     */
    private String getImageName() {
        return getString(R.string.save_image_name, DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()));
    }

    /**
     * Starts without a round count, so the game resumes from the stored record.
     */
    public static void play(Context context) {
        play(context, -1);
    }

    public static void play(Context context, int defaultRounds) {
        Intent intent = new Intent(context, GameActivity.class);
        // Negative values are not passed, so onCreate falls back to the stored record;
        // play(context, 0) starts from the first question.
        if (defaultRounds >= 0) {
            intent.putExtra("extra_rounds", defaultRounds);
        }
        context.startActivity(intent);
    }
}
