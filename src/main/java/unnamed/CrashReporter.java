/*
 * Static entry point for reporting caught exceptions. reportException always prints the stack
 * trace, then forwards to the shared instance's handleException at level 1 if an instance is set.
 */
package unnamed;

import android.content.Context;

public class CrashReporter {
    protected static CrashReporter instance;
    protected boolean enabled = true;
    protected Thread.UncaughtExceptionHandler exceptionHandler;

    public CrashReporter() {
    }

    public static void reportException(Throwable throwable, String message, String action) {
        throwable.printStackTrace();
        if (instance != null) {
            instance.handleException(throwable, 1, message, action);
        }

    }

    /**
     * These hooks do nothing in this class, so any reporting beyond the stack trace comes from a
     * subclass that overrides them.
     */
    protected void setup() {
    }

    protected void sendReport(CrashInfo info, String message, String action) {
    }

    protected void initialize(Context context, CrashInfo info, boolean rep) {
    }

    protected void handleException(Throwable throwable, int level, String message, String action) {
    }

}
