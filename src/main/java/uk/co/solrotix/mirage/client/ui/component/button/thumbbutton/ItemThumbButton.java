/*
 * Shows one inventory item as a square thumbnail button and keeps its look in step with that item.
 * setItem rebuilds the style, the element slot badges and, for special slots, whether the button
 * takes input and how it is tinted. Each frame, draw first asks the effect timer system for the
 * item's cooldown and reacts when the value changes. It then draws the base button and layers on a
 * favourite frame, the badges, a locked glyph, the stack count and the remaining cooldown seconds.
 * The font and glyph layout are shared, so each text draw saves the font scale and restores it
 * afterwards.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.settings.IconSize;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.ItemTooltipListener;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.SlotIndexes;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

public class ItemThumbButton extends ThumbButton {

    static {
        LoggerFactory.getLogger(ItemThumbButton.class);
    }

    protected MirageClient client;
    protected InventoryItem item;
    private EffectTimerSystem effectTimerSystem;
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    /**
     * Multiplies only the drawn stack number; it starts at 1, so the quantity is shown unchanged
     * until a caller sets another value.
     */
    private int chargeMultiplier;
    /**
     * When above zero, draw shows chargeMultiplier times this value in place of the item's
     * quantity; setItem resets it to 0.
     */
    private int overrideCount;
    /**
     * Only consulted when no override count is set; setItem turns it off for special-slot items.
     */
    private boolean showCount;
    /**
     * Last seconds value read from the effect timer system; draw compares against it to detect
     * changes and prints its ceiling while it is above zero.
     */
    private float cooldownLeft;
    private boolean showCooldown;
    /**
     * Slot icons drawn in a row from the top-right corner leftwards; each setItem clears and
     * rebuilds the row.
     */
    private Array<TextureAtlas.AtlasRegion> badges;
    /**
     * Skin drawable name used as the background of every style that setItem builds.
     */
    private String backgroundName;
    /**
     * Created only on the desktop platform, so it is null elsewhere, which is why setItem checks
     * it before use.
     */
    protected ItemTooltipListener tooltip;
    private TextureAtlas.AtlasRegion favouriteRegion;

    private ItemThumbButton(
        Skin skin,
        MirageClient client,
        boolean showCooldown,
        String backgroundName) {
        super(client, skin);

        this.client = client;
        this.showCooldown = showCooldown;
        this.backgroundName = backgroundName;

        // Font comes from the asset manager; draw changes its scale and colour around each text
        // and puts the scale back afterwards.
        font = client.getAssetManager().getFont();
        glyphLayout = new GlyphLayout();
        this.setCountColor(Color.YELLOW);
        chargeMultiplier = 1;
        overrideCount = 0;
        showCount = true;
        // Looked up once here; draw queries it every frame while cooldowns are shown.
        effectTimerSystem = client.getClientEngine().getSystem(EffectTimerSystem.class);
        cooldownLeft = 0.0f;
        badges = new Array<>();
        favouriteRegion = client.getAssetManager().getNamedRegion("item-favourite");

        // Hover tooltips are attached only on desktop; other platforms get no tooltip listener.
        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltip = new ItemTooltipListener(skin, "Unknown", client);
            this.addListener(tooltip);
        }
    }

    public ItemThumbButton(Skin skin, MirageClient client, boolean showCooldown) {
        this(skin, client, showCooldown, "square-button");
    }

    public ItemThumbButton(
        InventoryItem item,
        Skin skin,
        MirageClient client,
        boolean showCooldown) {
        this(item, skin, client, showCooldown, "square-button");
    }

    private ItemThumbButton(
        InventoryItem item,
        Skin skin,
        MirageClient client,
        boolean showCooldown,
        String backgroundName) {

        // Chains to the base constructor first so the badge array and tooltip exist before setItem
        // reads them.
        this(skin, client, showCooldown, backgroundName);
        this.setItem(item, skin);
    }

    /**
     * Re-applies the current item, e.g. after its quantity, equipped or locked state changed.
     */
    public final void refresh(Skin skin) {
        // Passes the same item back through setItem, so style and badges are recomputed and any
        // override count is dropped to 0.
        this.setItem(item, skin);
    }

    /**
     * Replaces the shown item and rebuilds all item-derived state; a null item leaves an empty
     * slot showing only the background and selection drawables.
     */
    public void setItem(InventoryItem item, Skin skin) {
        this.item = item;
        // Cleared so a new item shows its own quantity rather than an override left from the
        // previous one.
        overrideCount = 0;
        // Emptied first because the code below only appends; without this, icons from earlier
        // items would pile up.
        badges.clear();
        if (tooltip != null) {
            tooltip.setItem(item, null);
        }

        if (item == null) {
            this.setStyle(new ThumbButtonStyle(
                skin.getDrawable(backgroundName),
                null,
                skin.getDrawable("square-button-selection")));
        }
        else {
            this.setStyle(new ThumbButtonStyle(
                skin.getDrawable(backgroundName),
                new TextureRegionDrawable(client.getAssetManager().getItemIcon(item)),
                skin.getDrawable("square-button-selection")));

            // colour depending on what kind of item this is
            if (item.isLocked()) {
                addBadge(Color.GOLD);
            }
            else if (item.getCategory() == ItemCategory2.CONSUMABLE) {
                addBadge(Color.GREEN);
            }
            else {
                addBadge(Color.WHITE);
            }

            if (item.isEquipped()) {
                addBadge(Color.VIOLET);
            }

            // add badges
            for (ItemSlotDTO slot : item.getProperties().getSlots()) {
                // Damage and resistance of the same element map to one icon, so an item with
                // FIRE_DAMAGE and FIRE_RESISTANCE slots gets the slot2 icon twice; unlisted
                // categories add nothing.
                switch (slot.getCategory()) {
                case ENERGY_DAMAGE:
                case ENERGY_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot3));
                    break;

                case FIRE_DAMAGE:
                case FIRE_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot2));
                    break;

                case ICE_DAMAGE:
                case ICE_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot5));
                    break;

                case POISON_DAMAGE:
                case POISON_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot4));
                    break;

                case DEATH_DAMAGE:
                case DEATH_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot6));
                    break;

                case HOLY_DAMAGE:
                case HOLY_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot7));
                    break;

                case MANA_DAMAGE:
                case MANA_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot8));
                    break;

                case PHYSICAL_DAMAGE:
                case PHYSICAL_RESISTANCE:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot1));
                    break;

                default:
                    break;
                }
            }
        }

        // Weapons with no element slot get a fallback badge from their weapon type; a missing
        // WEAPON_TYPE property defaults to SWORD, giving the slot1 icon.
        if (badges.size == 0) {
            if (item != null && item.getCategory() == ItemCategory2.WEAPON) {
                switch (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE,
                    WeaponType.SWORD)) {
                case AXE:
                case BOW:
                case CROSSBOW:
                case MACE:
                case SWORD:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot1));
                    break;

                case ROD:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot4));
                    break;

                case STAFF:
                    badges.add(
                        client.getAssetManager().getSlotIcon(
                            SlotIndexes.slot8));
                    break;

                default:
                    break;
                }
            }
        }

        // The special-slot handling below needs an item; an empty slot keeps whatever touchable
        // state and colour it had.
        if (item == null) {
            return;
        }

        // special slots render differently
        if (item.isSpecialSlot()) {
            // don't show the count for special slots
            this.showCount = false;

            // if this button has no count associated with it, gray it out
            if (item.getQuantity() == 0) {
                // A special slot with quantity 0 is disabled and faded, and any other quantity
                // re-enables it in white, so reusing the button for a refilled slot restores it.
                this.setTouchable(Touchable.disabled);
                this.setColor(ComparatorUtils.getColor("faded"));
            }
            else {
                this.setTouchable(Touchable.enabled);
                this.setColor(Color.WHITE);
            }
        }
    }

    /**
     * The cooldown check runs before super.draw so colour changes it makes apply to this frame's
     * base drawing.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        // check for cooldown effect
        if (item != null && showCooldown) {
            float newCooldown;

            // runes are a special case, depending on what the rune's spell is, will determine the effect to check for
            if (item.getCategory() == ItemCategory2.RUNE) {
                newCooldown =
                    effectTimerSystem.getStrongestEffect(
                        item.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE));
            }
            else {
                newCooldown = effectTimerSystem.getTimer(item.getCategory());
            }

            // Runs whenever the polled value differs from the last one; a steady 0 does nothing
            // further, while a countdown such as 3.2 then 3.18 re-enters the else branch on each
            // change.
            if (cooldownLeft != newCooldown) {
                // if the cooldown expired
                if (newCooldown == 0.0f) {
                    this.setBaseColor(Color.WHITE);
                    if (item.isLocked()) {
                        addBadge(Color.GOLD);
                    }
                    else {
                        addBadge(Color.WHITE);
                    }

                    if (item.isEquipped()) {
                        addBadge(Color.VIOLET);
                    }
                }
                else {
                    this.addBadge(ComparatorUtils.getColor("cooldown"));
                    this.setBaseColor(ComparatorUtils.getColor("cooldown"));
                }
                cooldownLeft = newCooldown;
            }
        }

        // Position and size are read once so every overlay below lines up with the button just
        // drawn.
        float x = getX(), y = getY();
        float width = getWidth(), height = getHeight();

        super.draw(batch, parentAlpha);

        // if we have an item, then we draw additional stuff
        if (item != null) {
            // Favourite items get the selection drawable drawn again, tinted faded gold; when
            // pressed it is inset 2 px per side, so a 64x64 button gets a 60x60 frame at (x+2,
            // y+2).
            if (item.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE).booleanValue()) {
                batch.setColor(ComparatorUtils.getColor("faded-gold"));
                if (this.isPressed()) {
                    style.selectionDrawable.draw(batch, x + 2, y + 2, width - 4, height - 4);
                }
                else {
                    style.selectionDrawable.draw(batch, x, y, width, height);
                }
                // Batch colour is reset so later badge draws are not tinted gold.
                batch.setColor(Color.WHITE);
            }

            // go over our badges and draw them
            float badgeXPadding = x + width;
            for (TextureAtlas.AtlasRegion badge : badges) {
                batch.draw(
                    badge,
                    badgeXPadding - 20.0f,
                    y + height - 20.0f,
                    0,
                    0,
                    24.0f,
                    24.0f,
                    1,
                    1,
                    0);

                badgeXPadding -= 26.0f;
            }

            // locked items draw a gold marker glyph in the corner
            if (item.isLocked()) {
                // Scale is saved before doubling and restored after, because the font is shared
                // with other text.
                float scaleX = font.getScaleX(), scaleY = font.getScaleY();
                font.getData().setScale(2, 2);
                glyphLayout.setText(font, "e");
                font.setColor(Color.GOLD);
                font.draw(batch, "e", x + width - glyphLayout.width, y
                    + glyphLayout.height + 2);
                font.getData().setScale(scaleX, scaleY);
            }

            // No number is drawn for a single or non-stackable item, even when an override count
            // is set.
            if (item.isStackable() && item.getQuantity() > 1) {

                // pick the font scale from the icon size setting
                float scaleX = font.getScaleX(), scaleY = font.getScaleY();

                // The SMALL setting draws the count at scale 1; every other size uses scale 2.
                IconSize size = client.getSettings().getHealthBarSize();
                if (size == IconSize.SMALL) {
                    font.getData().setScale(1, 1);
                }
                else {
                    font.getData().setScale(2, 2);
                }

                // an override count replaces the item's own quantity
                if (overrideCount > 0) {
                    glyphLayout.setText(font, String.valueOf(chargeMultiplier
                        * overrideCount));

                    font.setColor(Color.YELLOW);
                    font.draw(
                        batch,
                        String.valueOf(chargeMultiplier * overrideCount),
                        x + width - glyphLayout.width,
                        y + glyphLayout.height + 2);
                }
                else {
                    if (showCount) {
                        String text;
                        int quantity = chargeMultiplier * item.getQuantity();
                        // Integer division shortens large stacks: 2500 becomes "2k", 1999 becomes
                        // "1k", and 999 stays "999".
                        if (quantity >= 1000) {
                            text = (quantity / 1000) + "k";
                        }
                        else {
                            text = Integer.toString(quantity);
                        }
                        glyphLayout.setText(font, text);
                        // Falls back to white when no count colour is set; the constructor sets
                        // yellow.
                        if (this.getCountColor() != null) {
                            font.setColor(this.getCountColor());
                        }
                        else {
                            font.setColor(Color.WHITE);
                        }

                        // At small size the text sits 7 px further from the right edge and 3 px
                        // higher than the large layout.
                        if (size == IconSize.SMALL) {
                            font.draw(
                                batch,
                                text,
                                x + width - (glyphLayout.width + 7),
                                y + glyphLayout.height + 5);
                        }
                        else {
                            font.draw(
                                batch,
                                text,
                                x + width - glyphLayout.width,
                                y + glyphLayout.height + 2);
                        }
                    }
                }

                font.getData().setScale(scaleX, scaleY);
            }

            // The ceiling keeps a partial second visible: 2.1 shows "3" and 0.4 shows "1".
            if (cooldownLeft > 0.0f) {
                String text = String.valueOf((int) Math.ceil(cooldownLeft));
                float scaleX = font.getScaleX(), scaleY = font.getScaleY();
                font.getData().setScale(2, 2);
                glyphLayout.setText(font, text);
                font.setColor(Color.WHITE);

                // centre the remaining seconds on the button
                font.draw(
                    batch,
                    text,
                    x + ((width / 2) - (glyphLayout.width / 2)) - 2,
                    y + ((height / 2) + (glyphLayout.height / 2)));
                font.getData().setScale(scaleX, scaleY);
            }
        }
    }

    public final InventoryItem getItem() {
        return item;
    }

    /**
     * Affects only the drawn number; getCount still returns the unscaled value.
     */
    public final void setChargeMultiplier(int chargeMultiplier) {
        this.chargeMultiplier = chargeMultiplier;
    }

    public final void setOverrideCount(int overrideCount) {
        this.overrideCount = overrideCount;
    }

    /**
     * Returns the unscaled count; with no override it reads the item's quantity, so an item must
     * have been set, and a negative override is returned as given even though draw ignores it.
     */
    public final int getCount() {
        if (overrideCount == 0) {
            return item.getQuantity();
        }

        return overrideCount;
    }

    public final void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public final int getChargeMultiplier() {
        return chargeMultiplier;
    }

    public final String getBackgroundName() {
        return backgroundName;
    }

    /**
     * Turning it off stops draw from polling the effect timer system; cooldownLeft then keeps the
     * last value read.
     */
    public final void setShowCooldown(boolean showCooldown) {
        this.showCooldown = showCooldown;
    }

    /** Quantity shown on the button, the same as getCount. */
    public final int getQuantity() {
        return getCount();
    }

    /** Colour of the stack count. */
    public final void setFontColor(Color fontColor) {
        setCountColor(fontColor);
    }

    /** Colour of the button's background, which marks the item's state. */
    public final void setStatusColor(Color statusColor) {
        setNormalColor(statusColor);
    }

    /** Whether a click checks and unchecks the button. */
    public final void setToggleable(boolean toggleable) {
        setCheckable(toggleable);
    }

    /** Whether the button takes clicks. */
    public final void setInteractive(boolean interactive) {
        // Disabled stops the actor from receiving input events, including clicks and tooltip
        // hover.
        setTouchable(interactive ? Touchable.enabled : Touchable.disabled);
    }
}
