/*
 * Client request to drink an inventory item. Only the item's integer id goes on the wire; the
 * hotkey and item object stay on the local side for the caller to read back. setHotkeyAndItem or
 * setItem fills in the id before writeBody sends it. readResponse reads the same single int, and
 * perform clears all three fields.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class DrinkItemCallback extends ResponseAction<DrinkItemResponse> {
    @Getter
    private transient Hotkey hotkey;
    @Getter
    private transient InventoryItem itemDTO;
    private int itemId;

    public DrinkItemCallback() throws Exception {
        super(ActionId.CALLBACK_DRINK_ITEM, DrinkItemResponse.class);
    }

    public final DrinkItemCallback setHotkeyAndItem(Hotkey hotkey, InventoryItem itemDTO) {
        this.hotkey = hotkey;
        return setItem(itemDTO);
    }

    /**
     * The item must be non-null, because its id is read here.
     */
    public final DrinkItemCallback setItem(InventoryItem itemDTO) {
        this.itemDTO = itemDTO;
        itemId = itemDTO.getItemId();
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {
        itemId = in.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(itemId);
    }

    /**
     * Drops both local references and sets itemId to -1 once the action has run.
     */
    @Override
    public final void perform() {
        hotkey = null;
        itemDTO = null;
        itemId = -1;
    }

    public final InventoryItem getItem() {
        return itemDTO;
    }

    public final Hotkey getPosition() {
        return hotkey;
    }
}
