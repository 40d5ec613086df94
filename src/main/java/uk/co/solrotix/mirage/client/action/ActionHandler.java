package uk.co.solrotix.mirage.client.action;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.Action;

public abstract class ActionHandler<T extends Action> {

    protected MirageClient client;

    public ActionHandler(MirageClient client) {
        this.client = client;
    }

    /**
     * Final, so every handler is fed the client it was built with and client.getConnection() as
     * its connection.
     */
    public final void run (T incoming) {
        process(incoming, client, client.getConnection());
    }

    public abstract void process(T incoming, MirageClient client, ServerConnection connection);
}
