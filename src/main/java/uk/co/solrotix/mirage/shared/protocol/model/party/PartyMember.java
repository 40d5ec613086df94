/*
 * Represents a hero's membership in a party: the hero, its connection state and role, three ints
 * and a join time, sent over an action stream in that order. Connection state and role travel as
 * ordinal bytes and are rebuilt from each enum's all array. The three int fields also serve as a
 * position store through setX, setY, setWorldLayer and getTileY.
 */
package uk.co.solrotix.mirage.shared.protocol.model.party;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;

public final class PartyMember implements ActionStream {
    @Getter
    private Hero hero;

    @Getter
    @Setter
    private ConnectionState status;

    @Getter
    @Setter
    private PartyRole role;

    @Getter
    @Setter
    private int slot;

    @Getter
    @Setter
    private int rank;

    @Getter
    @Setter
    private int score;

    /**
     * Has no accessor; it is only carried across the stream as a long.
     */
    private long joinedAt;

    public PartyMember(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    // Members are equal when they refer to the same hero ID
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o != null && getClass() == o.getClass()) {
            PartyMember other = (PartyMember) o;
            // Only the hero ID is compared. Status, role, slot, rank, score and join time play no
            // part, so two reads of the same member at different moments are equal.
            return hero.getHeroId() == other.hero.getHeroId();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Delegates to Hero.hashCode, which hashes the hero ID together with its name and class.
        return hero.hashCode();
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        hero.writeBody(out);
        // Status and role are written as ordinals, so each enum's declaration order must match the
        // all array that readBody indexes.
        out.writeByte(status.ordinal());
        out.writeByte(role.ordinal());
        out.writeInt(slot);
        out.writeInt(rank);
        out.writeInt(score);
        out.writeLong(joinedAt);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        // The nested hero is read first because writeBody writes the hero before this object's own
        // fields.
        hero = new Hero(in);
        status = ConnectionState.all[in.readByte()];
        role = PartyRole.all[in.readByte()];
        slot = in.readInt();
        rank = in.readInt();
        score = in.readInt();
        joinedAt = in.readLong();
    }

    // The position a PartyMemberPositionCommand reports is kept in slot (x), rank (y) and score
    // (world layer).
    public final void setX(final int x) {
        slot = x;
    }

    public final void setY(final int y) {
        rank = y;
    }

    public final void setWorldLayer(final int worldLayer) {
        score = worldLayer;
    }

    /**
     * Returns rank, the field that setY writes, so this reads back the last y given.
     */
    public final int getTileY() {
        return rank;
    }
}
