/*
 * A hotbar button for one item blueprint. refresh finds a matching inventory stack and picks faded
 * or normal colours. A click sends an eat, drink or rune request when a stack exists, nothing is
 * pending and the category timer is zero. Handlers registered in the constructor clear the pending
 * flag and start timers when results arrive. draw polls the effect timers every frame, recolours
 * only when the cooldown value changes, and overlays the stack quantity and the rounded-up
 * cooldown seconds.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.settings.IconSize;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.ItemTooltipListener;
import uk.co.solrotix.mirage.client.ui.events.game.item.BlendSpec;
import uk.co.solrotix.mirage.client.ui.events.game.item.GradientSpec;
import uk.co.solrotix.mirage.client.ui.events.game.item.FrameSpec;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.PlayerAction;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem.EatItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.rune.FireRuneCallback;

public final class ItemButton extends ThumbButton {

    private final MirageClient game;
    private final Hotkey source;
    private final EffectTimerSystem effectTimers;

    private final BitmapFont font;
    private final GlyphLayout glyphLayout;

    /**
     * The normal colour at half alpha, used when the button has no item or no matching stack.
     */
    private final Color fadedColor;
    private final Color normalColor;

    private ItemBlueprint item;
    private InventoryItem stack;
    /**
     * Set when a request is sent and cleared only by a result for this hotkey, so repeat clicks in
     * between send nothing.
     */
    private boolean usePending;
    /**
     * The cooldown value draw saw last. Starting at 0 means an idle item causes no recolour on the
     * first frame.
     */
    private float lastCooldown;

    private ItemTooltipListener tooltip;

    public ItemButton(final Skin skin, final MirageClient game, final Hotkey source, final Color normalColor) {
        super(game, skin);

        this.game = game;
        this.source = source;
        this.normalColor = normalColor;
        this.effectTimers = game.getClientEngine().getSystem(EffectTimerSystem.class);
        this.lastCooldown = 0f;

        this.font = game.getAssetManager().getFont();
        this.glyphLayout = new GlyphLayout();

        this.setHighlightColor(Color.GREEN);

        // A copy, so setting alpha below leaves the caller's Color unchanged.
        this.fadedColor = new Color(normalColor);
        this.fadedColor.a = 0.5f;
        // tooltip is still null here, so this first refresh only sets colours and the stack.
        this.refresh();

        this.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                if (stack == null) {
                    return;
                }

                if (usePending) {
                    return;
                }

                // A non-zero timer for the item's category means a cooldown is running, so the
                // click is ignored.
                if (effectTimers.getTimer(item.getType()) != 0f) {
                    return;
                }

                final ServerConnection connection = game.getConnection();
                switch (item.getType()) {
                    case FOOD:
                        usePending = true;
                        connection.send(connection.get(EatItemCallback.class).configure(source, stack));
                        game.getPatternMonitor().onAction(PlayerAction.ATTEMPT_TO_EAT_FOOD);
                        break;
                    case POTION:
                        usePending = true;
                        connection.send(connection.get(DrinkItemCallback.class).setHotkeyAndItem(source, stack));
                        // A potion restoring both health and mana is reported only as a health
                        // potion. One restoring neither is sent but not reported.
                        if (item.getProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0) > 0) {
                            game.getPatternMonitor().onAction(PlayerAction.ATTEMPT_TO_DRINK_HEALTH_POTION);
                        } else if (item.getProperty(ItemBlueprintProperty.MANA_RESTORED, 0) > 0) {
                            game.getPatternMonitor().onAction(PlayerAction.ATTEMPT_TO_DRINK_MANA_POTION);
                        }
                        break;
                    case RUNE:
                        usePending = true;
                        connection.send(connection.get(FireRuneCallback.class).setHotkey(source, stack));
                        break;
                    // Other categories send nothing and leave usePending false.
                    default:
                        break;
                }
            }
        });

        // Tooltips are added only on desktop. Elsewhere tooltip stays null, which the null checks
        // in onUseResult and refresh rely on.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            this.tooltip = new ItemTooltipListener(skin, "Empty", game);
            this.addListener(tooltip);
        }


        final ScreenManager audio = game.getScreenManager();
        // Each handler fixes the category: FrameSpec maps to POTION, GradientSpec to FOOD and
        // BlendSpec to RUNE. The success flag comes from isFlipped, or isVisible for GradientSpec.
        audio.showScreen(FrameSpec.class, given -> this.onUseResult(given.getSource(), ItemCategory2.POTION, given.isFlipped()));
        audio.showScreen(GradientSpec.class, given -> this.onUseResult(given.getSource(), ItemCategory2.FOOD, given.isVisible()));
        audio.showScreen(BlendSpec.class, given -> this.onUseResult(given.getSource(), ItemCategory2.RUNE, given.isFlipped()));
    }


    private void onUseResult(final Hotkey hotkey, final ItemCategory2 category, final boolean succeeded) {
        if (hotkey != null) {
            // Pending is cleared before the category check, so a matching hotkey unblocks the
            // button even if its item has since changed type. A null hotkey clears nothing.
            if (hotkey == source) {
                this.usePending = false;
            }
        }

        if (item == null || item.getType() != category) {
            return;
        }

        if (succeeded) {
            // Runes start effects by their spell type rather than by resetting the category timer.
            if (category == ItemCategory2.RUNE) {
                effectTimers.applyRune(item.getProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE));
            } else {
                effectTimers.resetTimer(category);
            }
        }

        if (tooltip != null) {
            tooltip.refresh();
        }
    }

    public void setItem(final ItemBlueprint item, final Skin skin) {
        this.item = item;

        if (item != null) {
            // The existing background is kept and only the icon is replaced. A null item keeps the
            // old icon, and refresh then fades it.
            this.setStyle(new ThumbButtonStyle(style.background,
                    new TextureRegionDrawable(game.getAssetManager().getItemTexture(item)),
                    skin.getDrawable("circle-button-selection")));
        }

        this.refresh();
    }

    public void refresh() {
        // Cleared first so a stack that has left the inventory isn't kept.
        this.stack = null;

        if (item == null) {
            this.stack = null;
            this.setBackgroundColor(fadedColor);
            this.setIconColor(ComparatorUtils.getColor("faded"));
            return;
        }

        // A linear scan of the side bar inventory. The first stack whose blueprint equals the item
        // wins, so later duplicates are never used.
        for (final InventoryItem potentialItem : game.getGameScreen().getTable(SideBar.class).getInventoryPanel().getItems()) {
            if (potentialItem.getBlueprint().equals(item)) {
                this.stack = potentialItem;
                break;
            }
        }

        if (tooltip != null) {
            tooltip.setItem(stack, null);
        }

        // Put back to faded image
        if (stack == null) {
            this.setBackgroundColor(fadedColor);
            setIconColor(ComparatorUtils.getColor("faded"));
            return;
        }

        this.setBackgroundColor(normalColor);
        setIconColor(Color.WHITE);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        if (item != null) {
            final ItemCategory2 type = item.getType();

            final float currentCooldown;
            // A rune's cooldown is the strongest active effect of its spell type, not its category
            // timer.
            if (type == ItemCategory2.RUNE && item != null) {
                currentCooldown = effectTimers.getStrongestEffect(item.getProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE));
            } else {
                currentCooldown = effectTimers.getTimer(type);
            }

            // Colours change only when the value moves. When it reaches 0, refresh restores normal
            // or faded colours depending on whether a stack still exists.
            if (lastCooldown != currentCooldown) {
                if (currentCooldown == 0) {
                    this.refresh();
                } else {
                    this.setBackgroundColor(ComparatorUtils.getColor("cooldown"));
                    setIconColor(ComparatorUtils.getColor("cooldown"));
                }
                lastCooldown = currentCooldown;
            }
        }

        super.draw(batch, parentAlpha);

        // Draw stack quantity
        final float x = this.getX();
        final float y = this.getY();
        final float cx = this.getWidth();
        final float cy = this.getHeight();

        // Dereferencing item is safe once stack is non-null, because refresh sets a stack only
        // when item is set.
        if (stack != null && item.isStackable() && stack.getQuantity() > 0) {
            final float old = font.getScaleX();
            final float oldy = font.getScaleY();
            final IconSize uis;
            // The health bar size setting picks the text size. SMALL draws at scale 1 with a 7
            // pixel right and 5 pixel bottom inset. Any other size draws at scale 2 flush to the
            // right edge.
            if ((uis = game.getSettings().getHealthBarSize()) == IconSize.SMALL) {
                font.getData().setScale(1f, 1f);
            } else {
                font.getData().setScale(2f, 2f);
            }

            font.setColor(stackTextColor());

            final int quantity = stack.getQuantity();
            final String quantityAsString;
            // Integer division truncates, so 2500 shows as "2k", 1999 as "1k", and 999 is shown in
            // full.
            if (quantity >= 1000) {
                final int k = quantity / 1000;
                quantityAsString = k + "k";
            } else {
                quantityAsString = String.valueOf(quantity);
            }

            this.glyphLayout.setText(font, quantityAsString);
            if (uis == IconSize.SMALL) {
                font.draw(batch, quantityAsString, x + cx - (glyphLayout.width + 7), y + glyphLayout.height + 5);
            } else {
                font.draw(batch, quantityAsString, x + cx - glyphLayout.width, y + glyphLayout.height + 2);
            }
            // The font comes from the asset manager and is reused, so its previous scale is put
            // back.
            font.getData().setScale(old, oldy);
        }

        // Render number
        if (lastCooldown > 0) {
            final String str = String.valueOf((int) Math.ceil(lastCooldown));

            final float old = font.getScaleX();
            final float oldy = font.getScaleY();
            font.getData().setScale(2f, 2f);

            glyphLayout.setText(font, str);
            font.setColor(Color.WHITE);
            // Centred on the button, 2 pixels left. Half the text height is added because
            // BitmapFont.draw places y at the top of the text.
            font.draw(batch, str, x + (cx / 2) - (glyphLayout.width / 2) - 2, y + (cy / 2) + (glyphLayout.height / 2));

            font.getData().setScale(old, oldy);
        }
    }

    public ItemBlueprint getItem() {
        return item;
    }
}
