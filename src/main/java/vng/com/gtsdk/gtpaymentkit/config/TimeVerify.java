package vng.com.gtsdk.gtpaymentkit.config;

/**
 * The waits before each retry of a receipt the billing server could not verify. A receipt is
 * retried at most length() times.
 */
public final class TimeVerify {

    private static final long[] STEPS_SECONDS = {30, 60, 5 * 60, 15 * 60, 60 * 60};

    private TimeVerify() {
    }

    public static int length() {
        return STEPS_SECONDS.length;
    }

    /** The wait before retry number count (1 for the first), in milliseconds. */
    public static long delayMillis(int count) {
        int step = Math.max(1, Math.min(count, STEPS_SECONDS.length));
        return STEPS_SECONDS[step - 1] * 1000L;
    }
}
