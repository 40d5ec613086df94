package uk.co.solrotix.mirage.shared.protocol.game.bank.enchant;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@Getter
@ToString
public class EnchantItemResponse extends Response {
    private float currentCapacity;
    private InventoryItem enchantedItemDTO;

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeFloat(this.currentCapacity);
        // The float goes first, then the item, because readBody reads in that order. The item must
        // be set, so writing after reset() cleared it would fail.
        this.enchantedItemDTO.writeBody(jfp);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        this.currentCapacity = l.readFloat();
        // The item is built from the bytes that follow the capacity float.
        this.enchantedItemDTO = new InventoryItem(l);
    }

    // Restores the fields to their default values.
    @Override
    public final void reset() {
        this.currentCapacity = 1.0F;
        this.enchantedItemDTO = null;
    }
}
