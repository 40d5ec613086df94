package uk.co.solrotix.mirage.client.network;

import com.badlogic.gdx.utils.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * The {@link ActionRouter} routes {@link Action}s between the server
 * connection, the action pool and the queue they are executed on.
 */
public final class ActionRouter implements Disposable {

	/**
	 * Response actions that are waiting for a reply, keyed by their response key.
	 */
	private HashMap<Integer, ResponseAction> handlers;

	/**
	 * Pool that outgoing and incoming Actions are obtained from and freed to.
	 */
	private ActionPool context;

	/**
	 * Actions will be executed on a single thread
	 */
	private ExecutorService executor;

	/**
	 * The {@link ActionQueue} which incoming {@link Action}s are executed
	 * on.
	 */
	private ActionDispatcher connection;

	/**
	 * Provides an easy way of sending Actions
	 */
	@Getter private ActionSender sender;

	/**
	 * Instantiates a new action router.
	 */
	public ActionRouter(final MirageClient game) {
		// Keyed by response key; a second pending action with the same key replaces the first.
		handlers = new HashMap<Integer, ResponseAction>();
		// One thread writes every outgoing action, so actions reach the shared output stream in
		// the order they were dispatched and their writes never interleave.
		executor = Executors.newSingleThreadExecutor();

		// The pool is created first because the queue and the sender are both built on it.
		context = new ActionPool(this);
		connection = new ActionDispatcher(game, context);
		sender = new ActionSender(context);
	}

	/**
	 * Removes the expected response for an action
	 * @param key The response key that was sent with an Action
	 * @return The Action with this response key
	 */
	final ResponseAction removeCallback(final int key) {
		synchronized (handlers) {
			return handlers.remove(key);
		}
	}

	/**
	 * Submits an action to the sending thread, remembering it if it expects a response
	 * @param action The action to be sent
	 */
	final void dispatch(final Action action) {
		if (action instanceof ResponseAction) {
			final ResponseAction callback = (ResponseAction) action;
			// Registered before submission so a reply that arrives right after the write can
			// already be matched by its key.
			synchronized (handlers) {
				handlers.put(callback.getResponseKey(), callback);
			}
		}

		executor.submit(action);
	}

	/**
	 * Reads the body of an incoming action and queues it for execution.
	 *
	 * @param action the action to read into
	 * @param stream The current stream from the server
	 */
	final void handle(final Action action, final ActionInputStream stream) throws IOException {
		// For a response action the body is read into its attached response object, and the
		// original request is what gets queued.
		if (action instanceof ResponseAction) {
			((ResponseAction)action).getResponse().readBody(stream);
		} else {
			action.readBody(stream);
		}

		connection.enqueue(action);
	}

	/**
	 * Prepares a new Action request which can be sent to the server.
	 * @param <T> The Action type to be returned
	 * @param type The Action class to obtain
	 * @return {@link Action}
	 */
	final <T extends Action> T get(Class<T> type) {
		return context.obtain(type);
	}

	public final void disconnect() {
		connection.drainPending();
	}

	public final void reset() {
		// Drops pending callbacks, pooled actions and queued actions, so replies to earlier
		// requests can no longer be matched.
		synchronized (handlers) {
			handlers.clear();
		}
		context.clear();
		connection.clearQueues();
	}

	public final void setWriter(final ActionOutputStream writer) {
		sender.setWriter(writer);
	}

	public final void setCallbackKey(final int callbackKey) {
		sender.setCallbackKey(callbackKey);
	}

	@Override
	public final void dispose() {
		reset();

		// Interrupts the sending thread and discards actions that have not started writing yet.
		executor.shutdownNow();
	}
}
