/*
 * Robolectric tests of the start-up flow and the home screen. Each test drives real activities,
 * then reads back database rows and preferences to check the side effects. RxJavaPlugins hooks
 * swap the schedulers, so the countdown can be stepped by hand. The helpers build activities,
 * insert resource and painting rows, let the main looper run before reading list cells, and click
 * dialog buttons by their text. settled() marks the policy accepted and the resource update done,
 * so the tests that call it skip both first-start paths.
 */
package com.oblevik.painting;

import static org.junit.Assert.*;
import static com.oblevik.painting.business.show.ShowActivityTest.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.oblevik.painting.business.AboutActivity;
import com.oblevik.painting.business.FeedBackActivity;
import com.oblevik.painting.business.LaunchActivity;
import com.oblevik.painting.business.PictureActivity;
import com.oblevik.painting.business.home.activity.HomeActivity;
import com.oblevik.painting.business.show.ShowActivity;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingFramed_Table;
import com.oblevik.painting.database.bean.PaintingResource;
import com.oblevik.painting.utils.SharePreUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Launch, privacy, first-start seeding, the paintings list, drawer and exit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * The tests expect each one to start with empty preferences and tables, as the exact row and
     * flag checks show.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Removes the scheduler overrides so they cannot leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void launchCountsDownThenOpensHomeOnce() {
        // Computation work, where Rx timers run by default, goes to this scheduler, which moves
        // only when tick advances it. IO work runs at once on the calling thread.
        TestScheduler timer = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView tvTime = launch.findViewById(R.id.tvTime);
        // The label counts down 2, 1, 0, one step per second. Nothing may be started before the
        // last tick.
        for (String shown : new String[]{"2", "1", "0"}) {
            assertNull(shadowOf(launch).getNextStartedActivity());
            tick(timer, 1);
            assertEquals(shown, tvTime.getText().toString());
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // Five more seconds must start nothing, which proves home is opened only once.
        tick(timer, 5);
        assertNull(shadowOf(launch).getNextStartedActivity());

        LaunchActivity tapped = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A tap on the label opens home at once. The later ticks must not open it a second time.
        tapped.findViewById(R.id.tvTime).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());
        tick(timer, 5);
        assertNull(shadowOf(tapped).getNextStartedActivity());

        ActivityController<LaunchActivity> left = Robolectric.buildActivity(LaunchActivity.class).setup();
        // After back is pressed and the activity is destroyed, the countdown must never open home.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        tick(timer, 5);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void privacyAgreeIsStoredAndNotAskedAgain() {
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Neither back nor an outside touch may close the privacy dialog; only agreeing dismisses
        // it.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
        click(dialog, app.getString(R.string.privacy_agree));
        assertFalse(dialog.isShowing());
        assertTrue(SharePreUtil.getPolicy(app));
        // A second home screen must show no new dialog once the policy is stored.
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerPrivacyConfirmStoresAndDisagreeCloses() {
        HomeActivity home = home();
        Dialog first = ShadowDialog.getLatestDialog();
        // The drawer's privacy item opens its own dialog, separate from the start-up one, and back
        // does close that one.
        home.findViewById(R.id.tvPrivacy).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        assertNotSame(first, copy);
        copy.onBackPressed();
        assertFalse(copy.isShowing());
        home.findViewById(R.id.tvPrivacy).performClick();
        // Confirming in the drawer dialog stores the policy. Disagreeing in the start-up dialog
        // finishes home.
        click(copy, app.getString(R.string.privacy_confirm));
        assertTrue(SharePreUtil.getPolicy(app));
        click(first, app.getString(R.string.privacy_disagree));
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstStartSeedsResourcesAndDemoOnce() throws Exception {
        // The stale rows inserted here must be replaced by the four asset resources. The existing
        // painting stays and the demo is added, so the list shows two cells.
        resource("gone.png", PaintingResource.TYPE_BACKGROUND);
        resource("gone.9.png", PaintingResource.TYPE_FRAMED);
        painting(1, 0);
        HomeActivity home = home();
        RecyclerView rv = home.findViewById(R.id.rvContent);
        Wait.until(() -> rv.getAdapter().getItemCount() == 2);
        Map<String, String> rows = new HashMap<>();
        for (PaintingResource r : SQLite.select().from(PaintingResource.class).queryList()) {
            rows.put(r.assetsName, r.type + "/" + r.frequency);
        }
        Map<String, String> want = new HashMap<>();
        want.put("copy_checker.png", "1/0");
        want.put("paper_cream.png", "1/0");
        want.put("framed_wood.9.png", "0/0");
        want.put("img_null.9.png", "0/30000");
        assertEquals(want, rows);
        // The refresh flag is cleared once seeding is done.
        assertFalse(SharePreUtil.isUpdateResourceFrequency(app));

        // Cell 0 is the demo, since it is newest. Its path is a FRAMED_<digits>.png file written
        // into the app's external canvas folder.
        cell(rv, 0, R.id.iv).performClick();
        String demo = shadowOf(home).getNextStartedActivity().getStringExtra("imgPath");
        assertEquals(new File(app.getExternalFilesDir("canvas"), new File(demo).getName()).getPath(), demo);
        assertTrue(new File(demo).getName().matches("FRAMED_\\d+\\.png") && new File(demo).length() > 0);

        // With the flag cleared, a new start must not reseed. The stale row inserted here stays,
        // giving 4 + 1 = 5 rows.
        resource("gone.png", PaintingResource.TYPE_BACKGROUND);
        home();
        assertEquals(5, SQLite.select().from(PaintingResource.class).queryList().size());
    }

    @Test
    public void listShowsStateZeroNewestFirstAndDeletesAndShares() throws Exception {
        // Skips the privacy dialog and seeding, so the list holds only the rows made in this test.
        settled();
        // Paintings at timestamps 1 and 3 with state 0 are listed; the state 1 row at 2 is left
        // out.
        PaintingFramed old = painting(1, 0), newest = painting(3, 0);
        painting(2, 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView rv = home.findViewById(R.id.rvContent);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The first cell shows its tip view here. After the share and delete below, a new home
        // screen no longer shows it.
        assertEquals(View.VISIBLE, cell(rv, 0, R.id.ivTips).getVisibility());
        assertEquals(View.GONE, cell(rv, 1, R.id.ivTips).getVisibility());
        // Position 1 is the older painting; tapping it opens PictureActivity with that painting's
        // path.
        cell(rv, 1, R.id.iv).performClick();
        Intent picture = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(old.path, picture.getStringExtra("imgPath"));

        // A long press on the first cell reveals its delete and share buttons.
        longPress(rv);
        cell(rv, 0, R.id.tvShare).performClick();
        // The started intent is the chooser; the real share intent is in its EXTRA_INTENT, and its
        // stream URI ends with the file name.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(new File(newest.path).getName()));

        longPress(rv);
        cell(rv, 0, R.id.tvDel).performClick();
        // Confirming sets the row's state to 1 instead of removing it, and the list drops that
        // row.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, SQLite.select().from(PaintingFramed.class).where(PaintingFramed_Table.id.eq(newest.id)).querySingle().state);

        painting(4, 0);
        // Pausing and resuming reloads the list, which now holds timestamps 4 and 1.
        controller.pause().resume();
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView next = home().findViewById(R.id.rvContent);
        assertEquals(View.GONE, cell(next, 0, R.id.ivTips).getVisibility());
    }

    @Test
    public void drawerOpensScreensAndKeepsSwitches() {
        settled();
        HomeActivity home = home();
        home.findViewById(R.id.ivAbout).performClick();
        // DrawerLayout slides from computeScroll(), which only drawing calls
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Thirty rounds of 20 ms give the drawer 600 ms to finish sliding.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        int[] ids = {R.id.tvFramed, R.id.tvUnFramed};
        // The framed and unframed items open ShowActivity on pages 0 and 1 respectively.
        for (int page = 0; page < 2; page++) {
            home.findViewById(ids[page]).performClick();
            Intent show = shadowOf(home).getNextStartedActivity();
            ShowActivity screen = Robolectric.buildActivity(ShowActivity.class, show).setup().get();
            assertEquals(page, ((ViewPager2) screen.findViewById(R.id.viewPager)).getCurrentItem());
        }
        home.findViewById(R.id.tvAbout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvFeedBack).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Both switches start off, and a click turns each one on. A new home screen then reads
        // them back as on.
        for (int id : new int[]{R.id.swCamera, R.id.swCrop}) {
            assertFalse(((SwitchCompat) home.findViewById(id)).isChecked());
            home.findViewById(id).performClick();
        }
        HomeActivity again = home();
        assertTrue(((SwitchCompat) again.findViewById(R.id.swCamera)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.swCrop)).isChecked());
    }

    @Test
    public void secondBackPressExits() {
        settled();
        HomeActivity home = home();
        // The first back press only shows the exit hint. A second one straight after finishes the
        // activity.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Advances the fake timer, then runs whatever it posted to the main thread.
     */
    private static void tick(TestScheduler timer, long seconds) {
        timer.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call builds a new HomeActivity and runs it through to resumed.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void settled() {
        SharePreUtil.setPolicy(app);
        SharePreUtil.setIsUpdateResourceFrequency(app);
    }

    /**
     * Only the name and type are set; every other field keeps its default.
     */
    private static void resource(String name, int type) {
        PaintingResource r = new PaintingResource();
        r.assetsName = name;
        r.type = type;
        r.insert();
    }

    /**
     * Writes a real 4x3 PNG for the list to load, then inserts a row pointing at it. timeStamp
     * sets the list order.
     */
    private PaintingFramed painting(long timeStamp, int state) throws Exception {
        File file = new File(app.getExternalFilesDir("canvas"), "p" + timeStamp + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PaintingFramed framed = new PaintingFramed();
        framed.path = file.getPath();
        framed.timeStamp = timeStamp;
        framed.state = state;
        framed.insert();
        return framed;
    }

    private static View cell(RecyclerView rv, int position, int id) {
        // Idling the main looper first completes pending layout and adapter updates. Without it,
        // the holder for the position can be null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Long-presses the first painting and waits for its buttons to slide in. */
    private static void longPress(RecyclerView rv) {
        assertTrue(cell(rv, 0, R.id.iv).performLongClick());
        // 500 ms covers the slide-in of the buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, cell(rv, 0, R.id.tvDel).getVisibility());
    }

    private static void click(Dialog dialog, String text) {
        // Looks up the view showing the text inside the dialog's window and clicks it.
        findText(dialog.getWindow().getDecorView(), text).performClick();
    }
}
