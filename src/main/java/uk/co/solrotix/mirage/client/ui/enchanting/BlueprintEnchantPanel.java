/*
 * Builds an enchanting preview on top of the shared item summary. The item's resistance rows are
 * listed, with any other nonzero elemental enchant shown red as being removed. A green row shows
 * the shop entry's enchant as being added, unless the item already has a slot in that category. A
 * cost line compares the player's held amount of the entry's item with half of the item's skill or
 * level requirement. setData stores the entry and player before passing the item to setItem, and
 * refresh replays setData with the stored values.
 */
package uk.co.solrotix.mirage.client.ui.enchanting;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable.ItemStatComparisonTable;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StatType2;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;

public final class BlueprintEnchantPanel
        extends ItemSummaryTable
{
	private EnchanterBuilding building;
	private ShopEntry entry;
	private InventoryItem player;

	public BlueprintEnchantPanel( Skin skin, String templateName, MirageClient client, boolean fullLevel )
	{
		super( skin, templateName, client, false, false );
	}

	public final void setData( EnchanterBuilding building, ShopEntry entry, InventoryItem item, InventoryItem player ) {
		this.building = building;
		this.entry = entry;
		this.player = player;

		super.setItem( item, null );
	}

	@Override
	public final void refresh() {
		// Reuses the item already held by the superclass, so refresh depends on setData having run
		// once.
		this.setData( this.building, this.entry, this.item, this.player );
	}

	@Override
	protected final void addResistances()
	{
		// Set when the item already has a slot in the entry's status category; in that case no "+"
		// row is added afterwards.
		boolean hasCat = false;
		for( ItemSlotDTO s : this.item.getProperties().getSlots() ) {
			ItemStatComparisonTable row = this.createResistanceRow( s );

			// Slots for which createResistanceRow gives no row are left out entirely.
			if( row == null ) continue;

			if( s.getCategory() == entry.getStatus() ) {
				this.detailTable.add( row ).left().row();
				hasCat = true;
				continue;
			}

			// Only elemental enchants in another category with a nonzero value are marked as being
			// removed; all other slots fall through to a plain row.
			if( s.getStatType() == StatType2.ELEMENTAL_ENCHANT && s.getValueAsInt() != 0 )
			{

				Label label = new Label( "-", getSkin() );
				label.setColor( Color.RED );
                Table table = new Table(this.getSkin());
                table.setBackground("translucent-pane");
				table.setColor( Color.RED );
				table.add( label ).padLeft( 10f ).padRight( 8f );
				table.add( row ).padRight( 10f );
                table.setTouchable(Touchable.enabled);
                this.detailTable.add( table ).expandX().fillX().padTop( 3f ).row();
				
				// tooltip
                if( client.getPlatformType() == Application.ApplicationType.Desktop ) {
                    TextTooltip l = new TextTooltip(bundle.format( "removing_n_percent_n", s.getValue(), s.getCategory().percent ), getSkin(), client);
                    l.setTextColor(Color.LIGHT_GRAY);
                    table.addListener(l);
                }

				continue;
			}

			this.detailTable.add( row ).left().row();
		}

		if( hasCat ) return;

		// A zero quantity means there is nothing to add, so no "+" row appears.
		if( entry.getQuantity() != 0 ) {
			// A new slot is built from the entry so the added enchant goes through the same row
			// builder as existing slots.
			ItemSlotDTO slot = new ItemSlotDTO();
			slot.setStatType( StatType2.ELEMENTAL_ENCHANT );
			slot.setCategory( entry.getStatus() );
			slot.setValue( String.valueOf( entry.getQuantity() ) );

			ItemStatComparisonTable row = this.createResistanceRow(slot);
			
			if( row != null ) {
				Label label = new Label( "+", getSkin() );
				label.setColor( Color.GREEN );
				Table table = new Table(this.getSkin());
				table.setBackground("translucent-pane");
				table.setColor( Color.GREEN );
				table.add( label ).padLeft( 10f ).padRight( 5f );
				table.add( row ).padRight( 10f );
				table.setTouchable(Touchable.enabled);
				this.detailTable.add( table ).expandX().fillX().padTop( 3f ).row();

                if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                    TextTooltip l = new TextTooltip(bundle.format("adding_n_percent_n", slot.getValue(), slot.getCategory().percent), getSkin(), client);
                    l.setTextColor(Color.LIGHT_GRAY);
                    table.addListener(l);
                }
			}
		}
	}

	@Override
	public final void updateMoney( int money )
	{
		// Cleared before the null check so an old cost is not left showing when there is no entry
		// or item.
		this.moneyTable.clear();

		if( this.entry == null || this.item == null ) return;

		int cost = 0;
		// Integer division halves the requirement, so a weapon with skill requirement 45 costs 22.
		// Categories other than weapon and armour cost 0.
		if( this.item.getCategory() == ItemCategory2.WEAPON )
			cost = this.item.getBlueprintProperty( ItemBlueprintProperty.SKILL_REQUIREMENT, 0 )/2;
		else if( this.item.getCategory() == ItemCategory2.ARMOUR )
			cost = this.item.getBlueprintProperty( ItemBlueprintProperty.LEVEL_REQUIREMENT, 0 )/2;

		int quantity = 0;

		// A missing player item counts as 0, and a negative quantity is raised to 0.
		if( this.player != null )
			quantity = Math.max( 0, this.player.getQuantity() );

		Image icon = new Image( this.client.getAssetManager().getItemTexture( this.entry.getItem() ) );
		Label label = new Label( "", this.getSkin() );
		label.setText( quantity + " / " + cost );
		// Green when the held amount covers the cost, including an exact match such as 22 / 22;
		// yellow otherwise.
		if( cost <= quantity  )
			label.setColor( Color.GREEN );
		else
			label.setColor( Color.YELLOW );

		this.moneyTable.add( icon ).size( 20f ).padRight( 5f );
		this.moneyTable.add( label );

        this.moneyTable.setTouchable(Touchable.enabled);
        if( client.getPlatformType() == Application.ApplicationType.Desktop ) {
            TextTooltip l = new TextTooltip(bundle.format( "costs_n_n", cost, this.entry.getItem().getName() ), this.getSkin(), this.client);
            l.setTextColor(Color.LIGHT_GRAY);
            this.moneyTable.addListener(l);
        }
	}
}
