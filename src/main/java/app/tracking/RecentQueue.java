package app.tracking;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import tb.model.TimedPosition;

/**
 * Bounded buffer of recent items; the oldest is dropped when it is full.
 */
public class RecentQueue {

	private static final int MAX_SIZE = 512;

	private final ArrayDeque<TimedPosition> items = new ArrayDeque<>();

	public RecentQueue() {
	}

	/** Adds an item, dropping the oldest if at capacity; {@code null} is ignored. */
	public synchronized void push(TimedPosition item) {
		if (item == null) {
			return;
		}
		// At 512 items, each push drops the oldest one.
		if (items.size() >= MAX_SIZE) {
			items.pollFirst();
		}
		items.addLast(item);
	}

	/** Returns the queued items in order and clears the queue. */
	public synchronized List<TimedPosition> drain() {
		// Copied and cleared under one lock, so no push is lost between the two steps. The
		// returned list is the caller's own.
		ArrayList<TimedPosition> out = new ArrayList<>(items);
		items.clear();
		return out;
	}
}
