package uk.co.solrotix.mirage.client.spatial;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.PlaceholderComponent;

/**
 * Tile index of entities.
 *
 * solidCells  — keyed "x-y" to the entities on that tile that have a PlaceholderComponent (an NPC).
 * openCells   — keyed "x-y" to the entities on that tile without a PlaceholderComponent (an NPC).
 * entityCells — maps every indexed entity to the {x,y} it currently occupies (reverse index).
 *
 * Entities with a FlagsComponent (the player) are never indexed.
 */
public final class SpatialGridIndex {

    /**
     * Presence of PlaceholderComponent (an NPC) decides whether an entity goes into solidCells or openCells; it
     * is checked on every add and every remove.
     */
    private static final ComponentMapper<PlaceholderComponent> solidMapper = ComponentMapper.getFor(PlaceholderComponent.class);
    /**
     * Any entity with a FlagsComponent (the player) is skipped by insert, remove and moveTo.
     */
    private static final ComponentMapper<FlagsComponent> indexedMapper = ComponentMapper.getFor(FlagsComponent.class);

    /**
     * Cells are keyed by the string x + "-" + y, so tile (3, 7) is "3-7". Empty sets are always
     * removed, so a present key means the cell holds at least one entity.
     */
    private ObjectMap<String, ObjectSet<Entity>> solidCells = new ObjectMap<>();
    private final ObjectMap<String, ObjectSet<Entity>> openCells   = new ObjectMap<>();
    /**
     * Shared by every getEntities call that finds no solid entity. Callers must not add to it.
     */
    private static final ObjectSet<Entity>                      EMPTY   = new ObjectSet<>();
    private final ObjectMap<Entity, int[]> entityCells = new ObjectMap<>();

    /**
     * Indexes the entity at its GridPositionComponent tile. Without a GridPositionComponent this throws a
     * NullPointerException.
     */
    public final void insert(Entity entity) {
        if (indexedMapper.has(entity)) {
            return;
        }

        // Removing first means a second insert moves the entity instead of leaving it in its old
        // cell too.
        remove(entity);

        GridPositionComponent posComponent = entity.getComponent(GridPositionComponent.class);

        int[] xy = new int[]{posComponent.tileX, posComponent.tileY};
        entityCells.put(entity, xy);

        addToCell(xy[0], xy[1], entity);
    }

    public final void remove(Entity entity) {
        if (indexedMapper.has(entity)) {
            return;
        }
        synchronized (entityCells) {
            int[] xy = entityCells.remove(entity);
            if (xy == null) {
                return;
            }
            // The map searched is picked by the entity's current PlaceholderComponent (an NPC). The entry is
            // found only if that component is present or absent as it was when the entity was
            // added.
            removeFromCell(xy[0], xy[1], entity);
        }
    }

    /**
     * Also works for an entity that was never indexed: there is no old cell to clear, so it is
     * simply added.
     */
    public final void moveTo(final Entity entity, final int newX, final int newY) {
        if (indexedMapper.has(entity)) {
            return;
        }
        int[] old;
        synchronized (entityCells) {
            old = entityCells.get(entity);
            if (old != null) {
                removeFromCell(old[0], old[1], entity);
            }
            // A fresh array on each move means no two entities, and no two moves, share a
            // coordinate array.
            int[] xy = new int[]{newX, newY};

            entityCells.put(entity, xy);

            addToCell(xy[0], xy[1], entity);
        }
    }

    /**
     * Returns the entities with a PlaceholderComponent (an NPC) on the cell, or a shared empty set.
     */
    public final ObjectSet<Entity> getEntities(int x, int y) {
        String key = x + "-" + y;
        ObjectSet<Entity> solid = solidCells.get(key);
        // This returns the index's own set, not a copy, so it changes as entities move.
        if (solid != null && solid.size > 0) {
            return solid;
        }
        return EMPTY;
    }

    /**
     * Returns true if the cell contains any indexed entity (solid or open).
     */
    public final boolean isOccupied(int x, int y) {
        String key = x + "-" + y;
        // Relying on containsKey is safe because removeFromCell drops a key once its set is empty.
        return solidCells.containsKey(key) || openCells.containsKey(key);
    }

    /**
     * Returns true if the cell contains at least one entity with a PlaceholderComponent (an NPC).
     */
    public final boolean hasSolid(int x, int y) {
        String key = x + "-" + y;
        return solidCells.containsKey(key);
    }

    /**
     * Returns true if the cell contains at least one indexed entity without a PlaceholderComponent (an NPC).
     */
    public final boolean hasOpen(int x, int y) {
        String key = x + "-" + y;
        return openCells.containsKey(key);
    }

    private void addToCell(final int x, final int y, final Entity entity) {
        String key = x + "-" + y;

        ObjectMap<String, ObjectSet<Entity>> targetCells = solidMapper.has(entity) ? solidCells : openCells;

        ObjectSet<Entity> entities = targetCells.get(key);
        if (entities == null) {
            entities = new ObjectSet<>();
            targetCells.put(key, entities);
        }
        entities.add(entity);
    }

    private void removeFromCell(final int x, final int y, final Entity entity) {
        String key = x + "-" + y;

        ObjectMap<String, ObjectSet<Entity>> targetCells = solidMapper.has(entity) ? solidCells : openCells;

        ObjectSet<Entity> entities = targetCells.get(key);
        if (entities == null) {
            return;
        }
        entities.remove(entity);
        // Dropping the empty set keeps the containsKey checks in isOccupied, hasSolid and hasOpen
        // accurate.
        if (entities.size == 0) {
            targetCells.remove(key);
        }
    }

    public final void clear() {
        solidCells.clear();
        openCells.clear();
        entityCells.clear();
    }
}
