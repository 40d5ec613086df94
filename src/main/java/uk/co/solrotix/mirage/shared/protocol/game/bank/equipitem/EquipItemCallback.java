/*
 * Request to equip one inventory item, answered with an EquipItemResponse. setItemsToEquip stores
 * the item and the caller's list of equipped items for local use. It also derives the single int
 * that writeBody puts on the wire. readResponse overwrites that int with the value read back,
 * leaving the stored item references untouched.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem;

import java.io.IOException;
import java.util.ArrayList;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class EquipItemCallback extends ResponseAction<EquipItemResponse> {

	@Getter
	transient InventoryItem itemDTOToEquip;
	@Getter
	transient ArrayList<InventoryItem> equippedItemDTOs;
	int itemIdToEquip;

	public EquipItemCallback() throws Exception {
		super(ActionId.CALLBACK_EQUIP_ITEM, EquipItemResponse.class);
	}

	public final EquipItemCallback setItemsToEquip(final InventoryItem itemDTOToEquip,
			final ArrayList<InventoryItem> equippedItemDTOs) {
		this.itemDTOToEquip = itemDTOToEquip;
		this.equippedItemDTOs = equippedItemDTOs;
		// The id sent is the item's slot. A null item throws a NullPointerException here, after
		// both references have already been stored.
		itemIdToEquip = itemDTOToEquip.getSlot();

		return this;
	}

	// Only the id is sent; the item objects stay local.
	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeInt(itemIdToEquip);
	}

	@Override
	public final void readResponse(final ActionInputStream in) throws IOException {
		itemIdToEquip = in.readInt();
	}

	// Resets the callback so it can be reused.
	@Override
	public final void perform() {
		itemDTOToEquip = null;
		equippedItemDTOs = null;
		itemIdToEquip = -1;
	}

	/**
	 * Returns the same reference as the generated getter for itemDTOToEquip.
	 */
	public final InventoryItem getItem() {
		return itemDTOToEquip;
	}
}
