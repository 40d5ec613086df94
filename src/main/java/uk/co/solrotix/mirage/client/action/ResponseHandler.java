/*
 * Lets handlers receive the response carried inside a ResponseAction as well as the action itself.
 * The final untyped process casts the action, extracts its response and calls the abstract typed
 * process, so subclasses implement only the four-argument form.
 */
package uk.co.solrotix.mirage.client.action;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

public abstract class ResponseHandler<T extends ResponseAction<R>, R extends Response> extends ActionHandler {

    public ResponseHandler(MirageClient client) {
        super(client);
    }

    public abstract void process(T incoming, R response, MirageClient client, ServerConnection connection);

    // Unwraps the response carried by the action and hands both to the typed handler.
    @SuppressWarnings("unchecked")
    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // An action that is not a ResponseAction throws ClassCastException here; the cast to T
        // below is unchecked, so a wrong subtype surfaces only when the subclass method receives
        // it.
        ResponseAction<R> incoming = (ResponseAction<R>)action;
        process((T) incoming, incoming.getResponse(), client, connection);
    }
}
