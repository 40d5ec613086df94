/*
 * Pairs a numeric tile id with its texture-atlas region, so the world map can look tiles up by id
 * and read their unscaled pixel size straight from the region.
 */
package uk.co.solrotix.mirage.client.ui.component.worldmap;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import lombok.Getter;

public final class MapTile {
    @Getter
    private final int tileId;

    @Getter
    private final TextureAtlas.AtlasRegion region;

    public MapTile(final int tileId, final TextureAtlas.AtlasRegion region) {
        this.tileId = tileId;
        this.region = region;
    }

    public int getWidth() {
        return this.region.getRegionWidth();
    }

    public int getHeight() {
        return this.region.getRegionHeight();
    }
}
