/*
 * Carries an area-of-effect attack as a fixed sequence of fields: origin X and Y, direction,
 * coverage, attack type, thrown flag and attacker id. writeBody emits them in that order and
 * readBody consumes them in the same order, so the two methods must change together or every later
 * field is misread. Coverage travels as its enum ordinal and is range-checked on read, while
 * direction and attack type travel as their own byte values and are mapped back through their
 * fromValue methods. perform() puts every field back to a default, with -1 as the attacker id.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.AoeCoverage;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@SuppressWarnings("unused")
public final class CreatureAOEAttackedCommand extends Action {
    @Getter private int originX;
    @Getter private int originY;
    @Getter private Direction direction;
    @Getter private AoeCoverage aoeCoverage;
    @Getter private AttackType attack;
    @Getter private boolean thrown;
    @Getter private int attackerId;

    public CreatureAOEAttackedCommand() {
        super(ActionId.COMMAND_AOE_EFFECT);
    }

    @Override
    public void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeInt(originX);
        actionOutputStream.writeInt(originY);
        actionOutputStream.writeByte(direction.value);
        // Coverage is sent as its ordinal, so reordering or inserting AoeCoverage constants
        // changes what bytes already exchanged between both ends mean.
        actionOutputStream.writeByte(aoeCoverage.ordinal());
        actionOutputStream.writeByte(attack.getValue());
        actionOutputStream.writeBoolean(thrown);
        actionOutputStream.writeInt(attackerId);
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        originX = actionInputStream.readInt();
        originY = actionInputStream.readInt();
        direction = Direction.fromValue(actionInputStream.readByte());
        // An index outside allValues, for example one equal to allValues.length, throws
        // IOException here instead of failing on the array lookup below.
        int aoeCoverageIndex = actionInputStream.readByte();
        if(aoeCoverageIndex < 0 || aoeCoverageIndex >= AoeCoverage.allValues.length) {
            throw new IOException("Invalid AOE coverage: " + aoeCoverageIndex);
        }
        aoeCoverage = AoeCoverage.allValues[aoeCoverageIndex];
        attack = AttackType.fromValue(actionInputStream.readByte());
        thrown = actionInputStream.readBoolean();
        attackerId = actionInputStream.readInt();
    }

    @Override
    public void perform() {
        originX = 0;
        originY = 0;
        direction = Direction.NONE;
        aoeCoverage = AoeCoverage.BOMB_TINY;
        attack = AttackType.NONE;
        thrown = false;
        attackerId = -1;
    }
}
