/*
 * Covers the list of other apps and the in-app browser it opens. Each activity is started through
 * its static open helper from an AboutActivity. The recorded intent is then launched, so the
 * extras built by the helper are what the activity actually receives.
 */
package net.cybelia.guess.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.cybelia.guess.tv.AppTest;
import net.cybelia.guess.tv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MyAppsActivityTest extends AppTest {

    @Test
    public void listsTheAppsAndOpensTheOneWithAUrl() {
        // Runs AsyncTask work at once on the calling thread, so the app list has loaded and the
        // progress view is gone before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MyAppsActivity.open(launch(AboutActivity.class));
        MyAppsActivity activity = launch(MyAppsActivity.class, nextActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        ListView list = activity.findViewById(R.id.listApps);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("猜电影", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        assertEquals("看剧照猜电影名", ((TextView) row.findViewById(R.id.textDesc)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageIcon)).getDrawable());

        shadowOf(list).performItemClick(0);
        assertEquals("http://www.guessapp.example/movie.html", nextActivity().getStringExtra("extra_url"));
        // The second app has no url, so tapping it gives the open_failure toast instead of opening
        // a browser.
        shadowOf(list).performItemClick(1);
        assertEquals(string(R.string.open_failure), toast());
    }

    @Test
    public void browserLoadsTheUrlAndBackCloses() {
        BrowserActivity.open(launch(AboutActivity.class), "http://www.guessapp.example/movie.html", true);
        BrowserActivity activity = launch(BrowserActivity.class, nextActivity());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://www.guessapp.example/movie.html", shadowOf(webView).getLastLoadedUrl());
        // The back button finishes the browser rather than going back in the WebView history.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
