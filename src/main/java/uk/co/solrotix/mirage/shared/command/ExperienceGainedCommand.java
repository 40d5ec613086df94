/*
 * Carries a single experience amount as the body of a COMMAND_PLAYER_EXPERIENCE_GAINED action,
 * written and read as one int. The value has a getter but no setter, so it is filled only by
 * readBody from an incoming stream or zeroed by perform.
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
public final class ExperienceGainedCommand extends Action {
    private int experience;
    public ExperienceGainedCommand() {
        super(ActionId.COMMAND_PLAYER_EXPERIENCE_GAINED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.experience);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.experience = stream.readInt();
    }

    // Restores the default field value.
    @Override
    public final void perform() {
        this.experience = 0;
    }
}
