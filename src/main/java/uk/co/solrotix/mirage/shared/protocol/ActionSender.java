/*
 * Callback through which Action.run hands an action off for sending.
 */
package uk.co.solrotix.mirage.shared.protocol;

public interface ActionSender {
    void send(final Action action);
}
