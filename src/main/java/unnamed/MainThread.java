/*
 * Posts work to the application's main looper through one shared Handler, which init creates on
 * its first call. Until init runs, getHandler returns null and every other method fails.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class MainThread {
    private static Handler handler;

    private MainThread() {

    }

    public static void init(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    /**
     * Runs runnable the given number of times, first after delay ms and then every interval ms.
     * For example, with times 2, delay 100 and interval 50, it runs at 100 and 150, and a third
     * tick at 200 only counts.
     */
    public static void postRepeated(final Runnable runnable, long delay, final int times, final int interval) {
        final Runnable task = new Runnable() {
            private int runCount;

            @Override
            public void run() {
                if (runCount < times) {
                    runnable.run();
                    getHandler().postDelayed(this, interval);
                }

                ++runCount;
            }
        };

        getHandler().postDelayed(task, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
