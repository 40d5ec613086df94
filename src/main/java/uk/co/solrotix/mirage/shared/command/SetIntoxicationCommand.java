/*
 * Carries a single float intoxication level; writeBody and readBody transfer exactly that one
 * float, and perform() sets it back to 0.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class SetIntoxicationCommand extends Action {
    @Getter private float intoxication;

    public SetIntoxicationCommand() {
        super(ActionId.COMMAND_SET_INTOXICATION);
    }

    @Override
    public void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeFloat(intoxication);
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        intoxication = actionInputStream.readFloat();
    }

    @Override
    public void perform() {
        intoxication = 0f;
    }
}
