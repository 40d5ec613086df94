/*
 * Builds an enchant request from a shopkeeper entity id, an enchant offer, an item and a currency
 * item, and sends it as four ints. The offer, item and currency objects are transient and are
 * never written. Only their ids go on the wire, so writeBody and readResponse must keep the same
 * int order. Replies are typed as EnchantItemResponse through the superclass constructor.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.enchant;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;

@ToString
public class EnchantItemCallback extends ResponseAction<EnchantItemResponse> {
    private int shopkeeperEntityId;
    private transient ShopEntry enchantOfferDTO;
    private int enchantOfferId;
    @Getter
    private transient InventoryItem itemDTO;
    private int itemId;
    @Getter
    private transient InventoryItem currencyItemDTO;
    private int currencyItemId;

    public EnchantItemCallback() throws Exception {
        super(ActionId.CALLBACK_ENCHANT_ITEM, EnchantItemResponse.class);
    }

    /**
     * Keeps the objects for the getters and copies their ids for the wire. A null offer, item or
     * currency throws at its id lookup, after the earlier fields are already set.
     */
    public final EnchantItemCallback setValues(int shopkeeperEntityId, ShopEntry enchantOfferDTO, InventoryItem itemDTO,
                                               InventoryItem currencyItemDTO) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.enchantOfferDTO = enchantOfferDTO;
        this.itemDTO = itemDTO;
        this.currencyItemDTO = currencyItemDTO;
        this.enchantOfferId = enchantOfferDTO.getId();
        this.itemId = itemDTO.getItemId();
        this.currencyItemId = currencyItemDTO.getItemId();
        return this;
    }

    /**
     * Reads the ints in writeBody's order and leaves the object fields as they were.
     */
    @Override
    public final void readResponse(ActionInputStream l) throws IOException {
        this.shopkeeperEntityId = l.readInt();
        this.enchantOfferId = l.readInt();
        this.itemId = l.readInt();
        this.currencyItemId = l.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(this.shopkeeperEntityId);
        jfp.writeInt(this.enchantOfferId);
        jfp.writeInt(this.itemId);
        jfp.writeInt(this.currencyItemId);
    }

    // Restores the fields to their default values.
    @Override
    public final void perform() {
        // Only the entity id and the object references change here; the offer, item and currency
        // ids keep their last values.
        this.shopkeeperEntityId = -1;
        this.enchantOfferDTO = null;
        this.itemDTO = null;
        this.currencyItemDTO = null;
    }
}
