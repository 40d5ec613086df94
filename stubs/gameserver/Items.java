package gameserver;

import static gameserver.GameServerStandIn.fill;
import static gameserver.GameServerStandIn.get;
import static gameserver.GameServerStandIn.set;
import static uk.co.solrotix.mirage.shared.protocol.ActionId.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.GameServerStandIn.Blueprints;
import gameserver.GameServerStandIn.World.Creature;
import gameserver.GameServerStandIn.World.Hero;
import gameserver.GameServerStandIn.World.Loot;
import gameserver.InWorld.Handler;
import uk.co.solrotix.mirage.shared.command.CreatureHealedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.command.GroundEntityPerishedCommand;
import uk.co.solrotix.mirage.shared.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.command.PlayerManaChangedCommand;
import uk.co.solrotix.mirage.shared.command.VerbaliseFoodEatenCommand;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.ItemCategory;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.game.StatType;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.items.EatMessage;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.gamedata.BuildingDTO;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.gamedata.FerryLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;
import uk.co.solrotix.mirage.shared.gamedata.PlacedItem;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;
import uk.co.solrotix.mirage.shared.gamedata.ShopLocation;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests.PickupLootResponse.ResultCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry.TakeFerryResponse.TakeFerryResponseCode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemResponse.DepositItemResult;

/**
 * The stand-in's item requests: equipment, eating and drinking, the bank, the shop, the enchanter,
 * the ferry, the temple and loot. Items are the blueprints the resources ship (items/1..12.json and
 * the coins); an item's slot is its id within its hero.
 */
final class Items {
    static final float MAX_CAPACITY = 150f;
    static final int MAX_CARRIED = 150;
    static final int MAX_BANKED = 50;
    /** nourishment, as the client counts it: seconds (it shows minutes, up to an hour) */
    static final float FULL = 3600f;
    static final int FIRST_ITEM = 1;
    static final int LAST_ITEM = 12;
    static final int COIN = 35;
    private static final int RUNE_HEAL = 30;
    /** enchant offer id to {equip slot ordinal, enchanted stat ordinal, quantity (the client shows it as the stat added)} */
    private static final int[][] ENCHANTS = {
            {EquipSlot.RIGHT_HAND.ordinal(), ItemCategory.MELEE.ordinal(), 20},
            {EquipSlot.CHEST.ordinal(), ItemCategory.ARMOUR.ordinal(), 30},
            {EquipSlot.LEFT_HAND.ordinal(), ItemCategory.BLOCK.ordinal(), 25}};
    /** ferry destination id to {x, y, price, level}; names below */
    private static final int[][] FERRIES = {{10, 25, 20, 1}, {25, 10, 50, 2}};
    private static final String[] FERRY_NAMES = {"North Shore", "East Harbour"};

    private Items() {
    }

