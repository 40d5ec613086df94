/*
 * Serializes and parses a protocol action that describes a creature arriving on a map. Fixed
 * components are sent first: identity, appearance, position, region and class. The actor type
 * decoded as part of the character component then decides which optional sections follow. readBody
 * must mirror writeBody's order and conditions exactly, and perform returns every field to its
 * default.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.components.ElementComponent;
import uk.co.solrotix.mirage.shared.components.EnumListComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.PvpStatus;
import uk.co.solrotix.mirage.shared.game.TargetType;

@Getter
@ToString
public final class CreatureJoinedMapCommand extends Action {
    private final CharacterComponent creatureDataComponent = new CharacterComponent();
    private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();
    private final GridPositionComponent gridPositionComponent = new GridPositionComponent();
    private final RegionComponent vitalsComponent = new RegionComponent();
    private final CharacterClassComponent emoteComponent = new CharacterClassComponent();
    private final ElementComponent adminPrivilegesComponent = new ElementComponent();

    /**
     * pvpStatus, mapTravelType and direction are plain values that readBody overwrites. Their
     * initializers are the same defaults that perform restores.
     */
    private PvpStatus pvpStatus = PvpStatus.NONE;
    private final EnumListComponent npcInteractionsComponent = new EnumListComponent();
    private MapTravelType mapTravelType = MapTravelType.WARP;
    private Direction direction = Direction.NONE;

    public CreatureJoinedMapCommand() {
        super(ActionId.COMMAND_CREATURE_JOINED_MAP);
    }

    @Override
    public void writeBody(ActionOutputStream out) throws IOException {
        creatureDataComponent.writeBody(out);
        creatureAppearanceComponent.writeState(out);
        gridPositionComponent.writeBody(out);
        vitalsComponent.writeBody(out);
        emoteComponent.writeBody(out);

        // The body has variable length. For PLAYER the tail is pvp byte, travel byte, direction
        // byte, then admin privileges. For NPC_FRIENDLY it is the interaction list, travel byte
        // and direction byte. Any other type gets only the travel and direction bytes.
        if (creatureDataComponent.actorType == TargetType.PLAYER)
            out.writeByte(pvpStatus.id);

        if (creatureDataComponent.actorType == TargetType.NPC_FRIENDLY)
            npcInteractionsComponent.writeBody(out);

        // The travel type goes out as its enum ordinal, while pvp status and direction use their
        // id fields. Reordering the MapTravelType constants therefore changes the value sent.
        out.writeByte(mapTravelType.ordinal());
        out.writeByte(direction.id);

        // Admin privileges are only sent for players
        if (creatureDataComponent.actorType != TargetType.PLAYER) return;
        adminPrivilegesComponent.writeBody(out);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        creatureDataComponent.readBody(in);
        creatureAppearanceComponent.readState(in);
        gridPositionComponent.readBody(in);
        vitalsComponent.readBody(in);
        emoteComponent.readBody(in);

        // Each condition mirrors the matching branch in writeBody. A difference in order or
        // condition would shift every later byte of the body.
        if (creatureDataComponent.actorType == TargetType.PLAYER) pvpStatus = PvpStatus.fromId(in.readByte());

        if (creatureDataComponent.actorType == TargetType.NPC_FRIENDLY) npcInteractionsComponent.readBody(in);

        // The byte is used directly as an index into MapTravelType.constants, which pairs with
        // writing ordinal() on the other side.
        mapTravelType = MapTravelType.constants[in.readByte()];
        direction = Direction.fromId(in.readByte());

        if (creatureDataComponent.actorType != TargetType.PLAYER) return;
        adminPrivilegesComponent.readFrom(in);
    }

    @Override
    public void perform() {
        creatureDataComponent.reset();
        creatureAppearanceComponent.reset();
        gridPositionComponent.reset();
        vitalsComponent.reset();
        emoteComponent.reset();
        // Every optional field is reset whether or not the last body contained it. This stops a
        // value from an earlier PLAYER or NPC_FRIENDLY read from carrying over.
        pvpStatus = PvpStatus.NONE;
        npcInteractionsComponent.reset();
        mapTravelType = MapTravelType.WARP;
        direction = Direction.NONE;
        adminPrivilegesComponent.reset();
    }

    /**
     * These accessors return the live component objects held by this action. Changing them through
     * a getter alters what writeBody later sends.
     */
    public final CharacterComponent getCreatureData() {
        return creatureDataComponent;
    }

    public final CreatureAppearanceComponent getCreatureAppearance() {
        return creatureAppearanceComponent;
    }

    public final GridPositionComponent getGridPosition() {
        return gridPositionComponent;
    }

    public final RegionComponent getVitals() {
        return vitalsComponent;
    }

    public final CharacterClassComponent getChatSettings() {
        return emoteComponent;
    }

    public final ElementComponent getAdminPrivileges() {
        return adminPrivilegesComponent;
    }

    public final EnumListComponent getNpcInteractions() {
        return npcInteractionsComponent;
    }
}
