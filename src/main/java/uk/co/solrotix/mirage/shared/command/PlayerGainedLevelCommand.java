/*
 * Announces that a player gained a level of some kind, sending only the values that kind carries.
 * A leading code byte picks the kind, and writeBody and readBody branch on it with matching switch
 * arms, so the arms for one kind must write and read the same fields in the same order. The values
 * sit in a StatsComponent and a RegionComponent that the command owns and refills in place.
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

@Getter
@ToString
public final class PlayerGainedLevelCommand extends Action {

    /**
     * Sent through its code field and decoded with LevelGainType.fromCode, not by ordinal.
     */
    private LevelGainType levelGainType;
    /**
     * Final and reused: readBody writes into these objects rather than replacing them, so anyone
     * holding them from a getter sees later reads overwrite them.
     */
    private final StatsComponent statsComponent = new StatsComponent();
    private final RegionComponent vitalsComponent = new RegionComponent();

    public PlayerGainedLevelCommand() {
        super(ActionId.COMMAND_PLAYER_LEVEL_GAINED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeByte(this.levelGainType.code);
        // Only the values belonging to the gained type are sent
        switch (this.levelGainType) {
            // LEVEL is the only kind that also sends the RegionComponent's maxHealth and maxMana,
            // after four stats values.
            case LEVEL -> {
                out.writeShort(this.statsComponent.tier);
                out.writeLong(this.statsComponent.firstSeen);
                out.writeShort(this.statsComponent.rank);
                out.writeShort(this.statsComponent.slot);
                out.writeInt(this.vitalsComponent.maxHealth);
                out.writeInt(this.vitalsComponent.maxMana);
            }
            // Each of the other four kinds sends one short followed by one long.
            case MELEE -> {
                out.writeShort(this.statsComponent.meleeLevel);
                out.writeLong(this.statsComponent.lastUsed);
            }
            case DISTANCE -> {
                out.writeShort(this.statsComponent.distanceLevel);
                out.writeLong(this.statsComponent.expiry);
            }
            case DEFENCE -> {
                out.writeShort(this.statsComponent.layer);
                out.writeLong(this.statsComponent.seed);
            }
            case MAGIC -> {
                out.writeShort(this.statsComponent.flags);
                out.writeLong(this.statsComponent.stamp);
            }
            // Any other kind, NONE included, writes only the code byte, so the reader's default
            // arm must consume nothing more.
            default -> {
            }
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Fields outside the decoded kind's arm keep what they held before, so a reused command
        // may still show values from an earlier message.
        this.levelGainType = LevelGainType.fromCode(in.readByte());
        switch (this.levelGainType) {
            case LEVEL -> {
                this.statsComponent.tier = in.readShort();
                this.statsComponent.firstSeen = in.readLong();
                this.statsComponent.rank = in.readShort();
                this.statsComponent.slot = in.readShort();
                this.vitalsComponent.maxHealth = in.readInt();
                this.vitalsComponent.maxMana = in.readInt();
            }
            case MELEE -> {
                this.statsComponent.meleeLevel = in.readShort();
                this.statsComponent.lastUsed = in.readLong();
            }
            case DISTANCE -> {
                this.statsComponent.distanceLevel = in.readShort();
                this.statsComponent.expiry = in.readLong();
            }
            case DEFENCE -> {
                this.statsComponent.layer = in.readShort();
                this.statsComponent.seed = in.readLong();
            }
            case MAGIC -> {
                this.statsComponent.flags = in.readShort();
                this.statsComponent.stamp = in.readLong();
            }
            default -> {
            }
        }
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.levelGainType = LevelGainType.NONE;
        this.statsComponent.reset();
        this.vitalsComponent.reset();
    }

    public final RegionComponent getVitalsComponent() {
        return vitalsComponent;
    }
}
