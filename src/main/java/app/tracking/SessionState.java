package app.tracking;

import java.util.List;

import tb.model.CharacterState;
import tb.model.Waypoint;

/**
 * Navigation/tracking state for one session: the recorded waypoint list,
 * the tracking flag, and the step cursor.
 */
public class SessionState {

	// The recorded waypoint list.
	public volatile List<Waypoint> items;

	// The current step cursor into items.
	public volatile int index = 0;

	// Time of the last restart.
	public volatile long lastTime = System.currentTimeMillis();

	// Cleared by restart().
	public volatile boolean done = false;

	// Whether positions are recorded as waypoints.
	private boolean active = false;
	private int value = 0; // the code written onto each recorded waypoint
	/**
	 * -1 means no position seen yet, so the first tracked position is never skipped as unchanged.
	 */
	private int lastLoc = -1;
	private int lastId = -1;

	public SessionState() {
	}

	/** Replaces the waypoint list. */
	public void setItems(List<Waypoint> waypoints) {
		this.items = waypoints;
	}

	/** Returns the step cursor. */
	public int getIndex() {
		return index;
	}

	/**
	 * Starts or stops tracking. Starting resets the last-seen position,
	 * so the next tracked position is appended.
	 */
	public synchronized void setActive(boolean on, int code) {
		this.active = on;
		this.value = code;
		if (on) {
			lastLoc = -1;
			lastId = -1;
		}
	}

	/** Sets the code written onto newly recorded waypoints. */
	public synchronized void setValue(int code) {
		this.value = code;
	}

	/**
	 * Records the character's position as a waypoint when tracking is on,
	 * skipping positions already on the list or unchanged since the last call.
	 */
	public synchronized void track(CharacterState c) {
		List<Waypoint> list = items;
		if (!active || list == null)
			return;

		// Skips the list scan while the character stays on the same tile.
		if (c.positionX == lastLoc && c.positionY == lastId)
			return;

		// Linear scan, so track never records a tile twice. add() does no such check.
		for (Waypoint m : list) {
			if (m.tileX == c.positionX && m.tileY == c.positionY)
				return;
		}

		// Appends to the shared list in place, so the list must be mutable. This holds the lock,
		// as add() does.
		list.add(new Waypoint(c.positionX, c.positionY, value));
		lastLoc = c.positionX;
		lastId = c.positionY;
	}

	/** Appends a waypoint directly. */
	public synchronized void add(Waypoint waypoint) {
		List<Waypoint> list = items;
		if (list != null)
			list.add(waypoint);
	}

	/**
	 * Wraps the cursor to 0 when it is past the end of a non-empty list;
	 * otherwise steps it down one when {@code dest} is not ahead of it and it
	 * is positive.
	 */
	public void advanceTo(int dest) {
		List<Waypoint> list = items;
		// For example, with size 3 and index 3, the index wraps to 0. An empty or null list never
		// wraps.
		if (list != null && index >= list.size() && list.size() > 0) {
			index = 0;
			return;
		}
		// The index never drops below 0.
		if (dest <= index && index > 0) {
			index--;
		}
	}

	/** Keeps the cursor in step with the waypoint removed at {@code i} from the shared list. */
	public void removeWaypoint(int i) {
		if (i < index)
			index--;
	}

	/** The shared list was emptied, so the cursor starts over. */
	public void clearWaypoints() {
		index = 0;
	}

	/** A new config was loaded; its waypoints are walked from the start. */
	public void reloadConfig() {
		restart();
	}

	/** Resets the cursor. */
	public void reset() {
		index = 0;
	}

	/** Resets the cursor, clears {@link #done} and restamps {@link #lastTime}. */
	public void restart() {
		index = 0;
		done = false;
		lastTime = System.currentTimeMillis();
	}

}
