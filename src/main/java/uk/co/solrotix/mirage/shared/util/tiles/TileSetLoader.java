/*
 * Builds a libGDX TiledMapTileSet from an encrypted tileset XML file and a TextureAtlas whose
 * "tiles" regions supply the images. The root's tile elements are read in three passes: first a
 * static tile for each element's id, with its attributes; then a static tile for every remaining
 * atlas region; then animated replacements for elements that have an animation child. Each tile id
 * is firstgid plus the element id or the region index, and custom property values are typed by
 * parseValue.
 */
package uk.co.solrotix.mirage.shared.util.tiles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import uk.co.solrotix.mirage.shared.cipher.XorCipher;
import uk.co.solrotix.mirage.shared.cipher.files.DecryptingFileHandle;

public final class TileSetLoader {

    public static TiledMapTileSet loadTileSet(String path, TextureAtlas textureAtlas) {
        XmlReader reader = new XmlReader();

        // The file is read through a decrypting handle that wraps an XorCipher, so the internal
        // file holds ciphered bytes rather than plain XML.
        DecryptingFileHandle fileHandle =
                new DecryptingFileHandle(new XorCipher((byte)-119), Gdx.files.internal(path));
        Element root = reader.parse(fileHandle);

        Element element = root;
        TiledMapTileSet tileset = new TiledMapTileSet();

        final MapProperties props = tileset.getProperties();
        // Defaults are 0 for the sizes and 1 for firstgid. readProperties runs next and can
        // overwrite any of them, and firstgid is read back from the map afterwards, so an int
        // custom property of that name wins.
        props.put("tilewidth", element.getIntAttribute("tilewidth", 0));
        props.put("tileheight", element.getIntAttribute("tileheight", 0));
        props.put("margin", element.getIntAttribute("margin", 0));
        props.put("spacing", element.getIntAttribute("spacing", 0));
        props.put("firstgid", element.getIntAttribute("firstgid", 1));
        readProperties(props, element.getChildByName("properties"));

        final int firstgid = tileset.getProperties().get("firstgid", Integer.class);

        Array<Element> tileElements = element.getChildrenByName("tile");
        for (Element tileElement : tileElements) {
            int tileid = firstgid + tileElement.getIntAttribute("id", 0);
            TiledMapTile tile = tileset.getTile(tileid);
            if (tile == null) {
                // The atlas index is the element id with firstgid subtracted back out. For
                // example, with firstgid 1 and id 5, the element gives tile 6 using region "tiles"
                // index 5.
                AtlasRegion region = textureAtlas.findRegion("tiles", tileid - firstgid);
                tile = new StaticTiledMapTile(region);
                tile.setId(tileid);
                tileset.putTile(tileid, tile);
                applyTileAttributes(tile, tileElement);
            }
        }

        // Regions with no tile element still become plain tiles without attributes; ids already
        // created in the first loop are left untouched.
        for (AtlasRegion region : textureAtlas.findRegions("tiles")) {
            int tileId = firstgid + region.index;
            TiledMapTile tile = tileset.getTile(tileId);
            if (tile == null) {
                tile = new StaticTiledMapTile(region);
                tile.setId(tileId);
                tileset.putTile(tileId, tile);
            }
        }

        // Animated tiles are collected first and only registered once all frames have been resolved
        Array<AnimatedTiledMapTile> animatedTiles = new Array<AnimatedTiledMapTile>();
        Array<Element> tileElementsAnim = root.getChildrenByName("tile");
        for (Element tileElement : tileElementsAnim) {
            final int id = tileElement.getIntAttribute("id", 0);
            TiledMapTile tile = tileset.getTile(firstgid + id);
            if (tile != null) {
                Element animationElement = tileElement.getChildByName("animation");
                AnimatedTiledMapTile animatedTile = null;

                if (animationElement != null) {
                    final int tid = firstgid + tileElement.getIntAttribute("id", 0);

                    Array<StaticTiledMapTile> movingFrames = new Array<StaticTiledMapTile>();
                    IntArray frameTimes = new IntArray();
                    Array<Element> frameElements = animationElement.getChildrenByName("frame");
                    for (Element frameElement : frameElements) {
                        // The cast holds because the tileset contains only StaticTiledMapTile
                        // instances until the final loop. Frame tileid is relative, so firstgid is
                        // added. Neither frame attribute has a default, so a missing one makes the
                        // parse throw.
                        movingFrames.add((StaticTiledMapTile)tileset.getTile(firstgid + frameElement.getIntAttribute("tileid")));
                        frameTimes.add(frameElement.getIntAttribute("duration"));
                    }

                    animatedTile = new AnimatedTiledMapTile(frameTimes, movingFrames);
                    animatedTile.setId(tid);
                    animatedTiles.add(animatedTile);
                    tile = animatedTile;
                }

                // Applied to the animated tile so it carries the terrain and properties of the
                // static tile it replaces; for non-animated elements this writes the same keys
                // onto the static tile again.
                applyTileAttributes(tile, tileElement);
            }
        }

        for (AnimatedTiledMapTile tile : animatedTiles) {
            // putTile overwrites the static tile stored under the same id.
            tileset.putTile(tile.getId(), tile);
        }

        return tileset;
    }

    /**
     * Copies the optional terrain and probability attributes as strings, then the typed custom
     * properties, into the tile's properties.
     */
    private static void applyTileAttributes(TiledMapTile tile, Element tileElement) {
        String terrain = tileElement.getAttribute("terrain", null);
        if (terrain != null) {
            tile.getProperties().put("terrain", terrain);
        }
        String probability = tileElement.getAttribute("probability", null);
        if (probability != null) {
            tile.getProperties().put("probability", probability);
        }
        Element properties = tileElement.getChildByName("properties");
        if (properties != null) {
            readProperties(tile.getProperties(), properties);
        }
    }

    /**
     * Each property element is stored under its name. The value attribute is used if present,
     * otherwise the element's text. A null properties element leaves the map unchanged.
     */
    private static void readProperties(MapProperties props, Element properties) {
        if (properties == null) {
            return;
        }
        final Array<Element> propertyElements = properties.getChildrenByName("property");
        for (Element property : propertyElements) {
            String name = property.getAttribute("name", null);
            String type = property.getAttribute("type", null);
            String value = property.getAttribute("value", null);
            if (value == null) {
                value = property.getText();
            }
            props.put(name, parseValue(name, value, type));
        }
    }

    /**
     * With no type, the raw string is kept; int, float and bool are parsed, and any other type
     * name throws. A bad number raises NumberFormatException, while Boolean.valueOf gives true
     * only for "true" in any letter case.
     */
    private static Object parseValue(String name, String value, String type) {
        if (type == null) {
            return value;// default to string;
        }
        if (type.equals("int")) {
            return Integer.valueOf(value);
        } else if (type.equals("float")) {
            return Float.valueOf(value);
        } else if (type.equals("bool")) {
            return Boolean.valueOf(value);
        } else {
            throw new GdxRuntimeException("Wrong type given for property " + name + ", given : " + type
                    + ", supported : string, bool, int, float");
        }
    }
}
