package gameserver;

import static gameserver.GameServerStandIn.fill;
import static gameserver.GameServerStandIn.get;
import static gameserver.GameServerStandIn.set;
import static uk.co.solrotix.mirage.shared.protocol.ActionId.*;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import gameserver.GameServerStandIn.World;
import gameserver.GameServerStandIn.World.Creature;
import gameserver.GameServerStandIn.World.Hero;
import gameserver.GameServerStandIn.World.Loot;
import gameserver.InWorld.Handler;
import uk.co.solrotix.mirage.shared.command.AddBodyCommand;
import uk.co.solrotix.mirage.shared.command.AddSignCommand;
import uk.co.solrotix.mirage.shared.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.command.ExperienceGainedCommand;
import uk.co.solrotix.mirage.shared.command.GroundEntityPerishedCommand;
import uk.co.solrotix.mirage.shared.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.command.PlayerInPveCombatCommand;
import uk.co.solrotix.mirage.shared.command.PlayerOutOfPveCombatCommand;
import uk.co.solrotix.mirage.shared.command.RespawnTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.command.TargetLostCommand;
import uk.co.solrotix.mirage.shared.command.VerbaliseCreatureSpellCommand;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.game.LootBagType;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.TargetType;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

/**
 * The stand-in's creatures: service NPCs and a few monsters on the shipped map, targeting, the
 * attack exchange once a second, a monster's death with its corpse, loot and experience, its
 * return, and the hero's death and return to life.
 */
final class Combat {
    static final long TICK_MILLIS = 1000;
    static final int RESPAWN_SECONDS = 15;
    static final float LOOT_SECONDS = 120f;
    static final float BODY_SECONDS = 30f;
    private static final Random DICE = new Random();
    /** name, service, x, y; then the monsters: name, sprite, x, y, health */
    private static final Object[][] NPCS = {
            {"Banker", ServiceType.BANK, 4, 6}, {"Merchant", ServiceType.SHOP, 4, 8}, {"Enchanter", ServiceType.ENCHANTER, 4, 10},
            {"Priest", ServiceType.TEMPLE, 6, 4}, {"Ferryman", ServiceType.FERRY, 10, 4}};
    private static final Object[][] MONSTERS = {{"Rat", 1, 12, 8, 20}, {"Wolf", 2, 8, 13, 40}, {"Bandit", 3, 14, 14, 60}, {"Troll", 10, 20, 20, 900}};

    private Combat() {
    }

