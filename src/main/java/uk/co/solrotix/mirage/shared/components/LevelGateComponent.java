/*
 * Pairs a gate name with a required level. Lombok generates the no-arg constructor, the getters,
 * equals, hashCode and toString from both fields. The fields are private and have no setters, so
 * they change only through copyFrom, readBody or reset.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@NoArgsConstructor
@Getter
@EqualsAndHashCode
@ToString
public class LevelGateComponent implements Component, Pool.Poolable, ActionStream {

    private String name;
    private int levelRequired;

    public final LevelGateComponent copyFrom(LevelGateComponent other) {
        this.name = other.name;
        this.levelRequired = other.levelRequired;

        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The name is written with writeUTF and the level as a full int; readBody must keep the
        // same order.
        out.writeUTF(name);
        out.writeInt(levelRequired);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        name = in.readUTF();
        levelRequired = in.readInt();
    }

    @Override
    public void reset() {
        // Reset marks an empty gate with an empty name and level -1. A freshly constructed
        // instance has a null name until readBody, copyFrom or reset runs.
        name = "";
        levelRequired = -1;
    }
}
