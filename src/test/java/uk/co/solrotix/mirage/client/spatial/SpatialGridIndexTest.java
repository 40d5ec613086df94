package uk.co.solrotix.mirage.client.spatial;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.ashley.core.Entity;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.shared.components.FlagsComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.PlaceholderComponent;

class SpatialGridIndexTest {

    private static Entity at(int x, int y) {
        Entity entity = new Entity();
        entity.add(new GridPositionComponent().set(x, y));
        return entity;
    }

    @Test
    void npcsBlockTheirTileAndFollowMovesWhileThePlayerIsNeverIndexed() {
        SpatialGridIndex index = new SpatialGridIndex();

        Entity npc = at(3, 4);
        npc.add(new PlaceholderComponent());
        index.insert(npc);
        Entity other = at(5, 5);
        index.insert(other);
        Entity player = at(7, 7);
        player.add(new FlagsComponent());
        index.insert(player);

        assertTrue(index.hasSolid(3, 4));
        assertTrue(index.hasOpen(5, 5));
        assertFalse(index.hasSolid(5, 5));
        assertFalse(index.isOccupied(7, 7));

        index.moveTo(npc, 3, 5);
        assertFalse(index.isOccupied(3, 4));
        assertTrue(index.getEntities(3, 5).contains(npc));

        index.remove(npc);
        assertFalse(index.isOccupied(3, 5));
    }
}
