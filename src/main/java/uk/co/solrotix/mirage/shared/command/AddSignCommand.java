/*
 * Serialises a sign-adding command as three components and clears them afterwards. writeBody and
 * readBody delegate to the position, text and style components in one fixed order, so the two
 * methods must stay in step. perform resets every component so the instance can be reused.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
public final class AddSignCommand extends Action {

    private final GridPositionComponent position;
    private final NetworkIdComponent text;
    private final StringDataComponent style;

    public AddSignCommand() {
        super(ActionId.COMMAND_ADD_SIGN);

        position = new GridPositionComponent();
        text = new NetworkIdComponent();
        style = new StringDataComponent();
    }

    /**
     * The order of the component calls here sets the wire layout; readBody must mirror it exactly,
     * or the later components read the wrong bytes.
     */
    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        position.writeBody(stream);
        text.writeBody(stream);
        style.writeBody(stream);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        position.readBody(stream);
        text.readBody(stream);
        style.readBody(stream);
    }

    @Override
    public final void perform() {
        this.position.reset();
        this.text.reset();
        this.style.reset();
    }

    /**
     * Returns the same style component that the Lombok getter getStyle already exposes, under a
     * second name.
     */
    public final StringDataComponent getData() {
        return style;
    }
}
