/*
 * Builds the equipment screen: nine slot buttons, a scrolling grid of inventory items that fit the
 * selected slot, and a detail pane that compares the chosen item with what the slot already holds.
 * Choosing a slot fills the grid through showSlotItems, and choosing a grid item calls
 * showComparison, which decides whether the equip button is enabled. Equip and unequip requests go
 * to the server and set the equipping flag, which blocks further requests. Server results come
 * back through equipItem, unequipSlot or the holder handlers in populate, and these clear the flag
 * and refresh the grid.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.WrappingFlowGroup;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemComparator;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.events.game.item.FlagHolder;
import uk.co.solrotix.mirage.client.ui.events.game.item.PairHolder;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.items.ArmourWeight;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.WeaponGrip;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem.UnequipItemCallback;

@Slf4j
public class EquipmentPanel extends EquipmentPanelBase {
    /**
     * Slot buttons, one per EquipSlot value other than NONE; equipItem, unequipSlot and
     * getEquippedItem map each slot to its button with the same switch.
     */
    private EquipmentSlotButton charmSlot;
    private EquipmentSlotButton helmetSlot;
    private EquipmentSlotButton chestSlot;
    private EquipmentSlotButton glovesSlot;
    private EquipmentSlotButton bootsSlot;
    private EquipmentSlotButton ringSlot;
    private EquipmentSlotButton necklaceSlot;
    private EquipmentSlotButton rightHandSlot;
    private EquipmentSlotButton leftHandSlot;
    /**
     * Selection group over the nine slot buttons; its selected button is the slot whose candidates
     * the grid shows and whose item is compared or unequipped.
     */
    private ThumbButtonGroup<EquipmentSlotButton> slots;

    /**
     * Selection group over the buttons in the item grid, rebuilt on every showSlotItems call; its
     * first entry is always an empty button standing for "no item".
     */
    private ThumbButtonGroup<ItemThumbButton> inventoryItems;
    private ItemSummaryTable equippedItemLabel;
    private ItemSummaryTable itemDetailLabel;
    private Table slotsTable;
    private ChangeListener slotListener;
    private ChangeListener itemListener;
    private WrappingFlowGroup itemGrid;
    private ScrollPane itemScroll;
    private ScrollPane equippedScroll;
    private SizedButton equipButton;
    private Table unequipRow;
    private SizedButton unequipButton;
    private Table itemDetailPane;
    /**
     * True from the moment an equip or unequip request starts until a result handler resets it;
     * while set, equipSelected and unequipSelected return at once.
     */
    private boolean equipping;
    /**
     * Set by showComparison: true when a real inventory item is compared, false for the empty
     * choice; keyDown uses it to pick between equipping and unequipping.
     */
    private boolean itemSelected;

    public EquipmentPanel(Stage stage, GameScreen screen, MirageClient game) {
        super(stage, screen, game);
    }

    @Override
    protected final void initialize(final Stage stage, Skin skin, final GameScreen screen, I18NBundle bundle, GameAssets assets, final MirageClient game) {
        equipping = false;

        String leftHandIcon = "shield-slot";

        // Reacts to a slot click only when that slot is not already the selected one, then
        // rebuilds the grid for it.
        slotListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(slots.getSelected() == null || slots.getSelected() != actor)
                    showSlotItems((EquipmentSlotButton)actor);
            }
        };
        // Compares a newly clicked grid item with the item in the currently selected slot, so a
        // slot must be selected before any grid item is clicked.
        itemListener = new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (inventoryItems.getSelected() == null || inventoryItems.getSelected() != actor) {
                    showComparison(((ItemThumbButton) actor).getItem(), slots.getSelected().getItem());
                }
            }
        };

        // Slots are added in a fixed order, but the on-screen position comes only from the three
        // column tables built below.
        slots = new ThumbButtonGroup<EquipmentSlotButton>();
        charmSlot = new EquipmentSlotButton("charm-slot", EquipSlot.CHARM, skin, this.game);
        charmSlot.addListener(slotListener);
        slots.add(charmSlot);

        helmetSlot = new EquipmentSlotButton("helmet-slot", EquipSlot.HELMET, skin, this.game);
        helmetSlot.addListener(slotListener);
        slots.add(helmetSlot);

        chestSlot = new EquipmentSlotButton("armour-slot", EquipSlot.CHEST, skin, this.game);
        chestSlot.addListener(slotListener);
        slots.add(chestSlot);

        glovesSlot = new EquipmentSlotButton("gloves-slot", EquipSlot.GLOVES, skin, this.game);
        glovesSlot.addListener(slotListener);
        slots.add(glovesSlot);

        bootsSlot = new EquipmentSlotButton("boots-slot", EquipSlot.BOOTS, skin, this.game);
        bootsSlot.addListener(slotListener);
        slots.add(bootsSlot);

        ringSlot = new EquipmentSlotButton("ring-slot", EquipSlot.RING, skin, this.game);
        ringSlot.addListener(slotListener);
        slots.add(ringSlot);

        necklaceSlot = new EquipmentSlotButton("necklace-slot", EquipSlot.NECKLACE, skin, this.game);
        necklaceSlot.addListener(slotListener);
        slots.add(necklaceSlot);

        String rightHandIcon = "weapon-slot";
        // The right-hand slot icon depends on the player's class: a bow for RANGER, a staff for
        // MAGE, a generic weapon otherwise.
        if (this.game.getPlayerData().getVocation() == CharacterClass.RANGER) {
            rightHandIcon = "bow-slot";
        }
        else if (this.game.getPlayerData().getVocation() == CharacterClass.MAGE) {
            rightHandIcon = "staff-slot";
        }
        rightHandSlot = new EquipmentSlotButton(rightHandIcon, EquipSlot.RIGHT_HAND, skin, this.game);
        rightHandSlot.addListener(slotListener);
        slots.add(rightHandSlot);

        // The left-hand slot icon follows the same class rule: ammunition for RANGER, a spellbook
        // for MAGE, the shield icon set above for any other class.
        if (this.game.getPlayerData().getVocation() == CharacterClass.RANGER) {
            leftHandIcon = "ammunition-slot";
        }
        else if (this.game.getPlayerData().getVocation() == CharacterClass.MAGE) {
            leftHandIcon = "spellbook-slot";
        }
        leftHandSlot = new EquipmentSlotButton(leftHandIcon, EquipSlot.LEFT_HAND, skin, this.game);
        leftHandSlot.addListener(slotListener);
        slots.add(leftHandSlot);

        // The slots form three columns of three 64-pixel buttons, with 10 pixels between rows and
        // between columns.
        Table leftColumn = new Table();
        leftColumn.add(charmSlot).size(64);
        leftColumn.row();
        leftColumn.add(rightHandSlot).size(64).padTop(10);
        leftColumn.row();
        leftColumn.add(glovesSlot).size(64).padTop(10);

        Table centreColumn = new Table();
        centreColumn.add(helmetSlot).size(64);
        centreColumn.row();
        centreColumn.add(chestSlot).size(64).padTop(10);
        centreColumn.row();
        centreColumn.add(bootsSlot).size(64).padTop(10);

        Table rightColumn = new Table();
        rightColumn.add(necklaceSlot).size(64);
        rightColumn.row();
        rightColumn.add(leftHandSlot).size(64).padTop(10);
        rightColumn.row();
        rightColumn.add(ringSlot).size(64).padTop(10);

        slotsTable = new Table();
        slotsTable.add(leftColumn);
        slotsTable.add(centreColumn).padLeft(10);
        slotsTable.add(rightColumn).padLeft(10);

        // Shows the item held by the selected slot; showSlotItems sets it with no comparison item.
        equippedItemLabel = new ItemSummaryTable(skin, bundle.get("nothing_equipped"), this.game, false, true);
        equippedItemLabel.setBackground((Drawable)null);
        equippedItemLabel.updateQuantity(false);

        equippedScroll = new ScrollPane(equippedItemLabel, skin, "android");
        // Only vertical scrolling is allowed, so the text wraps to the pane width.
        equippedScroll.setScrollingDisabled(true, false);

        inventoryItems = new ThumbButtonGroup<ItemThumbButton>();
        // The grid wraps item buttons into rows with 10-pixel spacing, inside a padded table so
        // that the scroll pane has a single child.
        itemGrid = new WrappingFlowGroup(10);
        Table tmpTable = new Table();
        tmpTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
        tmpTable.add(itemGrid).expand().fill();
        itemScroll = new ScrollPane(tmpTable, skin, "android");
        itemScroll.setScrollingDisabled(true, false);

        // Shows the candidate item against the equipped one; the equip button is attached to it as
        // an extra, so it appears only while this label is in the detail pane.
        itemDetailLabel = new ItemSummaryTable(skin, bundle.get("select_an_item"), this.game, false, true);
        itemDetailLabel.updateQuantity(false);
        itemDetailLabel.setBackground((Drawable)null);

        equipButton = new SizedButton(bundle.get("equip"), skin);
        equipButton.setColor(Color.GREEN);
        equipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                equipSelected();
            }
        });

        unequipButton = new SizedButton(bundle.get("unequip"), skin);
        unequipButton.setColor(Color.GREEN);
        unequipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                unequipSelected();
            }
        });

        // Holds the unequip button on its own; showComparison puts this row into the detail pane
        // in place of the item label when the empty choice is compared with a filled slot.
        unequipRow = new Table(skin);
        unequipRow.add(unequipButton).right().expandX();
        unequipRow.pad(10);

        itemDetailPane = new Table(skin);
        itemDetailPane.setBackground("translucent-pane-top-border");
        itemDetailPane.setColor(Color.LIGHT_GRAY);
        itemDetailLabel.setExtras(equipButton);

        // Clears any actors already in this panel before the slot pane and inventory pane are
        // added as its two cells.
        clear();

        Table slotPane = new Table(skin);
        slotPane.setBackground("translucent-pane-right-border");
        slotPane.add(slotsTable).padTop(10).padLeft(10).padRight(10);
        slotPane.row();
        slotPane.add(equippedScroll).expand();
        add(slotPane).expandY().fillY();

        Table inventoryPane = new Table();
        inventoryPane.add(itemScroll).expand().fill();
        inventoryPane.row();
        inventoryPane.add(itemDetailPane).fillX();
        add(inventoryPane).expand().fill();

        // Keyboard hints are added only on desktop, matching the Space/Enter handling in keyDown.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            equipButton.addListener(new TextTooltip(bundle.get("equip_item") + " [GRAY](Space / Enter)", Color.WHITE, skin, game));
            unequipButton.addListener(new TextTooltip(bundle.get("unequip_item") + " [GRAY](Space / Enter)", Color.WHITE, skin, game));
        }
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen screen, MirageClient game) {
        // The handler given for PairHolder resets the equip button and both colours only when the
        // pair is not flipped. The equipping flag is cleared in the same case.
        screenManager.showScreen(PairHolder.class, pair -> {
            if (!pair.isFlipped()) {
                this.equipping = false;
                this.equipButton.setText(settings.get("equip"));
                this.equipButton.setColor(Color.GREEN);
                this.unequipButton.setColor(Color.GREEN);
            }
        });

        // The handler given for FlagHolder always clears the equipping flag and restores the
        // buttons. Only a flipped holder also empties the slot named by its anchor item's
        // EQUIPMENT_SLOT property, and unequipSlot then refreshes the grid.
        screenManager.showScreen(FlagHolder.class, holder -> {
            this.equipping = false;
            this.unequipButton.setText(settings.get("unequip"));
            this.unequipButton.setColor(Color.GREEN);
            this.equipButton.setColor(Color.GREEN);

            if (!holder.isFlipped()) {
                return;
            }

            unequipSlot(holder.getAnchor().getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE));
        });
    }

    /**
     * Sends an equip request for the selected grid item. It also lists which equipped items the
     * server should move out to make room.
     */
    private void equipSelected() {
        // Either guard stops a second request while one is pending, or when showComparison has
        // disabled the button for an item the player cannot use.
        if (this.equipping) {
            return;
        }

        if (equipButton.isDisabled()) {
            return;
        }

        // The buttons switch to the pending text and white before the selection checks, so the
        // pending state is shown as soon as the request starts.
        equipping = true;
        equipButton.setText(settings.get("equipping_dots"));
        equipButton.setColor(Color.WHITE);
        unequipButton.setColor(Color.WHITE);

        if (inventoryItems.getSelected() == null) {
            return;
        }

        InventoryItem item = inventoryItems.getSelected().getItem();
        if (item == null) {
            return;
        }

        ArrayList<InventoryItem> toUnequip = new ArrayList<>();
        // Weapons need a hand check. If the new weapon or the weapon in either hand is TWO_HANDED,
        // both hand items are listed, and either entry may be null. For example, putting a
        // one-handed sword in the right hand while a two-handed bow sits there lists both hands.
        if (item.getCategory() == ItemCategory2.WEAPON) {
            boolean twoHanded = false;

            if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_HANDED, WeaponGrip.ONE_HANDED) == WeaponGrip.TWO_HANDED) {
                twoHanded = true;
            }
            else if (rightHandSlot.getItem() != null && rightHandSlot.getItem().getBlueprintProperty(ItemBlueprintProperty.WEAPON_HANDED, WeaponGrip.ONE_HANDED) == WeaponGrip.TWO_HANDED) {
                twoHanded = true;
            }
            else if (leftHandSlot.getItem() != null && leftHandSlot.getItem().getBlueprintProperty(ItemBlueprintProperty.WEAPON_HANDED, WeaponGrip.ONE_HANDED) == WeaponGrip.TWO_HANDED) {
                twoHanded = true;
            }

            if (twoHanded) {
                toUnequip.add(rightHandSlot.getItem());
                toUnequip.add(leftHandSlot.getItem());
            }
            else {
                // Otherwise only the selected slot's current item is listed, which may be null if
                // the slot is empty.
                toUnequip.add(slots.getSelected().getItem());
            }
        }
        else {
            toUnequip.add(slots.getSelected().getItem());
        }

        ServerConnection net = this.game.getConnection();
        // The request carries the item to equip and the list to unequip; the slot buttons change
        // only when equipItem or a holder handler runs later.
        net.send(net.get(EquipItemCallback.class).setItemsToEquip(item, toUnequip));
    }

    /**
     * Sends an unequip request for the selected slot's item, unless a request is pending, the
     * button is disabled or the slot is empty.
     */
    private void unequipSelected() {
        if (this.equipping) {
            return;
        }

        if (unequipButton.isDisabled()) {
            return;
        }

        InventoryItem item = slots.getSelected().getItem();
        if (item == null) {
            return;
        }

        // The pending state is set only after the slot is known to hold an item, so an empty slot
        // leaves the buttons unchanged.
        this.equipping = true;
        unequipButton.setText(settings.get("equipping_dots"));
        unequipButton.setColor(Color.WHITE);
        equipButton.setColor(Color.WHITE);

        ServerConnection net = this.game.getConnection();
        net.send(net.get(UnequipItemCallback.class).withItem(item));
    }

    /**
     * Fills the detail pane for a candidate item and the slot's current item. It also decides from
     * the player's class and stats whether the equip button is enabled. Nothing changes when there
     * is no player entity yet.
     */
    private void showComparison(InventoryItem itemToEquip, InventoryItem currentItem) {
        Entity player = game.getClientEngine().getPlayerEntity();
        if (player == null) {
            return;
        }

        itemDetailLabel.setItem(itemToEquip, currentItem);

        // The pane is rebuilt each time, so it holds either the unequip row or the item label,
        // never both.
        itemDetailPane.clear();

        // The empty choice against a filled slot offers unequipping only.
        if (itemToEquip == null && currentItem != null) {
            itemDetailPane.add(unequipRow).expandX().fillX();
            itemSelected = false;
            return;
        }

        itemDetailPane.add(itemDetailLabel).expandX().fillX();

        // Both empty: the label is shown with nothing to compare and no equip decision is made.
        if (itemToEquip == null && currentItem == null) {
            itemSelected = false;
            return;
        }

        itemSelected = true;

        ComponentMappers mappers = game.getComponentMappers();

        boolean canEquip = true;
        // A weapon fails if its type belongs to a class other than the player's, unless the type's
        // category is NONE. A missing WEAPON_TYPE counts as SWORD.
        if (itemToEquip.getCategory() == ItemCategory2.WEAPON) {
            WeaponType weaponType = itemToEquip.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD);
            if (weaponType.getCategory() != CharacterClass.NONE && weaponType.getCategory() != this.game.getPlayerData().getVocation()) {
                canEquip = false;
            }
            else {
                // A locked item needs 5 more than its skill requirement. For example, a locked
                // crossbow needing 20 requires distanceLevel of at least 25, so a level of 22
                // disables the button.
                int skillReq = itemToEquip.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
                if (skillReq > 0) {
                    if(itemToEquip.isLocked()) {
                        skillReq += 5;
                    }

                    StatsComponent levels = mappers.skillLevels.get(player);
                    // Each weapon type is checked against a different StatsComponent field. Types
                    // not listed here pass whatever their requirement is.
                    switch (weaponType) {
                        case SWORD:
                        case MACE:
                        case AXE:
                            if (levels.meleeLevel < skillReq) {
                                canEquip = false;
                            }
                            break;
                        case SHIELD:
                            if (levels.layer < skillReq) {
                                canEquip = false;
                            }
                            break;
                        case AMMUNITION:
                        case BOW:
                        case CROSSBOW:
                            if (levels.distanceLevel < skillReq) {
                                canEquip = false;
                            }
                            break;
                        case ROD:
                        case SPELLBOOK:
                        case STAFF:
                            if (levels.flags < skillReq) {
                                canEquip = false;
                            }
                            break;
                    }
                }
            }
        }
        else if (itemToEquip.getCategory() == ItemCategory2.ARMOUR) {
            // Armour fails on a class mismatch unless its weight is NONE or its weight category is
            // NONE, and a missing classification counts as NONE.
            ArmourWeight weight = itemToEquip.getBlueprintProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmourWeight.NONE);
            if (weight != ArmourWeight.NONE && weight.getCategory() != CharacterClass.NONE && weight.getCategory() != this.game.getPlayerData().getVocation()) {
                canEquip = false;
            }

            // The armour level requirement, plus 5 when locked, is compared with the player's
            // tier. For example, a requirement of 10 on a locked item fails at tier 14 because 15
            // > 14.
            int requirement = itemToEquip.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
            if(requirement > 0) {
                if(itemToEquip.isLocked()) {
                    requirement += 5;
                }

                if(requirement > mappers.skillLevels.get(player).tier) {
                    canEquip = false;
                }
            }
        }

        // The colour and the disabled state are set together; equipSelected reads the disabled
        // state to refuse items that fail these checks.
        if(canEquip) {
            equipButton.setColor(Color.GREEN);
            equipButton.setDisabled(false);
        }
        else {
            equipButton.setColor(Color.RED);
            equipButton.setDisabled(true);
        }
    }

    /**
     * Lays out the unequip button for the given mode. With the flag set, it hides money in the
     * item label and right-aligns the button; without it, the button fills the row.
     */
    private void updateUnequipRow(boolean narrow) {
        itemDetailLabel.hideMoney(narrow);
        unequipRow.clear();
        if (narrow) {
            unequipRow.add(unequipButton).right().expandX();
            return;
        }

        unequipRow.add(unequipButton).expandX().fillX();
    }

    @Override
    protected final void attachToStage(Stage stage) {}

    @Override
    public final void resize(int width, int height) {
        // The flag is true for landscape sizes, for example 1920 by 1080 gives true and 1080 by
        // 1920 gives false.
        updateUnequipRow(width > height);
    }

    /**
     * Empties the first slot whose item has the given id; the equip state and the grid are left as
     * they are.
     */
    public final void clearSlotById(int eId) {
        for (EquipmentSlotButton b : slots.getButtons()) {
            if (b.getItem() != null && b.getItem().getId() == eId) {
                b.clearItem();
                break;
            }
        }
    }

    /**
     * Places each item whose container is EQUIPPED into the button for its EQUIPMENT_SLOT
     * property. Items with slot NONE are skipped, and a later item for the same slot replaces an
     * earlier one. The chest slot is then selected.
     */
    public final void setEquippedItems(ArrayList<InventoryItem> items) {
        Skin skin = getSkin();
        for (InventoryItem item : items) {
            if (item.getContainer() == StorageLocation.EQUIPPED) {
                EquipSlot slot = item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
                switch (slot) {
                    case HELMET:
                        helmetSlot.setItem(item, skin);
                        break;
                    case CHEST:
                        chestSlot.setItem(item, skin);
                        break;
                    case BOOTS:
                        bootsSlot.setItem(item, skin);
                        break;
                    case GLOVES:
                        glovesSlot.setItem(item, skin);
                        break;
                    case RING:
                        ringSlot.setItem(item, skin);
                        break;
                    case NECKLACE:
                        necklaceSlot.setItem(item, skin);
                        break;
                    case CHARM:
                        charmSlot.setItem(item, skin);
                        break;
                    case RIGHT_HAND:
                        rightHandSlot.setItem(item, skin);
                        break;
                    case LEFT_HAND:
                        leftHandSlot.setItem(item, skin);
                        break;
                }
            }
        }
        slots.setSelected(chestSlot);
    }

    /**
     * Returns the item held by the button for the slot, or null when the slot is empty or is NONE.
     */
    public final InventoryItem getEquippedItem(EquipSlot slot) {
        InventoryItem item = null;

        switch (slot) {
            case HELMET:
                item = helmetSlot.getItem();
                break;
            case CHEST:
                item = chestSlot.getItem();
                break;
            case GLOVES:
                item = glovesSlot.getItem();
                break;
            case BOOTS:
                item = bootsSlot.getItem();
                break;
            case LEFT_HAND:
                item = leftHandSlot.getItem();
                break;
            case RIGHT_HAND:
                item = rightHandSlot.getItem();
                break;
            case CHARM:
                item = charmSlot.getItem();
                break;
            case RING:
                item = ringSlot.getItem();
                break;
            case NECKLACE:
                item = necklaceSlot.getItem();
                break;
        }

        return item;
    }

    /**
     * Collects the non-null items of the nine slot buttons, that is, what is equipped, in the slot
     * group's order.
     */
    public final Array<InventoryItem> getInventoryItems () {
        Array<InventoryItem> items = new Array<InventoryItem>();
        for (ItemThumbButton b : slots.getButtons()) {
            if (b.getItem() != null) {
                items.add(b.getItem());
            }
        }

        return items;
    }

    /**
     * Empties the button for the slot; NONE matches no button. It then clears the pending state
     * and rebuilds the grid, so equipped items can show up as candidates again.
     */
    public final void unequipSlot(EquipSlot slot) {
        switch (slot) {
            case HELMET:
                helmetSlot.clearItem();
                break;
            case CHEST:
                chestSlot.clearItem();
                break;
            case BOOTS:
                bootsSlot.clearItem();
                break;
            case GLOVES:
                glovesSlot.clearItem();
                break;
            case RING:
                ringSlot.clearItem();
                break;
            case NECKLACE:
                necklaceSlot.clearItem();
                break;
            case CHARM:
                charmSlot.clearItem();
                break;
            case RIGHT_HAND:
                rightHandSlot.clearItem();
                break;
            case LEFT_HAND:
                leftHandSlot.clearItem();
                break;
        }

        this.equipping = false;
        this.equipButton.setText(settings.get("equip"));
        this.equipButton.setColor(Color.GREEN);
        this.unequipButton.setColor(Color.GREEN);

        refreshSlots();
    }

    /**
     * Applies a confirmed equip. With removeFromHands set, both hands are emptied first, as a
     * two-handed change needs. The item's slot is then filled and selected, the pending state is
     * cleared, and the grid is rebuilt for that slot.
     */
    public final void equipItem(InventoryItem item, boolean removeFromHands) {
        Skin skin = getSkin();

        if(removeFromHands) {
            rightHandSlot.clearItem();
            leftHandSlot.clearItem();
        }

        EquipSlot slot = item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
        switch (slot) {
            case HELMET:
                helmetSlot.setItem(item, skin);
                slots.setSelected(helmetSlot);
                break;
            case CHEST:
                chestSlot.setItem(item, skin);
                slots.setSelected(chestSlot);
                break;
            case BOOTS:
                bootsSlot.setItem(item, skin);
                slots.setSelected(bootsSlot);
                break;
            case GLOVES:
                glovesSlot.setItem(item, skin);
                slots.setSelected(glovesSlot);
                break;
            case RING:
                ringSlot.setItem(item, skin);
                slots.setSelected(ringSlot);
                break;
            case NECKLACE:
                necklaceSlot.setItem(item, skin);
                slots.setSelected(necklaceSlot);
                break;
            case CHARM:
                charmSlot.setItem(item, skin);
                slots.setSelected(charmSlot);
                break;
            case RIGHT_HAND:
                rightHandSlot.setItem(item, skin);
                slots.setSelected(rightHandSlot);
                break;
            case LEFT_HAND:
                leftHandSlot.setItem(item, skin);
                slots.setSelected(leftHandSlot);
                break;
        }

        this.equipping = false;
        this.equipButton.setText(settings.get("equip"));
        this.equipButton.setColor(Color.GREEN);
        this.unequipButton.setColor(Color.GREEN);

        refreshSlots();
    }

    /**
     * Needs a selected slot; setEquippedItems ensures one by selecting the chest slot.
     */
    public final EquipSlot getSelectedSlot() {
        return slots.getSelected().getSlot();
    }

    /**
     * Rebuilds the grid for the selected slot, which must not be null.
     */
    public final void refreshSlots() {
        showSlotItems(slots.getSelected());
    }

    /**
     * Rebuilds the grid for one slot from the side bar's inventory panel. Only items whose
     * EQUIPMENT_SLOT equals the button's slot are listed, after an empty "no item" button, and the
     * whole list is sorted with ItemComparator.
     */
    private void showSlotItems(EquipmentSlotButton button) {
        equippedItemLabel.setItem(button.getItem(), null);

        inventoryItems.clear();
        Array<ItemThumbButton> items = new Array<ItemThumbButton>();
        Skin skin = getSkin();

        ItemThumbButton emptyBtn = new ItemThumbButton(null, skin, game, false);
        emptyBtn.setSize(64, 64);
        emptyBtn.addListener(itemListener);
        items.add(emptyBtn);
        inventoryItems.add(emptyBtn);

        // Candidates come from the inventory list of the side bar's inventory panel, found through
        // the resize listener.
        Array<InventoryItem> inventory = this.resizeListener.getTable(SideBar.class).getInventoryPanel().getItems();
        for (InventoryItem item : inventory) {
            if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == button.getSlot()) {
                ItemThumbButton itemBtn = new ItemThumbButton(item, skin, game, false);
                itemBtn.setSize(64, 64);
                itemBtn.addListener(itemListener);
                items.add(itemBtn);
                inventoryItems.add(itemBtn);
            }
        }

        items.sort(new ItemComparator());
        itemGrid.clear();
        for(ItemThumbButton item : items) {
            itemGrid.addActor(item);
        }

        // Select the first listed button and compare it with the slot's current item
        if (items.size > 0) {
            items.first().fire(new ChangeListener.ChangeEvent());
            inventoryItems.setSelected(items.first());
            showComparison(items.first().getItem(), button.getItem());
        }
        else {
            itemDetailLabel.setItem(null, null);
        }
    }

    @Override
    public final void onRefresh() {
        refreshSlots();
        updateUnequipRow(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
    }

    /**
     * A slot button: it shows the slot's placeholder icon while empty, keeps the player's
     * ammunition in line with the left hand, and tints unusable armour red.
     */
    private final class EquipmentSlotButton extends ItemThumbButton {
        private ThumbButton.ThumbButtonStyle style;
        private Color baseColor;
        private EquipSlot slot;

        public EquipmentSlotButton(String iconName, EquipSlot slot, Skin skin, MirageClient game) {
            super(null, skin, game, false);

            this.slot = slot;
            // If the icon region or skin drawables cannot be loaded, the error is logged and style
            // stays null for resetStyle.
            try {
                style = new ThumbButton.ThumbButtonStyle(skin.getDrawable("square-button"), new TextureRegionDrawable(game.getAssetManager().getNamedRegion(iconName)), skin.getDrawable("square-button-selection"));
            }
            catch (Exception e) {
                log.error("Error instantiating default ThumbButtonStyle", e);
            }
            // Empty slots use white at 10% opacity for the background and count colours.
            baseColor = new Color(Color.WHITE);
            baseColor.a = 0.1f;
            resetStyle();
        }

        public final EquipSlot getSlot() {
            return this.slot;
        }

        public final void clearItem() {
            item = null;
            resetStyle();
            if (tooltip != null) {
                tooltip.setItem(item, null);
            }

            // Emptying the left hand also clears the player's ammunition, since ammunition is
            // equipped in that slot.
            if (slot == EquipSlot.LEFT_HAND) {
                client.getPlayerData().setAmmunition((InventoryItem)null);
            }
        }

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            // The tint is read first and restored after drawing, so the red warning applies to one
            // frame and never persists on the button.
            Color c = getTint();
            Entity player = client.getClientEngine().getPlayerEntity();
            if (player != null) {
                if(item != null) {
                    StatsComponent levels = client.getComponentMappers().skillLevels.get(player);
                    if (levels != null) {
                        if(item.getCategory() == ItemCategory2.ARMOUR) {
                            // Uses the raw LEVEL_REQUIREMENT against tier; with requirement 12 and
                            // tier 10 the slot draws red.
                            int requirement = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
                            if (requirement > levels.tier) {
                                    this.setTint(Color.RED);
                            }
                        }
                    }
                }
            }

            super.draw(batch, parentAlpha);
            this.setTint(c);
        }

        @Override
        public final void setItem(InventoryItem set, Skin skin) {
            super.setItem(set, skin);

            // Filled slots drop the faint base colour for full white.
            setBackgroundColor(Color.WHITE);
            this.setCountColor(Color.WHITE);

            // A null item in the left hand clears ammunition and skips the weapon checks.
            if (set == null && slot == EquipSlot.LEFT_HAND) {
                client.getPlayerData().setAmmunition((InventoryItem)null);
                return;
            }

            // An AMMUNITION weapon becomes the player's ammunition. Any other weapon whose own
            // slot is LEFT_HAND clears it. Armour and other categories leave the ammunition
            // unchanged.
            if (set != null && set.getCategory() == ItemCategory2.WEAPON) {
                WeaponType weaponType = set.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD);
                if (weaponType == WeaponType.AMMUNITION) {
                    client.getPlayerData().setAmmunition(set);
                    return;
                }

                EquipSlot slot = set.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
                if (slot == EquipSlot.LEFT_HAND) {
                    client.getPlayerData().setAmmunition((InventoryItem)null);
                }
            }
        }

        /**
         * Restores the empty-slot look: white tint, the placeholder style and the faint base
         * colours.
         */
        private void resetStyle() {
            setTint(Color.WHITE);
            setStyle(style);
            setBackgroundColor(baseColor);
            setCountColor(baseColor);
        }
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Space or Enter equips when a real item is being compared and unequips otherwise, using
        // the flag set by showComparison. The key is consumed either way.
        switch (keycode) {
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
                if(itemSelected) {
                    equipSelected();
                }
                else {
                    unequipSelected();
                }
                return true;
        }

        return super.keyDown(keycode);
    }
    /**
     * The item equipped in a slot, or null; the same as getEquippedItem.
     */
    public final InventoryItem getEquipped(EquipSlot slot) {
        return getEquippedItem(slot);
    }

    /**
     * Returns the item equipped in the slot, or null, by delegating to getEquippedItem.
     */
    public final InventoryItem getItemInSlot(EquipSlot slot) {
        return getEquippedItem(slot);
    }

    /**
     * The equipped items; the same as getInventoryItems.
     */
    public final Array<InventoryItem> getItems() {
        return getInventoryItems();
    }

    /**
     * Empties a slot; the same as unequipSlot.
     */
    public final void clearSlot(EquipSlot slot) {
        unequipSlot(slot);
    }

    /**
     * Places the equipped items of a full item list; the same as setEquippedItems.
     */
    public final void setItems(ArrayList<InventoryItem> items) {
        setEquippedItems(items);
    }

    /**
     * Puts an item into its slot; the same as equipItem.
     */
    public final void setItem(InventoryItem item, boolean removeFromHands) {
        equipItem(item, removeFromHands);
    }
}
