/*
 * Debounces taps by remembering, in one slot of a shared static array per action, the last time
 * that action was let through.
 */
package com.welritor.haituncun.util;

import com.welritor.haituncun.R;

public class BackPressGuard {

    private static long[] timestamps = new long[3];

    public static boolean exitOnBackPress() {
        return shouldShowToast(R.string.press_to_exit);
    }

    public static boolean shouldShowToast(int messageId) {
        boolean withinInterval = isWithinInterval(1500, 1);
        if (!withinInterval && messageId > 0) {
            ToastUtils.showToast(messageId);
        }
        return withinInterval;
    }

    private static boolean isWithinInterval(int interval, int id) {
        long current = System.currentTimeMillis();
        // If more than interval ms have passed since the slot's last time, the slot records now
        // and false is returned; otherwise the stored time is kept. For example, back at 0 ms
        // toasts, and back again at 1000 ms returns true.
        if (current - timestamps[id] > interval) {
            timestamps[id] = current;
            return false;
        }

        return true;
    }

    public static boolean isRapidTap() {
        return !isWithinInterval(300, 2);
    }

    public static void resetTimestamps() {
        for (int i = 0, size = timestamps.length; i < size; i++) {
            timestamps[i] = 0;
        }
    }
}
