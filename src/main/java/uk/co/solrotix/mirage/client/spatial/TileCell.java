/*
 * Holds one map cell's grid position, elevation, zone type, light source and its tiles, one per
 * render layer. Each predicate checks only the zone or the light source, and the set of zone types
 * that makes each one true is fixed in code. Nothing changes after construction.
 */
package uk.co.solrotix.mirage.client.spatial;

import com.badlogic.gdx.maps.tiled.TiledMapTile;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.LightSource;
import uk.co.solrotix.mirage.shared.game.world.ZoneType;

@Getter
public final class TileCell {

    private final int x, y;
    private final float elevation;
    private final ZoneType zone;
    private final LightSource lightSource;

    /**
     * Indexed by render layer; an entry may be null where the cell has nothing on that layer.
     */
    private final TiledMapTile[] tiles;

    public TileCell(final int x, final int y, final ZoneType zone, final float elevation, final LightSource lightSource, final TiledMapTile... tiles) {
        this.x = x;
        this.y = y;
        this.elevation = elevation;
        this.zone = zone;
        this.lightSource = lightSource;
        // The varargs array is stored by reference, so a caller that passes its own array shares
        // it with this cell.
        this.tiles = tiles;
    }

    public final boolean isSafe() {
        return zone == ZoneType.SAFE;
    }

    public final boolean isArena() {
        return zone == ZoneType.ARENA;
    }

    /**
     * Both LINE_OF_SIGHT_BLOCKED and BLOCKED count as blocked, so a line-of-sight-blocked cell is
     * also reported by isNonPvpOrBlocked.
     */
    public final boolean isBlocked() {
        return zone == ZoneType.LINE_OF_SIGHT_BLOCKED || zone == ZoneType.BLOCKED;
    }

    public final boolean isLineOfSightBlocked() {
        return zone == ZoneType.LINE_OF_SIGHT_BLOCKED;
    }

    public final boolean isSafeOrTown() {
        return zone == ZoneType.SAFE || zone == ZoneType.TOWN;
    }

    public final boolean isPvp() {
        return zone == ZoneType.PVP || zone == ZoneType.ARENA || zone == ZoneType.WALKABLE_PVP;
    }

    public final boolean isNonPvpOrBlocked() {
        return zone == ZoneType.NON_PVP
                || zone == ZoneType.TOWN
                || zone == ZoneType.SAFE
                || zone == ZoneType.WALKABLE_NON_PVP
                || isBlocked();
    }

    public final boolean isStairs() {
        return zone == ZoneType.STAIRS;
    }

    /**
     * True for any light source other than NONE.
     */
    public final boolean hasObstruction() {
        return lightSource != LightSource.NONE;
    }

    /**
     * Creatures may walk through each other on this tile.
     */
    public final boolean isWalkable() {
        return zone == ZoneType.WALKABLE_NON_PVP || zone == ZoneType.WALKABLE_PVP;
    }

    /**
     * The map format holds no per-tile speed, so every tile is crossed at the normal pace.
     */
    public final float getSpeedFactor() {
        return 1.0f;
    }
}