    static void populate(World world) {
        for (Object[] npc : NPCS) {
            // creatures other than heroes have negative ids, which the client keeps out of the chat's player lists
            Creature c = new Creature(-world.nextId.getAndIncrement(), TargetType.NPC_FRIENDLY, (String) npc[0],
                    (ServiceType) npc[1], (Integer) npc[2], (Integer) npc[3], 100);
            world.creatures.put(c.id, c);
        }
        for (Object[] monster : MONSTERS) {
            Creature c = new Creature(-world.nextId.getAndIncrement(), TargetType.NPC_MONSTER, (String) monster[0],
                    ServiceType.NONE, (Integer) monster[2], (Integer) monster[3], (Integer) monster[4]);
            world.creatures.put(c.id, c);
        }
        world.clock.scheduleAtFixedRate(() -> {
            synchronized (world) {
                try {
                    tick(world);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
    }

    static void register(Map<ActionId, Handler> table) {
        table.put(CALLBACK_SET_TARGET, (w, a) -> {
            int id = get(a, "targetEntityId");
            boolean none = get(a, "targetStatus").toString().equals("NONE");
            Creature target = w.world.creatures.get(id);
            boolean known = none || w.online(id) != null || target != null && target.hp > 0;
            if (known) w.hero().targetId = none ? -1 : id;
            w.reply(a, known && (none || !w.hero().dead));
        });
        table.put(CALLBACK_GET_NPC_DETAILS, (w, a) -> {
            Creature target = w.world.creatures.get((Integer) get(a, "targetEntityId"));
            if (target == null || target.type != TargetType.NPC_MONSTER) w.reply(a, false);
            else {
                // sturdier monsters resist more: physical, fire, energy, poison, ice, death, holy, mana
                float resist = target.maxHp / 400f;
                w.reply(a, true, resist, 0f, resist / 2, resist, 0f, resist / 2, 0f, 0f);
            }
        });
        table.put(REQUEST_PLAYER_RESPAWN, (w, a) -> respawn(w));
        table.put(CALLBACK_ACTIVATE_SPELL, (w, a) -> {
            Hero h = w.hero();
            Spell spell = get(a, "spellType");
            boolean cast = spell != null && spell != Spell.NONE && !h.dead && spell.getLevel() <= h.level && spell.getCost() <= h.mana;
            if (cast) {
                h.mana -= spell.getCost();
                w.toAll(fill(new VerbaliseCreatureSpellCommand(), h.id, spell));
            }
            w.reply(a, cast, h.mana);
        });
    }

    /** A body sprite (templateId) and white colours: the client draws a creature from its body sprite. */
    static CreatureAppearanceComponent look(int bodySprite) {
        CreatureAppearanceComponent look = new CreatureAppearanceComponent();
        look.templateId = bodySprite;
        look.baseColor = look.primaryColor = look.secondaryColor = look.tertiaryColor = look.skinColor = "#ffffff";
        return look;
    }

    static CreatureAppearanceComponent appearance(Creature c) {
        CreatureAppearanceComponent look = look(4);
        if (c == null) return look;
        for (Object[] monster : MONSTERS) if (monster[0].equals(c.name)) look.templateId = (Integer) monster[1];
        return look;
    }

    private static CreatureJoinedMapCommand joined(TargetType type, int id, String name, float speed, int x, int y, int hp,
            int maxHp, CreatureAppearanceComponent look, MapTravelType travel, Direction facing) {
        CreatureJoinedMapCommand command = new CreatureJoinedMapCommand();
        CharacterComponent data = command.getCreatureData();
        data.actorType = type;
        data.spawnId = id;
        data.displayName = name;
        data.speed = speed;
        copy(look, command.getCreatureAppearance());
        fill(command.getGridPosition(), x, y);
        set(command.getVitals(), "health", hp);
        set(command.getVitals(), "maxHealth", maxHp);
        set(command, "mapTravelType", travel);
        // the creature faces that way; the command's own direction is a step in progress (none here)
        data.faction = facing;
        set(command, "direction", Direction.NONE);
        return command;
    }

    private static void copy(CreatureAppearanceComponent from, CreatureAppearanceComponent to) {
        to.templateId = from.templateId;
        to.x = from.x;
        to.y = from.y;
        to.layer = from.layer;
        to.scale = from.scale;
        to.baseColor = from.baseColor;
        to.primaryColor = from.primaryColor;
        to.secondaryColor = from.secondaryColor;
        to.tertiaryColor = from.tertiaryColor;
        to.skinColor = from.skinColor;
    }

    static CreatureJoinedMapCommand joined(Creature c, MapTravelType travel) {
        CreatureJoinedMapCommand command = joined(c.type, c.id, c.name, 2f, c.x, c.y, c.hp, c.maxHp, appearance(c), travel,
                Direction.SOUTH);
        if (c.type == TargetType.NPC_FRIENDLY) command.getNpcInteractions().kinds.add(c.service);
        return command;
    }

    static CreatureJoinedMapCommand joined(Hero h) {
        CreatureJoinedMapCommand command = joined(TargetType.PLAYER, h.id, h.name, 2.25f + 0.006f * h.level, h.x, h.y,
                h.hp, h.maxHp, h.appearance, MapTravelType.WARP, h.facing);
        command.getCreatureData().characterClass = (CharacterClass) h.characterClass;
        // a hero's mana (current in width, maximum in height) and nourishment (scale) come with its vitals, as the client reads them
        set(command.getVitals(), "mana", h.mana);
        set(command.getVitals(), "maxMana", h.maxMana);
        set(command.getVitals(), "nourishment", h.nourishment);
        set(command.getCreatureData(), "gender", h.gender);
        command.getAdminPrivileges().element = h.privilege;
        return command;
    }

    /** What a hero entering the map sees of the creatures and loot already there. */
    static void sendCreatures(World world, Hero h) {
        for (Creature c : world.creatures.values()) if (c.hp > 0) InWorld.sendTo(h, joined(c, MapTravelType.WALK));
        for (Loot pile : world.loot.values()) InWorld.sendTo(h, dropped(pile, LOOT_SECONDS));
        InWorld.sendTo(h, sign(7, 10, "Sign", "Bank, shop, enchanter, temple and ferry stand near the start."));
    }

    /** A sign of the map: a tap next to it shows its title and text. */
    private static AddSignCommand sign(int x, int y, String title, String text) {
        AddSignCommand sign = new AddSignCommand();
        sign.getPosition().set(x, y);
        for (java.lang.reflect.Field field : StringDataComponent.class.getFields()) {
            if (field.getType() == String.class) set(sign.getData(), field.getName(), "");
        }
        sign.getData().titleText = title;
        sign.getData().descriptionText = text;
        return sign;
    }

    private static void toAll(World world, Action command) {
        for (Hero h : world.heroes.values()) InWorld.sendTo(h, command);
    }

    static int distance(Hero h, Creature c) {
        return Math.max(Math.abs(h.x - c.x), Math.abs(h.y - c.y));
    }

    private static CreatureAttackedCommand attacked(int attacker, int target, AttackType attack, int damage, int health) {
        HitType hit = damage == 0 ? HitType.MISS : HitType.HIT;
        return fill(new CreatureAttackedCommand(), attacker, target, attack, hit, damage, Math.max(0, health));
    }

    /** One round: each hero hits the monster it targets when in reach; each monster hits back a hero next to it. */
    static void tick(World world) {
        for (Hero h : world.heroes.values()) {
            Creature monster = h.targetId == -1 ? null : world.creatures.get(h.targetId);
            if (h.session == null || h.dead || monster == null || monster.type != TargetType.NPC_MONSTER || monster.hp <= 0) continue;
            boolean knight = h.characterClass == CharacterClass.KNIGHT;
            if (distance(h, monster) > (knight ? 1 : 4)) continue;
            int attack = 4 + 2 * h.level + Items.worn(h, ItemBlueprintProperty.ATTACK);
            int damage = DICE.nextInt(10) == 0 ? 0 : attack / 2 + DICE.nextInt(attack);
            monster.hp -= damage;
            // the hero fights until its monster falls (or it dies): the client then asks twice before logging out
            if (!h.fighting) InWorld.sendTo(h, new PlayerInPveCombatCommand());
            h.fighting = true;
            AttackType attackType = knight ? AttackType.SLASH_PHYSICAL : AttackType.MAGIC_PHYSICAL;
            toAll(world, attacked(h.id, monster.id, attackType, damage, monster.hp));
            if (monster.hp <= 0) died(world, monster, h);
        }
        for (Creature monster : world.creatures.values()) {
            if (monster.type != TargetType.NPC_MONSTER || monster.hp <= 0) continue;
            Hero foe = world.heroes.values().stream()
                    .filter(h -> h.session != null && !h.dead && h.targetId == monster.id && distance(h, monster) <= 1)
                    .findFirst().orElse(null);
            if (foe == null) continue;
            int damage = Math.max(0, DICE.nextInt(2 + monster.maxHp / 5) - Items.worn(foe, ItemBlueprintProperty.ARMOUR) / 2);
            foe.hp = Math.max(0, foe.hp - damage);
            toAll(world, attacked(monster.id, foe.id, AttackType.CLAW_PHYSICAL, damage, foe.hp));
            if (foe.hp == 0) {
                foe.dead = true;
                foe.targetId = -1;
            }
        }
    }

    private static LootDropCommand dropped(Loot pile, float seconds) {
        LootDropCommand drop = new LootDropCommand();
        set(get(drop, "uniqueIdComponent"), "networkId", pile.id);
        fill(get(drop, "gridPositionComponent"), pile.x, pile.y);
        set(drop, "timeUntilExpiry", seconds);
        boolean gear = pile.items.stream().anyMatch(i -> i.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, null) != null);
        set(drop, "lootBagType", gear ? LootBagType.EQUIPMENT : LootBagType.NORMAL);
        return drop;
    }

    /** The monster falls: it leaves a body and a loot pile, the killer gains experience, and it returns later. */
    private static void died(World world, Creature monster, Hero killer) {
        toAll(world, fill(new CreatureLeftMapCommand(), monster.id, MapTravelType.WALK, Direction.NONE));
        AddBodyCommand body = new AddBodyCommand();
        set(get(body, "uniqueIdComponent"), "networkId", world.nextId.getAndIncrement());
        copy(appearance(monster), get(body, "creatureAppearanceComponent"));
        fill(get(body, "gridPositionComponent"), monster.x, monster.y);
        set(body, "timeToexpiry", BODY_SECONDS);
        toAll(world, body);

        Loot pile = new Loot(world.nextId.getAndIncrement(), monster.x, monster.y);
        pile.items.add(new InventoryItem(GameServerStandIn.Blueprints.get(Items.COIN), 1 + DICE.nextInt(monster.maxHp), false, false,
                StorageLocation.LOOT_BAG));
        if (DICE.nextBoolean()) {
            int id = Items.FIRST_ITEM + DICE.nextInt(Items.LAST_ITEM - Items.FIRST_ITEM + 1);
            pile.items.add(new InventoryItem(GameServerStandIn.Blueprints.get(id), 1, false, false, StorageLocation.LOOT_BAG));
        }
        for (int slot = 0; slot < pile.items.size(); slot++) pile.items.get(slot).setSlot(slot);
        world.loot.put(pile.id, pile);
        toAll(world, dropped(pile, LOOT_SECONDS));

        killer.experience += monster.maxHp;
        InWorld.sendTo(killer, fill(new ExperienceGainedCommand(), monster.maxHp));
        killer.gainLevels();
        for (Hero h : world.heroes.values()) {
            if (h.targetId != monster.id) continue;
            h.targetId = -1;
            h.fighting = false;
            InWorld.sendTo(h, new PlayerOutOfPveCombatCommand());
            InWorld.sendTo(h, fill(new TargetLostCommand(), monster.id));
        }
        world.clock.schedule(() -> {
            synchronized (world) {
                if (world.loot.remove(pile.id) != null) toAll(world, fill(new GroundEntityPerishedCommand(), pile.id));
            }
        }, (long) LOOT_SECONDS, TimeUnit.SECONDS);
        world.clock.schedule(() -> {
            synchronized (world) {
                monster.hp = monster.maxHp;
                monster.x = monster.spawnX;
                monster.y = monster.spawnY;
                toAll(world, joined(monster, MapTravelType.WARP));
            }
        }, RESPAWN_SECONDS, TimeUnit.SECONDS);
    }

    /** A dead hero returns to life at full health at its temple, through a map transition. */
    private static void respawn(InWorld w) {
        Hero h = w.hero();
        if (!h.dead) return;
        h.dead = false;
        h.fighting = false;
        h.hp = h.maxHp;
        h.mana = h.maxMana;
        h.x = h.templeX;
        h.y = h.templeY;
        w.toOthers(fill(new CreatureLeftMapCommand(), h.id, MapTravelType.WARP, Direction.NONE));
        InWorld.sendTo(h, fill(new RespawnTransitionStartedCommand(), Handlers.MAP_ID, h.x, h.y, Direction.SOUTH, MapTravelType.WARP));
    }
}
