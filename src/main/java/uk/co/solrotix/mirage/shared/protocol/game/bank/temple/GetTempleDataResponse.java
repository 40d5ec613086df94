/*
 * Carries the temple lookup result: a boolean success flag, followed by a Building body only when
 * the flag is true. readBody mirrors that layout and builds the Building through
 * Building.readBuilding.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.temple;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.Building;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class GetTempleDataResponse extends Response {

    @Getter
    private boolean success;
    @Getter
    private Building interactionDefinitionDTO;

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {
        output.writeBoolean(success);

        if (!success) {
            return;
        }

        // This line is reached only when success is true, so a sender that sets success needs a
        // non-null definition here.
        interactionDefinitionDTO.writeBody(output);
    }

    @Override
    public final void readBody(ActionInputStream input) throws IOException {
        this.success = input.readBoolean();

        if (!success) {
            return;
        }
        interactionDefinitionDTO = Building.readBuilding(input);
    }

    // Clears the received definition.
    @Override
    public final void reset() {
        // success is left as it was; the next readBody overwrites it.
        interactionDefinitionDTO = null;
    }
}
