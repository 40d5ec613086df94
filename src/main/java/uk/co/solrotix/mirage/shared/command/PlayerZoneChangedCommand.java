/*
 * Carries the id and name of the zone the player has entered, written as an int and then a UTF
 * string and read back in that order. Only zoneName has a getter, so zoneId is reachable only from
 * inside this class.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

// Indicates to the player that they have travelled to a new zone
public final class PlayerZoneChangedCommand extends Action {
    private int zoneId;
    @Getter private String zoneName;

    public PlayerZoneChangedCommand() {
        super(ActionId.COMMAND_PLAYER_ZONE_CHANGED);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(zoneId);
        output.writeUTF(zoneName);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        zoneId = input.readInt();
        zoneName = input.readUTF();
    }

    // Restores the default field values
    @Override
    public final void perform() {
        zoneId = -1;
        // A reset sets a fixed placeholder name rather than null, so zoneName is not left null
        // after perform.
        zoneName = "Terra Incognita";
    }
}
