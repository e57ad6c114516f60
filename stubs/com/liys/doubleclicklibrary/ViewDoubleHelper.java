/* Stand-in for the liys DoubleClick library (not served by any registry): the real one hooks click listeners to drop repeated taps; here hookActivity does nothing, so every tap is delivered. */
package com.liys.doubleclicklibrary;

public final class ViewDoubleHelper {

    private ViewDoubleHelper() {
    }

    /** Would ignore a second tap within the given milliseconds; a no-op here. */
    public static void hookActivity(long delayMillis) {
    }
}
