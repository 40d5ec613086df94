/*
 * Keeps one owner entity's target together with its on-screen marker entity and UI readouts. After
 * init stores the client and mappers, setTarget clears the old target, highlights the new one,
 * colours and attaches the marker by status, and posts an EntityEvent. updateFrom then recomputes
 * tile distance and line of sight from a viewer entity, posting IntEvent and FlagEvent only when a
 * value changes. init must run before any other method, since they all rely on the client and
 * mappers it stores.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ecs.components.effects.AttackEffects;
import uk.co.solrotix.mirage.client.gameplay.LineOfSightChecker;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EntityEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.FlagEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.IntEvent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.protocol.game.bank.settarget.SetTargetCallback;

/**
 * Holds the current target of an entity and keeps the highlight and UI in step with it.
 */
public class EntityComponent implements Component, Pool.Poolable {
    private MirageClient client;
    private ComponentMappers mappers;

    private Entity owner = null;
    private Entity target = null;
    /**
     * Entity drawn over the target as a marker; when null, setTarget and clear skip all
     * recolouring, attaching and detaching.
     */
    private Entity highlightedEntity = null;
    public SetTargetCallback.TargetStatus status = SetTargetCallback.TargetStatus.NONE;
    /**
     * Holds the last line-of-sight result from updateFrom, so a FlagEvent fires only when it
     * flips; every clear sets it back to false.
     */
    private boolean highlighted = false;
    /**
     * -1 means not yet measured; since a Manhattan distance is never negative, the first
     * updateFrom after a clear always publishes an IntEvent.
     */
    private int distance = -1;

    public final void init(Entity owner, Entity highlightedEntity, MirageClient client) {
        this.owner = owner;
        this.highlightedEntity = highlightedEntity;
        this.client = client;
        this.mappers = client.getComponentMappers();

        this.clear();
    }

    public final void clear() {
        this.clear(true);
    }

    /**
     * Shared by clear and setTarget; notify is false when setTarget will publish its own
     * EntityEvent right after, so the UI does not get a second event.
     */
    private void clear(boolean notify) {
        AttackEffects.unhighlightTarget(owner, target, client);

        this.target = null;
        this.status = SetTargetCallback.TargetStatus.NONE;
        this.highlighted = false;
        this.distance = -1;

        if (this.highlightedEntity != null) {
            mappers.animationFrames.get(this.highlightedEntity).highlighted = false;
            mappers.attachments.get(this.highlightedEntity).detach();
        }

        if (notify) {
            client.getScreenManager().getScreen(EntityEvent.class).setEntity(null).free();
        }
    }

    public final void setTarget(Entity newTarget, SetTargetCallback.TargetStatus newStatus) {
        // Compared before clear(false), which would reset status to NONE and make every call look
        // like a change.
        if (target == newTarget && status == newStatus) {
            return;
        }

        clear(false);

        // Either case leaves the component cleared; the event still carries newTarget as it was
        // passed in.
        if (newTarget == null || newStatus == SetTargetCallback.TargetStatus.NONE) {
            client.getScreenManager().getScreen(EntityEvent.class).setEntity(newTarget).free();
            return;
        }

        this.target = newTarget;
        this.status = newStatus;

        AttackEffects.highlightTarget(owner, newTarget, client);

        client.getScreenManager().getScreen(EntityEvent.class).setEntity(newTarget).free();

        if (this.highlightedEntity != null) {
            final AnimationFrames frames = mappers.animationFrames.get(this.highlightedEntity);

            // Only NEUTRAL and AGGRESSIVE pick a colour (green or red, alpha 0.75); any other
            // status keeps whatever colours[0] held before.
            switch (newStatus) {
                case NEUTRAL:
                    frames.colors[0].set(Color.GREEN.r, Color.GREEN.g, Color.GREEN.b, 0.75f);
                    break;
                case AGGRESSIVE:
                    frames.colors[0].set(Color.RED.r, Color.RED.g, Color.RED.b, 0.75f);
                    break;
            }

            frames.highlighted = true;
            mappers.attachments.get(this.highlightedEntity).attachTo(mappers.attachments.get(newTarget));
        }
    }

    /**
     * Recomputes the tile distance to the target and the line of sight on it,
     * as seen from the supplied entity, and reports any change.
     */
    public final void updateFrom(Entity entity) {
        // Nothing is measured without a target, a viewer entity, or a grid position on both, and
        // the stored distance and flag stay as they were.
        if (this.target == null) {
            return;
        }

        if (entity == null) {
            return;
        }

        GridPositionComponent playerPosition;
        if ((playerPosition = mappers.gridPositions.get(entity)) == null) {
            return;
        }

        GridPositionComponent targetPosition;
        if ((targetPosition = mappers.gridPositions.get(this.target)) == null) {
            return;
        }

        final GridPositionComponent targetUnit = targetPosition;

        int d;
        // Manhattan distance in tiles; a viewer at (3,4) and a target at (6,2) give 3 + 2 = 5,
        // published only if it differs from the stored distance.
        if ((d = (Math.abs(playerPosition.tileX - targetUnit.tileX) + Math.abs(playerPosition.tileY - targetUnit.tileY))) != this.distance) {
            this.distance = d;
            client.getScreenManager().getScreen(IntEvent.class).setValue(this.distance).free();
        }

        boolean b;
        // Line of sight is checked against the client's map; a FlagEvent fires only when the
        // result differs from the stored one.
        if ((b = LineOfSightChecker.hasLineOfSight(
                playerPosition.tileX, playerPosition.tileY,
                targetPosition.tileX, targetPosition.tileY,
                client.getClientEngine().getMapManager())) != this.highlighted) {
            this.highlighted = b;
            client.getScreenManager().getScreen(FlagEvent.class).setFlag(this.highlighted).free();
        }
    }

    /**
     * Return our current target.
     * @return Entity or null if no target
     */
    public final Entity getTarget() {
        return target;
    }

    /**
     * Is our target aggressive?
     */
    public final boolean isAggressive() {
        return this.status == SetTargetCallback.TargetStatus.AGGRESSIVE;
    }

    @Override
    public void reset() {
        // Pool reset drops entity references and state but, unlike clear, neither unhighlights nor
        // notifies the UI; client and mappers are kept.
        this.owner = null;
        this.target = null;
        this.highlightedEntity = null;
        this.status = SetTargetCallback.TargetStatus.NONE;
        this.highlighted = false;
        this.distance = -1;
    }
}
