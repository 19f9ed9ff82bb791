/*
 * Lists rounds 1 up to the round count stored in Config as a grid, and starts a game from the
 * tapped round. While alive it is registered on the default EventBus. It rebuilds the grid
 * whenever the string event_rounds_change is posted, so progress made elsewhere shows without
 * reopening the screen.
 */
package net.cybelia.guess.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.guess.tv.R;

/**
 * 闯关：已经过的关，点第 N 关从第 N 关开始玩
 */
public class RoundsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private GridView mGridRounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds);

        mBtnBack = findViewById(R.id.btnBack);
        mTextTitle = findViewById(R.id.textTitle);
        mGridRounds = findViewById(R.id.gridRounds);

        mTextTitle.setText(R.string.rounds);
        mBtnBack.setOnClickListener(this);
        mGridRounds.setOnItemClickListener(this);

        // Must be paired with the unregister in onDestroy. Otherwise the bus keeps this activity
        // reachable after it closes.
        EventBus.getDefault().register(this);
        displayRounds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its method name and delivers events on the main thread, so it
     * may touch views. Strings other than event_rounds_change are ignored.
     */
    public void onEventMainThread(String event) {
        if ("event_rounds_change".equals(event)) {
            displayRounds();
        }
    }

    private void displayRounds() {
        List<String> rounds = new ArrayList<>();
        // Zero stored rounds gives an empty grid. A stored 3 gives the items for rounds 1, 2 and
        // 3, at positions 0 to 2.
        for (int i = 1; i <= mConfig.getRounds(); i++) {
            rounds.add(getString(R.string.rounds_format, String.valueOf(i)));
        }
        mGridRounds.setAdapter(new ArrayAdapter<>(this, R.layout.rounds_item, rounds));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第 position + 1 关，跳过前面的 position 题
        GameActivity.play(this, position);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnBack) {
            finish();
        }
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, RoundsActivity.class));
    }
}
