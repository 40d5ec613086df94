/*
 * A hotkey-bound thumb button that displays a spell icon and, on desktop, a spell tooltip. The
 * constructor fixes the text, fill and accent colours and attaches the tooltip; setSpell later
 * stores the spell, rebuilds the style and pushes the same spell to the tooltip. Until setSpell is
 * called, spell is null and no style is set by this class.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.SpellTooltip;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.game.items.Spell;

public final class SpellButton extends ThumbButton {
    private final MirageClient client;
    @Getter
    private final Hotkey hotkey;
    /**
     * Created only on desktop, so it is null on other platforms and setSpell checks for that.
     */
    private SpellTooltip tooltipListener;
    @Getter
    private Spell spell;

    public SpellButton(Skin skin, MirageClient client, Hotkey hotkey, Color color) {
        super(client, skin);

        this.client = client;
        this.hotkey = hotkey;

        setTextColors(
                ComparatorUtils.getColor("faded"),
                ComparatorUtils.getColor("faded")
        );
        setColors(Color.WHITE, color, color);
        setAccentColor(color);

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltipListener = new SpellTooltip(skin, client);
            addListener(tooltipListener);
        }
    }

    public void setSpell(Spell spell, Skin skin) {
        this.spell = spell;

        // Unlike ItemButton, the square drawables are used on every platform.
        String buttonPrefix = "square-button";
        Drawable background = skin.getDrawable(buttonPrefix);
        Drawable selectionDrawable = skin.getDrawable(buttonPrefix + "-selection");
        // A null spell yields a style without an icon, and the tooltip is still updated with null
        // so it shows no stale spell.
        TextureRegionDrawable spellIcon = spell != null ? new TextureRegionDrawable(client.getAssetManager().getSpellRegion(spell)) : null;

        setStyle(new ThumbButton.ThumbButtonStyle(background, spellIcon, selectionDrawable));

        if (tooltipListener != null) {
            tooltipListener.setSpell(spell);
        }
    }
}
