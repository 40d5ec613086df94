/*
 * A bank building with no fields of its own, so it streams only the town id it inherits from
 * Building.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

public final class BankBuilding extends Building {

    public BankBuilding() {
    }

    /**
     * The caller must already have read the type byte, as readBuilding does, because this
     * constructor reads straight from the town id.
     */
    public BankBuilding(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final ServiceType getType() {
        return ServiceType.BANK;
    }
}