    static void register(Map<ActionId, Handler> table) {
        table.put(CALLBACK_EQUIP_ITEM, Items::equip);
        table.put(CALLBACK_UNEQUIP_ITEM, (w, a) -> {
            InventoryItem item = carried(w.hero(), get(a, "itemIdToUnequip"));
            boolean equipped = item != null && item.getContainer() == StorageLocation.EQUIPPED;
            if (equipped) move(item, StorageLocation.INVENTORY);
            w.reply(a, equipped);
        });
        table.put(CALLBACK_EAT_ITEM, Items::eat);
        table.put(CALLBACK_DRINK_ITEM, Items::drink);
        table.put(CALLBACK_FIRE_RUNE, Items::fireRune);
        table.put(CALLBACK_DESTROY_ITEM, (w, a) -> {
            InventoryItem item = carried(w.hero(), get(a, "itemToDestroyId"));
            if (item != null) take(w.hero(), item, get(a, "stacksToDestroy"));
            w.reply(a, item != null, carriedWeight(w.hero()));
        });
        table.put(CALLBACK_ACTIVATE_CONSUMABLE, (w, a) -> {
            InventoryItem item = carried(w.hero(), get(a, "consumableId"));
            boolean used = item != null && item.getCategory() == ItemCategory2.CONSUMABLE;
            if (used) take(w.hero(), item, 1);
            w.reply(a, used, carriedWeight(w.hero()));
        });
        table.put(REQUEST_FAVOURITE_ITEM, (w, a) -> {
            InventoryItem item = carried(w.hero(), get(a, "itemId"));
            if (item != null) item.setProperty(ItemProperty.FAVOURITE, get(a, "favourite"));
        });
        table.put(CALLBACK_GET_BANK_DATA, (w, a) -> {
            if (npc(w, get(a, "bankNpcEntityId"), ServiceType.BANK) == null) w.reply(a, false);
            else w.reply(a, true, carriedWeight(w.hero()), w.hero().currency, w.hero().bankCurrency, MAX_BANKED, banked(w.hero()));
        });
        table.put(CALLBACK_DEPOSIT_ITEM, Items::deposit);
        table.put(CALLBACK_WITHDRAW_ITEM, Items::withdraw);
        table.put(CALLBACK_GET_SHOP_DATA, Items::shop);
        table.put(CALLBACK_PURCHASE_ITEM, Items::buy);
        table.put(CALLBACK_SELL_ITEM, Items::sell);
        table.put(CALLBACK_GET_ENCHANTER_DATA, Items::enchanter);
        table.put(CALLBACK_ENCHANT_ITEM, Items::enchant);
        table.put(CALLBACK_GET_FERRY_DATA, Items::ferry);
        table.put(CALLBACK_TAKE_FERRY, Items::takeFerry);
        table.put(CALLBACK_GET_TEMPLE_DATA, Items::temple);
        table.put(REQUEST_SET_TEMPLE, (w, a) -> {
            Creature priest = npc(w, get(a, "npcId"), ServiceType.TEMPLE);
            if (priest == null) return;
            w.hero().templeX = priest.x;
            w.hero().templeY = priest.y - 1;
            w.notice(w.hero(), "You will now return to life at the temple of " + priest.name + ".");
        });
        table.put(CALLBACK_LOOT_INFO, (w, a) -> {
            Loot pile = w.world.loot.get((Integer) get(get(a, "uniqueIdComponent"), "networkId"));
            w.reply(a, carriedWeight(w.hero()), MAX_CAPACITY, pile == null ? new ArrayList<>() : new ArrayList<>(pile.items));
        });
        table.put(CALLBACK_PICK_UP_LOOT, Items::pickUp);
    }

    /** The kit of a new hero: a weapon and armour worn, food, potions, a rune and coins carried, a little in the bank. */
    static void startingKit(Hero h) {
        give(h, Blueprints.get(1), 1, StorageLocation.EQUIPPED);
        give(h, Blueprints.get(6), 1, StorageLocation.EQUIPPED);
        give(h, Blueprints.get(4), 1, StorageLocation.INVENTORY);
        give(h, Blueprints.get(8), 5, StorageLocation.INVENTORY);
        give(h, Blueprints.get(9), 5, StorageLocation.INVENTORY);
        give(h, Blueprints.get(10), 3, StorageLocation.INVENTORY);
        give(h, Blueprints.get(11), 2, StorageLocation.INVENTORY);
        give(h, Blueprints.get(12), 3, StorageLocation.INVENTORY);
        give(h, Blueprints.get(COIN), 100, StorageLocation.INVENTORY);
        give(h, Blueprints.get(5), 1, StorageLocation.BANK);
        give(h, Blueprints.get(7), 1, StorageLocation.BANK);
    }

    static ArrayList<InventoryItem> in(Hero h, StorageLocation... containers) {
        ArrayList<InventoryItem> found = new ArrayList<>();
        for (InventoryItem item : h.items) if (List.of(containers).contains(item.getContainer())) found.add(item);
        return found;
    }

    static ArrayList<InventoryItem> banked(Hero h) {
        return in(h, StorageLocation.BANK);
    }

