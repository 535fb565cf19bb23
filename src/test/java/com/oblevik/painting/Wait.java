package com.oblevik.painting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (at most 10 s), for work that Glide or RxJava hand back to the main thread,
 * moving the looper's clock along so that delayed posts run too.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
