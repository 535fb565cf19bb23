/*
 * Drives HomeActivity's picture dialog and CropImgActivity under Robolectric. For each way of
 * getting a picture, it checks which activity HomeActivity starts next and with what extras. A
 * ContentProvider registered under the MediaStore authority answers the app's image queries from
 * rows the tests insert, and records the last values the app inserts. Permission requests and the
 * picker and camera results are replayed into the activity by hand, so each step goes: tap, read
 * the next started intent, then feed back a result. setUp makes RxJava's io work run inline so
 * queries finish within the tap, unless a test installs its own scheduler; tearDown undoes that.
 */
package com.oblevik.painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.business.CropImgActivity;
import com.oblevik.painting.business.canvas.activity.CanvasActivity;
import com.oblevik.painting.business.home.activity.HomeActivity;
import com.oblevik.painting.utils.SharePreUtil;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import me.pqpo.smartcropperlib.view.CropImageView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing (recent photos, picker) or shooting a picture in HomeActivity, and cropping it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectAndCropTest {
    /**
     * Key under which the permission request intent lists the permissions asked for; answer reads
     * the names from the request and sends them back under the same key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Provider instance created in setUp, so each test starts with an empty table and with last
     * still null until the app inserts.
     */
    private Media media;

    /** The MediaStore columns the app reads, over SQLite; keeps the last values inserted. */
    public static class Media extends ContentProvider {
        /**
         * Set by insert before the row is written, so it holds exactly what the app passed,
         * including columns the table below does not declare.
         */
        ContentValues last;
        /**
         * SQLiteDatabase.create(null) gives an in-memory database that lives only as long as this
         * provider.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Holds only the columns row fills, plus the key; the app's projection and sort must
            // stay within these for query to succeed.
            db.execSQL("CREATE TABLE m(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The uri is ignored: every query reads the one table, with the caller's projection,
            // selection and sort order passed to SQLite unchanged and no grouping.
            return db.query("m", p, s, a, null, null, o);
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            last = v;
            // The row id from SQLite becomes the last segment of the returned content URI.
            return ContentUris.withAppendedId(uri, db.insert("m", null, v));
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread at once, so the recent-photo query
        // completes during the click that opens the dialog.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Records the policy as accepted before any HomeActivity is built here.
        SharePreUtil.setPolicy(app);
        // Registering under MediaStore.AUTHORITY routes content resolver calls on
        // EXTERNAL_CONTENT_URI to Media.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Storage is granted but CAMERA is not, so the "more" cell still raises a request that
        // answer settles; the camera test grants CAMERA itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handler so neither trampoline nor a test's TestScheduler carries
        // over into the next test.
        RxJavaPlugins.reset();
    }

    private void row(String path, String mime, int time) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, path);
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        v.put(MediaStore.Images.Media.DATE_ADDED, time);
        // Goes through the content resolver, so the row lands in Media's table; time becomes
        // date_added, which decides the newest-first order the tests expect.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static Dialog dialog(HomeActivity home) {
        // Each call opens a new dialog; idling the main looper lets it show and its list bind.
        home.findViewById(R.id.cardView).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the permission request as the system's permission screen does. */
    private static void answer(Activity activity, int result) {
        // The request is whatever the shadow recorded as started next; calling answer when nothing
        // was requested fails here on a null intent.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(NAMES);
        // One result per requested name, all the same, so a mixed grant cannot be expressed.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // The permission screen's own result code is RESULT_OK either way; grant or denial travels
        // in the results array.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static String cropPath(Activity activity) {
        // Consumes the next started intent and fails unless it targets CropImgActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImgActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("imagePath");
    }

    @Test
    public void recentPhotosFilteredCappedAndRemembered() {
        // 52 camera photos dated 0 to 51, more than the dialog keeps.
        for (int i = 0; i < 52; i++) {
            row("/sdcard/DCIM/Camera/" + i + ".jpg", "image/jpeg", i);
        }
        // The newest row; its folder name is not ASCII, yet it is expected first in the list.
        row("/sdcard/DCIM/相机/a.png", "image/png", 100);
        row("/sdcard/DCIM/Camera/b.gif", "image/gif", 101);
        row("/sdcard/Download/c.jpg", "image/jpeg", 102);
        row("/sdcard/DCIM/Camera/FRAMED_d.png", "image/png", 103);
        // b.gif, Download/c.jpg and FRAMED_d.png are newer than every numbered jpg but must not be
        // listed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = dialog(home).findViewById(R.id.recyclerview);
        // a.png and Camera/51..3.jpg, then "more"
        assertEquals(51, rv.getAdapter().getItemCount());
        // Worked count: a.png plus 51.jpg down to 3.jpg is 1 + 49 = 50 photos, with "more" as item
        // 50, so 0 to 2.jpg fall past the cap. Position k from 1 holds (52 − k).jpg, so position
        // 49 is 3.jpg. Scrolling and idling lays it out so it has a holder to tap.
        rv.scrollToPosition(49);
        ShadowLooper.idleMainLooper();
        rv.findViewHolderForAdapterPosition(49).itemView.performClick();
        assertEquals("/sdcard/DCIM/Camera/3.jpg", cropPath(home));

        // A second HomeActivity, so the highlight has to come from the remembered path rather than
        // from the first activity's state.
        rv = dialog(Robolectric.buildActivity(HomeActivity.class).setup().get()).findViewById(R.id.recyclerview);
        // scrolled to: the remembered cell is on screen, and the only one highlighted
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(48).itemView.findViewById(R.id.viewSelect).getVisibility());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(49).itemView.findViewById(R.id.viewSelect).getVisibility());
    }

    @Test
    public void recentPhotosFoundAfterTheDialogOpensShowInIt() {
        // TestScheduler keeps io work queued until triggerActions, so the dialog opens before the
        // query has run.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        row("/sdcard/DCIM/Camera/late.jpg", "image/jpeg", 1);
        RecyclerView rv = dialog(Robolectric.buildActivity(HomeActivity.class).setup().get()).findViewById(R.id.recyclerview);
        // Before the query runs, only the "more" cell is there.
        assertEquals(1, rv.getChildCount());
        io.triggerActions();
        // The query's result is handed to the main thread, so the looper is idled after the
        // trigger.
        ShadowLooper.idleMainLooper();
        assertEquals(2, rv.getChildCount());
    }

    @Test
    public void pickerResultEmptyResultAndRefusal() {
        row("/sdcard/Download/p.jpg", "image/jpeg", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = dialog(home).findViewById(R.id.recyclerview);
        // not a camera photo: only the "more" cell, which asks for CAMERA too
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Granting starts the picker; Matisse's activity is then built from that exact intent.
        answer(home, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadowOf(home).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        // The picker's list is the first child of its content view; item 0 is the only image in
        // Media.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker's result code and data are copied back into HomeActivity as if the picker had
        // returned.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("/sdcard/Download/p.jpg", cropPath(home));
        // The picked path is also stored as the selected one.
        assertEquals("/sdcard/Download/p.jpg", SharePreUtil.getSelectPath(app));

        // RESULT_OK with no data: HomeActivity shows its failure toast and starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("选择失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The picker button in a fresh dialog, this time with every requested permission denied.
        dialog(home).findViewById(R.id.tvSelect).performClick();
        answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals("存储权限被拒绝，无法选择图片！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void png(File file, int width, int height) throws Exception {
        // Parent folders are made first because paths like Pictures/ may not exist yet; the bitmap
        // is left blank, since only its size is checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent shoot(HomeActivity home) {
        // With CAMERA granted, tapping tvCamera starts the capture intent as the next activity.
        dialog(home).findViewById(R.id.tvCamera).performClick();
        Intent shot = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // EXTRA_OUTPUT must be a content URI of the app's own provider that names a numbered jpg
        // under Pictures.
        assertTrue(shot.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()
                .matches("content://com\\.oblevik\\.painting\\.provider/external/Pictures/\\d+\\.jpg"));
        return shot;
    }

    /** The camera's part: writes the picture where the intent points and answers RESULT_OK. */
    private static File develop(HomeActivity home, Intent shot) throws Exception {
        Uri uri = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's last segment names the file under external storage's Pictures folder; the crop
        // intent must carry this same path.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + uri.getLastPathSegment());
        png(file, 20, 10);
        // With EXTRA_OUTPUT set, the camera returns no data intent, hence null.
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(file.getPath(), cropPath(home));
        return file;
    }

    @Test
    public void cameraCancelMissingFileAndSaveSetting() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent shot = shoot(home);
        // A cancelled shot is silent: no toast and nothing started.
        shadowOf(home).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // RESULT_OK before any file exists is treated as a failed shot.
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Delivering the same intent again once the file exists sends it to crop; with swCamera
        // untouched, no MediaStore insert happens.
        develop(home, shot);
        assertNull(media.last);

        // Toggling swCamera makes the next shot get added to MediaStore under its file name.
        home.findViewById(R.id.swCamera).performClick();
        File file = develop(home, shoot(home));
        assertEquals(file.getName(), media.last.getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // Home is destroyed while the camera app is in front, and recreated for the result
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        // The shot is taken on the first instance and developed on its recreated one, so the
        // pending output path must survive recreation for cropPath to match.
        shot = shoot(again.get());
        develop(again.recreate().get(), shot);
    }

    /** Opens the crop screen on a 2000x1800 picture, as goNext does, and waits for the load. */
    private CropImgActivity crop() throws Exception {
        // The picture is taller than 1500 px, so the crop screen must scale it down.
        File file = new File(app.getCacheDir(), "in.png");
        png(file, 2000, 1800);
        Intent intent = new Intent(app, CropImgActivity.class).putExtra("imagePath", file.getPath());
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class, intent).setup().get();
        // Loading happens off the main thread; crop points stay null until the picture is set, so
        // Wait polls for them.
        Wait.until(() -> ((CropImageView) crop.findViewById(R.id.cropImageView)).getCropPoints() != null);
        return crop;
    }

    /** Taps tvNext; returns the file handed to CanvasActivity. */
    private static File next(CropImgActivity crop) throws Exception {
        crop.findViewById(R.id.tvNext).performClick();
        // Finishing shows that the cropped file is written and CanvasActivity has been started.
        Wait.until(crop::isFinishing);
        Intent canvas = shadowOf(crop).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), canvas.getComponent().getClassName());
        File file = new File(canvas.getStringExtra("imgPath"));
        // Crops are written to the app's external "crop" files folder.
        assertEquals(crop.getExternalFilesDir("crop"), file.getParentFile());
        return file;
    }

    @Test
    public void cropToPointsInsideEdges() throws Exception {
        CropImgActivity crop = crop();
        // scaled to 1500 px, in proportion
        assertEquals(1500, crop.getResource().getHeight());
        // Worked: 2000 × 1500 / 1800 ≈ 1666.7, so w is about 1667; the test reads it rather than
        // assume the rounding.
        int w = crop.getResource().getWidth();
        // The initial crop points sit 50 px inside each edge of the scaled bitmap, clockwise from
        // top left.
        assertEquals(Arrays.asList(new Point(50, 50), new Point(w - 50, 50), new Point(w - 50, 1450), new Point(50, 1450)),
                Arrays.asList(((CropImageView) crop.findViewById(R.id.cropImageView)).getCropPoints()));
        File file = next(crop);
        assertTrue(file.getName().matches("\\d+\\.png"));
        Bitmap out = BitmapFactory.decodeFile(file.getPath());
        // Cropping to those points gives w − 100 by 1500 − 100 = 1400.
        assertEquals(w - 100, out.getWidth());
        assertEquals(1400, out.getHeight());
    }

    @Test
    public void rotateSaveCropNameBackAndNoPath() throws Exception {
        // With saveCrop on, the output name gets the y_ prefix checked below.
        SharePreUtil.setSaveCrop(app, true);
        CropImgActivity crop = crop();
        int w = crop.getResource().getWidth();
        // A quarter turn swaps the sides: width becomes 1500 and height the old w.
        crop.findViewById(R.id.ivRotate).performClick();
        assertEquals(1500, crop.getResource().getWidth());
        assertEquals(w, crop.getResource().getHeight());
        assertTrue(next(crop).getName().matches("y_\\d+\\.png"));

        crop = crop();
        // QMUI's onClick ignores taps in the first 200 ms of uptime
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        crop.findViewById(R.id.ivBack).performClick();
        assertTrue(crop.isFinishing());

        // Started with no imagePath extra at all.
        crop = Robolectric.buildActivity(CropImgActivity.class).setup().get();
        assertEquals("图片路径为空", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());

        // before the picture has loaded: rotating does nothing, cropping fails and says so
        crop = Robolectric.buildActivity(CropImgActivity.class, new Intent().putExtra("imagePath", "/missing.png")).setup().get();
        crop.findViewById(R.id.ivRotate).performClick();
        crop.findViewById(R.id.tvNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        // The dialog shown for the crop is closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(crop.isFinishing());
    }
}
