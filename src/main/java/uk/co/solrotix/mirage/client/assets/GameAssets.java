/*
 * Loads and serves the client's textures, fonts, UI skin and i18n bundles on top of libGDX's
 * AssetManager. The constructor blocks until the splash atlas is ready. loadAssets then queues the
 * menu, graphics, tileset and worldmap assets plus the bundles. Once those have finished,
 * postProcess slices the graphics atlas into frame arrays, builds the skin and scales the map
 * fonts. The getters then turn blueprints, spells, damage types and chat channels into region
 * names of the graphics atlas, most falling back to "missing-sprite". dispose releases the managed
 * assets and the fonts, skin and batch created here.
 */
package uk.co.solrotix.mirage.client.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;
import java.util.Locale;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.core.loader.ItemAssetLoader;
import uk.co.solrotix.mirage.client.core.item.ItemProvider;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.game.SplashType;
import uk.co.solrotix.mirage.shared.game.LootBagType;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ItemCategory;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.items.ArmourWeight;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.game.SlotIndexes;
import uk.co.solrotix.mirage.shared.assets.atlas.AtlasAsset;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@Slf4j
public class GameAssets extends AssetManager implements Disposable {
    /**
     * Supplies the settings, the platform type and the world font scale used when the map fonts
     * are scaled.
     */
    private final MirageClient game;
    private final ClientSettings settings;
    @Getter
    private BitmapFont mapFontPrimary;
    /**
     * Built from the same font file and region as mapFontPrimary but scaled one unit larger, so
     * the two differ only in size.
     */
    private BitmapFont mapFontSecondary;
    /**
     * Keyed by the N of the "sprite-N" region it was cut from, so the keys run from 0 with no
     * gaps; filled by postProcess and null before it and after dispose.
     */
    private HashMap<Integer, AnimationTypes> spriteFrames;
    private HashMap<EffectType, TextureRegion[]> effectFrames;
    @Getter
    private TextureRegion[] targetFrames;
    /**
     * Keyed by the enum constant but filled from regions named by its ordinal, so reordering
     * SplashType changes which region each constant gets.
     */
    private HashMap<SplashType, TextureRegion[]> liquidFrames;
    @Getter
    private Skin skin;
    /**
     * Set as soon as loadAssets has queued its assets, not when they finish loading; it only
     * guards against a second call.
     */
    @Getter
    private boolean loaded;
    private boolean postProcessed;
    @Getter
    private final SpriteBatch batch;
    @Getter
    private final ItemProvider backdrop;

    /**
     * The SpriteBatch and ItemProvider are made here rather than in postProcess, so they exist
     * even before loadAssets is called.
     */
    public GameAssets(MirageClient game) {
        super();
        this.game = game;
        this.settings = game.getSettings();
        this.loaded = false;
        this.postProcessed = false;
        this.batch = new SpriteBatch();
        this.backdrop = new ItemProvider();

        // the splash atlas is loaded synchronously, before everything else
        load("ui/splash/splash.atlas", TextureAtlas.class);
        // finishLoading blocks until every queued asset, here only the splash atlas, is loaded, so
        // the splash can be drawn before the rest starts.
        finishLoading();
    }

    public final void loadAssets() {
        if (this.loaded) {
            log.error("Intercepted more than one call to load()");
            return;
        }

        // Registered before any AtlasAsset is queued, because AssetManager needs a loader for a
        // type at the moment load is called for it.
        this.setLoader(AtlasAsset.class, new ItemAssetLoader(new InternalFileHandleResolver(), (byte) -119));
        load("ui/menu/parallax-clouds.png", Texture.class);
        load("ui/menu/menu.atlas", TextureAtlas.class);
        load("graphics/graphics.atlas", AtlasAsset.class);
        load("world/tileset/packed.atlas", AtlasAsset.class);
        load("worldmap/worldmap.atlas", AtlasAsset.class);
        // The bundles follow the language resolved from the saved settings; loadLocalized also
        // writes this locale back to them.
        loadLocalized(new Locale(this.settings.getLocale().resolveLanguage()));
        this.loaded = true;
    }

