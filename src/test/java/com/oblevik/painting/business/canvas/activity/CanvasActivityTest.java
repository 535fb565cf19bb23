/*
 * Drives CanvasActivity under Robolectric with native graphics. The screen places a picture in a
 * resizable box on a background and frame, then saves or shares the result. seed starts and stops
 * HomeActivity before each test and keeps its controller so the save test can resume it, then
 * makes RxJava io work run inline; reset removes that. open writes a 1200-pixel grey PNG, starts
 * the screen on it and polls until the picture shows; tab and panel open a bottom panel and return
 * whichever controller is shown once its animation ends. Asset rows are read and changed through
 * DBFlow to check how taps bump usage counts, and the save tests inspect the external canvas
 * folder, the content resolver and the PaintingFramed table.
 */
package com.oblevik.painting.business.canvas.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblevik.painting.R;
import com.oblevik.painting.Wait;
import com.oblevik.painting.business.canvas.views.*;
import com.oblevik.painting.business.home.activity.HomeActivity;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingResource;
import com.oblevik.painting.database.bean.PaintingResource_Table;
import com.oblevik.painting.utils.SharePreUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;
    private CanvasActivity a;
    private ImageView iv;

    @Before
    public void seed() {
        // Home's first start syncs the asset rows; the policy accepted, it adds no demo painting.
        SharePreUtil.setPolicy(app);
        // Home is only paused and stopped, not destroyed, so restart can bring it back in the save
        // test.
        home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        // Set after Home's start, so only work scheduled from here on runs inline.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private void open() throws Exception {
        File png = new File(app.getCacheDir(), "in.png");
        // A flat grey of 100 per channel, so any pixel shows the brightness and contrast changes.
        Bitmap src = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(100, 100, 100));
        try (FileOutputStream out = new FileOutputStream(png)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a = Robolectric.buildActivity(CanvasActivity.class,
                new Intent(app, CanvasActivity.class).putExtra("imgPath", png.getPath())).setup().get();
        // Looked up inside rlIvContent because list rows also carry an ivContent id.
        iv = a.findViewById(R.id.rlIvContent).findViewById(R.id.ivContent);
        // Decoding is asynchronous; the drawable stays null until it finishes.
        Wait.until(() -> iv.getDrawable() != null);
    }

    private View tab(int id) {
        a.findViewById(id).performClick();
        return panel();
    }

    /** The controller shown once the cards' animation ends. */
    private View panel() {
        // 500 ms of looper time lets the cards' animation end; flOne is checked first and flTwo is
        // used otherwise.
        idleMainLooper(500, MILLISECONDS);
        ViewGroup one = a.findViewById(R.id.flOne);
        return (one.isShown() ? one : (ViewGroup) a.findViewById(R.id.flTwo)).getChildAt(0);
    }

    private static void click(RecyclerView list, int position) {
        // Idling lets the list lay out its rows so the holder at that position exists.
        idleMainLooper(100, MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void slide(int id, float value) {
        View s = a.findViewById(id);
        // Maps value from −1 to 1 onto the track: 0 is the centre and ±1 lands 0.375 of the height
        // in from either end. For example, width 400, height 40 and value 0.5 give 200 + 0.5 ×
        // (200 − 15) = 292.5.
        touch(s, MotionEvent.ACTION_MOVE, s.getWidth() / 2f + value * (s.getWidth() / 2f - s.getHeight() * 0.375f));
    }

    private static void touch(View v, int action, float x) {
        // Every event uses time 0 and y 1; only x varies.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private int background() {
        // Valid only while the background is a plain colour; a bitmap background makes the cast
        // fail.
        return ((ColorDrawable) a.rlContent.getBackground()).getColor();
    }

    private int pixel() {
        return pixel(iv);
    }

    private static int pixel(ImageView view) {
        // The top-left pixel of the displayed bitmap.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static ImageView image(RecyclerView.ViewHolder row) {
        return row.itemView.findViewById(R.id.ivContent);
    }

    /** Binds a row to another position, as RecyclerView binds a row that it reuses. */
    @SuppressWarnings("unchecked")
    private static void rebind(RecyclerView.ViewHolder row, int position) throws Exception {
        // Read to find the adapter, then cleared as RecyclerView clears it on a recycled row, so
        // bindViewHolder binds afresh.
        Field bound = RecyclerView.ViewHolder.class.getDeclaredField("mBindingAdapter");
        bound.setAccessible(true);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) bound.get(row);
        bound.set(row, null);
        adapter.bindViewHolder(row, position);
    }

    private static PaintingResource row(String name) {
        // querySingle returns null when no asset has that name.
        return SQLite.select().from(PaintingResource.class)
                .where(PaintingResource_Table.assetsName.eq(name)).querySingle();
    }

    private static View withText(View root, int text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, root.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match in traversal order; no match throws.
        return found.get(found.size() - 1);
    }

    @Test
    public void openFitsPictureAndTabsSwitchPanels() throws Exception {
        // Started without imgPath, it finishes at once with a toast.
        assertTrue(Robolectric.buildActivity(CanvasActivity.class).setup().get().isFinishing());
        assertEquals("图片路径无效", ShadowToast.getTextOfLatestToast());

        open();
        // The 1200 px source is shown as a 1000 px wide bitmap.
        assertEquals(1000, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        ViewGroup.LayoutParams box = a.findViewById(R.id.rlIvContent).getLayoutParams();
        // For a square picture, rlContent is square and the box takes 80 % of its width on both
        // sides, truncated to int.
        assertEquals(a.rlContent.getWidth(), a.rlContent.getHeight());
        assertEquals((int) (a.rlContent.getWidth() * 0.8f), box.width);
        assertEquals(box.width, box.height);

        int[] tabs = {R.id.ivFrame, R.id.ivBack, R.id.ivImg, R.id.ivMargin};
        String[] titles = {"画框", "背景", "美画", "尺幅"};
        Class<?>[] panels = {FramedView.class, BackView.class, PictureView.class, MarginView.class};
        // Tabs are opened from the last to the first, so each one replaces a different panel;
        // after each, only the chosen tab has a background.
        for (int i = 3; i >= 0; i--) {
            assertTrue(panels[i].isInstance(tab(tabs[i])));
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tvTitle)).getText());
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, a.findViewById(tabs[j]).getBackground() != null);
            }
        }
    }

    @Test
    public void frameTapBumpsFrequencyAndSetsNinePatch() throws Exception {
        open();
        // img_null, seeded with 30000 uses, is first; framed_wood second.
        RecyclerView frames = a.findViewById(R.id.recyclerview);
        assertEquals(2, frames.getAdapter().getItemCount());
        click(frames, 1);
        // The tap raises the wood frame's use count from 0 to 1.
        assertEquals(1, row("framed_wood.9.png").frequency);
        // The frame loads in the background; the wood asset is a nine-patch.
        Wait.until(() -> a.viewFrame.getBackground() instanceof NinePatchDrawable);
        assertEquals(22, a.viewFrame.getBackground().getIntrinsicWidth());
        // Drawing viewFrame into a bitmap checks that the nine-patch is actually painted at its
        // corner.
        Bitmap shot = Bitmap.createBitmap(a.viewFrame.getWidth(), a.viewFrame.getHeight(), Bitmap.Config.ARGB_8888);
        a.viewFrame.draw(new Canvas(shot));
        assertEquals(0xff8b5a2b, shot.getPixel(0, 0)); // framed_wood.9.png's pixel at (1, 1)
    }

    @Test
    public void reusedFrameRowKeepsTheImageOfItsNewPosition() throws Exception {
        open();
        RecyclerView frames = a.findViewById(R.id.recyclerview);
        idleMainLooper(100, MILLISECONDS);
        // Both rows must have their images before the reuse below.
        RecyclerView.ViewHolder none = frames.findViewHolderForAdapterPosition(0), wood = frames.findViewHolderForAdapterPosition(1);
        Wait.until(() -> image(none).getDrawable() != null && image(wood).getDrawable() != null);
        // a new Glide, with nothing in memory, for this screen; then "no frame" alone loaded again
        Glide.tearDown();
        FragmentManager fragments = a.getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentByTag("com.bumptech.glide.manager")).commitNow();
        image(none).setImageDrawable(null);
        image(wood).setImageDrawable(null);
        // Rebound to 0 after the reset so "no frame" loads through the new Glide.
        rebind(none, 0);
        Wait.until(() -> image(none).getDrawable() != null);
        rebind(none, 1); // the wood frame loads in the background
        rebind(none, 0); // "no frame" comes at once
        rebind(wood, 1);
        Wait.until(() -> image(wood).getDrawable() != null);
        idleMainLooper();
        // Though none was bound to 1 while the wood load was pending, that late result must not
        // land in it; only wood shows the wood pixel.
        assertNotEquals(0xff8b5a2b, pixel(image(none)));
        assertEquals(0xff8b5a2b, pixel(image(wood)));
    }

    @Test
    public void backgroundsWhiteColourPanelAndTiledOrStretchedAssets() throws Exception {
        // Raising cream to 5 uses keeps it ahead of copy_checker in the list, at position 2.
        PaintingResource cream = row("paper_cream.png");
        cream.frequency = 5;
        cream.update();
        open();
        // Position 0 is white, 1 opens the colour panel, and 2 and 3 are the assets.
        RecyclerView list = tab(R.id.ivBack).findViewById(R.id.recyclerview);
        click(list, 3);
        Wait.until(() -> a.rlContent.getBackground() instanceof BitmapDrawable);
        // copy_checker is tiled.
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) a.rlContent.getBackground()).getTileModeX());
        assertEquals(1, row("copy_checker.png").frequency);
        click(list, 2);
        // paper_cream is stretched, which leaves no tile mode; its count goes from 5 to 6.
        Wait.until(() -> ((BitmapDrawable) a.rlContent.getBackground()).getTileModeX() == null);
        assertEquals(6, row("paper_cream.png").frequency);
        click(list, 0);
        assertEquals(Color.WHITE, background());
        click(list, 1);
        assertTrue(panel() instanceof BackColorView);
    }

    @Test
    public void coloursCyclePresetsPickAndGoBack() throws Exception {
        open();
        click(tab(R.id.ivBack).findViewById(R.id.recyclerview), 1);
        View colours = panel();
        List<Integer> handed = new ArrayList<>();
        // Sixteen taps on cdRandom, one past a full round of presets.
        for (int i = 0; i < 16; i++) {
            colours.findViewById(R.id.cdRandom).performClick();
            handed.add(background());
        }
        // The first 15 colours must be exactly the presets in randomColor, each removed once; the
        // 16th repeats the first, so the cycle starts over.
        HashSet<Integer> presets = new HashSet<>(handed.subList(0, 15));
        for (int c : a.randomColor) {
            assertTrue(presets.remove(c));
        }
        assertEquals(handed.get(0), handed.get(15));

        // The colour bar's left end is red.
        touch(colours.findViewById(R.id.cpColor), MotionEvent.ACTION_DOWN, 0);
        assertEquals(Color.RED, background());
        View gray = colours.findViewById(R.id.cpGray);
        // The middle of the gray bar halves the colour, so red becomes rgb(128, 0, 0).
        touch(gray, MotionEvent.ACTION_DOWN, gray.getWidth() / 2f);
        assertEquals(Color.rgb(128, 0, 0), background());
        colours.findViewById(R.id.cdBack).performClick();
        assertTrue(panel() instanceof BackView);

        // inflated from a layout it has no callback, and its controls do nothing
        BackColorView inflated = new BackColorView(a, Robolectric.buildAttributeSet().build());
        inflated.findViewById(R.id.cdBack).performClick();
        inflated.findViewById(R.id.cdRandom).performClick();
    }

    @Test
    public void brightnessAndContrastRedrawFromTheSource() throws Exception {
        open();
        tab(R.id.ivImg);
        // Halfway on the brightness slider turns 100 into 145.
        slide(R.id.seekLight, 0.5f);
        assertEquals(Color.rgb(145, 145, 145), pixel());
        // The same position again gives the same pixel, so each change redraws from the untouched
        // source instead of compounding.
        slide(R.id.seekLight, 0.5f);
        assertEquals(Color.rgb(145, 145, 145), pixel());
        // Contrast is applied with the current brightness kept: 145 becomes 165.
        slide(R.id.seekContrast, 0.5f);
        assertEquals(Color.rgb(165, 165, 165), pixel());
    }

    @Test
    public void sizeHeightAndMarginSlidersResizeTheBox() throws Exception {
        open();
        View margins = tab(R.id.ivMargin);
        slide(R.id.seekSize, 0.5f);
        slide(R.id.seekHeight, 1f);
        ViewGroup.LayoutParams box = a.findViewById(R.id.rlIvContent).getLayoutParams();
        // 116 grown 20 % per size unit, the height also 20 dp per height unit
        assertEquals(127, box.width);
        assertEquals(147, box.height);
        // The margin panel's own ivMargin button brings up the margin slider after its animation.
        margins.findViewById(R.id.ivMargin).performClick();
        idleMainLooper(500, MILLISECONDS);
        slide(R.id.seekMargin, 0.5f);
        ViewGroup.MarginLayoutParams inset = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        // Half the margin slider gives a 5 px inset around the picture, checked on the left and
        // bottom.
        assertEquals(5, inset.leftMargin);
        assertEquals(5, inset.bottomMargin);
    }

    @Test
    public void failedSaveSaysSo() throws Exception {
        open();
        File canvas = a.getExternalFilesDir("canvas");
        // The delete succeeds only while the folder is empty, as it is before any save; the plain
        // file put in its place makes writing a picture there fail.
        assertTrue(canvas.delete() && canvas.createNewFile()); // storage that takes no picture
        a.findViewById(R.id.tvSave).performClick();
        // Confirms in the save sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        idleMainLooper();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // The sheet is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void sheet(int id, int toasts) throws Exception {
        a.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // toasts is the running total for the test, so each call waits for exactly one more toast.
        Wait.until(() -> ShadowToast.shownToastCount() == toasts);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveTwiceAddsOneRowThenShareAndHomeListsItFirst() throws Exception {
        new PaintingFramed().insert(); // an older painting
        open();
        sheet(R.id.tvSave, 1);
        File[] saved = a.getExternalFilesDir("canvas").listFiles();
        // The saved file is named FRAMED_ and a number.
        assertTrue(saved[0].getName().matches("FRAMED_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The corner shows the default white background, and the centre shows the grey picture.
        assertEquals(Color.WHITE, png.getPixel(1, 1));
        assertEquals(Color.rgb(100, 100, 100), png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        // The first insert goes to MediaStore's external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        // One new row beside the older painting.
        assertEquals(2, SQLite.select().from(PaintingFramed.class).queryList().size());

        sheet(R.id.tvSave, 2);
        sheet(R.id.tvShare, 3);
        // Each save and the share write a new file, three in all, while the table keeps one row
        // for this painting.
        assertEquals(3, a.getExternalFilesDir("canvas").listFiles().length);
        assertEquals(2, SQLite.select().from(PaintingFramed.class).queryList().size());
        // Sharing starts a chooser around an ACTION_SEND whose stream comes from the app's
        // provider.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.oblevik.painting.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // After saving, back leaves without asking.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Restarted Home lists the new painting first, and its first cell opens the file saved
        // first.
        ViewGroup list = home.restart().resume().get().findViewById(R.id.rvContent);
        idleMainLooper(100, MILLISECONDS);
        list.getChildAt(0).findViewById(R.id.iv).performClick();
        assertEquals(saved[0].getPath(), shadowOf(home.get()).getNextStartedActivity().getStringExtra("imgPath"));
    }

    @Test
    public void leavingWithChangesAsks() throws Exception {
        open();
        // Right after open, closing asks first.
        a.findViewById(R.id.ivClose).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        View root = ask.getWindow().getDecorView();
        assertTrue(withText(root, R.string.ca_back_tip).isShown());
        // Cancel keeps the activity open.
        withText(root, R.string.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        // Back shows the same dialog again, so the same decor view still holds the confirm button.
        a.onBackPressed();
        withText(root, R.string.confirm).performClick();
        assertTrue(a.isFinishing());
    }
}
