/*
 * Ashley component holding an entity's drawn position and linking positions so that children copy
 * every move of their parents. Links are stored on both sides: addParent and addChild call each
 * other, and their contains checks end the recursion once both sides hold the link.
 * updatePosition, setX, setY and translate push the new coordinates down to the children
 * recursively. detachAll, reached through detach and reset, unlinks this position from every
 * parent and child.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RenderPosition implements Component, Pool.Poolable {
    private Vector2 position;
    public float overrideX;
    public float overrideY;
    /**
     * Positions this one follows; children lists the ones following it. A position may have
     * several parents, and whichever parent moves last sets its coordinates.
     */
    private Array<RenderPosition> parents;
    private Array<RenderPosition> children;

    public RenderPosition() {
        position = new Vector2();
        overrideX = 0.0f;
        overrideY = 0.0f;
        parents = new Array<RenderPosition>();
        children = new Array<RenderPosition>();
    }

    public final RenderPosition setPosition(final float x, final float y) {
        updatePosition(x, y);
        return this;
    }

    // ox and oy are ignored; both overrides are set to -1
    public final RenderPosition setPositionAndOverride(final float x, final float y, final float ox, final float oy) {
        updatePosition(x, y);
        overrideX = -1.0f;
        overrideY = -1.0f;
        return this;
    }

    public final RenderPosition setParent(final RenderPosition parent) {
        addParent(parent);
        return this;
    }

    /**
     * Makes this position follow the given one, as setParent does.
     */
    public final void attachTo(final RenderPosition parent) {
        addParent(parent);
    }

    /**
     * Stops following and being followed, as detachAll does.
     */
    public final void detach() {
        detachAll();
    }

    public final float getX() { return position.x; }
    public final void setX(final float x) {
        position.x = x;

        // Children receive the absolute x value, not an offset, so a follower sits exactly at its
        // parent's x.
        for (RenderPosition c : children) {
            c.setX(x);
        }
    }

    public final float getY() { return position.y; }
    public final void setY(final float y) {
        position.y = y;

        for (RenderPosition c : children) {
            c.setY(y);
        }
    }

    public final void updatePosition(final float x, final float y) {
        position.x = x;
        position.y = y;

        for (RenderPosition c : children) {
            c.updatePosition(x, y);
        }
    }

    @Override
    public void reset() {
        overrideX = 0.0f;
        overrideY = 0.0f;
        detachAll();
    }

    public final void detachAll() {
        // removeChild/removeParent also remove entries from these arrays, so walk them backwards
        for (int i = parents.size - 1; i >= 0; i--) {
            parents.get(i).removeChild(this);
        }

        parents.clear();

        for (int i = children.size - 1; i >= 0; i--) {
            children.get(i).removeParent(this);
        }

        children.clear();
    }

    /**
     * A null parent is logged and ignored, and a parent already present is skipped. Otherwise the
     * link is recorded on both sides, and this position jumps to the parent's coordinates, which
     * then spread on to its own children.
     */
    private void addParent(final RenderPosition parent) {
        if (parent == null) {
            log.error("Tried to add a null renderposition parent");
            return;
        }

        if (parents.contains(parent, false))
            return;

        parents.add(parent);
        parent.addChild(this);
        updatePosition(parent.position.x, parent.position.y);
    }

    /**
     * Removes the link on this side first, so the call back from removeChild finds nothing left to
     * undo here and stops.
     */
    private void removeParent(final RenderPosition parent) {
        if (parents.contains(parent, false)) {
            parents.removeValue(parent, true);
            parent.removeChild(this);
        }
    }

    private void addChild(final RenderPosition child) {
        if (children.contains(child, false))
            return;

        children.add(child);
        child.addParent(this);
    }

    private void removeChild(final RenderPosition child) {
        if (children.contains(child, false)) {
            children.removeValue(child, true);
            child.removeParent(this);
        }
    }

    /**
     * True when the other position is at most the given number of 16 px tiles away on each axis.
     */
    public final boolean isNear(final RenderPosition other, final int tiles) {
        // With tiles = 2 the limit is 32 px per axis, so an offset of (30, -32) counts as near and
        // (33, 0) does not. The area tested is a square, not a circle.
        return Math.abs(position.x - other.position.x) <= tiles * 16
                && Math.abs(position.y - other.position.y) <= tiles * 16;
    }

    public final float distanceSquared(final Vector2 position) {
        // Returns the squared Euclidean distance, so compare it with a squared radius.
        return this.position.dst2(position);
    }

    public final void translate(final Vector2 v) {
        // Children are given the resulting absolute coordinates, not the vector v.
        this.position.add(v);

        for (RenderPosition c : children) {
            c.updatePosition(position.x, position.y);
        }
    }
}
