package com.quarivex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.activity.phone.VideoPlayerActivity;
import com.quarivex.android.fragment.phone.AllFragment;
import com.quarivex.android.tasks.EpisodeTask;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ViewsTest extends QuarivexTestBase {

    @Test
    public void featuredGridEndsInAFullWidthRowThatOpensAllPrograms() throws Exception {
        MainActivity main = UiSession.signIn();
        HeaderFooterGridView grid = main.findViewById(R.id.grdviewbrand);
        int columns = grid.getNumColumns();
        int cells = grid.getAdapter().getCount();
        assertTrue(columns > 1);
        assertEquals(0, cells % columns);
        assertEquals("", grid.getItemAtPosition(cells - columns));
        grid.setSelection(cells - 1);
        settle();
        View footer = grid.findViewById(R.id.btGoAll);
        assertNotNull(footer);
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(), ((View) footer.getParent().getParent()).getWidth());

        footer.performClick();
        settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(shown instanceof AllFragment);
    }

    @Test
    public void preferenceGridsShowEveryRowInsideTheirScrollView() throws Exception {
        MainActivity main = UiSession.signIn();
        main.onEventAction("com.quarivex.android.fragment.phone.AccountPreferencesFragment", new Bundle());
        settle();
        for (int id : new int[]{R.id.gridLanguages, R.id.gridAges}) {
            ExpandableHeightGridView grid = main.findViewById(id);
            assertTrue(grid.getCount() > grid.getNumColumns());
            assertEquals(grid.getCount(), grid.getChildCount());
        }
    }

    @Test
    public void controllerTogglesWithTheActionBarAndSkipsForward() throws Exception {
        UiSession.signIn();
        HashMap<String, String> brand = new HashMap<>();
        brand.put("key", "");
        brand.put("brand_id", "1");
        new EpisodeTask(brand, null).execute();
        settle();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("sku", "BB101").putExtra("language", "English").putExtra("action", "watchurlandroid");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        settle();
        assertTrue(player.isPlaying());

        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(player.getSupportActionBar().isShowing());
        assertEquals("The Big Bounce", ((TextView) player.findViewById(R.id.title_video)).getText().toString());
        player.findViewById(R.id.pause).performClick();
        assertFalse(player.isPlaying());
        int position = player.getCurrentPosition();
        player.findViewById(R.id.ffwd).performClick();
        settle();
        assertEquals(position + 15000, player.getCurrentPosition());

        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(player.getSupportActionBar().isShowing());
        assertEquals(null, player.findViewById(R.id.title_video));
    }
}
