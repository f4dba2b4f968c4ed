package bio.aimee.aimee.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View utilities.
 */
public class ViewUtils {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Built in implementation method while not available in API levels less than 17.
     */
    public static int generateViewId() {
        // If another thread changed the counter between get and compareAndSet, the loop retries,
        // so no two callers get the same value before wrap-around.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                // Returns the value before the increment. The first id is 1, and after 0x00FFFFFF
                // the next id returned is 1 again.
                return result;
            }
        }
    }
}
