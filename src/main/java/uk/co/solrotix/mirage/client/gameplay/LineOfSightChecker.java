package uk.co.solrotix.mirage.client.gameplay;

import com.badlogic.gdx.math.Bresenham2;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Array;

import uk.co.solrotix.mirage.client.map.MapController;
import uk.co.solrotix.mirage.client.spatial.TileCell;

public final class LineOfSightChecker {

    /**
     * Shared instance whose returned Array is reused between calls, so one call's points are gone
     * after the next call.
     */
    private final static Bresenham2 bresenham = new Bresenham2();

    /**
     * Returns true if has line of sight between two points
     */
    public static boolean hasLineOfSight(int x0, int y0, int x1, int y1, MapController mapStage) {

        boolean forward = true;

        Array<GridPoint2> forwardPoints = bresenham.line(x0, y0, x1, y1);

        for (GridPoint2 point : forwardPoints) {
            TileCell tile = mapStage.getTile(point.x, point.y);
            // Endpoints are part of the line, and off-map cells (null) count as blocking.
            if (tile == null || tile.isLineOfSightBlocked()) {
                forward = false;
                break;
            }
        }

        if (forward) {
            return true;
        }

        // Bresenham lines are not symmetric, so tracing back from the target can pass cells the
        // forward trace hit. Sight holds if either direction is clear.
        boolean reverse = true;

        Array<GridPoint2> reversePoints = bresenham.line(x1, y1, x0, y0);

        for (GridPoint2 point : reversePoints) {
            TileCell tile = mapStage.getTile(point.x, point.y);
            if (tile == null || tile.isLineOfSightBlocked()) {
                reverse = false;
                break;
            }
        }

        return reverse;
    }

}
