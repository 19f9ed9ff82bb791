/*
 * Checks that the rounds grid shows one cell per round reached in config, that tapping a cell
 * starts GameActivity with that position as extra_rounds, and that the grid rebuilds when
 * event_rounds_change is posted on EventBus.
 */
package net.cybelia.guess.tv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.ypy.eventbus.EventBus;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;

import org.junit.Test;

public class RoundsActivityTest extends AppTest {

    @Test
    public void showsReachedRoundsPlaysFromTappedOneAndRefreshesOnEvent() {
        config.setRounds(3);
        RoundsActivity activity = launch(RoundsActivity.class);
        GridView grid = activity.findViewById(R.id.gridRounds);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("第3关", grid.getAdapter().getItem(2));
        // Position 1, the second cell, is passed unchanged, so extra_rounds counts from zero while
        // the labels count from one: item 2 reads 第3关.
        grid.performItemClick(null, 1, 1);
        Intent game = nextActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("extra_rounds", -1));

        config.setRounds(5);
        // The count is checked right after the post, so the refresh must run before post returns.
        EventBus.getDefault().post("event_rounds_change");
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void noRecordShowsEmptyGrid() {
        RoundsActivity activity = launch(RoundsActivity.class);
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridRounds)).getAdapter().getCount());
    }
}
