/*
 * Builds a scene2d panel that describes one inventory item: its name, a block of details and
 * requirements for its type, stat rows compared against an optional second item, resistances,
 * notes, weight and a gold, silver and copper price. setItem drives everything. It stores the
 * item, clears and refills detailTable, fills moneyTable through updateMoney, and ends with
 * rebuildLayout, which places detailTable and any actors from setExtras into this table. Stat rows
 * carry a three-state upgrade flag and are grouped into neutral, better and worse lists before
 * they are added, so their order follows the comparison rather than the call order. One shared
 * quantity label can be updated in place afterwards without rebuilding the panel.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.itemflow.stats.ItemStatsCalculator;
import uk.co.solrotix.mirage.client.ui.component.itemflow.stats.ItemStats;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.SlotIndexes;
import uk.co.solrotix.mirage.shared.game.items.ArmourWeight;
import uk.co.solrotix.mirage.shared.game.items.ConsumableEffect;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponGrip;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

@Slf4j
public class ItemSummaryTable extends Table {
    /**
     * Text shown in light grey while no item is set.
     */
    private String emptyText;
    /**
     * Holds every row built by setItem; it is cleared at the start of each setItem and placed into
     * this table by rebuildLayout.
     */
    protected Table detailTable;
    /**
     * Caller-supplied actors from setExtras; shown only while an item is set and the table has
     * children.
     */
    private Table extrasTable;
    /**
     * The item currently shown, where null means the empty-text state. updateMoney, getTotalValue,
     * updateQuantity and addResistances all read it, so it must be assigned before any of them
     * runs.
     */
    protected InventoryItem item;
    protected MirageClient client;
    /**
     * Chooses whether extras sit to the right of the details, aligned to the bottom, or in a new
     * row beneath them.
     */
    private boolean bottomActions;
    /**
     * Replaced with a new label each time setItem reaches the weight row.
     */
    private Label weightLabel;
    /**
     * Price display refilled by updateMoney; setItem appends it to detailTable only when money is
     * shown and the item has value.
     */
    protected Table moneyTable;
    private boolean showMoney;
    /**
     * Controls whether createQuantityRow appends the ' x' count; a change only affects rows built
     * after it.
     */
    private boolean showQuantity;
    /**
     * Loaded once from the client's asset manager under the key i18n/bundle.
     */
    protected final I18NBundle bundle;
    /**
     * One label shared by every quantity row; it is created lazily, so it stays null until a row
     * is built with showQuantity on.
     */
    private Label quantityLabel;

    /**
     * Without the quantity row.
     */
    public ItemSummaryTable(Skin skin, String emptyText, MirageClient client, boolean bottomActions) {
        this(skin, emptyText, client, bottomActions, false);
    }

    /**
     * Only prepares the empty sub-tables; nothing is shown until setItem is called.
     */
    public ItemSummaryTable(Skin skin, String emptyText, MirageClient client, boolean bottomActions, boolean showQuantity) {
        super(skin);
        this.emptyText = emptyText;
        this.client = client;
        this.bottomActions = bottomActions;
        this.showQuantity = showQuantity;
        bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");

        pad(10);
        // The background drawable is looked up by name in the skin passed to super.
        setBackground("translucent-pane");

        this.detailTable = new Table();
        this.extrasTable = new Table();
        this.moneyTable = new Table();

        this.item = null;
        this.showMoney = true;
    }

    /**
     * Replaces the extra actors. The first fills its row with no top padding, and each later actor
     * goes on its own row 10 pixels below. Only rebuildLayout places extrasTable, so the change
     * appears on the next setItem, refresh or setBottomActions.
     */
    public final void setExtras(Actor... actor){
        this.extrasTable.clear();
        for(int i = 0; i < actor.length; i++){
            if(i != 0){
                this.extrasTable.row();
                this.extrasTable.add(actor[i]).fillX().expandX().padTop(10);
            }
            else {
                this.extrasTable.add(actor[i]).fillX().expandX();
            }
        }

    }

    /**
     * Rebuilds the panel for the current item with no compare item, so any upgrade deltas from an
     * earlier setItem call are dropped.
     */
    public void refresh(){
        setItem(item, null);
    }

    /**
     * Rebuilds every row for item and compares its stats with compareItem when one is given. A
     * null item shows emptyText. Otherwise a player entity is required, because the requirement
     * checks read the player's StatsComponent.
     */
    public final void setItem(InventoryItem item, InventoryItem compareItem){
        this.item = item;
        // Both this table and detailTable are emptied first so no row from the previous item
        // survives.
        clear();
        Skin skin = getSkin();
        detailTable.clear();
        // Runs after this.item is assigned, so moneyTable reflects the new item at a quantity of
        // one; with a null item it only empties the money table.
        updateMoney(1);
        if(item == null){
            Label descriptionLabel = new Label(emptyText, skin);
            descriptionLabel.setColor(Color.LIGHT_GRAY);
            detailTable.add(descriptionLabel).center().expandX();
            rebuildLayout();
            return;
        }
        // Without a player the method returns before rebuildLayout, which leaves this table empty.
        if(client.getClientEngine().getPlayer() == null){
            log.debug("Can't build the item summary table without an active player");
            return;
        }
        ItemBlueprint itemBlueprint = item.getBlueprint();
        Label nameLabel = new Label(itemBlueprint.getName(), skin);
        nameLabel.setColor(Color.YELLOW);
        detailTable.add(nameLabel).left().fillX().expandX();
        detailTable.row();

        // stats and compareStats feed every stat row below, and compareStats.empty decides whether
        // deltas are shown at all.
        ItemStats stats = ItemStatsCalculator.calculateStats(item);
        ItemStats compareStats = ItemStatsCalculator.calculateStats(compareItem);

        // Each type adds its own header rows under the name and may recolour the name label; types
        // not listed add nothing here and keep the yellow name.
        switch (itemBlueprint.getType()){
            case FOOD:
                nameLabel.setColor(Color.GREEN);
                // createLabelRow adds the ' x quantity' suffix only when showQuantity is on.
                detailTable.add(createLabelRow("Food", item.getQuantity(), skin)).left();
                detailTable.row();
                // Missing nourishment defaults to 0, shown as '0.0 Nourishment'.
                Float nourishment = item.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f);
                Label nourishmentLabel = new Label(String.valueOf(nourishment) + " Nourishment", skin);
                detailTable.add(nourishmentLabel).left();
                detailTable.row();
                break;
            case POTION:
                nameLabel.setColor(Color.GREEN);
                detailTable.add(createLabelRow("Potion", item.getQuantity(), skin)).left();
                detailTable.row();
                break;
            case COLLECTABLE:
                nameLabel.setColor(Color.GOLD);
                // Collectables show a fixed icon and label with no quantity suffix.
                Image collectableIcon = new Image(client.getAssetManager().getIcon(ItemCategory2.COLLECTABLE));
                Table collectableRow = new Table();
                collectableRow.add(collectableIcon).size(16).padRight(5);
                collectableRow.add(new Label("Collectable", skin)).left();
                detailTable.add(collectableRow).left();
                detailTable.row();
                break;
            case MATERIAL:
                detailTable.add(createLabelRow("Material", item.getQuantity(), skin)).left();
                detailTable.row();
                break;
            case CONSUMABLE:
                nameLabel.setColor(Color.GREEN);
                detailTable.add(createLabelRow("Scroll", item.getQuantity(), skin)).left();
                detailTable.row();
                // The effect rows only appear when the item's category is also CONSUMABLE;
                // otherwise only the 'Scroll' row is shown.
                if (item.getCategory() == ItemCategory2.CONSUMABLE) {
                    ConsumableEffect consumableEffect = item.getBlueprintProperty(ItemBlueprintProperty.CONSUMABLE_EFFECT, ConsumableEffect.NONE);
                    Label descr = new Label(consumableEffect.description, skin);
                    descr.setColor(Color.GOLD);
                    detailTable.add(descr).left();
                    detailTable.row();
                    // The five bonus effects show their modifier as hours, e.g. a modifier of 2
                    // gives '+2 Hour(s)', followed by a yellow notice.
                    if (consumableEffect == ConsumableEffect.BONUS_CURRENCY
                            || consumableEffect == ConsumableEffect.BONUS_DROPS
                            || consumableEffect == ConsumableEffect.BONUS_EXP
                            || consumableEffect == ConsumableEffect.BONUS_POTIONS
                            || consumableEffect == ConsumableEffect.BONUS_SKILL) {
                        Label descriptionBonus = new Label("+" + item.getBlueprintProperty(ItemBlueprintProperty.CONSUMABLE_MODIFIER, 0) + " Hour(s)", skin);
                        descriptionBonus.setColor(new Color(Color.PINK).add(Color.GREEN));
                        detailTable.add(descriptionBonus).left();
                        detailTable.row();
                        Label descriptionTragic = new Label("Affects everyone!", skin);
                        descriptionTragic.setColor(Color.YELLOW);
                        detailTable.add(descriptionTragic).left();
                        detailTable.row();
                    } else if (consumableEffect == ConsumableEffect.GENDER_CHANGE
                            || consumableEffect == ConsumableEffect.NAME_CHANGE) {
                        // Gender and name changes get a single notice instead of the hours rows.
                        Label descriptionTravelWarning = new Label("Out of combat", skin);
                        descriptionTravelWarning.setColor(new Color(Color.PINK).add(Color.GREEN));
                        detailTable.add(descriptionTravelWarning).left();
                        detailTable.row();
                    }
                }
                break;
            case RUNE: {
                // The spell defaults to Spell.NONE when the blueprint has no spell type; its
                // incantation and magic requirement fill the next two rows.
                Spell spell = itemBlueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE);
                nameLabel.setColor(Color.GREEN);
                detailTable.add(createLabelRow("Rune", item.getQuantity(), skin)).left();
                detailTable.row();
                Label incantationLabel = new Label(spell.getIncantation(), skin);
                incantationLabel.setColor(Color.CORAL);
                detailTable.add(incantationLabel).left();
                detailTable.row();
                int reqBase = spell.getMagicRequirement();
                Label reqLabel = new Label("Req. " + reqBase + " Magic", skin);
                detailTable.add(reqLabel).left();
                // The player's StatsComponent is fetched through the client's component mapper for
                // the current player entity.
                StatsComponent stats1 = client.getComponentMappers().statsByPlayer.get(client.getClientEngine().getPlayer());
                // The requirement turns red when the player's flags value is below it, e.g. a
                // requirement of 30 against 25.
                if (stats1.flags < reqBase) {
                    reqLabel.setColor(Color.RED);
                } else {
                    reqLabel.setColor(Color.LIGHT_GRAY);
                }
                detailTable.row();
                break;
            }
            case WEAPON:
                // All weapon rows are skipped unless the item's category is WEAPON as well as its
                // blueprint type; a missing weapon type falls back to SWORD.
                if(item.getCategory() == ItemCategory2.WEAPON) {
                    WeaponType weaponType = itemBlueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD);
                    Label typeLabel = new Label(weaponType.getLabel(), skin);
                    if(item.isLocked()){
                        typeLabel.setColor(Color.GOLD);
                    }
                    // The type label turns red when the weapon is tied to a class other than the
                    // player's vocation, or when the compare item's weapon class differs from that
                    // vocation. In either case compareStats is recomputed for a null item, the
                    // same input refresh uses, and the stat rows are built from that instead of
                    // from the compare item.
                    if(weaponType.getCategory() != CharacterClass.NONE && (client.getPlayerData().getVocation() != weaponType.getCategory() ||
                            (compareItem != null && client.getPlayerData().getVocation() != compareItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).getCategory()))){
                        typeLabel.setColor(Color.RED);
                        compareStats = ItemStatsCalculator.calculateStats(null);
                    }

                    Image img = null;
                    // Every damage property is checked in order and each match overwrites img, so
                    // the last damage entry in the list picks the icon; the damage categories map
                    // one-to-one onto slot icons slot1 to slot8.
                    for(ItemSlotDTO prop : item.getProperties().getEntries()){
                        switch(prop.getCategory()){
                            case PHYSICAL_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot1));
                                break;
                            case FIRE_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot2));
                                break;
                            case ENERGY_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot3));
                                break;
                            case POISON_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot4));
                                break;
                            case ICE_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot5));
                                break;
                            case DEATH_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot6));
                                break;
                            case HOLY_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot7));
                                break;
                            case MANA_DAMAGE:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot8));
                                break;
                        }
                    }
                    // With no damage property the icon comes from the weapon type; other types
                    // such as SHIELD are left without an icon.
                    if(img == null) {
                        switch (weaponType) {
                            case SWORD:
                            case MACE:
                            case AXE:
                            case BOW:
                            case CROSSBOW:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot1));
                                break;
                            case STAFF:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot8));
                                break;
                            case ROD:
                                img = new Image(client.getAssetManager().getSlotIcon(SlotIndexes.slot4));
                                break;
                        }
                    }

                    Table typeTable = new Table();
                    if(img != null) {
                        typeTable.add(img).size(16).padRight(5);
                    }
                    typeTable.add(typeLabel).left();
                    // if ammunition, move the count to the right of this name
                    if(weaponType == WeaponType.AMMUNITION){
                        // Ammunition shows its count beside the type name, through the same shared
                        // quantity label the other rows use.
                        Table titleAndCount = createQuantityRow(typeTable, item.getQuantity(), skin);
                        detailTable.add(titleAndCount).left();
                    }
                    else {
                        detailTable.add(typeTable).left();
                    }
                    detailTable.row();

                    // Only a non-zero mana cost gets a row, e.g. 3 gives '-3 mana per use'.
                    int manaCost = itemBlueprint.getProperty(ItemBlueprintProperty.MANA_COST, 0);
                    if(manaCost != 0){
                        Label manaCostLabel = new Label("-" + String.valueOf(itemBlueprint.getProperty(ItemBlueprintProperty.MANA_COST, 0)) + " mana per use", skin);
                        manaCostLabel.setColor(Color.SKY);
                        detailTable.add(manaCostLabel).left();
                        detailTable.row();
                    }

                    StatsComponent stats1 = client.getComponentMappers().statsByPlayer.get(client.getClientEngine().getPlayer());
                    // The requirement label is created before its text is known. It is added to
                    // detailTable only when SKILL_REQUIREMENT is above zero, and its text and
                    // colour are set further down according to slot and weapon type.
                    Label reqLabel = new Label("", skin);
                    reqLabel.setColor(Color.LIGHT_GRAY);
                    int reqBase;
                    // For example, a locked sword with requirement 20 needs 25, so a meleeLevel of
                    // 24 turns the row red.
                    if((reqBase = itemBlueprint.getProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0)) > 0){
                        if(item.isLocked()){
                            reqBase += 5; // locked items require 5 higher stats or 5 higher levels than regular items
                        }
                        detailTable.add(reqLabel).left();
                        detailTable.row();
                    }

                    // Right-hand weapons colour the name by the class tied to their weapon type
                    // and show the grip. The shield, spellbook and ammunition branches below run
                    // only for items not in that slot.
                    if(itemBlueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == EquipSlot.RIGHT_HAND){
                        switch(weaponType){
                            case SWORD:
                            case MACE:
                            case AXE:
                                nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
                                reqLabel.setText("Req. " + reqBase + " Melee");
                                if(stats1.meleeLevel < reqBase){
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            case BOW:
                            case CROSSBOW:
                                nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
                                reqLabel.setText("Req. " + reqBase + " Distance");
                                if(stats1.distanceLevel < reqBase){
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            case STAFF:
                                nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
                                reqLabel.setText("Req. " + reqBase + " Magic");
                                // STAFF and ROD both compare against the flags field, as the rune
                                // branch does.
                                if(stats1.flags < reqBase){
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            case ROD:
                                nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.SHAMAN));
                                reqLabel.setText("Req. " + reqBase + " Magic");
                                if(stats1.flags < reqBase){
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                        }
                        // A missing grip defaults to ONE_HANDED.
                        WeaponGrip grip = itemBlueprint.getProperty(ItemBlueprintProperty.WEAPON_HANDED, WeaponGrip.ONE_HANDED);
                        Label hands = new Label(grip.getLabel(), skin);
                        detailTable.add(hands).left();
                        detailTable.row();

                        // Training weapons get an extra row noting the HP regen penalty.
                        boolean isTrainingWeapon = itemBlueprint.getProperty(ItemBlueprintProperty.TRAINING_WEAPON, Boolean.FALSE);
                        if(isTrainingWeapon){
                            Label noHpRegen = new Label("-100% HP Regen", skin);
                            noHpRegen.setColor(Color.LIGHT_GRAY);
                            detailTable.add(noHpRegen).left();
                            detailTable.row();
                        }
                    }
                    else if(weaponType == WeaponType.SHIELD){
                        nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
                        reqLabel.setText("Req. " + reqBase + " Defence");
                        // Shields compare the requirement with the player's layer field and always
                        // add a '+1 Attacker' row.
                        if(stats1.layer < reqBase){
                            reqLabel.setColor(Color.RED);
                        }
                        Label descriptionAttackers = new Label("+1 Attacker", skin);
                        descriptionAttackers.setColor(Color.WHITE);
                        detailTable.add(descriptionAttackers).left();
                        detailTable.row();
                    }
                    else if(weaponType == WeaponType.SPELLBOOK){
                        nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
                        reqLabel.setText("Req. " + reqBase + " Magic");
                        if(stats1.flags < reqBase){
                            reqLabel.setColor(Color.RED);
                        }
                    }
                    else if(weaponType == WeaponType.AMMUNITION){
                        nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
                        reqLabel.setText("Req. " + reqBase + " Distance");
                        if(stats1.distanceLevel < reqBase){
                            reqLabel.setColor(Color.RED);
                        }
                    }
                }
                break;
            case ARMOUR:
                // As with weapons, armour rows need the item category to match the blueprint type.
                if(item.getCategory() == ItemCategory2.ARMOUR) {
                    // get the weight classification
                    ArmourWeight itemWeight = item.getBlueprintProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmourWeight.NONE);
                    // The slot label is the base text; when the armour has a weight, the weight
                    // label and a space are put in front of it.
                    Label nameText = new Label(item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getLabel(), skin);
                    if(itemWeight != ArmourWeight.NONE){
                        nameText.setText(itemWeight.getLabel() + " " + nameText.getText());
                    }
                    if(item.isLocked()){
                        nameText.setColor(Color.GOLD);
                        nameText.setText(nameText.getText());
                    }
                    // Armour of a weight tied to another class turns red and drops the comparison,
                    // as wrong-class weapons do; weight NONE or class NONE is never marked.
                    if(itemWeight != ArmourWeight.NONE && itemWeight.getCategory() != CharacterClass.NONE &&
                        itemWeight.getCategory() != client.getPlayerData().getVocation()){
                        nameText.setColor(Color.RED);
                        compareStats = ItemStatsCalculator.calculateStats(null);
                    }
                    detailTable.add(nameText).left();
                    detailTable.row();

                    StatsComponent stats1 = client.getComponentMappers().statsByPlayer.get(client.getClientEngine().getPlayer());
                    Label reqLabel = new Label("", skin);
                    reqLabel.setColor(Color.LIGHT_GRAY);
                    int reqBase;
                    // LEVEL_REQUIREMENT is compared with the player's tier field; locked armour
                    // adds 5, so a requirement of 10 becomes 'Req. level 15'.
                    if((reqBase = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0)) > 0){
                        if(item.isLocked()){
                            reqBase += 5; // locked items require 5 higher stats or 5 higher levels than regular items
                        }
                        reqLabel.setText("Req. level " + reqBase);
                        if(stats1.tier < reqBase){
                            reqLabel.setColor(Color.RED);
                        }
                        detailTable.add(reqLabel).left();
                        detailTable.row();
                    }

                    // The weight picks the name colour; NONE leaves the colour already set.
                    switch(itemWeight){
                        case LIGHT:
                            nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
                            break;
                        case HEAVY:
                            nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
                            break;
                        case MEDIUM:
                            nameLabel.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
                            break;
                    }
                }
                break;
        }

        // Stat rows are bucketed by their upgrade flag and are later added as neutral, then
        // better, then worse.
        ArrayList<ItemStatComparisonTable> greens = new ArrayList();
        ArrayList<ItemStatComparisonTable> greys = new ArrayList();
        ArrayList<ItemStatComparisonTable> reds = new ArrayList();

        // A positive armour bonus adds a 'Fortified' line above the stat rows.
        if(stats.armourBonus > 0){
            Label label = new Label("Fortified", skin);
            detailTable.add(label).left().row();
        }

        if(stats.empowered){
            Label label = new Label("Empowered", skin);
            detailTable.add(label).left().row();
        }

        // Each create call returns null for a stat that is zero and equal to its compare value,
        // and sortByUpgrade drops nulls, so only relevant stats appear. canCompare is false when
        // compareStats is empty, which leaves every row neutral.
        sortByUpgrade(createFloatStatRow("Attack", stats.attack, compareStats.attack, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("Armour", stats.armour, compareStats.armour, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);

        sortByUpgrade(createIntStatRow("Melee", stats.melee, compareStats.melee, !compareStats.empty, ComparatorUtils.getNamedColor(CharacterClass.KNIGHT), ComparatorUtils.getOrParseColor(CharacterClass.KNIGHT.hexColor), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Distance", stats.distance, compareStats.distance, !compareStats.empty, ComparatorUtils.getNamedColor(CharacterClass.RANGER), ComparatorUtils.getOrParseColor(CharacterClass.RANGER.hexColor), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Magic", stats.magic, compareStats.magic, !compareStats.empty, ComparatorUtils.getNamedColor(CharacterClass.MAGE), ComparatorUtils.getOrParseColor(CharacterClass.MAGE.hexColor), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Stamina", stats.stamina, compareStats.stamina, !compareStats.empty, Color.GREEN, ComparatorUtils.getColor("faded-green"), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Spirit", stats.spirit, compareStats.spirit, !compareStats.empty, Color.SKY, ComparatorUtils.getColor("faded-sky"), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Defence", stats.defence, compareStats.defence, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Block", stats.block, compareStats.block, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Accuracy", stats.accuracy, compareStats.accuracy, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Crit", stats.crit, compareStats.crit, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% vs Elites", stats.handBonus, compareStats.handBonus, !compareStats.empty, new Color(Color.PINK).add(Color.GREEN), Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Elite Resist", stats.shieldBonus, compareStats.shieldBonus, !compareStats.empty, new Color(Color.PINK).add(Color.GREEN), Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Health", stats.healthRestored, compareStats.healthRestored, !compareStats.empty, Color.GREEN, ComparatorUtils.getColor("faded-green"), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Mana", stats.manaRestored, compareStats.manaRestored, !compareStats.empty, Color.SKY, ComparatorUtils.getColor("faded-sky"), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("HP Regen", stats.hpRegen, compareStats.hpRegen, !compareStats.empty, Color.GREEN, ComparatorUtils.getColor("faded-green"), skin), greens, greys, reds);
        sortByUpgrade(createIntStatRow("Mana Regen", stats.manaRegen, compareStats.manaRegen, !compareStats.empty, Color.SKY, ComparatorUtils.getColor("faded-sky"), skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Potions", stats.potionBonus, compareStats.potionBonus, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Leech", stats.leech, compareStats.leech, !compareStats.empty, Color.GREEN, ComparatorUtils.getColor("faded-green"), skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Thorns", stats.thorns, compareStats.thorns, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Money Find", stats.currencyFind, compareStats.currencyFind, !compareStats.empty, Color.GOLD, Color.GRAY, skin), greens, greys, reds);
        sortByUpgrade(createFloatStatRow("% Belly", stats.nourishmentBonus, compareStats.nourishmentBonus, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);
        // Capacity is cast to int, which drops any fraction, e.g. 2.7 shows as 2.
        sortByUpgrade(createIntStatRow("Capacity", (int) stats.capacity, (int) compareStats.capacity, !compareStats.empty, Color.WHITE, Color.GRAY, skin), greens, greys, reds);

        float expLoss;
        // Experience protection only shows when positive, e.g. 5.0 gives '-5.0% exp loss'.
        if((expLoss = itemBlueprint.getProperty(ItemBlueprintProperty.EXPERIENCE_PROTECTION, 0f)) > 0f){
            Label expLossLabel = new Label("-" + expLoss + "% exp loss", skin);
            expLossLabel.setColor(Color.GREEN);
            detailTable.add(expLossLabel).left().row();
        }
        if(itemBlueprint.getProperty(ItemBlueprintProperty.DESTROYED_ON_DEATH, Boolean.FALSE)){
            Label breaksLabel = new Label("Breaks on death", skin);
            breaksLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
            detailTable.add(breaksLabel).left().row();
        }

        // Neutral rows go first, then upgrades, then downgrades, whatever order the stats were
        // created in.
        for(ItemStatComparisonTable row : greys){
            detailTable.add(row).left().row();
        }

        for(ItemStatComparisonTable row : greens) {
            detailTable.add(row).left().row();
        }

        for(ItemStatComparisonTable row : reds) {
            detailTable.add(row).left().row();
        }

        // Resistance rows are added straight to detailTable after the stat buckets and are not
        // sorted with them.
        addResistances();

        if(item.isEquipped()){
            Label soulbound = new Label("Soulbound", skin);
            soulbound.setColor(Color.VIOLET);
            detailTable.add(soulbound).left().row();
        }

        // A non-empty note gets a wrapping label; fillX gives it the detail table's width to wrap
        // within.
        String player = item.getProperty(ItemProperty.NOTE, "");
        if(!player.isEmpty()) {
            Label playerLabel = new Label(player, skin);
            playerLabel.setColor(Color.CORAL);
            playerLabel.setWrap(true);
            detailTable.add(playerLabel).expandX().fillX().left().row();
        }

        String cap;
        // Special-slot items show 'Currency' instead of a weight and never show the money table.
        if(item.isSpecialSlot()){
            cap = "Currency";
        }
        else {
            // For stackable items the weight is the unit weight times the quantity, e.g. weight
            // 0.5 and quantity 12 give 6 cap; other items show the single weight.
            float itemCap = (float) (itemBlueprint.isStackable() ?
                    itemBlueprint.getWeight() * item.getQuantity() :
                    itemBlueprint.getWeight()
            );
            cap = Settings.twoDecimalFormat.format(itemCap) + " cap";
        }
        this.weightLabel = new Label(cap, skin);
        this.weightLabel.setColor(Color.LIGHT_GRAY);
        detailTable.add(weightLabel).left();
        // Developer accounts also see the item id.
        if(client.getPlayerData().getAdminPrivileges() == AdminPrivilege.DEVELOPER){
            detailTable.row();
            Label descriptionItemId = new Label("ID: " + item.getId(), skin);
            descriptionItemId.setColor(Color.GRAY);
            detailTable.add(descriptionItemId).left();
        }

        // getTotalValue(1) matches the quantity updateMoney used above, so the table is only
        // appended when it holds at least one coin row.
        if(showMoney && getTotalValue(1) > 0 && !item.isSpecialSlot()) {
            detailTable.row();
            detailTable.add(moneyTable).center().padTop(10f);
        }

        // Places detailTable, and the extras if any, into this table, which clear() emptied at the
        // start.
        rebuildLayout();
    }

    /**
     * Wraps a plain text label in a quantity row.
     */
    private Table createLabelRow(String name, int quantity, Skin skin){
        return createQuantityRow(new Label(name, skin), quantity, skin);
    }

    /**
     * Returns a table holding actor, followed by ' x' and the count when showQuantity is on. The
     * count is always the single shared quantityLabel. Because a scene2d actor has one parent,
     * adding it here moves it out of any earlier row, so only the most recent row shows the count.
     */
    private Table createQuantityRow(Actor actor, int quantity, Skin skin){
        Table typeTable = new Table();
        typeTable.add(actor);
        if(showQuantity) {
            if (quantityLabel == null) {
                this.quantityLabel = new Label("", skin);
            }
            Label multiplier = new Label(" x", skin);
            multiplier.setColor(Color.GRAY);
            typeTable.add(multiplier).padRight(3);
            this.quantityLabel.setColor(Color.LIGHT_GRAY);
            this.quantityLabel.setText(String.valueOf(quantity));
            typeTable.add(quantityLabel);
        }
        return typeTable;
    }

    /**
     * Refreshes the shared count from the current item and writes 0 when no item is set; it does
     * nothing before the label exists or while quantities are hidden.
     */
    public final void updateQuantity(){
        if(this.quantityLabel == null || !showQuantity){
            return;
        }
        if(this.item == null){
            this.quantityLabel.setText(0);
        }
        else {
            this.quantityLabel.setText(String.valueOf(this.item.getQuantity()));
        }
    }

    /**
     * Switches the quantity row on or off for the rows built from now on, then refreshes the label.
     */
    public final void updateQuantity(boolean showQuantity){
        this.showQuantity = showQuantity;
        // When switched off, the call below returns at once and leaves any count already shown as
        // it was.
        updateQuantity();
    }

    /**
     * Sets the shared count directly; unlike updateQuantity it ignores showQuantity and only needs
     * the label to exist.
     */
    public final void setQuantity(int quantity){
        if(this.quantityLabel == null){
            return;
        }
        this.quantityLabel.setText(String.valueOf(quantity));
    }

    /**
     * Files a row by its three-state flag: null goes to greys, TRUE to greens and FALSE to reds; a
     * null row is ignored.
     */
    private static void sortByUpgrade(ItemStatComparisonTable row, ArrayList<ItemStatComparisonTable> greens, ArrayList<ItemStatComparisonTable> greys, ArrayList<ItemStatComparisonTable> reds){
        if(row == null){
            return;
        }
        Boolean upgrade;
        if((upgrade = row.getUpgrade()) == null){
            greys.add(row);
        }
        else if(upgrade){ //upgrade
            greens.add(row);
        }
        else { //downgrade
            reds.add(row);
        }
    }

    /**
     * Adds one row per resistance entry in the item's property list; non-resistance entries such
     * as damage types yield null and are skipped.
     */
    protected void addResistances(){
        for(ItemSlotDTO prop : item.getProperties().getEntries()){
            ItemStatComparisonTable resistRow = createResistanceRow(prop);
            if(resistRow != null){
                detailTable.add(resistRow).left().row();
            }
        }
    }

    /**
     * Maps each resistance category to its slot icon index, slot1 to slot8 in order with
     * OMNI_RESIST on slot9; any other category returns null.
     */
    protected final ItemStatComparisonTable createResistanceRow(ItemSlotDTO entry){
        Skin skin = getSkin();
        return switch (entry.getCategory()) {
            case PHYSICAL_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot1, skin);
            case FIRE_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot2, skin);
            case ENERGY_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot3, skin);
            case POISON_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot4, skin);
            case ICE_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot5, skin);
            case DEATH_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot6, skin);
            case HOLY_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot7, skin);
            case MANA_RESISTANCE -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot8, skin);
            case OMNI_RESIST -> createResistRow(entry.getValueAsFloat(), SlotIndexes.slot9, skin);
            default -> null;
        };
    }

    /**
     * Builds an integer stat row or returns null. A non-zero stat always gets a row. With
     * comparison on, a positive delta adds a green '+n', and a negative one recolours the value
     * with lowerColor and adds a red '-n'; for example stat 12 against 15 gives delta -3, a
     * downgrade. A zero stat gets a row only when compared against a different value, e.g. 0
     * against 5 shows '0 Melee' with '-5'.
     */
    private static ItemStatComparisonTable createIntStatRow(String del, int stat, int comparativeStat, boolean canCompare, Color upgradeColor, Color lowerColor, Skin skin){
        if(stat != 0){
            ItemStatComparisonTable row = new ItemStatComparisonTable();
            Label label = new Label(String.valueOf(stat) + " " + del, skin);
            label.setColor(upgradeColor);
            row.add(label);
            if(canCompare){
                int delta;
                // A delta of zero leaves the flag null, so the row counts as neutral.
                if((delta = stat - comparativeStat) != 0){
                    if(delta > 0){ //upgrade
                        row.setUpgrade(Boolean.TRUE);
                        Label deltaLabel = new Label("+" + delta, skin);
                        deltaLabel.setColor(Color.GREEN);
                        row.add(deltaLabel).padLeft(5);
                    }
                    else { //downgrade
                        row.setUpgrade(Boolean.FALSE);
                        label.setColor(lowerColor);
                        // Concatenating with the empty string keeps the minus sign Java already
                        // prints for negative numbers.
                        Label deltaLabel = new Label("" + delta, skin);
                        deltaLabel.setColor(Color.RED);
                        row.add(deltaLabel).padLeft(5);
                    }
                }
            }
            return row;
        }
        else {
            if(canCompare){
                int delta;
                if((delta = stat - comparativeStat) != 0){
                    ItemStatComparisonTable row = new ItemStatComparisonTable();
                    Label label = new Label(String.valueOf(stat) + " " + del, skin);
                    label.setColor(lowerColor);
                    Label deltaLabel;
                    if(delta > 0){ //upgrade
                        row.setUpgrade(Boolean.TRUE);
                        deltaLabel = new Label("+" + delta, skin);
                        deltaLabel.setColor(Color.GREEN);
                    }
                    else { //downgrade
                        row.setUpgrade(Boolean.FALSE);
                        deltaLabel = new Label("" + delta, skin);
                        deltaLabel.setColor(Color.RED);
                    }
                    row.add(label);
                    row.add(deltaLabel).padLeft(5);
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Float counterpart of createIntStatRow, with the same rules for when a row exists and how the
     * upgrade flag is set. Values are formatted with Settings.twoDecimalFormat and deltas carry a
     * '%' suffix. A non-zero stat with a smaller compare value, e.g. 10 against 4, is an upgrade
     * with delta 6.
     */
    private static ItemStatComparisonTable createFloatStatRow(String desc, float stat, float comparativeStat, boolean canCompare, Color upgradeColor, Color lowerColor, Skin skin){
        if(stat != 0){
            ItemStatComparisonTable row = new ItemStatComparisonTable();
            Label label = new Label(Settings.twoDecimalFormat.format(stat) + desc, skin);
            label.setColor(upgradeColor);
            row.add(label);
            if(canCompare){
                float delta;
                if((delta = stat - comparativeStat) != 0f){
                    if(delta > 0f){ //upgrade
                        row.setUpgrade(Boolean.TRUE);
                        Label deltaLabel = new Label("+" + Settings.twoDecimalFormat.format(delta) + "%", skin);
                        deltaLabel.setColor(Color.GREEN);
                        row.add(deltaLabel).padLeft(5);
                    }
                    else { //downgrade
                        row.setUpgrade(Boolean.FALSE);
                        label.setColor(lowerColor);
                        Label deltaLabel = new Label(Settings.twoDecimalFormat.format(delta) + "%", skin);
                        deltaLabel.setColor(Color.RED);
                        row.add(deltaLabel).padLeft(5);
                    }
                }
            }
            return row;
        }
        else {
            // A zero stat only gets a row when compared against a non-zero value, and the sign of
            // stat minus comparativeStat sets the flag.
            if(canCompare){
                float delta;
                if((delta = stat - comparativeStat) != 0f){
                    ItemStatComparisonTable row = new ItemStatComparisonTable();
                    Label label = new Label(Settings.twoDecimalFormat.format(stat) + desc, skin);
                    label.setColor(lowerColor);
                    Label deltaLabel;
                    if(delta > 0f){ //upgrade
                        row.setUpgrade(Boolean.TRUE);
                        deltaLabel = new Label("+" + Settings.twoDecimalFormat.format(comparativeStat) + "%", skin);
                        deltaLabel.setColor(Color.GREEN);
                    }
                    else { //downgrade
                        row.setUpgrade(Boolean.FALSE);
                        deltaLabel = new Label("-" + Settings.twoDecimalFormat.format(comparativeStat) + "%", skin);
                        deltaLabel.setColor(Color.RED);
                    }
                    row.add(label);
                    row.add(deltaLabel).padLeft(5);
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Resistance rows are flagged by sign alone, not by comparison: positive is a green upgrade,
     * negative a red downgrade, and zero stays neutral in the skin's default colour.
     */
    private ItemStatComparisonTable createResistRow(float resistValue, int slotIndex, Skin skin){
        Image resistanceIcon = new Image(client.getAssetManager().getSlotIcon(slotIndex));
        Label resistLabel = new Label(Settings.twoDecimalFormat.format(resistValue) + "% Resist", skin);
        ItemStatComparisonTable resistRow = new ItemStatComparisonTable();
        if(resistValue > 0){ //upgrade
            resistRow.setUpgrade(Boolean.TRUE);
            resistLabel.setColor(Color.GREEN);
        }
        else if(resistValue < 0){ //downgrade
            resistRow.setUpgrade(Boolean.FALSE);
            resistLabel.setColor(Color.RED);
        }
        resistRow.add(resistanceIcon).size(16).padRight(5);
        resistRow.add(resistLabel);
        return resistRow;
    }

    /**
     * Without an item only the detail table, holding the empty text, is shown and extras are
     * hidden. Otherwise detailTable takes all spare space, and extras, when present, sit either in
     * the same row at the bottom right or in a new row below.
     */
    private void rebuildLayout(){
        clear();
        if(item == null){
            add(detailTable);
            return;
        }
        if(bottomActions){
            add(detailTable).fill().expand();
            if(extrasTable.hasChildren()) {
                add(extrasTable).bottom().padLeft(10);
            }
        }
        else {
            add(detailTable).fill().expand();
            if(extrasTable.hasChildren()){
                row();
                add(extrasTable).fillX().expandX().padTop(10);
            }
        }
    }

    /**
     * Lays out the existing detail and extras tables again without rebuilding any rows.
     */
    public final void setBottomActions(boolean set){
        this.bottomActions = set;
        rebuildLayout();
    }

    public final InventoryItem getItem(){
        return item;
    }

    /**
     * Null until an item with a quantity row has been shown.
     */
    public final Label getQuantityLabel() {
        return quantityLabel;
    }

    public final Label getWeightLabel() {
        return this.weightLabel;
    }

    /**
     * Fills moneyTable with the value of quantity units of the current item as gold, silver and
     * copper icons with counts. Denominations that are zero are left out, and a null item or a
     * zero total leaves the table empty. It can be called after setItem to change the shown
     * quantity without rebuilding.
     */
    public void updateMoney(int quantity){
        moneyTable.clear();
        if(item == null) {
            return;
        }
        Skin skin = getSkin();
        long totalValue = getTotalValue(quantity);

        if(totalValue == 0) {
            return;
        }

        // 100 copper to a silver, 100 silver to a gold
        long gold = totalValue / 10000L;

        // For example, 12345 gives 1 gold, and the remainder 2345 then gives 23 silver and 45
        // copper; 10005 gives 1 gold, no silver row and 5 copper.
        if(gold != 0){
            Image goldImage = new Image(client.getAssetManager().getIcon("gold"));
            Label goldLabel = new Label(String.valueOf(gold), skin);
            goldLabel.setColor(ComparatorUtils.getColor("gold"));
            moneyTable.add(goldImage).size(20).padRight(5);
            moneyTable.add(goldLabel).padRight(10);
        }

        totalValue %= 10000L;
        long silver = totalValue / 100L;

        if(silver != 0){
            Image silverImage = new Image(client.getAssetManager().getIcon("silver"));
            Label silverLabel = new Label(String.valueOf(silver), skin);
            silverLabel.setColor(ComparatorUtils.getColor("silver"));
            moneyTable.add(silverImage).size(20).padRight(5);
            moneyTable.add(silverLabel).padRight(10);
        }

        long copper;
        long price = copper = totalValue % 100L;

        if(copper != 0){
            Image copperImage = new Image(client.getAssetManager().getIcon("copper"));
            Label copperLabel = new Label(String.valueOf(price), skin);
            copperLabel.setColor(ComparatorUtils.getColor("copper"));
            moneyTable.add(copperImage).size(20).padRight(5);
            moneyTable.add(copperLabel);
        }
    }

    /**
     * Value of quantity units, with the product computed in long arithmetic; returns 0 when no
     * item is set.
     */
    public long getTotalValue(int quantity){
        if(item == null) {
            return 0L;
        }
        return (long) item.getValue() * quantity;
    }

    public final void hideMoney(boolean hide){
        this.showMoney = false;
    }

    /**
     * A Table that records whether its stat is better (TRUE), worse (FALSE) or neutral (null)
     * compared with the compare item. Lombok generates the accessors used by sortByUpgrade and the
     * row builders, and its equals and hashCode also call the Table superclass versions.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static final class ItemStatComparisonTable extends Table {
        /**
         * Starts null, so a row built without a comparison counts as neutral.
         */
        private Boolean upgrade;
    }
}
