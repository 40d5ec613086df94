/*
 * Base class for protocol messages: each carries an ActionId, and writeTo tags the body that a
 * subclass writes through ActionStream. Running an action hands it to its ActionSender if one has
 * been set; otherwise it only logs to stdout. perform() is left to subclasses.
 */
package uk.co.solrotix.mirage.shared.protocol;

import java.io.IOException;

import lombok.ToString;

@ToString
public abstract class Action implements Runnable, ActionStream {
    private final ActionId actionId;

    private ActionSender actionSender;

    public Action(final ActionId actionId) {
        this.actionId = actionId;
    }

    // Writes the action id offset by baseActionId, followed by the action's body
    public void writeTo(ActionOutputStream actionOutputStream, int baseActionId) throws IOException {
        // writeShort keeps only the low 16 bits, so ordinal 3 with base 100 goes out as 103.
        actionOutputStream.writeShort(actionId.ordinal() + baseActionId);
        writeBody(actionOutputStream);
    }

    public abstract void perform();

    @Override
    public void run() {
        if (actionSender != null) {
            actionSender.send(this);
        } else {
            System.out.println("Not sending Action [" + actionId + "] as no ActionSender specified");
        }
    }

    public final ActionId getActionId() {
        return actionId;
    }

    public final void setActionSender(ActionSender actionSender) {
        this.actionSender = actionSender;
    }
}
