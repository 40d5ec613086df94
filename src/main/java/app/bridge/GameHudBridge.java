package app.bridge;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.Main;
import tb.model.CharacterState;
import tb.model.Creature;
import tb.model.Direction;
import tb.model.Hotkey;
import tb.model.LootItem;
import tb.model.Offset3;
import tb.model.TileMap;
import tb.model.TimedPosition;
import tb.util.MiscUtils;
import tb.util.Reflection;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.MapEntityManager;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.LootDialog;
import uk.co.solrotix.mirage.shared.components.EnumListComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.command.CreatureAttackedCommand;

/**
 * Reads game state from the Mirage client and forwards input to it,
 * largely through reflection-based access.
 */
public class GameHudBridge {

    private MirageClient game;
    private ClientEngine world;
    private MapEntityManager entityEngine;
    private ComponentMappers componentMappers;
    private ServerConnection network;
    private GameScreen hud;

    /**
     * Initializes the bridge by resolving game engine references via
     * the static Main.game field and reflection-based field access.
     *
     * @return true if all references were successfully resolved
     * @throws Exception if a reflection error occurs
     */
    public boolean initialize() throws Exception {
        Object gameRef = Main.game;
        if (null == gameRef) {
            return false;
        }

        this.game = (MirageClient) gameRef;
        world = game.getClientEngine();
        if (null == world) {
            return false;
        }

        entityEngine = world.getPlayerManager();
        if (null == entityEngine) {
            return false;
        }

        network = this.game.getConnection();
        hud = this.game.getGameScreen();
        componentMappers = (ComponentMappers) Reflection.readField(
                Class.forName(MiscUtils.decodeUtf8(EncodedNames.classNameBytes)),
                entityEngine,
                "XqsrrO3xBN2LLbs1jKZTOt"
        );

        return true;
    }

    /**
     * Asks the processor whether the player can attack the entity with
     * the given ID.
     *
     * @param targetEntityId the entity ID to check
     * @return true if an attack can be initiated
     * @throws Exception if a reflection error occurs
     */
    public boolean canAttackEntity(int targetEntityId) throws Exception {
        Object combatSystem = Main.processor;
        Entity targetEntity = entityEngine.getCreatureEntity(targetEntityId);
        Entity playerEntity = entityEngine.getSelectedCreature();

        if (null == targetEntity || null == playerEntity) {
            return false;
        }

        return (Boolean) Reflection.invokeMethod(
                combatSystem,
                "Vg9Khm2qI7",
                new Class[]{Entity.class, Entity.class},
                targetEntity,
                playerEntity
        );
    }

    /**
     * Extracts the current player state from the ECS component system.
     *
     * @return populated CharacterState snapshot
     */
    public CharacterState getPlayerState() {
        Entity playerEntity = entityEngine.getSelectedCreature();

        // Vitals live in the region component: health/maxHealth and mana/maxMana
        // (see the client's UpdateVitals); the readers take positionZ/level as health and
        // characterId/maxHealth as mana, and lastSeenMillis as the experience counter.
        return CharacterState.builder()
                .positionX(componentMappers.gridPositions.get(playerEntity).tileX)
                .positionY(componentMappers.gridPositions.get(playerEntity).tileY)
                .level(componentMappers.regions.get(playerEntity).maxHealth)
                .positionZ(componentMappers.regions.get(playerEntity).health)
                .characterId(componentMappers.regions.get(playerEntity).mana)
                .maxHealth(componentMappers.regions.get(playerEntity).maxMana)
                .vocation(componentMappers.playerStats.get(playerEntity).displayName)
                .className(
                        componentMappers.playerStats.get(playerEntity).characterClass.toString())
                .lastSeenMillis(
                        componentMappers.stats.get(playerEntity).firstSeen)
                .build();
    }

    /**
     * Converts a creature attack command into a TimedPosition event.
     *
     * @param command the attack command object (expected: CreatureAttackedCommand)
     * @return the timed position model, or null if conversion fails
     */
    public TimedPosition toEvent(Object command) {
        if (command instanceof CreatureAttackedCommand attack) {
            return new TimedPosition(attack.getAttackingCreatureId(), attack.getTargetCreatureId(),
                    System.currentTimeMillis());
        }

        return null;
    }

