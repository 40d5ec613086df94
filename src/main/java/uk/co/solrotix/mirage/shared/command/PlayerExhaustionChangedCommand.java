/*
 * Carries a single exhausted flag for a COMMAND_PLAYER_EXHAUSTION_CHANGED action, written and read
 * as one boolean. The flag has a getter and no setter, so its value comes from readBody on receipt
 * or is cleared to false by perform; nothing else in the class changes it.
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
@Getter
public final class PlayerExhaustionChangedCommand extends Action {
    private boolean exhausted;
    public PlayerExhaustionChangedCommand() {
        super(ActionId.COMMAND_PLAYER_EXHAUSTION_CHANGED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeBoolean(this.exhausted);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.exhausted = stream.readBoolean();
    }

    // Restores the default field value.
    @Override
    public final void perform() {
        this.exhausted = false;
    }
}
