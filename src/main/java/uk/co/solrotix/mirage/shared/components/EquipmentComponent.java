/*
 * Holds an entity's six equipment slots as item blueprints and three optional spell effects, and
 * carries them across the network. writeBody and readBody must visit the fields in the same order.
 * The six slots go first, through the stream's blueprint methods. Each effect follows as a
 * presence flag, then its integer id only when the effect is set. reset clears every field to
 * null, so a pooled instance starts empty.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Holds the items equipped by an entity and the spell effects attached to it.
 */

//@formatter:off

public final class EquipmentComponent implements Component, Pool.Poolable, ActionStream {

    /**
     * Any slot may be null; each is passed to writeBlueprint as it stands, so the stream's
     * blueprint methods decide how an empty slot is encoded.
     */
    public ItemBlueprint mainHandItem = null;
    public ItemBlueprint offHandItem = null;
    public ItemBlueprint headItem = null;
    public ItemBlueprint chestItem = null;
    public ItemBlueprint legsItem = null;
    public ItemBlueprint bootsItem = null;

    /**
     * An effect stays null when none is attached; on the wire a leading boolean marks its absence
     * rather than a sentinel id.
     */
    public Spell leftEffect = null;
    public Spell rightEffect = null;
    public Spell bodyEffect = null;

    /**
     * Nulls every slot and effect, so an instance taken back from the pool carries nothing over
     * from the entity it last served.
     */
    @Override
    public final void reset() {

        this.mainHandItem = null;
        this.offHandItem = null;
        this.headItem = null;
        this.chestItem = null;
        this.legsItem = null;
        this.bootsItem = null;

        this.leftEffect = null;
        this.rightEffect = null;
        this.bodyEffect = null;
    }

    /**
     * Layout is six blueprints, then three groups of a boolean plus an optional int. For example,
     * with only a body effect set this writes the six blueprints, then false, false, true and that
     * spell's id.
     */
    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        actionOutput.writeBlueprint(this.mainHandItem);
        actionOutput.writeBlueprint(this.offHandItem);
        actionOutput.writeBlueprint(this.headItem);
        actionOutput.writeBlueprint(this.chestItem);
        actionOutput.writeBlueprint(this.legsItem);
        actionOutput.writeBlueprint(this.bootsItem);

        // The flag comes before the id so readBody knows whether an int follows; an id written
        // without its flag would shift every later field on read.
        if (this.leftEffect != null) {

            actionOutput.writeBoolean(true);
            actionOutput.writeInt(this.leftEffect.getId());

        } else {
            actionOutput.writeBoolean(false);
        }

        if (this.rightEffect != null) {

            actionOutput.writeBoolean(true);
            actionOutput.writeInt(this.rightEffect.getId());

        } else {
            actionOutput.writeBoolean(false);
        }

        /* Write the body effect out if it is set. */

        if (this.bodyEffect != null) {

            actionOutput.writeBoolean(true);
            actionOutput.writeInt(this.bodyEffect.getId());

        } else {
            actionOutput.writeBoolean(false);
        }
    }

    /**
     * Must mirror writeBody step for step. Each effect is assigned on both branches, so a false
     * flag clears an effect the instance held before rather than keeping it.
     */
    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.mainHandItem = actionInput.readBlueprint();
        this.offHandItem = actionInput.readBlueprint();
        this.headItem = actionInput.readBlueprint();
        this.chestItem = actionInput.readBlueprint();
        this.legsItem = actionInput.readBlueprint();
        this.bootsItem = actionInput.readBlueprint();

        /* Read the left effect, if present. */

        if (actionInput.readBoolean()) {
            // Spell.fromId turns the id written from getId back into a Spell.
            this.leftEffect = Spell.fromId(actionInput.readInt());
        } else {
            this.leftEffect = null;
        }

        /* Read the right effect, if present. */

        if (actionInput.readBoolean()) {
            this.rightEffect = Spell.fromId(actionInput.readInt());
        } else {
            this.rightEffect = null;
        }

        /* Read the body effect, if present. */

        if (actionInput.readBoolean()) {
            this.bodyEffect = Spell.fromId(actionInput.readInt());
        } else {
            this.bodyEffect = null;
        }
    }
}