    public List<Creature> getPlayerList() throws Exception {
        @SuppressWarnings("unchecked")
        ObjectMap<Integer, Entity> playerMap =
                (ObjectMap<Integer, Entity>) Reflection.readField(
                        Class.forName(MiscUtils.decodeUtf8(EncodedNames.classNameBytes)),
                        entityEngine,
                        "wLKdrUdte09eSznsPa2UACIiK95yZ"
                );

        List<Creature> creatures = new ArrayList<>();
        Iterator<Entity> iterator = playerMap.values().iterator();

        while (iterator.hasNext()) {
            Entity e = iterator.next();

            // Optional enum list component, rendered as text
            String dialogueText = null;
            EnumListComponent enumListComponent = componentMappers.enumLists.get(e);
            if (enumListComponent != null) {
                dialogueText = enumListComponent.kinds.toString();
            }

            creatures.add(Creature.builder()
                    .positionX(componentMappers.gridPositions.get(e).tileX)
                    .positionY(componentMappers.gridPositions.get(e).tileY)
                    .maxHealth(componentMappers.regions.get(e).maxHealth)
                    .health(componentMappers.regions.get(e).health)
                    .creatureType(componentMappers.playerStats.get(e).characterClass.toString())
                    .creatureId(componentMappers.playerStats.get(e).spawnId)
                    .name(componentMappers.playerStats.get(e).displayName)
                    .dialogue(dialogueText)
                    .build());
        }

        return creatures;
    }

    public List<LootItem> getGroundItems() throws Exception {
        @SuppressWarnings("unchecked")
        ObjectMap<Integer, Entity> playerMap =
                (ObjectMap<Integer, Entity>) Reflection.readField(
                        Class.forName(MiscUtils.decodeUtf8(EncodedNames.classNameBytes)),
                        entityEngine,
                        "knVzNzRU5zA2JKUZ1"
                );

        List<LootItem> creatures = new ArrayList<>();
        Iterator<Entity> iterator = playerMap.values().iterator();

        while (iterator.hasNext()) {
            Entity e = iterator.next();

            if (!componentMappers.lootable.has(e)) {
                continue;
            }

            String lootType = componentMappers.equipmentLoot.has(e)
                    ? "LOOT_EQUIPMENT"
                    : "LOOT_NORMAL";

            creatures.add(LootItem.builder()
                    .itemId(componentMappers.lootItems.get(e).networkId)
                    .positionX(componentMappers.gridPositions.get(e).tileX)
                    .positionY(componentMappers.gridPositions.get(e).tileY)
                    .lootType(lootType)
                    .build());
        }

        return creatures;
    }

    /**
     * @return true if the loot dialog window is currently open
     */
    public boolean isPanelOpen() {
        return hud.isCurrentPage(LootDialog.class);
    }

    public void sendItemPickup(int targetUid) throws Exception {
        @SuppressWarnings("unchecked")
        ObjectMap<Integer, Entity> itemEntities =
                (ObjectMap<Integer, Entity>) Reflection.readField(
                        Class.forName(MiscUtils.decodeUtf8(EncodedNames.classNameBytes)),
                        entityEngine,
                        "knVzNzRU5zA2JKUZ1"
                );

        Entity itemEntity = itemEntities.get(targetUid);
        if (null == itemEntity) {
            return;
        }

        LootInfoCallback callback = network.get(LootInfoCallback.class);
        callback.setUniqueIdComponent(componentMappers.lootItems.get(itemEntity));
        network.send((Action) callback);
    }

    public Offset3 getWeightOffset() throws Exception {
        LootDialog panel = hud.getTable(LootDialog.class);
        if (null == panel) {
            return null;
        }

        float weightContent = (Float) Reflection.readField(
                panel.getClass(), panel, "C1usY9699ewXpJxTzuEu985Lk");
        float weightTotal =
                (Float) Reflection.readField(panel.getClass(), panel, "Nexd7YTNpfO");
        Label lblWeightTotal = (Label) Reflection.readField(
                panel.getClass(), panel, "hL2yqTQ3NfVrJH89m");
        float weightText =
                Float.parseFloat(lblWeightTotal.getText().toString());

        return Offset3.builder()
                .offsetZ(weightContent)
                .offsetY(weightTotal)
                .offsetX(weightText)
                .build();
    }

