/*
 * Draws one world-map tile from a texture atlas as the pannable, zoomable background of a scene2d
 * Table, with markers for online party members on that tile and for the local player. The selected
 * tile, zoom and offset are shared state. The drag and scroll listeners, the overlaid
 * WorldMapButtons, centerOnPlayer and jumpToTile all write them, and clampOffset runs after those
 * changes and on layout so the scaled tile keeps covering the panel. Tiles load lazily by id
 * through loadTile into a per-panel cache. drawBackground turns offset and zoom into screen
 * positions each frame.
 */
package uk.co.solrotix.mirage.client.ui.component.worldmap;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.HashMap;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.PartyManager;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;
import uk.co.solrotix.mirage.shared.assets.atlas.AtlasAsset;

public final class WorldMapPanel extends Table {
    private final MirageClient client;
    private final PartyManager world;
    /**
     * Null until a tile loads; drawing, zooming, dragging and clamping return early while it is
     * null.
     */
    private MapTile selectedTile;
    private final TextureAtlas.AtlasRegion worldmapPlayerMarker;

    // state
    private float zoom = 5;
    /**
     * Last touch point in panel-local coordinates, the baseline for each drag delta.
     */
    private Vector2 lastTouch = new Vector2();
    /**
     * Region-pixel point of the tile shown at the panel's centre; the tile is drawn at the centre
     * minus offset times zoom.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Set once the user pans, zooms or changes floor. While set, centerOnPlayer keeps the current
     * view and the reset button is enabled.
     */
    private boolean followPlayer;

    /**
     * Tiles already found in the atlas, keyed by tile id; missing regions are not stored.
     */
    private final HashMap<Integer, MapTile> tileCache;
    private final WorldMapButtons zoomControls;

    public WorldMapPanel(final MirageClient client, Skin skin) {
        super(skin);
        this.client = client;
        this.world = this.client.getPartyManager();

        this.tileCache = new HashMap<Integer, MapTile>();

        this.setTouchable(Touchable.enabled);

        // Capture phase, so the panel sees presses before child buttons handle them.
        this.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (WorldMapPanel.this.getStage() != null) {
                    WorldMapPanel.this.getStage().setScrollFocus(WorldMapPanel.this);
                }
                lastTouch.set(x, y);
                // Returning true makes this listener receive touchDragged for the same pointer.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (selectedTile == null) {
                    return;
                }

                Vector2 newTouch = new Vector2(x, y);
                // Delta in screen pixels. Dividing by zoom below turns it into region pixels: a
                // 10-pixel drag right at zoom 5 lowers offsetX by 2, so the map follows the
                // finger.
                Vector2 delta = newTouch.cpy().sub(lastTouch);
                lastTouch = newTouch;

                WorldMapPanel.this.offsetX -= delta.x / zoom;
                WorldMapPanel.this.offsetY -= delta.y / zoom;
                setFollowPlayer(true);

