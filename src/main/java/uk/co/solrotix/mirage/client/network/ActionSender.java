/*
 * Writes actions to the server stream with the current callback key and flushes them, then returns
 * each action to the pool unless a reply is still expected.
 */
package uk.co.solrotix.mirage.client.network;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@Slf4j
public class ActionSender implements uk.co.solrotix.mirage.shared.protocol.ActionSender {

	private ActionPool context;

	@Setter private ActionOutputStream writer;

	@Setter private int callbackKey;

	public ActionSender(final ActionPool context) {
		this.context = context;
	}

	@Override
	public final void send(Action action) {
		try {
			action.writeTo(writer, callbackKey);
			writer.flush();
		} catch (Exception e) {
			log.error(String.format("Something went wrong sending an action [%s]", action.getActionId()), e);

			// On a failed write a ResponseAction goes back to the pool here; on success it stays
			// out, because the router keeps it until removeCallback hands it back for its reply.
			if (action instanceof ResponseAction) {
				context.release(action);
			}
		}

		// Non-response actions are freed once, whether or not the write succeeded.
		if (!(action instanceof ResponseAction)) {
			context.release(action);
		}
	}
}
