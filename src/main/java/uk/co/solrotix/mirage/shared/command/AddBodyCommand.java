/*
 * Carries one body entity across the network: a network id, a creature appearance and a grid
 * position, each held as a component, plus an expiry time and a decomposition stage. writeBody and
 * readBody walk these in the same fixed order, so one side's output reads back field for field on
 * the other. perform puts every field back to its reset or zero state.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class AddBodyCommand extends Action {

    /**
     * The three components are created with the command and never replaced, so every getter hands
     * out these same objects, and a caller who changes one changes the command.
     */
    @Getter
    private final NetworkIdComponent uniqueIdComponent = new NetworkIdComponent();
    @Getter
    private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();
    @Getter
    private final GridPositionComponent gridPositionComponent = new GridPositionComponent();

    @Getter
    private int decompositionStage;
    @Getter
    private float timeToexpiry;

    public AddBodyCommand() {
        super(ActionId.COMMAND_BODY_ENTITY);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        this.uniqueIdComponent.writeBody(out);
        this.creatureAppearanceComponent.writeBody(out);
        this.gridPositionComponent.writeBody(out);
        // The expiry float goes before the stage, the reverse of declaration order; readBody
        // mirrors this, and swapping either side alone would misread both values.
        out.writeFloat(this.timeToexpiry);
        out.writeByte(this.decompositionStage);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.uniqueIdComponent.readBody(in);
        this.creatureAppearanceComponent.readBody(in);
        this.gridPositionComponent.readBody(in);
        this.timeToexpiry = in.readFloat();
        this.decompositionStage = in.readByte();
    }

    @Override
    public final void perform() {
        this.uniqueIdComponent.reset();
        this.creatureAppearanceComponent.reset();
        this.gridPositionComponent.reset();
        this.timeToexpiry = 0;
        this.decompositionStage = 0;
    }

    public final int getIndex() {
        return decompositionStage;
    }

    public final float getDuration() {
        return timeToexpiry;
    }

    public final int getNetworkId() {
        return uniqueIdComponent.networkId;
    }

    public final GridPositionComponent getPosition() {
        return gridPositionComponent;
    }

    public final CreatureAppearanceComponent getAppearance() {
        return creatureAppearanceComponent;
    }
}
