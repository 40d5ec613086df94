/*
 * Reply to a shop-data request: a success flag, then on success the building definition, current
 * capacity and currency. writeBody and readBody use the same order, and the Building part is
 * written by its own writeBody and read back by Building.readBuilding, so those two must stay in
 * step.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.Building;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetShopDataResponse extends Response {

    @Getter
    private boolean success;

    @Getter
    private Building interactionDefinitionDTO;

    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeBoolean(success);

        if (!success) {
            return;
        }

        // On success interactionDefinitionDTO must be set, because it is dereferenced here.
        interactionDefinitionDTO.writeBody(out);
        out.writeFloat(currentCapacity);
        out.writeLong(currency);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        success = in.readBoolean();

        // A failed reply leaves the building, capacity and currency from any earlier read in place
        // until reset runs.
        if (!success) {
            return;
        }

        interactionDefinitionDTO = Building.readBuilding(in);
        currentCapacity = in.readFloat();
        currency = in.readLong();
    }

    // Resets the fields to their defaults.
    @Override
    public final void reset() {
        interactionDefinitionDTO = null;
        currentCapacity = 1f;
        currency = 0;
    }

}
