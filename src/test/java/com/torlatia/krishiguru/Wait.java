package com.torlatia.krishiguru;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the (PAUSED) main looper until a condition holds, so that replies of the
 * backend stand-in reach the screens; and the stand-in's state, shared through System properties
 * across Robolectric's class loader.
 */
public final class Wait {
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lets the main looper and the stand-in run for a while, for things that must not happen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, List<Map<String, Object>>> serverState() {
        return (Map<String, List<Map<String, Object>>>) System.getProperties().get("stub.state");
    }

    private Wait() {}
}
