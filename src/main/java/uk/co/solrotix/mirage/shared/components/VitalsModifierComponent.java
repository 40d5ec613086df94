/*
 * Holds percentage modifiers for health and mana together with an effect type used for animation,
 * and carries all three across the network as two floats and a one-byte effect code. copyFrom
 * copies the three fields from another instance and returns this for chaining. reset puts both
 * modifiers back to zero and the effect to NONE, matching a freshly constructed instance. Lombok
 * generates equals, hashCode, toString, a no-argument constructor and a getter for animatedEffect
 * alone.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Carries health and mana percentage modifiers together with an animated effect.
 */

//@formatter:off

@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class VitalsModifierComponent implements Component, Pool.Poolable, ActionStream {

    /**
     * These two fields are private and have no accessors; other code reaches them only through
     * copyFrom, equals, hashCode or toString.
     */
    private float healthPercentageModifier;
    private float manaPercentageModifier;
    @Getter
    private EffectType animatedEffect = EffectType.NONE;

    public final VitalsModifierComponent copyFrom(final VitalsModifierComponent effectCopy) {

        this.healthPercentageModifier = effectCopy.healthPercentageModifier;
        this.manaPercentageModifier = effectCopy.manaPercentageModifier;
        this.animatedEffect = effectCopy.animatedEffect;

        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        actionOutput.writeFloat(this.healthPercentageModifier);
        actionOutput.writeFloat(this.manaPercentageModifier);
        // animatedEffect starts as NONE on a new instance and reset keeps it set, as
        // getCode() needs it set.
        actionOutput.writeByte(this.animatedEffect.getCode());
    }

    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.healthPercentageModifier = actionInput.readFloat();
        this.manaPercentageModifier = actionInput.readFloat();
        // The effect travels as the code from getCode, and fromCode maps that byte back, so the
        // two must agree for every EffectType.
        this.animatedEffect = EffectType.fromCode(actionInput.readByte());
    }

    @Override
    public void reset() {

        this.healthPercentageModifier = 0;
        this.manaPercentageModifier = 0;
        this.animatedEffect = EffectType.NONE;
    }
}
