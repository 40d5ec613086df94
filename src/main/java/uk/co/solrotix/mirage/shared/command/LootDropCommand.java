/*
 * Describes a dropped loot bag: a network id component, a grid position component, a float expiry
 * time and a bag type. writeBody lets each component write its own body first and then appends the
 * float and the type ordinal; readBody mirrors that order, delegating to the components before
 * reading the float and the range-checked ordinal. The two components are final and reused, so
 * perform() resets them in place and sets the time to 0 and the type to NORMAL instead of
 * allocating new ones.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.game.LootBagType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@SuppressWarnings("unused")
public final class LootDropCommand extends Action {
    @Getter private final NetworkIdComponent uniqueIdComponent = new NetworkIdComponent();
    @Getter private final GridPositionComponent gridPositionComponent = new GridPositionComponent();
    @Getter private float timeUntilExpiry;
    @Getter private LootBagType lootBagType;

    public LootDropCommand() {
        super(ActionId.COMMAND_LOOT_DROP);
    }

    @Override
    public void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        uniqueIdComponent.writeBody(actionOutputStream);
        gridPositionComponent.writeBody(actionOutputStream);
        actionOutputStream.writeFloat(timeUntilExpiry);
        // The bag type is sent as its ordinal, so the order of LootBagType constants is part of
        // the message format.
        actionOutputStream.writeByte(lootBagType.ordinal());
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        uniqueIdComponent.readBody(actionInputStream);
        gridPositionComponent.readBody(actionInputStream);
        timeUntilExpiry = actionInputStream.readFloat();
        // An index outside LootBagType.allValues, for example allValues.length itself, throws
        // IOException so a bad byte fails the read instead of indexing past the array.
        int lootBagTypeIndex = actionInputStream.readByte();
        if(lootBagTypeIndex < 0 || lootBagTypeIndex >= LootBagType.allValues.length) {
            throw new IOException("Invalid loot bag type: " + lootBagTypeIndex);
        }
        lootBagType = LootBagType.allValues[lootBagTypeIndex];
    }

    @Override
    public void perform() {
        uniqueIdComponent.reset();
        gridPositionComponent.reset();
        timeUntilExpiry = 0f;
        lootBagType = LootBagType.NORMAL;
    }

    public final float getScale() {
        return timeUntilExpiry;
    }
}
