/*
 * Covers three screens. PictureActivity is opened by tapping a saved crop in ShowActivity; it
 * shows the file full screen, shares it and closes on a single tap. AboutActivity shows the app
 * name and the package's version. FeedBackActivity refuses blank text and otherwise sends the
 * trimmed text through a chooser. About and feedback are started with the intents fromHome gives
 * for the Home views that lead to them.
 */
package com.oblevik.painting.business;

import static com.oblevik.painting.business.show.ShowActivityTest.findText;
import static com.oblevik.painting.business.show.ShowActivityTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.R;
import com.oblevik.painting.Wait;
import com.oblevik.painting.business.show.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PictureAboutFeedBackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Native graphics only here, so the written PNG and the pixel read back hold real colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureShowsSharesAndClosesOnTap() throws Exception {
        // Written straight into the crop folder with the y_ prefix that saved crops get, so
        // ShowActivity's grid is expected to list it first.
        File file = new File(app.getExternalFilesDir("crop"), "y_p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, new Intent(app, ShowActivity.class).putExtra("index", 1)).setup().get();
        // The grid appears only after its content loads, so the test polls until it exists.
        Wait.until(() -> show.findViewById(R.id.recyclerView) != null);
        RecyclerView grid = show.findViewById(R.id.recyclerView);
        // Tapping the first cell's iv starts PictureActivity, which is built next from that exact
        // intent.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();

        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        assertTrue((picture.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ImageView photoView = picture.findViewById(R.id.photoView);
        Wait.until(() -> photoView.getDrawable() != null);
        // A red pixel proves the drawable is the decoded file and not a placeholder.
        assertEquals(Color.RED, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getPixel(5, 5));

        picture.findViewById(R.id.cardView).performClick();
        // cardView starts a chooser, and the ACTION_SEND intent rides inside it as EXTRA_INTENT.
        Intent send = shadowOf(picture).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI maps the file's place under external files to the provider's files root.
        assertEquals("content://com.oblevik.painting.provider/files/crop/y_p.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        long now = SystemClock.uptimeMillis();
        float x = photoView.getWidth() / 2f, y = photoView.getHeight() / 2f;
        // Down and up at the centre, 50 ms apart, form a single tap.
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time lets delayed tap handling run, after which the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromHome(R.id.tvAbout)).setup().get();
        // The name may sit in any view, so the whole decor view is searched.
        assertNotNull(findText(about.getWindow().getDecorView(), about.getString(R.string.app_name)));
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("版本 " + version, ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyAndSendsText() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, fromHome(R.id.tvFeedBack)).setup().get();
        EditText content = feedback.findViewById(R.id.etContent);
        // Whitespace alone counts as empty.
        content.setText("  ");
        feedback.findViewById(R.id.tvSend).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // Leading and trailing spaces are trimmed before sending.
        content.setText(" 很好用 ");
        feedback.findViewById(R.id.tvSend).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
