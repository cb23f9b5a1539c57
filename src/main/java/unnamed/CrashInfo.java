package unnamed;

/**
 * What a CrashReporter subclass gathers about a crash for its initialize and sendReport hooks.
 * The code reads no member of it.
 */
public class CrashInfo {
}
