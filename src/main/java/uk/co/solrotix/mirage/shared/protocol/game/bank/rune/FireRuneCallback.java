/*
 * Builds a request to fire a rune from the inventory. setHotkey or setItem stores the item, and
 * optionally the hotkey, and copies the item's slot into itemToFireId. That slot is the only field
 * writeBody sends, because hotkey and itemDTO are transient. readResponse overwrites itemToFireId
 * with an int from the stream, and perform clears all three fields, leaving -1 as the slot.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.rune;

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
public class FireRuneCallback extends ResponseAction<FireRuneResponse> {

    @Getter private transient Hotkey hotkey;
    @Getter private transient InventoryItem itemDTO;
    private int itemToFireId;

    public FireRuneCallback() throws Exception {
        super(ActionId.CALLBACK_FIRE_RUNE, FireRuneResponse.class);
    }

    /**
     * Stores the hotkey and then delegates to setItem, so both setters return this for chaining.
     */
    public final FireRuneCallback setHotkey(Hotkey hotkey, InventoryItem item) {
        this.hotkey = hotkey;
        return this.setItem(item);
    }

    public final FireRuneCallback setItem(InventoryItem item) {
        this.itemDTO = item;
        // The slot is what gets sent. A null item throws NullPointerException here.
        this.itemToFireId = item.getSlot();
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {
        this.itemToFireId = in.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.itemToFireId);
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.hotkey = null;
        this.itemDTO = null;
        this.itemToFireId = -1;
    }

    public final InventoryItem getItem() {
        return itemDTO;
    }

    /**
     * Returns the same hotkey as getHotkey under another name.
     */
    public final Hotkey getPosition() {
        return hotkey;
    }
}
