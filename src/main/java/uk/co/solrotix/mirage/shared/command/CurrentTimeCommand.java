/*
 * Sends one realm time value as a single long: readBody fills the field that writeBody sent, and
 * perform sets it back to zero.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
@ToString
public final class CurrentTimeCommand extends Action {

    /**
     * The value is copied to and from the stream unchanged; zero is what perform leaves here.
     */
    private long time;

    public CurrentTimeCommand() {
        super(ActionId.COMMAND_CURRENT_REALM_TIME);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeLong(this.time);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.time = in.readLong();
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.time = 0;
    }
}
