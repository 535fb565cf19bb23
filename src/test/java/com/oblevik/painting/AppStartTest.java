/*
 * An end-to-end smoke test: it starts the launcher activity and waits until it finishes. It then
 * feeds the intent that activity started into a HomeActivity and waits for the home list to fill.
 * Finally it prints the rows the list should hold (state 0, newest first) and checks that exactly
 * one painting is listed.
 */
package com.oblevik.painting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.oblevik.painting.business.LaunchActivity;
import com.oblevik.painting.business.home.activity.HomeActivity;
import com.oblevik.painting.database.bean.PaintingFramed;
import com.oblevik.painting.database.bean.PaintingFramed_Table;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Starts the app from its launcher activity as a phone would and prints what the home screen lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is passed in, so the activity sees the same action and categories as
        // a real start from the home screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // The launch screen finishes once it has started the next screen, so the started intent is
        // read only after that.
        Wait.until(launchActivity::isFinishing);
        Intent next = shadowOf(launchActivity).getNextStartedActivity();
        // Robolectric records the started intent but does not start it, so the test builds
        // HomeActivity from that intent itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.rvContent);
        // The list fills asynchronously, so the test waits until its count is above zero.
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        // The query uses the same filter and order the list is expected to use; false means
        // descending by timeStamp.
        List<PaintingFramed> shown = SQLite.select().from(PaintingFramed.class)
                .where(PaintingFramed_Table.state.eq(0)).orderBy(NameAlias.of("timeStamp"), false).queryList();
        System.out.println("Home lists " + list.getAdapter().getItemCount() + " painting(s):");
        for (PaintingFramed framed : shown) {
            System.out.println("  " + framed.name + "  " + framed.path);
        }
        // On a fresh start, exactly one painting is expected: the one that first start creates.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
