/*
 * Carries a vitals modifier linked to a grid position and a network id as one protocol action.
 * writeBody sends the three components in a fixed order, and readBody parses them back in the same
 * order. perform clears all three components to their reset state.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.VitalsModifierComponent;

@Getter
public final class AddVitalsModifierCommand extends Action {
    /**
     * The field order here matches the wire order. The components are final, so readBody fills
     * these same instances in place rather than replacing them.
     */
    private final GridPositionComponent gridPosition = new GridPositionComponent();
    private final NetworkIdComponent modifier = new NetworkIdComponent();
    private final VitalsModifierComponent vitalsModifier = new VitalsModifierComponent();

    public AddVitalsModifierCommand() {
        super(ActionId.COMMAND_ADD_VITALS_MODIFIER);
    }

    @Override
    public void writeBody(ActionOutputStream out) throws IOException {
        gridPosition.writeBody(out);
        modifier.writeBody(out);
        vitalsModifier.writeBody(out);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        gridPosition.readBody(in);
        modifier.readBody(in);
        vitalsModifier.readBody(in);
    }

    @Override
    public void perform() {
        // Nothing is applied here. perform only resets each component, so values from a previous
        // read are dropped.
        gridPosition.reset();
        modifier.reset();
        vitalsModifier.reset();
    }
}
