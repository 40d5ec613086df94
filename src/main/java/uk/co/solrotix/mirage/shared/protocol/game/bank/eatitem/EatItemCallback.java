/*
 * Request to eat one inventory item, paired with EatItemResponse through the ResponseAction base.
 * configure fills it, writeBody sends only the item id as an int, and readResponse reads an int
 * back into that same id. The hotkey and item object are transient and stay local for whoever
 * handles the reply, and perform clears all three fields.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class EatItemCallback extends ResponseAction<EatItemResponse> {

    @Getter
    private transient Hotkey hotkey;

    @Getter
    private transient InventoryItem itemDTO;

    private int itemToEatId;

    public EatItemCallback() throws Exception {
        super(ActionId.CALLBACK_EAT_ITEM, EatItemResponse.class);
    }

    public final EatItemCallback configure(Hotkey hotkey, InventoryItem itemDTO) {
        this.hotkey = hotkey;
        return configure(itemDTO);
    }

    /**
     * itemDTO must not be null, since its id is read at once. This form keeps any hotkey stored by
     * an earlier call, so only perform clears it.
     */
    public final EatItemCallback configure(InventoryItem itemDTO) {
        this.itemDTO = itemDTO;
        this.itemToEatId = itemDTO.getId();
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream in) throws IOException {
        itemToEatId = in.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(itemToEatId);
    }

    // Resets the fields to their defaults.
    @Override
    public final void perform() {
        hotkey = null;
        itemDTO = null;
        itemToEatId = -1;
    }

    public final Hotkey getSource() {
        return hotkey;
    }
}