                clampOffset();
            }
        });

        this.addListener(new InputListener() {
            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
                // Positive scroll amounts zoom out one step per unit.
                return setZoom(zoom - amountY);
            }
        });

        this.worldmapPlayerMarker = this.client.getAssetManager().getNamedRegion("worldmap-player-marker");

        zoomControls = new WorldMapButtons(client, skin);
        zoomControls.getResetButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clears the flag first so centerOnPlayer reloads the player's tile and recentres
                // instead of keeping the panned view.
                setFollowPlayer(false);
                zoom = 5;
                centerOnPlayer(true);
            }
        });

        zoomControls.getFloorDownButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Needs a selected tile; updateZoomButtons disables both floor buttons when none
                // is selected.
                selectTile(selectedTile.getTileId() - 1);
            }
        });

        zoomControls.getFloorUpButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                selectTile(selectedTile.getTileId() + 1);
            }
        });

        zoomControls.getZoomInButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setZoom(zoom + 1);
            }
        });
        zoomControls.getZoomOutButton().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setZoom(zoom - 1);
            }
        });

        this.add(zoomControls).top().left().expand();
    }

    public void setFollowPlayer(boolean followPlayer) {
        this.followPlayer = followPlayer;
        zoomControls.getResetButton().setDisabled(!followPlayer);
    }

    /**
     * Applies a zoom level only if the tile, scaled by it, still covers the panel; otherwise the
     * request is swallowed. Example: a 100-pixel tile in an 800-pixel panel at zoom 5 is 500 wide,
     * so the change is ignored but true is still returned, consuming the scroll.
     */
    private boolean setZoom(float zoom) {
        if (selectedTile == null) {
            return false;
        }

        // Clamped to 3..15, the same limits updateZoomControls checks when disabling the zoom
        // buttons.
        float newZoom = Math.min(15, Math.max(3, zoom));
        if (selectedTile.getWidth() * newZoom < this.getWidth()
            || selectedTile.getHeight() * newZoom < this.getHeight()) {
            return true;
        }

        this.zoom = newZoom;
        this.setFollowPlayer(true);
        this.clampOffset();
        this.updateZoomControls();
        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Takes scroll focus on every frame so mouse-wheel events keep reaching this panel's
        // scrolled listener.
        if (this.getStage() != null) {
            this.getStage().setScrollFocus(this);
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);

        if (selectedTile == null) {
            return;
        }

        // Example: an 800-pixel-wide panel with offsetX 100 at zoom 5 draws the tile's left edge
        // at x + 400 - 500 = x - 100.
        float originX = x + this.getWidth() / 2;
        float originY = y + this.getHeight() / 2;

        // apply offset and zoom
        float thisX = originX - offsetX * zoom;
        float thisY = originY - offsetY * zoom;

        batch.setColor(Color.WHITE);
        batch.draw(
            selectedTile.getRegion(),
            thisX, thisY, // x & y
            0, 0, // origin x & y
            selectedTile.getWidth(), selectedTile.getHeight(), // width & height
            zoom, zoom, // scale x & y
            0 // rotation
        );

        // Party markers skip the local hero, members whose getScore() differs from the selected
        // tile id, and members who are not online.
        if (this.world.isInParty() && selectedTile != null) {
            for (PartyMember member : this.world.getMembers().values()) {
                if (member.getHero().getHeroId() == this.client.getPlayerData().getHeroId()) {
                    continue;
                }
                if (member.getScore() != selectedTile.getTileId()) {
                    continue;
                }
                if (member.getStatus() != ConnectionState.ONLINE) {
                    continue;
                }

                // Member coordinates are 1-based, so subtracting one maps position 1 to the tile's
                // origin; getSlot() serves as the x coordinate.
                int thisSlot = member.getSlot() - 1;
                int thisTileY = member.getTileY() - 1;

                batch.setColor(ComparatorUtils.getNamedColor(member.getHero().getVocation()));
                batch.draw(
                    this.worldmapPlayerMarker,
                    thisX + thisSlot * zoom, thisY + thisTileY * zoom, // x & y
                    0, 0, // origin x & y
                    this.worldmapPlayerMarker.getRegionWidth(), this.worldmapPlayerMarker.getRegionHeight(), // width & height
                    zoom, zoom, // scale x & y
                    0 // rotation
                );
                // Restores white so the tint does not carry over to the local player's marker or
                // later draws.
                batch.setColor(Color.WHITE);
            }
        }

        // The local player's marker is drawn last and untinted, from its GridPositionComponent.
        Entity playerEntity = this.client.getClientEngine().getPlayerEntity();
        if (playerEntity != null) {
            GridPositionComponent gridPos = this.client.getComponentMappers().pvpSkullStatus.get(playerEntity);
            if (gridPos != null) {
                batch.draw(
                    this.worldmapPlayerMarker,
                    thisX + (gridPos.tileX - 1) * zoom, thisY + (gridPos.tileY - 1) * zoom, // x & y
                    0, 0, // origin x & y
                    this.worldmapPlayerMarker.getRegionWidth(), this.worldmapPlayerMarker.getRegionHeight(), // width & height
                    zoom, zoom, // scale x & y
                    0 // rotation
                );
            }
        }
    }

    /**
     * Switches floors only when the atlas has the requested tile; otherwise the current tile and
     * view stay.
     */
    private void selectTile(int tileId) {
        MapTile newTile = loadTile(tileId);
        if (newTile != null) {
            selectedTile = newTile;
            setFollowPlayer(true);
            updateZoomButtons();
            updateZoomControls();
        }
    }

    /**
     * Reloads the player's map tile and resets zoom to 5 when no tile is selected, when changeTile
     * is set, or when the view has not been moved. When the view has been moved and changeTile is
     * false, only the buttons are refreshed and the offset stays.
     */
    public void centerOnPlayer(boolean changeTile) {
        int locationId = this.client.getPlayerData().getBinaryMap().mapId;
        if (selectedTile == null || changeTile || !followPlayer) {
            selectedTile = loadTile(locationId);
            setFollowPlayer(false);
            zoom = 5;
        }
        updateZoomButtons();
        updateZoomControls();

        if (followPlayer) {
            // the user has moved the map; keep the current view
            return;
        }

        Entity playerEntity = this.client.getClientEngine().getPlayerEntity();
        if (playerEntity == null) { return; }
        GridPositionComponent pulsePos = this.client.getComponentMappers().pvpSkullStatus.get(playerEntity);
        if (pulsePos == null) { return; }
        // Grid positions are 1-based and the offset is in region pixels, so the player's tile
        // lands at the panel centre before clamping.
        offsetX = pulsePos.tileX - 1;
        offsetY = pulsePos.tileY - 1;

        clampOffset();
    }

    /**
     * Shows the given tile centred on 1-based position (x, y) and marks the view as moved, so
     * centerOnPlayer will not override it. If the atlas lacks the tile, selectedTile becomes null
     * and nothing is drawn.
     */
    public void jumpToTile(int tileId, int x, int y) {
        selectedTile = loadTile(tileId);
        setFollowPlayer(true);
        zoom = 5;
        updateZoomButtons();
        updateZoomControls();

        offsetX = x - 1;
        offsetY = y - 1;

        clampOffset();
    }

    /**
     * Region names are the decimal tile id, so tile -3 looks up region "-3". A missing region
     * returns null without being cached, so later calls look again.
     */
    private MapTile loadTile(int tileId) {
        MapTile tile = tileCache.get(tileId);
        if (tile == null) {
            AtlasAsset atlasAsset = client.getAssetManager().get("worldmap/worldmap.atlas", AtlasAsset.class);
            TextureAtlas.AtlasRegion region = atlasAsset.findRegion(String.valueOf(tileId));
            if (region == null) {
                return null;
            }
            tile = new MapTile(tileId, region);
            tileCache.put(tileId, tile);
        }
        return tile;
    }

    private void updateZoomControls() {
        zoomControls.getZoomInButton().setDisabled(zoom == 15);
        zoomControls.getZoomOutButton().setDisabled(zoom == 3);
    }

    private void updateZoomButtons() {
        // floor buttons are only enabled for tiles -5..0
        boolean upD = true;
        boolean downD = true;
        // Ids outside -5..0, including the 404 used when nothing is selected, leave both buttons
        // disabled. Tile 0 enables only down, tile -5 only up, and tile -2 both.
        int tileId = selectedTile != null ? selectedTile.getTileId() : 404;
        if (tileId <= 0 && tileId >= -5) {
            if (tileId < 0) {
                upD = false;
            }
            if (tileId > -5) {
                downD = false;
            }
        }
        zoomControls.getFloorUpButton().setDisabled(upD);
        zoomControls.getFloorDownButton().setDisabled(downD);
    }

    /**
     * Keeps the scaled tile covering the panel: it first raises zoom until the tile is at least
     * the panel's size, then pins the offset so no edge shows. Example: in an 800-pixel panel, a
     * 256-pixel tile at zoom 5 is 1280 wide, so offsetX is held between 400/5 = 80 and (1280 -
     * 400)/5 = 176.
     */
    private void clampOffset() {
        if (selectedTile == null) {
            return;
        }

        float originX = this.getWidth() / 2;
        float originY = this.getHeight() / 2;

        // Screen position of the tile's left and bottom edges relative to the panel, computed with
        // the zoom in effect before the loop below.
        float thisX = originX - offsetX * zoom;
        float thisY = originY - offsetY * zoom;

        while (selectedTile.getWidth() * zoom < this.getWidth() || selectedTile.getHeight() * zoom < this.getHeight()) {
            zoom++;
        }

        // clamp window
        float minX = this.getWidth() - this.selectedTile.getWidth() * zoom;
        if (thisX > 0) {
            // Puts the tile's left edge exactly at the panel's left edge; the else branch puts its
            // right edge at the panel's right edge, so thisX becomes minX.
            offsetX = originX / zoom;
        } else if (thisX < minX) {
            offsetX = (this.selectedTile.getWidth() * zoom - this.getWidth() / 2) / zoom;
        }
        float minY = this.getHeight() - this.selectedTile.getHeight() * zoom;
        if (thisY > 0) {
            offsetY = originY / zoom;
        } else if (thisY < minY) {
            offsetY = (this.selectedTile.getHeight() * zoom - this.getHeight() / 2) / zoom;
        }
    }

    @Override
    public void layout() {
        // Re-clamps after size changes, since the allowed offset range depends on the panel's
        // width and height.
        super.layout();
        clampOffset();
    }
}