    /** The sum of a number property over what the hero wears (attack, armour). */
    static int worn(Hero h, ItemBlueprintProperty property) {
        int sum = 0;
        for (InventoryItem item : in(h, StorageLocation.EQUIPPED)) sum += item.getBlueprintProperty(property, 0);
        return sum;
    }

    static ArrayList<InventoryItem> carriedItems(Hero h) {
        return in(h, StorageLocation.INVENTORY, StorageLocation.EQUIPPED);
    }

    static InventoryItem carried(Hero h, int id) {
        return carriedItems(h).stream().filter(i -> i.getSlot() == id).findFirst().orElse(null);
    }

    static float carriedWeight(Hero h) {
        float weight = 0;
        for (InventoryItem item : carriedItems(h)) weight += item.getWeight() * item.getQuantity();
        return weight;
    }

    static float offerWeight(Hero h) {
        float weight = 0;
        for (Integer[] offer : h.tradeOffer) {
            InventoryItem item = carried(h, offer[0]);
            if (item != null) weight += item.getWeight() * offer[1];
        }
        return weight;
    }

    static InventoryItem copy(InventoryItem item, int slot, int quantity, StorageLocation container) {
        InventoryItem copy = new InventoryItem(item.getBlueprint(), quantity, item.isLocked(),
                container == StorageLocation.EQUIPPED, container);
        copy.setSlot(slot);
        return copy;
    }

    private static void move(InventoryItem item, StorageLocation container) {
        item.setContainer(container);
        set(item, "equipped", container == StorageLocation.EQUIPPED);
    }

    /** Adds items to a hero, onto a stack of the same blueprint in that container when they stack. */
    static InventoryItem give(Hero h, ItemBlueprint blueprint, int quantity, StorageLocation container) {
        if (blueprint.isStackable()) {
            for (InventoryItem item : in(h, container)) {
                if (item.getBlueprintId() == blueprint.getId()) {
                    item.setQuantity(item.getQuantity() + quantity);
                    return item;
                }
            }
        }
        InventoryItem item = new InventoryItem(blueprint, quantity, false, container == StorageLocation.EQUIPPED, container);
        item.setSlot(h.nextSlot++);
        h.items.add(item);
        return item;
    }

    /** Takes up to quantity from an item (all of it at most); the answer is what was taken, under the item's slot. */
    static InventoryItem take(Hero h, InventoryItem item, int quantity) {
        int taken = Math.max(1, Math.min(quantity, item.getQuantity()));
        item.setQuantity(item.getQuantity() - taken);
        if (item.getQuantity() <= 0) h.items.remove(item);
        return copy(item, item.getSlot(), taken, item.getContainer());
    }

    /** Moves a hero's trade offer to the other hero: what is left of the given stacks, and what arrived. */
    static void handOver(Hero from, Hero to, List<InventoryItem> given, List<InventoryItem> received) {
        for (Integer[] offer : from.tradeOffer) {
            InventoryItem item = carried(from, offer[0]);
            if (item == null) continue;
            InventoryItem gone = take(from, item, offer[1]);
            given.add(item);
            received.add(give(to, gone.getBlueprint(), gone.getQuantity(), StorageLocation.INVENTORY));
        }
    }

    static Creature npc(InWorld w, int id, ServiceType service) {
        Creature npc = w.world.creatures.get(id);
        return npc != null && npc.service == service ? npc : null;
    }

    private static <T> T property(InventoryItem item, ItemBlueprintProperty property, T otherwise) {
        return item.getBlueprintProperty(property, otherwise);
    }