    /**
     * Needs graphics/graphics.atlas to have finished loading, since get on an asset that is not
     * yet loaded throws. Later callers read the frame maps, skin and fonts, all of which stay null
     * until this has run once.
     */
    public final void postProcess() {
        if (this.postProcessed) {
            log.error("Intercepted more than one call to postProcess()");
            return;
        }

        this.postProcessed = true;

        ComparatorUtils.registerColors();

        TextureAtlas atlas;
        HashMap<Integer, AnimationTypes> spriteFrames;
        GameAssets self = this;
        TextureRegion region;
        int i = 0;
        atlas = this.get("graphics/graphics.atlas");
        spriteFrames = new HashMap<>();
        // sprite sheets are numbered consecutively; stop at the first missing index
        for (i = 0; i < Integer.MAX_VALUE; i++) {
            if ((region = atlas.findRegion("sprite-" + i)) == null) {
                break;
            }

            // Each sheet is cut into square frames as wide as the region is tall and only the
            // first row is kept; a 72 by 18 region gives four 18 by 18 frames.
            spriteFrames.put(i, new AnimationTypes(region.split(region.getRegionHeight(), region.getRegionHeight())[0]));
        }

        self.spriteFrames = spriteFrames;

        final GameAssets owner = this;
        TextureAtlas atlas1 = this.get("graphics/graphics.atlas");

        HashMap<EffectType, TextureRegion[]> effectFrames = new HashMap<>();
        for (EffectType effectType : EffectType.values()) {
            // Effects with a negative code have no sprite sheet; every other code needs an
            // "effect-<code>" region in the atlas.
            if (effectType.getCode() < 0) continue;
            log.debug("Loading animated effect [{}]", effectType.getCode());
            TextureRegion effectRegions = atlas1.findRegion("effect-" + effectType.getCode());
            // Effect, target and liquid sheets all use fixed 18 by 18 frames, again taking only
            // the first row.
            effectFrames.put(effectType, effectRegions.split(18, 18)[0]);
        }

        owner.effectFrames = effectFrames;

        atlas1 = this.get("graphics/graphics.atlas");
        owner.targetFrames = atlas1.findRegion("targets").split(18, 18)[0];

        final GameAssets owner1 = this;
        TextureAtlas atlas2 = this.get("graphics/graphics.atlas");

        HashMap<SplashType, TextureRegion[]> liquidFrames = new HashMap<>();
        for (SplashType liquidType : SplashType.values()) {
            TextureRegion liquidRegions = atlas2.findRegion("liquid-" + liquidType.ordinal());
            liquidFrames.put(liquidType, liquidRegions.split(18, 18)[0]);
        }

        owner1.liquidFrames = liquidFrames;

        final GameAssets owner2 = this;
        TextureAtlas atlas3 = this.get("graphics/graphics.atlas");
        // The skin's drawables come from the same graphics atlas, which is why the mapfont region
        // below is looked up through the skin's atlas.
        owner2.skin = new Skin(Gdx.files.internal("ui/uiskin.json"), atlas3);

        BitmapFont font = owner2.skin.get("default-font", BitmapFont.class);
        // With markup on, colour tags such as [RED] inside label text change colour instead of
        // being printed.
        font.getData().markupEnabled = true;

        final GameAssets owner3 = this;
        this.mapFontPrimary = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), owner3.skin.getAtlas().findRegion("mapfont"), false);
        owner3.mapFontSecondary = new BitmapFont(Gdx.files.internal("ui/mapfont.fnt"), owner3.skin.getAtlas().findRegion("mapfont"), false);

        final GameAssets owner4 = this;
        owner4.mapFontPrimary.getData().setScale(1.0f);
        owner4.mapFontSecondary.getData().setScale(1.0f);
        // BitmapFontData.scale adds to the current scale, so the secondary font ends at 2 while
        // the primary stays at 1.
        owner4.mapFontSecondary.getData().scale(1f);

        // On Android the screen density is added to both, e.g. density 2 makes them 3 and 4; the
        // world font factor then adds again, so a factor of 0.5 gives 3.5 and 4.5.
        if (owner4.game.getPlatformType() == Application.ApplicationType.Android) {
            owner4.mapFontPrimary.getData().scale(Gdx.graphics.getDensity());
            owner4.mapFontSecondary.getData().scale(Gdx.graphics.getDensity());
        }

        owner4.mapFontPrimary.getData().scale(owner4.game.getSettings().getWorldFontScale().factor);
        owner4.mapFontSecondary.getData().scale(owner4.game.getSettings().getWorldFontScale().factor);
    }

    /**
     * The bundles are only queued here, so their texts are usable after the manager has finished
     * loading, while the settings take the new locale at once.
     */
    public final void loadLocalized(Locale locale) {
        loadBundle("i18n/bundle", locale);
        loadBundle("i18n/spells/spells_bundle", locale);
        this.settings.setLocale(locale);
    }

    private void loadBundle(String name, Locale locale) {
        // The false flag makes get return null when the bundle is not loaded yet instead of
        // throwing.
        I18NBundle oldBundle = this.get(name, false);
        // A bundle already in the wanted locale is left as is, so calling loadLocalized again with
        // the same locale costs nothing.
        if (oldBundle != null && oldBundle.getLocale().equals(locale)) {
            return;
        }
        if (oldBundle != null) {
            // The old bundle has to be unloaded first, as the manager keeps one asset per file
            // name and would not reload it under a new locale.
            this.unload(name);
        }

        I18NBundleLoader.I18NBundleParameter parameters = new I18NBundleLoader.I18NBundleParameter(locale);
        this.load(name, I18NBundle.class, parameters);
        // This setting is static for all I18NBundles, so a missing key yields a placeholder string
        // rather than an exception.
        I18NBundle.setExceptionOnMissingKey(false);
    }

    @Override
    public void dispose() {
        // super.dispose unloads only what the manager loaded; the fonts, skin and batch were
        // created directly and are disposed below.
        super.dispose();

        if (this.mapFontPrimary != null) {
            this.mapFontPrimary.dispose();
        }
        if (this.mapFontSecondary != null) {
            this.mapFontSecondary.dispose();
        }
        this.spriteFrames = null;
        this.effectFrames = null;
        this.targetFrames = null;
        this.liquidFrames = null;
        if (this.skin != null) {
            this.skin.dispose();
        }
        if (this.batch != null) {
            this.batch.dispose();
        }
        // Clearing loaded lets loadAssets pass its guard again after a dispose.
        this.loaded = false;
    }

    /**
     * Returns null for an index with no sprite sheet, or throws if postProcess has not filled the
     * map yet.
     */
    public final AnimationTypes getSprite(int filePosition) {
        return this.spriteFrames.get(filePosition);
    }

    public final TextureRegion[] getEffectFrames(EffectType effect) {
        return this.effectFrames.get(effect);
    }

    public final TextureRegion[] getLiquidFrames(SplashType code) {
        return this.liquidFrames.get(code);
    }

    public final AtlasRegion getLootBagRegion(LootBagType lootBagKind) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas");
        // Any kind not listed in the switch falls through to the placeholder region.
        switch (lootBagKind) {
            case NORMAL:
                return atlas.findRegion("lootbag-normal");
            case EQUIPMENT:
                return atlas.findRegion("lootbag-equipment");
            case LOOTED:
                return atlas.findRegion("lootbag-looted");
        }
        return atlas.findRegion("missing-sprite");
    }

    public final AtlasRegion getElementRegion(int elementId) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas", AtlasAsset.class);
        // Element ids start at 1 while regions start at 0, so element 1 maps to "element-0".
        return atlas.findRegion("element-" + (elementId - 1));
    }

    public final AtlasRegion getItemRegion(ItemCategory2 category) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas", AtlasAsset.class);
        // Lower-casing with Locale.ENGLISH keeps the region name the same whatever the device's
        // default locale is.
        return atlas.findRegion("item-" + category.name().toLowerCase(Locale.ENGLISH));
    }

    public final AtlasRegion getDamageRegion(ItemCategory damageType) {
        // A damage type and its matching resistance share one element icon; categories without an
        // element get the placeholder.
        switch (damageType) {
            case PHYSICAL_DAMAGE:
            case PHYSICAL_RESISTANCE:
                return this.getElementRegion(SlotIndexes.PHYSICAL);
            case FIRE_DAMAGE:
            case FIRE_RESISTANCE:
                return this.getElementRegion(SlotIndexes.FIRE);
            case ENERGY_DAMAGE:
            case ENERGY_RESISTANCE:
                return this.getElementRegion(SlotIndexes.ENERGY);
            case POISON_DAMAGE:
            case POISON_RESISTANCE:
                return this.getElementRegion(SlotIndexes.POISON);
            case ICE_DAMAGE:
            case ICE_RESISTANCE:
                return this.getElementRegion(SlotIndexes.ICE);
            case DEATH_DAMAGE:
            case DEATH_RESISTANCE:
                return this.getElementRegion(SlotIndexes.DEATH);
            case HOLY_DAMAGE:
            case HOLY_RESISTANCE:
                return this.getElementRegion(SlotIndexes.HOLY);
            case MANA_DAMAGE:
            case MANA_RESISTANCE:
                return this.getElementRegion(SlotIndexes.MANA);
        }

        AtlasAsset atlas = this.get("graphics/graphics.atlas", AtlasAsset.class);
        return atlas.findRegion("missing-sprite");
    }

    public final AtlasRegion getTraitRegion(InventoryItem traitDto) {
        return this.getBlueprintRegion(traitDto.getBlueprint());
    }

    public final AtlasRegion getBlueprintRegion(ItemBlueprint blueprint) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas");
        AtlasRegion region = null;
        // A null blueprint, or a type the switch does not cover, leaves region null and so ends
        // with the placeholder.
        if (blueprint != null) {
            switch (blueprint.getType()) {
                case CURRENCY:
                    region = atlas.findRegion("currency-" + blueprint.getSprite());
                    break;
                case FOOD:
                    region = atlas.findRegion("food-" + blueprint.getSprite());
                    break;
                case ARBITRARY:
                    region = atlas.findRegion("arbitrary-" + blueprint.getSprite());
                    break;
                case POTION:
                    region = atlas.findRegion("potion-" + blueprint.getSprite());
                    break;
                case WEAPON:
                    // Weapons are named by weapon type, defaulting to SWORD, with "mace" read as
                    // "club": a MACE blueprint with sprite 3 looks up "club-3".
                    region = atlas.findRegion(blueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).name().toLowerCase(Locale.ENGLISH).replaceAll("mace", "club") + "-" + blueprint.getSprite());
                    break;
                case ARMOUR:
                    // Armour is named slot, weight, sprite, with "charm" read as "necklace": a
                    // CHARM slot, LIGHT weight and sprite 5 gives "necklace-light-5".
                    region = atlas.findRegion(
                            blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).name().toLowerCase(Locale.ENGLISH).replace("charm", "necklace") + "-" +
                                    blueprint.getProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmourWeight.NONE).name().toLowerCase(Locale.ENGLISH) + "-" +
                                    blueprint.getSprite()
                    );
                    break;
                case CONSUMABLE:
                    region = atlas.findRegion("consumable-" + blueprint.getSprite());
                    break;
                case MATERIAL:
                    region = atlas.findRegion("material-" + blueprint.getSprite());
                    break;
                case RUNE:
                    region = atlas.findRegion("rune-" + blueprint.getSprite());
                    break;
                case COLLECTABLE:
                    region = atlas.findRegion("collectable-" + blueprint.getSprite());
                    break;
            }
        }

        if (region == null) {
            region = atlas.findRegion("missing-sprite");
        }

        return region;
    }

    public final AtlasRegion getSpellRegion(Spell spell) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas");
        // Spaces and underscores both become hyphens, so FIRE_BALL looks up "spell-fire-ball".
        AtlasRegion region = atlas.findRegion("spell-" + spell.name().toLowerCase(Locale.ENGLISH).replaceAll(" ", "-").replaceAll("_", "-"));
        if (region != null) {
            return region;
        } else {
            return atlas.findRegion("missing-sprite");
        }
    }

    public final AtlasRegion getEmoteRegion(ChatMode mode) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas", AtlasAsset.class);
        // Unlike the blueprint and spell lookups there is no placeholder fallback here, so a
        // missing emote region comes back as whatever findRegion gives for an unknown name.
        return atlas.findRegion("emote-" + mode.getName());
    }

    public final AtlasRegion getChatRegion(ChatChannel channel) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas", AtlasAsset.class);
        // Chat icons are named by the channel's code field, with no placeholder fallback.
        return atlas.findRegion("chat-" + channel.code);
    }

    public final AtlasRegion getNamedRegion(String regionName) {
        AtlasAsset atlas = this.get("graphics/graphics.atlas");
        AtlasRegion atlasRegion = atlas.findRegion(regionName);
        if (atlasRegion != null) {
            return atlasRegion;
        }

        return atlas.findRegion("missing-sprite");
    }

    /**
     * A drawable of the UI skin, such as "twitch" or "helmet-slot"; the skin throws if it has none
     * by that name.
     */
    public final Drawable getDrawable(String name) {
        return this.skin.getDrawable(name);
    }

    public final Drawable getDrawable(ChatChannel channel) {
        // Wraps the chat icon so skin-based widgets such as Image can draw it; a new drawable is
        // made on each call.
        return new TextureRegionDrawable(this.getChatRegion(channel));
    }

    /**
     * An icon of the game atlas by region name, with the placeholder when there is none.
     */
    public final AtlasRegion getIcon(String regionName) {
        return this.getNamedRegion(regionName);
    }

    /**
     * getIcon(ItemBlueprint), getItemIcon and getItemTexture all end in getBlueprintRegion, so
     * they share its naming rules and placeholder.
     */
    public final AtlasRegion getIcon(ItemBlueprint blueprint) {
        return this.getBlueprintRegion(blueprint);
    }

    public final AtlasRegion getIcon(Spell spell) {
        return this.getSpellRegion(spell);
    }

    public final AtlasRegion getIcon(ItemCategory2 type) {
        return this.getItemRegion(type);
    }

    public final AtlasRegion getItemIcon(InventoryItem item) {
        return this.getTraitRegion(item);
    }

    public final AtlasRegion getItemTexture(ItemBlueprint blueprint) {
        return this.getBlueprintRegion(blueprint);
    }

    /**
     * The element icon of a slot index (SlotIndexes), as getDamageRegion picks them.
     */
    public final AtlasRegion getSlotIcon(int slotIndex) {
        return this.getElementRegion(slotIndex);
    }

    /**
     * The skin's "default-font", which postProcess sets up for colour markup.
     */
    public final BitmapFont getFont() {
        // Throws if postProcess has not built the skin yet, as the skin field is still null.
        return this.skin.getFont("default-font");
    }

    public final BitmapFont getDefaultFont() {
        return this.getFont();
    }
}
