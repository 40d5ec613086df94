/*
 * Encodes a level gain for one creature as its int id, a one-byte gain type, and then a payload
 * whose shape depends on that type. writeBody and readBody switch on the same enum, so each type's
 * fields must be written and read with matching widths. LEVEL is the only case that adds an int
 * after its short. This instance owns its stats and region components and reuses them across
 * reads.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.LevelGainType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter @ToString
public final class CreatureGainedLevelCommand extends Action {

  private int creatureId;

  private LevelGainType levelGainType;

  private final StatsComponent statsComponent = new StatsComponent();
  private final RegionComponent vitalsComponent = new RegionComponent();

  public CreatureGainedLevelCommand() {
    super(ActionId.COMMAND_CREATURE_GAINED_LEVEL);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    out.writeInt(creatureId);
    // The type byte goes before the payload because readBody needs it to choose which fields
    // follow.
    out.writeByte(levelGainType.code);

    // A type with no case here, such as NONE, sends nothing after the type byte.
    switch (levelGainType) {
      case MELEE: {
        out.writeShort(statsComponent.meleeLevel);
        break;
      }
      case MAGIC: {
        out.writeShort(statsComponent.flags);
        break;
      }
      case DISTANCE: {
        out.writeShort(statsComponent.distanceLevel);
        break;
      }
      case DEFENCE: {
        out.writeShort(statsComponent.layer);
        break;
      }
      case LEVEL: {
        out.writeShort(statsComponent.tier);
        out.writeInt(vitalsComponent.maxHealth);
        break;
      }
    }
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    creatureId = in.readInt();
    // fromCode maps the byte back to the enum. The switch below then reads exactly the fields that
    // the matching writeBody case wrote.
    levelGainType = LevelGainType.fromCode(in.readByte());

    switch (levelGainType) {
      case MELEE: {
        statsComponent.meleeLevel = in.readShort();
        break;
      }
      case MAGIC: {
        statsComponent.flags = in.readShort();
        break;
      }
      case DISTANCE: {
        statsComponent.distanceLevel = in.readShort();
        break;
      }
      case DEFENCE: {
        statsComponent.layer = in.readShort();
        break;
      }
      case LEVEL: {
        statsComponent.tier = in.readShort();
        vitalsComponent.maxHealth = in.readInt();
        break;
      }
    }
  }

  @Override
  public final void perform() {
    // perform sets the type back to NONE and resets both components to their defaults.
    levelGainType = LevelGainType.NONE;

    statsComponent.reset();
    vitalsComponent.reset();
  }

}
