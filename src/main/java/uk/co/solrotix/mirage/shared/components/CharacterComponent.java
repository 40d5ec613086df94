package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.game.SplashType;
import uk.co.solrotix.mirage.shared.game.TargetType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Describes an actor sent over the network; players additionally carry a character class and gender.
 */

//@formatter:off

public class CharacterComponent implements Component, Pool.Poolable, ActionStream {

    public TargetType actorType;
    public int spawnId;
    public String displayName;
    public Direction faction;
    public SplashType sizeClass;
    public float speed;

    public CharacterClass characterClass = CharacterClass.NONE;
    public Gender gender;

    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        // actorType and sizeClass travel as ordinals and are read back by indexing cachedValues,
        // so reordering either enum changes the wire meaning; faction, class and gender use
        // explicit codes.
        actionOutput.writeByte(this.actorType.ordinal());
        actionOutput.writeInt(this.spawnId);
        actionOutput.writeUTF(this.displayName);
        actionOutput.writeByte(this.faction.code);
        actionOutput.writeByte(this.sizeClass.ordinal());
        actionOutput.writeFloat(this.speed);

        // The two trailing bytes exist only for players; the reader takes the same branch, so
        // actorType must stay first in the body.
        if (this.actorType == TargetType.PLAYER) {
            actionOutput.writeByte(this.characterClass.id);
            actionOutput.writeByte(this.gender.code);
        }
    }

    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.actorType = TargetType.cachedValues[actionInput.readByte()];
        this.spawnId = actionInput.readInt();
        this.displayName = actionInput.readUTF();
        this.faction = Direction.fromCode(actionInput.readByte());
        this.sizeClass = SplashType.cachedValues[actionInput.readByte()];
        this.speed = actionInput.readFloat();

        // Non-players keep whatever characterClass and gender the instance already held.
        if (this.actorType == TargetType.PLAYER) {

            this.characterClass = CharacterClass.byId(actionInput.readByte());
            this.gender = Gender.fromCode(actionInput.readByte());
        }
    }

    @Override
    public void reset() {

        this.characterClass = CharacterClass.NONE;
        this.gender = Gender.NONE;
    }
}