    private static void equip(InWorld w, Action action) throws IOException {
        InventoryItem item = carried(w.hero(), get(action, "itemIdToEquip"));
        EquipSlot slot = item == null ? EquipSlot.NONE : property(item, ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
        if (slot == EquipSlot.NONE) {
            w.reply(action, false);
            return;
        }
        for (InventoryItem worn : in(w.hero(), StorageLocation.EQUIPPED)) {
            if (property(worn, ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == slot) move(worn, StorageLocation.INVENTORY);
        }
        move(item, StorageLocation.EQUIPPED);
        w.reply(action, true);
    }

    private static void eat(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        InventoryItem food = carried(h, get(action, "itemToEatId"));
        if (food == null || food.getCategory() != ItemCategory2.FOOD || h.nourishment >= FULL) {
            w.reply(action, false, h.nourishment, carriedWeight(h), false);
            return;
        }
        h.nourishment = Math.min(FULL, h.nourishment + property(food, ItemBlueprintProperty.NOURISHMENT, 0f));
        take(h, food, 1);
        w.toAll(fill(new VerbaliseFoodEatenCommand(), h.id, property(food, ItemBlueprintProperty.FOOD_NOISE, EatMessage.NOM)));
        w.reply(action, true, h.nourishment, carriedWeight(h), true);
    }

    private static void drink(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        InventoryItem potion = carried(h, get(action, "itemId"));
        if (potion == null || potion.getCategory() != ItemCategory2.POTION) {
            w.reply(action, false, carriedWeight(h), h.hp, h.mana, false);
            return;
        }
        int health = Math.min(h.maxHp - h.hp, property(potion, ItemBlueprintProperty.HEALTH_RESTORED, 0));
        int mana = Math.min(h.maxMana - h.mana, property(potion, ItemBlueprintProperty.MANA_RESTORED, 0));
        h.hp += health;
        h.mana += mana;
        take(h, potion, 1);
        if (property(potion, ItemBlueprintProperty.HEALTH_RESTORED, 0) > 0) w.toAll(healed(h, h, StatType.POTION_HEALTH, health));
        if (mana > 0) InWorld.sendTo(h, fill(new PlayerManaChangedCommand(), h.mana));
        w.reply(action, true, carriedWeight(h), h.hp, h.mana, true);
    }

    static CreatureHealedCommand healed(Hero healer, Hero h, StatType type, int amount) {
        CreatureHealedCommand healed = new CreatureHealedCommand();
        set(healed, "healType", type);
        set(healed, "creatureHealerId", healer.id);
        set(healed, "creatureId", h.id);
        set(healed, "healAmount", amount);
        set(healed, "newHealth", h.hp);
        set(healed, "showEffect", true);
        return healed;
    }

    /** The shipped rune heals its user. */
    private static void fireRune(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        InventoryItem rune = carried(h, get(action, "itemToFireId"));
        if (rune == null || rune.getCategory() != ItemCategory2.RUNE || h.dead) {
            w.reply(action, false, carriedWeight(h), false);
            return;
        }
        int health = Math.min(h.maxHp - h.hp, RUNE_HEAL);
        h.hp += health;
        take(h, rune, 1);
        w.toAll(healed(h, h, StatType.HEALTH, health));
        w.reply(action, true, carriedWeight(h), true);
    }

    private static void deposit(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        if ((Integer) get(action, "itemId") < 0 && npc(w, get(action, "bankerCreatureId"), ServiceType.BANK) != null) {
            InventoryItem[] coins = moveCurrency(h, get(action, "itemId"), get(action, "amountToDeposit"), true);
            w.reply(action, DepositItemResult.DEPOSITED, carriedWeight(h), in(h, StorageLocation.BANK).size(), h.currency,
                    h.bankCurrency, coins[0], coins[1]);
            return;
        }
        InventoryItem item = carried(h, get(action, "itemId"));
        boolean stacks = item != null && item.isStackable()
                && in(h, StorageLocation.BANK).stream().anyMatch(b -> b.getBlueprintId() == item.getBlueprintId());
        if (npc(w, get(action, "bankerCreatureId"), ServiceType.BANK) == null || item == null
                || item.getContainer() == StorageLocation.EQUIPPED || !stacks && in(h, StorageLocation.BANK).size() >= MAX_BANKED) {
            w.reply(action, DepositItemResult.BANK_FULL);
            return;
        }
        InventoryItem gone = take(h, item, get(action, "amountToDeposit"));
        InventoryItem banked = give(h, gone.getBlueprint(), gone.getQuantity(), StorageLocation.BANK);
        w.reply(action, DepositItemResult.DEPOSITED, carriedWeight(h), in(h, StorageLocation.BANK).size(), h.currency,
                h.bankCurrency, item, banked);
    }

    private static void withdraw(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        int id = get(action, "itemId");
        if (id < 0 && npc(w, get(action, "bankEntityId"), ServiceType.BANK) != null) {
            InventoryItem[] coins = moveCurrency(h, id, get(action, "amountToWithdraw"), false);
            w.reply(action, WithdrawItemResponse.ResultCode.WITHDRAWN, carriedWeight(h), in(h, StorageLocation.BANK).size(), h.currency,
                    h.bankCurrency, coins[0], coins[1]);
            return;
        }
        InventoryItem item = in(h, StorageLocation.BANK).stream().filter(i -> i.getSlot() == id).findFirst().orElse(null);
        int amount = item == null ? 0 : Math.max(1, Math.min((Integer) get(action, "amountToWithdraw"), item.getQuantity()));
        WithdrawItemResponse.ResultCode code = WithdrawItemResponse.ResultCode.WITHDRAWN;
        if (item == null || npc(w, get(action, "bankEntityId"), ServiceType.BANK) == null
                || in(h, StorageLocation.INVENTORY).size() >= MAX_CARRIED) {
            code = WithdrawItemResponse.ResultCode.CARRYING_TOO_MANY_ITEMS;
        }
        else if (carriedWeight(h) + item.getWeight() * amount > MAX_CAPACITY) code = WithdrawItemResponse.ResultCode.TOO_HEAVY;
        if (code != WithdrawItemResponse.ResultCode.WITHDRAWN) {
            w.reply(action, code);
            return;
        }
        InventoryItem gone = take(h, item, amount);
        InventoryItem carried = give(h, gone.getBlueprint(), gone.getQuantity(), StorageLocation.INVENTORY);
        w.reply(action, code, carriedWeight(h), in(h, StorageLocation.BANK).size(), h.currency, h.bankCurrency, carried, gone);
    }

    /**
     * Moves coins between the carried and the banked currency: the coin stacks' slots -3, -2 and -1 stand for
     * gold (10000), silver (100) and copper (1). The answer is the coins as the inventory and the bank see them.
     */
    private static InventoryItem[] moveCurrency(Hero h, int slot, int count, boolean deposit) {
        long unit = slot == -3 ? 10000 : slot == -2 ? 100 : 1;
        long amount = Math.min(deposit ? h.currency : h.bankCurrency, unit * Math.max(0, count));
        h.currency += deposit ? -amount : amount;
        h.bankCurrency += deposit ? amount : -amount;
        InventoryItem coins = new InventoryItem(Blueprints.get(COIN + 1 + Math.max(-3, slot)), (int) (amount / unit), false, false,
                StorageLocation.INVENTORY);
        coins.setSlot(slot);
        return new InventoryItem[] {coins, copy(coins, slot, coins.getQuantity(), StorageLocation.BANK)};
    }

    /** Every shop sells the shipped items 1..12 at their blueprint's value. */
    private static void shop(InWorld w, Action action) throws IOException {
        if (npc(w, get(action, "shopKeeperEntityId"), ServiceType.SHOP) == null) {
            w.reply(action, false);
            return;
        }
        ShopLocation shop = new ShopLocation();
        for (int id = FIRST_ITEM; id <= LAST_ITEM; id++) {
            // the client reads a stock's quantity as the items one purchase gives and its last restock as the price
            shop.getStock().add(fill(new ItemStock(), id, Blueprints.get(id), 1, (long) Blueprints.get(id).getValue()));
        }
        w.reply(action, true, shop, carriedWeight(w.hero()), w.hero().currency);
    }

    private static void buy(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        int offer = get(action, "shopOfferId");
        ItemBlueprint blueprint = Blueprints.get(offer);
        int amount = blueprint.isStackable() ? Math.max(1, (Integer) get(action, "amountToPurchase")) : 1;
        long price = (long) blueprint.getValue() * amount;
        if (npc(w, get(action, "shopkeeperEntityId"), ServiceType.SHOP) == null || offer < FIRST_ITEM || offer > LAST_ITEM
                || price > h.currency || carriedWeight(h) + blueprint.getWeight() * amount > MAX_CAPACITY) {
            // an item outside the inventory leaves the sidebar as it is
            w.reply(action, carriedWeight(h), h.currency, new InventoryItem(blueprint, 0, false, false, StorageLocation.LOOT_BAG));
            return;
        }
        h.currency -= price;
        InventoryItem bought = give(h, blueprint, amount, StorageLocation.INVENTORY);
        w.reply(action, carriedWeight(h), h.currency, bought);
    }

    private static void sell(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        InventoryItem item = carried(h, get(action, "itemId"));
        InventoryItem sold = new InventoryItem();
        if (item != null && item.getContainer() == StorageLocation.INVENTORY
                && npc(w, get(action, "shopkeeperEntityId"), ServiceType.SHOP) != null) {
            h.currency += (long) item.getValue() * take(h, item, get(action, "amountToSell")).getQuantity();
            sold = item;
        }
        w.reply(action, carriedWeight(h), h.currency, sold);
    }

    private static EnchanterBuilding enchantments() {
        EnchanterBuilding enchanter = new EnchanterBuilding();
        // the shipped items have no skill or level requirement, which the client reads as 0
        set(enchanter, "minLevel", 0);
        set(enchanter, "maxLevel", 10);
        for (int id = 0; id < ENCHANTS.length; id++) {
            ShopEntry entry = fill(new ShopEntry(), id, EquipSlot.values()[ENCHANTS[id][0]], ItemCategory.values()[ENCHANTS[id][1]],
                    ENCHANTS[id][2], Blueprints.get(COIN));
            enchanter.getEnchantments().put(id, entry);
        }
        return enchanter;
    }

    private static void enchanter(InWorld w, Action action) throws IOException {
        if (npc(w, get(action, "npcEntityId"), ServiceType.ENCHANTER) == null) w.reply(action, false);
        else w.reply(action, true, enchantments());
    }

    /** Pays the client's cost in coins (half the weapon's skill or the armour's level requirement) and raises the offer's stat on the item by one. */
    private static void enchant(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        ShopEntry entry = enchantments().getEnchantments().get((Integer) get(action, "enchantOfferId"));
        InventoryItem item = carried(h, get(action, "itemId"));
        InventoryItem coins = carried(h, get(action, "currencyItemId"));
        boolean fits = entry != null && item != null
                && property(item, ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == entry.getCategory();
        int cost = !fits ? 0 : item.getCategory() == ItemCategory2.WEAPON ? property(item, ItemBlueprintProperty.SKILL_REQUIREMENT, 0) / 2
                : item.getCategory() == ItemCategory2.ARMOUR ? property(item, ItemBlueprintProperty.LEVEL_REQUIREMENT, 0) / 2 : 0;
        if (fits && npc(w, get(action, "shopkeeperEntityId"), ServiceType.ENCHANTER) != null && coins != null
                && coins.getBlueprintId() == COIN && coins.getQuantity() >= cost) {
            if (cost > 0) take(h, coins, cost);
            ItemSlotDTO stat = item.getProperties().getEnchantments().stream().filter(e -> e.getCategory() == entry.getStatus())
                    .findFirst().orElse(null);
            if (stat == null) {
                stat = new ItemSlotDTO();
                stat.setCategory(entry.getStatus());
                stat.setValue("0");
                item.getProperties().getEnchantments().add(stat);
            }
            stat.setValue(Integer.toString(stat.getValueAsInt() + 1));
        }
        w.reply(action, carriedWeight(h), item == null ? new InventoryItem() : item);
    }

    private static void ferry(InWorld w, Action action) throws IOException {
        Creature ferryman = npc(w, get(action, "npcEntityId"), ServiceType.FERRY);
        if (ferryman == null) {
            w.reply(action, false);
            return;
        }
        FerryLocation ferry = new FerryLocation();
        set(ferry, "name", ferryman.name);
        for (int id = 0; id < FERRIES.length; id++) {
            int[] trip = FERRIES[id];
            // the client reads a destination's count as its level requirement and its level as the fare
            ferry.getPlacedItems().add(fill(new PlacedItem(), id, FERRY_NAMES[id], 0, trip[0], trip[1], Direction.SOUTH, trip[3],
                    Blueprints.get(COIN), trip[2]));
        }
        w.reply(action, true, ferry);
    }

    /** The fare is paid from the carried currency; the hero then sails, i.e. moves on the map. */
    private static void takeFerry(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        int destination = get(action, "destinationId");
        TakeFerryResponseCode code;
        if (npc(w, get(action, "ferryNpcId"), ServiceType.FERRY) == null || destination < 0 || destination >= FERRIES.length) {
            code = TakeFerryResponseCode.UNKNOWN_DESTINATION;
        } else if (h.level < FERRIES[destination][3]) code = TakeFerryResponseCode.TOO_LOW_LEVEL;
        else if (h.currency < FERRIES[destination][2]) code = TakeFerryResponseCode.DO_NOT_HAVE_CURRENCY;
        else code = TakeFerryResponseCode.SUCCESS;
        if (code != TakeFerryResponseCode.SUCCESS) {
            w.reply(action, code);
            return;
        }
        h.currency -= FERRIES[destination][2];
        w.reply(action, code, carriedWeight(h), h.currency);
        w.toOthers(fill(new CreatureLeftMapCommand(), h.id, MapTravelType.WARP, Direction.NONE));
        h.x = FERRIES[destination][0];
        h.y = FERRIES[destination][1];
        InWorld.sendTo(h, fill(new MapTransitionStartedCommand(), Handlers.MAP_ID, h.x, h.y, Direction.SOUTH, MapTravelType.WARP));
    }

    private static void temple(InWorld w, Action action) throws IOException {
        Creature priest = npc(w, get(action, "npcEntityId"), ServiceType.TEMPLE);
        if (priest == null) {
            w.reply(action, false);
            return;
        }
        w.reply(action, true, fill(new BuildingDTO(), priest.x, priest.y - 1, 1, "Temple of " + priest.name,
                "Make this temple the place where you return to life.", "temple"));
    }

    private static void pickUp(InWorld w, Action action) throws IOException {
        Hero h = w.hero();
        int pileId = get(get(action, "uniqueIdComponent"), "networkId");
        Loot pile = w.world.loot.get(pileId);
        List<Integer> wanted = get(action, "itemIdsToPickup");
        if (pile == null) {
            w.reply(action, ResultCode.FAILED);
            return;
        }
        List<InventoryItem> chosen = pile.items.stream().filter(i -> wanted.contains(i.getSlot())).toList();
        float weight = 0;
        for (InventoryItem item : chosen) weight += item.getWeight() * item.getQuantity();
        ResultCode code;
        if (in(h, StorageLocation.INVENTORY).size() + chosen.size() > MAX_CARRIED) code = ResultCode.CARRYING_TOO_MANY_ITEMS;
        else if (carriedWeight(h) + weight > MAX_CAPACITY) code = ResultCode.TOO_HEAVY;
        else code = chosen.size() == pile.items.size() ? ResultCode.FULLY_LOOTED : ResultCode.PARTIALLY_LOOTED;
        ArrayList<InventoryItem> looted = new ArrayList<>();
        if (code == ResultCode.FULLY_LOOTED || code == ResultCode.PARTIALLY_LOOTED) {
            for (InventoryItem item : chosen) looted.add(give(h, item.getBlueprint(), item.getQuantity(), StorageLocation.INVENTORY));
            pile.items.removeAll(chosen);
        }
        if (pile.items.isEmpty()) {
            w.world.loot.remove(pileId);
            w.toOthers(fill(new GroundEntityPerishedCommand(), pileId));
        }
        w.reply(action, code, carriedWeight(h), MAX_CAPACITY, h.currency, looted);
    }
}
