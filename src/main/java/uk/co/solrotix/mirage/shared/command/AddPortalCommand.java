/*
 * Carries a portal's grid position, destination network id and portal component as one action,
 * handing serialization to three reusable components. writeBody and readBody visit the components
 * in the same order, and that order is the wire format, so reordering either method alone would
 * misread every later field.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.PortalComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

public final class AddPortalCommand extends Action {
    @Getter
    private final GridPositionComponent portalCoords = new GridPositionComponent();
    @Getter
    private final NetworkIdComponent portalDestination = new NetworkIdComponent();
    @Getter
    private final PortalComponent portalSpawn = new PortalComponent();

    public AddPortalCommand() {
        super(ActionId.COMMAND_ADD_PORTAL);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        portalCoords.writeBody(out);
        portalDestination.writeBody(out);
        portalSpawn.writeBody(out);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        portalCoords.readBody(in);
        portalDestination.readBody(in);
        portalSpawn.readBody(in);
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        // The components are final and reused, so perform resets each one in place instead of
        // replacing it.
        portalCoords.reset();
        portalDestination.reset();
        portalSpawn.reset();
    }

    /**
     * Returns the same instance as the generated getPortalSpawn getter.
     */
    public final PortalComponent getPortal() {
        return portalSpawn;
    }
}
