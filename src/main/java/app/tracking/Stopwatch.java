package app.tracking;

/**
 * Tracks a per-session start time/value and computes a count/hour rate for a
 * stat.
 */
public class Stopwatch {

	private long startTime = System.currentTimeMillis();
	private long baseValue = 0;
	private long lastValue = 0;
	/**
	 * Stays true until the first reset or update fixes the baseline.
	 */
	private boolean unset = true;

	public Stopwatch() {
	}

	public void reset(long copper) {
		startTime = System.currentTimeMillis();
		baseValue = copper;
		lastValue = copper;
		unset = false;
	}

	public void update(long copper) {
		// The first update without a reset sets the baseline.
		if (unset) {
			baseValue = copper;
			unset = false;
		}
		lastValue = copper;
	}

	/** Net change since the baseline. May be negative. */
	public long getGain() {
		return lastValue - baseValue;
	}

	/** Extrapolated rate per hour. Zero for the first second of the session. */
	public long getRatePerHour() {
		long msec = getElapsedMillis();
		if (msec < 1000) {
			return 0;
		}
		// Multiplying before dividing keeps precision, and the division truncates. For example, a
		// gain of 50 over 1,800,000 ms gives 50 * 3,600,000 / 1,800,000 = 100.
		return getGain() * 60 * 60 * 1000 / msec;
	}

	public long getElapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}

	public String formatElapsed() {
		long s = getElapsedMillis();
		long sec = (s / 1000) % 60;
		long min = (s / (1000 * 60)) % 60;
		// Hours do not wrap, so 25 hours prints as "25:00:00".
		long hour = s / (1000 * 60 * 60);
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}

	public static String formatNumber(long value) {
		return String.format("%,d", value);
	}
}
