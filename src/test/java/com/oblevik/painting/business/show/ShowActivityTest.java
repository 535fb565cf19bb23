/*
 * Robolectric tests of ShowActivity. They check the tab strip, the start page chosen by the
 * HomeActivity entry that was tapped, and the close button. On the framed page they check which
 * PaintingFramed rows are listed and in what order. On the unframed page they check the "y_" files
 * in the app's "crop" folder being listed, opened, edited and removed. The static helpers build
 * launch intents from HomeActivity and find views by text. The private helpers wait for a page's
 * grid, pick a grid cell and click it through to the activity it starts.
 */
package com.oblevik.painting.business.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.oblevik.painting.R;
import com.oblevik.painting.Wait;
import com.oblevik.painting.business.PictureActivity;
import com.oblevik.painting.business.canvas.activity.CanvasActivity;
import com.oblevik.painting.business.home.activity.HomeActivity;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.utils.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent HomeActivity sends when its drawer entry is tapped. */
    public static Intent fromHome(int entryId) {
        SharePreUtil.setIsUpdateResourceFrequency(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(entryId).performClick();
        // Robolectric queues every started intent, and getNextStartedActivity pops one per call;
        // the first popped intent is the one returned and used to launch ShowActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        // drops the permission request the home screen sent first
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return next;
    }

    /** The view in the tree whose text is the given one, or null. */
    public static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as well; the
        // search is depth-first, so the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private RecyclerView page(Activity show) throws InterruptedException {
        // The grid only appears once ViewPager2 has attached a page, not right at setup, so this
        // waits until a view with that id is in the tree.
        Wait.until(() -> show.findViewById(R.id.recyclerView) != null);
        return show.findViewById(R.id.recyclerView);
    }

    private View cell(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here; the tests only use positions 0 and 1.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv);
    }

    /** Clicks the view and returns the imgPath of the screen it opened. */
    private String open(Activity show, View view, Class<?> target) {
        // Under Robolectric the click only queues the intent; a click that starts nothing leaves
        // next null and throws on the following line.
        view.performClick();
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next.getStringExtra("imgPath");
    }

    @Test
    public void tabsStartPageAndClose() {
        // The tvFramed entry gives page 0 and the tvUnFramed entry gives page 1, as the assertions
        // below show.
        ShowActivity framed = Robolectric.buildActivity(ShowActivity.class, fromHome(R.id.tvFramed)).setup().get();
        TabLayout tabs = framed.findViewById(R.id.tabLayout);
        assertEquals("装裱图", tabs.getTabAt(0).getText().toString());
        assertEquals("无框图", tabs.getTabAt(1).getText().toString());
        assertEquals(0, ((ViewPager2) framed.findViewById(R.id.viewPager)).getCurrentItem());

        ShowActivity unframed = Robolectric.buildActivity(ShowActivity.class, fromHome(R.id.tvUnFramed)).setup().get();
        assertEquals(1, ((ViewPager2) unframed.findViewById(R.id.viewPager)).getCurrentItem());
        unframed.findViewById(R.id.ivClose).performClick();
        assertTrue(unframed.isFinishing());
    }

    @Test
    public void framedPageListsActiveRowsNewestFirst() throws Exception {
        // The rows have timeStamps 100, 300 and 200. The state-1 row is left out, and the rest go
        // newest first, 200 then 100, so cell 0 is "new" and cell 1 is "old".
        insert("old", 100, 0);
        insert("hidden", 300, 1);
        insert("new", 200, 0);
        // Built without an intent, the activity shows the framed page.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        RecyclerView grid = page(show);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("/x/new.png", open(show, cell(grid, 0), PictureActivity.class));
        assertEquals("/x/old.png", open(show, cell(grid, 1), PictureActivity.class));
    }

    private void insert(String name, long time, int state) {
        PaintingFramed framed = new PaintingFramed();
        framed.path = "/x/" + name + ".png";
        framed.timeStamp = time;
        framed.state = state;
        framed.insert();
    }

    @Test
    public void unframedPageEditsAndRemovesYFiles() throws Exception {
        File dir = app.getExternalFilesDir("crop");
        // Two files carry the "y_" prefix and one does not, so the grid is expected to hold 2
        // items.
        for (String name : new String[]{"y_a.png", "y_b.png", "c.png"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // The "index" extra of 1 opens the unframed page directly.
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent(app, ShowActivity.class).putExtra("index", 1)).setup().get();
        RecyclerView grid = page(show);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The order of the two files is not asserted, so the opened paths are compared as a set.
        Set<String> shown = new HashSet<>(Arrays.asList(open(show, cell(grid, 0), PictureActivity.class), open(show, cell(grid, 1), PictureActivity.class)));
        assertEquals(new HashSet<>(Arrays.asList(new File(dir, "y_a.png").getPath(), new File(dir, "y_b.png").getPath())), shown);

        cell(grid, 0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(shown.contains(open(show, menu.findViewById(R.id.tvEdit), CanvasActivity.class)));

        // Two rounds: the count drops from 2 to 1, then to 0. Each round long-presses whatever
        // cell is now first.
        for (int left = 1; left >= 0; left--) {
            cell(grid, 0).performLongClick();
            menu.findViewById(R.id.tvDel).performClick();
            // The confirmation is the newest dialog; its views are found by their text.
            View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(findText(confirm, show.getString(R.string.show_del_tip)));
            findText(confirm, show.getString(R.string.confirm)).performClick();
            // Idling the main looper runs the posted work, so the count below reflects the
            // removal.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, grid.getAdapter().getItemCount());
        }
        // Removal leaves the files in place with the "y_" prefix dropped, so y_a.png becomes
        // a.png; c.png is never listed and stays as it is.
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), Arrays.asList(names));
        // Once the last item is gone, the grid is hidden.
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void unframedPageWithoutFilesHidesGrid() throws Exception {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent(app, ShowActivity.class).putExtra("index", 1)).setup().get();
        // With no "y_" files in the folder, the grid starts hidden.
        assertEquals(View.GONE, page(show).getVisibility());
    }
}
