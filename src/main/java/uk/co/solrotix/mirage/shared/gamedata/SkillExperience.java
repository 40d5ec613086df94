/*
 * Carries one skill's state: an index, the current level and experience, plus four level and
 * experience pairs for boost, drain, restore and bonus. All of these are serialized in a fixed
 * order. Only level has a getter, so the other values reach outside code only through the stream.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class SkillExperience implements ActionStream {

    /**
     * An index of -1 means no index has been assigned.
     */
    private int index;

    /**
     * kind is neither written nor read, so it stays null on a default instance even after
     * readBody.
     */
    private CharacterData kind;

    @Getter
    private int level;

    private long experience;

    private int boostLevel;

    private long boostExperience;

    private int drainLevel;

    private long drainExperience;

    private int restoreLevel;

    private long restoreExperience;

    private int bonusLevel;

    private long bonusExperience;

    public SkillExperience() {
        this.index              = -1;
        this.kind               = null;
        this.level              = 1;
        this.experience         = 0;
        this.boostLevel         = 0;
        this.boostExperience    = 0;
        this.drainLevel         = 0;
        this.drainExperience    = 0;
        this.restoreLevel       = 0;
        this.restoreExperience  = 0;
        this.bonusLevel         = 0;
        this.bonusExperience    = 0;
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        // The sequence is index, level, experience, then the boost, drain, restore and bonus
        // pairs, each an int level followed by a long experience. readBody must keep this order.
        // There is no stream constructor, so a reader builds a default instance and then calls
        // readBody.
        stream.writeInt(this.index);
        stream.writeInt(this.level);
        stream.writeLong(this.experience);
        stream.writeInt(this.boostLevel);
        stream.writeLong(this.boostExperience);
        stream.writeInt(this.drainLevel);
        stream.writeLong(this.drainExperience);
        stream.writeInt(this.restoreLevel);
        stream.writeLong(this.restoreExperience);
        stream.writeInt(this.bonusLevel);
        stream.writeLong(this.bonusExperience);
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        this.index              = stream.readInt();
        this.level              = stream.readInt();
        this.experience         = stream.readLong();
        this.boostLevel         = stream.readInt();
        this.boostExperience    = stream.readLong();
        this.drainLevel         = stream.readInt();
        this.drainExperience    = stream.readLong();
        this.restoreLevel       = stream.readInt();
        this.restoreExperience  = stream.readLong();
        this.bonusLevel         = stream.readInt();
        this.bonusExperience    = stream.readLong();
    }

}