    /**
     * Reads the named float field of the given slot object.
     *
     * @param actionSlot the slot to check
     * @param fieldName  the name of the float field to examine
     * @return true if the field's value is zero or below
     * @throws Exception if a reflection error occurs
     */
    private boolean isDepleted(Object actionSlot, String fieldName) throws Exception {
        float progress = (float) Reflection.readField(
                actionSlot.getClass(), actionSlot, fieldName);
        return progress <= 0.0f;
    }

    /**
     * Checks whether the slot behind the given hotkey is depleted.
     * Slots are looked up through reflection on the active screen.
     */
    public boolean isHotkeyPressed(Hotkey hotkey) {
        try {
            ScreenTable screen = hud.getCurrentPage();
            Object screenManager =
                    Reflection.readField(
                            screen.getClass().getSuperclass(),
                            screen,
                            "wLKdrUdte09eSznsPa2UACIiK95yZ");

            if (hotkey.type == Hotkey.HotkeyType.HOTKEY_A) {
                Object actionSlotA =
                        Reflection.invokeMethod(
                                screenManager,
                                "UlF4sQLYO8U3",
                                new Class[]{});
                return isDepleted(actionSlotA, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_B) {
                Object actionSlotB =
                        Reflection.invokeMethod(
                                screenManager,
                                "z1fCwJ3zykgRXY8NdqoUmF",
                                new Class[]{});
                return isDepleted(actionSlotB, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_C) {
                Object actionSlotC =
                        Reflection.invokeMethod(
                                screenManager,
                                "XqsrrO3xBN2LLbs1jKZTOt",
                                new Class[]{});
                return isDepleted(actionSlotC, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_D) {
                Object actionSlotD =
                        Reflection.invokeMethod(
                                screenManager,
                                "nNs2esBmAGlseHJ",
                                new Class[]{});
                return isDepleted(actionSlotD, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_E) {
                Object actionSlotE =
                        Reflection.invokeMethod(
                                screenManager,
                                "zCGUsfhl7AM9z8xcQZPEul",
                                new Class[]{});
                return isDepleted(actionSlotE, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_F) {
                Object actionSlotF =
                        Reflection.invokeMethod(
                                screenManager,
                                "wLKdrUdte09eSznsPa2UACIiK95yZ",
                                new Class[]{});
                return isDepleted(actionSlotF, "OMkjPfl7Mdre6PGyl");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_A) {
                Object actionSlotSpellA =
                        Reflection.invokeMethod(
                                screenManager,
                                "sadpmiDYFcHoaxQNagBVFKDSrsyX",
                                new Class[]{});
                return isDepleted(actionSlotSpellA, "yBxN6H3yeX4CmoxkuuWHKdY");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_B) {
                Object actionSlotSpellB =
                        Reflection.invokeMethod(
                                screenManager,
                                "yBxN6H3yeX4CmoxkuuWHKdY",
                                new Class[]{});
                return isDepleted(actionSlotSpellB, "yBxN6H3yeX4CmoxkuuWHKdY");
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_C) {
                Object actionSlotSpellC =
                        Reflection.invokeMethod(
                                screenManager,
                                "knVzNzRU5zA2JKUZ1",
                                new Class[]{});
                return isDepleted(actionSlotSpellC, "yBxN6H3yeX4CmoxkuuWHKdY");
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Activates a hotkey on the active screen if its slot is depleted.
     * Slots are looked up through reflection on the active screen.
     */
    public boolean activateHotkey(Hotkey hotkey) {
        try {
            ScreenTable screen = hud.getCurrentPage();
            Object screenManager = Reflection.readField(screen.getClass().getSuperclass(),
                    screen, "wLKdrUdte09eSznsPa2UACIiK95yZ");

            if (hotkey.type == Hotkey.HotkeyType.HOTKEY_A) {
                Object actionSlotA = Reflection.invokeMethod(
                        screenManager, "UlF4sQLYO8U3", new Class[]{});
                if (isDepleted(actionSlotA, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(8);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_B) {
                Object actionSlotB = Reflection.invokeMethod(
                        screenManager, "z1fCwJ3zykgRXY8NdqoUmF", new Class[]{});
                if (isDepleted(actionSlotB, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(9);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_C) {
                Object actionSlotC = Reflection.invokeMethod(
                        screenManager, "XqsrrO3xBN2LLbs1jKZTOt", new Class[]{});
                if (isDepleted(actionSlotC, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(10);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_D) {
                Object actionSlotD = Reflection.invokeMethod(
                        screenManager, "nNs2esBmAGlseHJ", new Class[]{});
                if (isDepleted(actionSlotD, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(11);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_E) {
                Object actionSlotE = Reflection.invokeMethod(
                        screenManager, "zCGUsfhl7AM9z8xcQZPEul", new Class[]{});
                if (isDepleted(actionSlotE, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(12);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_F) {
                Object actionSlotF = Reflection.invokeMethod(
                        screenManager, "wLKdrUdte09eSznsPa2UACIiK95yZ", new Class[]{});
                if (isDepleted(actionSlotF, "OMkjPfl7Mdre6PGyl")) {
                    return hud.getCurrentPage().keyDown(13);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_A) {
                Object slot7 = Reflection.invokeMethod(
                        screenManager, "sadpmiDYFcHoaxQNagBVFKDSrsyX", new Class[]{});
                if (isDepleted(slot7, "yBxN6H3yeX4CmoxkuuWHKdY")) {
                    return hud.getCurrentPage().keyDown(45);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_B) {
                Object slot8 = Reflection.invokeMethod(
                        screenManager, "yBxN6H3yeX4CmoxkuuWHKdY", new Class[]{});
                if (isDepleted(slot8, "yBxN6H3yeX4CmoxkuuWHKdY")) {
                    return hud.getCurrentPage().keyDown(33);
                }
                return false;
            } else if (hotkey.type == Hotkey.HotkeyType.HOTKEY_SPELL_C) {
                Object slot9 = Reflection.invokeMethod(
                        screenManager, "knVzNzRU5zA2JKUZ1", new Class[]{});
                if (isDepleted(slot9, "yBxN6H3yeX4CmoxkuuWHKdY")) {
                    return hud.getCurrentPage().keyDown(46);
                }
                return false;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public TileMap getMapGrid() {
        TileMap tileMap = new TileMap();
        MapInfo mapInfo = game.getPlayerData().getBinaryMap();
        if (null == mapInfo) {
            return null;
        }

        tileMap.originX = mapInfo.mapId;
        tileMap.originY = mapInfo.width;
        tileMap.floor = mapInfo.height;
        tileMap.tiles = new byte[tileMap.originY][tileMap.floor];
        for (int i = 0; i < tileMap.originY; ++i) {
            for (int j = 0; j < tileMap.floor; ++j) {
                TileCell cell = mapInfo.getCell(i, j);
                if (cell != null) {
                    tileMap.tiles[i][j] = (byte) cell.getZone().ordinal();
                }
            }
        }
        return tileMap;
    }

    public void pressDirectionKey(Direction direction) throws Exception {
        Object inputSystem =
                Reflection.readField(world.getClass(), world, "UlF4sQLYO8U3");

        int keyCode = 0;
        if (direction.equals(Direction.NORTH)) {
            keyCode = 51;
        } else if (direction.equals(Direction.SOUTH)) {
            keyCode = 47;
        } else if (direction.equals(Direction.WEST)) {
            keyCode = 29;
        } else if (direction.equals(Direction.EAST)) {
            keyCode = 32;
        }
        if (keyCode == 0) {
            return;
        }

        Reflection.invokeMethod(
                inputSystem,
                MiscUtils.decodeUtf8(EncodedNames.memberNameBytes),
                new Class[]{int.class},
                keyCode
        );
    }

    /** Resets a field of the world's input object to null. */
    public void cancelAction() throws Exception {
        Object inputSystem =
                Reflection.readField(world.getClass(), world, "UlF4sQLYO8U3");
        Reflection.writeField(inputSystem, "XqsrrO3xBN2LLbs1jKZTOt", null);
    }

    /** Opens or closes the loot window by passing a key code to it. */
    public void setWindowOpen(Offset3.OpenState state) throws Exception {
        LootDialog panel = hud.getTable(LootDialog.class);
        if (null != panel) {
            int keyCode = (state == Offset3.OpenState.OPEN) ? 160 : 111;
            Reflection.invokeMethod(
                    panel,
                    "Vg9Khm2qI7",
                    new Class[]{int.class},
                    keyCode
            );
        }
    }
}
