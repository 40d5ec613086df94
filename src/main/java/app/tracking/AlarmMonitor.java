/*
 * Sounds a repeating beep for each alarm kind until that kind's snooze deadline passes. trigger
 * moves the kind's deadline five seconds ahead. Only when no timer is running for that kind does
 * it record the kind, time and count, log, and start a daemon timer that beeps once a second. The
 * timer task stops itself through cancel2 once the deadline passes, so a later trigger starts a
 * fresh alarm.
 */
package app.tracking;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Log;

/**
 * Repeats periodic beeps with a snooze window: re-triggering before the window
 * lapses extends it.
 */
public class AlarmMonitor {

	public static final int KIND_STAFF = 0;
	public static final int KIND_CAPACITY = 1;

	private static final String[] KINDS = {"staff", "capacity"};

	private static final int SNOOZE_MILLIS = 5000;
	private static final int PERIOD_MILLIS = 1000;

	private final Timer[] myTimers = new Timer[KINDS.length];
	private final long[] mySnoozeTime = new long[KINDS.length];
	private volatile String lastKind;
	private volatile long lastBeepTime;
	private volatile int alarmCount;

	public AlarmMonitor() {
	}

	public synchronized void trigger(final int type) {
		// The deadline is set before the early return, so a re-trigger on a running alarm extends
		// it: triggers at t=0 and t=3000 keep it beeping until t=8000.
		mySnoozeTime[type] = System.currentTimeMillis() + SNOOZE_MILLIS;
		if (myTimers[type] != null) {
			return;
		}
		lastKind = KINDS[type];
		lastBeepTime = System.currentTimeMillis();
		// Counts started alarms only; re-triggers that just extend the deadline are not counted.
		alarmCount++;
		Log.warn("2y68j", "h074g", Log.fields("action", "alarm", "kind", KINDS[type]));

		Timer timer = new Timer("alarm-" + type, true);
		myTimers[type] = timer;

		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (System.currentTimeMillis() < snoozeUntilOf(type)) {
					lastBeepTime = System.currentTimeMillis();
					Toolkit.getDefaultToolkit().beep();
				} else {
					// cancel2 nulls the slot, which lets the next trigger pass the null check and
					// start a new timer.
					cancel2(type);
				}
			}
		}, 0, PERIOD_MILLIS);
	}

	public synchronized void cancel2(final int type) {
		if (myTimers[type] != null) {
			myTimers[type].cancel();
			myTimers[type] = null;
		}
	}

	private synchronized long snoozeUntilOf(int type) {
		return mySnoozeTime[type];
	}

	public String getLastKind() {
		return lastKind;
	}

	public long getLastBeepTime() {
		return lastBeepTime;
	}

	public int getAlarmCount() {
		return alarmCount;
	}
}
