/*
 * Types queries into the top bar's search field and fires IME_ACTION_SEARCH. It checks the
 * resulting screen, the androidproduct/search path the test server records, and the episode and
 * series lists, under the default and sw600dp configurations. One pass also starts a download from
 * the results and leaves before it finishes.
 */
package com.quarivex.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivex.android.QuarivexTestBase;
import com.quarivex.android.R;
import com.quarivex.android.activity.phone.MainActivity;
import com.quarivex.android.preferences.SettingsPreferences;
import com.quarivex.android.provider.CommonProvider;
import com.quarivex.server.QuarivexServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Search from the top bar: episodes and series from the server, a series opening its page, no match, too short. */
public class SearchTest extends QuarivexTestBase {

    @Test
    public void searchOnPhone() throws Exception {
        search();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void searchOnTablet() throws Exception {
        search();
    }

    private static void search() throws Exception {
        signIn("jane@example.com", "secret1");
        MainActivity main = openMain();
        EditText field = main.findViewById(R.id.searchTxt);
        // Two letters are too few: no search request is made and the feature screen stays.
        field.setText("bo");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(screen("FeatureFragment"), shown(main).getClass().getName());
        assertNull(QuarivexServer.received("androidproduct/search"));

        // The trailing space does not reach the server; the recorded path ends in bounce/.
        field.setText("bounce ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(screen("SearchFragment"), shown(main).getClass().getName());
        assertNotNull(QuarivexServer.received("androidproduct/search/s/bounce/"));
        View view = shown(main).requireView();
        assertEquals(Arrays.asList("The Big Bounce"), items(view.findViewById(R.id.listViewSeach), "name"));
        RecyclerView series = view.findViewById(R.id.viewBrands);
        assertEquals(1, series.getAdapter().getItemCount());
        // Tapping the series image opens its page with the series' brand_id as an argument.
        series.getChildAt(0).findViewById(R.id.brandImage).performClick();
        settle();
        assertEquals(screen("EpisodeFragment"), shown(main).getClass().getName());
        assertEquals("1", shown(main).requireArguments().getString("brand_id"));

        // two words reach the server whole, with the SID
        field.setText("honey hunt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The SID parameter must equal the one in settings, and the inner space is kept in the
        // path.
        assertEquals(SettingsPreferences.getSID(main), QuarivexServer.received("androidproduct/search/s/honey hunt/").params.get("SID"));
        assertEquals(Arrays.asList("Honey Hunt"), items(shown(main).requireView().findViewById(R.id.listViewSeach), "name"));

        field.setText("zebra");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNotNull(QuarivexServer.received("androidproduct/search/s/zebra/"));
        TextView noItems = shown(main).requireView().findViewById(R.id.noitems);
        assertEquals(View.VISIBLE, noItems.getVisibility());
        assertEquals("No items.", noItems.getText().toString());
        // With no match, the no-items text shows and the results container is not visible.
        assertTrue(shown(main).requireView().findViewById(R.id.content_container).getVisibility() != View.VISIBLE);

        // a download goes on when the user leaves before its link comes
        field.setText("five");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        find(shown(main).requireView().findViewById(R.id.listViewSeach), "Download").performClick();
        leave(main);
        settle();
        // The download row holds the served video URL, showing the link was received and stored
        // after the screen was left.
        assertEquals(api + "media/video/CC101_English.mp4", CommonProvider.getInstance().getDownload("CC101", "English").get("file"));
        assertEquals(screen("FeatureFragment"), shown(main).getClass().getName());
    }
}
