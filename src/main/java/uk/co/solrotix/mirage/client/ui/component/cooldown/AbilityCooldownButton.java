/*
 * Shows a spell's icon as a button, tints it by mana, tier and cooldown, draws the remaining
 * cooldown seconds over it, and sends an activate-spell request when clicked. The click listener
 * passes through a chain of checks before sending, and sets a pending flag that blocks further
 * sends until the ShapeHolder callback, which clears it whenever it fires, runs. Mana values
 * arrive through the ValueEvent callback and go to setLevel. draw polls EffectTimerSystem every
 * frame but recolors only when the cooldown value changes.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.client.ui.events.game.item.ShapeHolder;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.SpellTooltip;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell.ActivateSpellCallback;

public final class AbilityCooldownButton extends ThumbButton {
	private final Color dimmedColor;
	private final Color readyColor;

	private final MirageClient game;

	@Getter
	private Spell ability;
	private final EffectTimerSystem cooldownSystem;

	private final BitmapFont font;
	private final GlyphLayout layout;

	private SpellTooltip desktopButton;

	/**
	 * Set just before a request is sent, so repeated change events during the round trip are
	 * dropped.
	 */
	private boolean pending;

	/**
	 * Last cooldown value read in draw; used both to detect transitions and for the overlay
	 * number.
	 */
	private float remainingCooldown;
	/**
	 * Latest mana value, kept even while no spell is assigned so a later recolor can use it.
	 */
	private int level;

	public AbilityCooldownButton(final Skin skin, final MirageClient game, final Color color) {
		super("square", game, skin);

		this.game = game;
		readyColor = color;

		cooldownSystem = game.getClientEngine().getSystem(EffectTimerSystem.class);
		remainingCooldown = 0;

		level = 0;

		font = game.getAssetManager().getDefaultFont();
		layout = new GlyphLayout();

		setHighlightColor(Color.GREEN);

		// Copied so that setting alpha to 0.5 leaves readyColor untouched.
		dimmedColor = new Color(color);
		dimmedColor.a = 0.5f;

		addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (pending) {
					return;
				}

				if (ability == null) {
					return;
				}

				// A nonzero effect value means the spell is still cooling down.
				if (cooldownSystem.getEffectValue(ability) != 0) {
					return;
				}

				if (level < ability.getCost()) {
					return;
				}

				final Entity entity = game.getClientEngine().getPlayerEntity();
				final StatsComponent state = game.getComponentMappers().componentMapper.get(entity);

				if (ability.getRequiredTier() > state.tier) {
					return;
				}

				// When exhausted, the click is redirected to the HotkeyScreen's fifth button and
				// no request is sent.
				if (game.getPlayerData().isExhausted()) {
					game.getGameScreen().getTable(HotkeyScreen.class).getFifthButton().click();
					return;
				}
				pending = true;

				game.getConnection().send(game.getConnection()
					.get(ActivateSpellCallback.class)
					.setSpellType(ability));
		}});

		final AbilityCooldownButton dc = this;
		game.getScreenManager().showScreen(ShapeHolder.class, visual -> {
			final Spell current = ability;
			if (current != null && dc.ability != null) {
				if (dc.ability == current) {
					pending = false;
				}
				return;
			}
			pending = false;
		});

		game.getScreenManager().showScreen(ValueEvent.class, value -> {
			setLevel(value.getValue().mana);
		});

		if(game.getPlatformType() == Application.ApplicationType.Desktop) {
			desktopButton = new SpellTooltip(skin, game);
			addListener(desktopButton);
		}
	}

	/**
	 * Ready colors need both enough mana and a high enough tier. For example, with cost 30 and
	 * mana 25 the button is dimmed even if the tier matches. Without a player entity or stats, the
	 * colors are left as they were.
	 */
	private void setLevel(final int level) {
		this.level = level;
		if (ability == null) {
			return;
		}

		final Entity entity = game.getClientEngine().getPlayerEntity();
		if (entity == null) {
			return;
		}

		final StatsComponent state = game.getComponentMappers().componentMapper.get(entity);
		if (state == null) {
			return;
		}

		final boolean canUse = ability.getRequiredTier() <= state.tier;

		if (level >= ability.getCost() && canUse) {
			setBorderColor(readyColor);
			setFaceColor(Color.WHITE);
			return;
		}

		setBorderColor(dimmedColor);
		setFaceColor(dimmedColor);
	}

	/**
	 * A null spell keeps the previous icon style, but the null ability makes the click listener
	 * ignore presses.
	 */
	public final void setAbility(final Spell newAbility, final Skin skin) {
		ability = newAbility;

		if(desktopButton != null) {
			desktopButton.setSpell(newAbility);
		}

		if (ability != null) {
			final ThumbButtonStyle style = new ThumbButtonStyle(
					this.style.background,
					new TextureRegionDrawable(game.getAssetManager().getIcon(newAbility)),
					skin.getDrawable("square-button-selection"));
			setStyle(style);
		}
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		if(ability != null) {
			final float nextTime = cooldownSystem.getEffectValue(ability);
			// When the cooldown reaches exactly 0, setLevel restores the ready or dimmed colors
			// from the stored mana value; any other change applies the cooldown color.
			if (remainingCooldown != nextTime) {
				if(nextTime == 0) {
					setLevel(level);
				}
				else {
					setBorderColor(ComparatorUtils.getColor("cooldown"));
					setFaceColor(ComparatorUtils.getColor("cooldown"));
				}

				remainingCooldown = nextTime;
			}
		}

		super.draw(batch, parentAlpha);

		final float positionX = getX();
		final float positionY = getY();

		final float width = getWidth();
		final float height = getHeight();

		if (remainingCooldown > 0) {
			// The ceiling keeps the number from showing 0 while time remains, so 0.2 seconds
			// displays as 1.
			final String cooldownText = String.valueOf((int) Math.ceil(remainingCooldown));

			// The current scale is saved so it can be restored after drawing at double size.
			final float scaledWidth = font.getScaleX();
			final float scaledHeight = font.getScaleY();
			font.getData().setScale(2, 2);

			layout.setText(font, cooldownText);

			font.setColor(Color.WHITE);
			// The text is centered horizontally using the width measured at the doubled scale.
			// Half the height is added because BitmapFont draws from the top of the text.
			font.draw(batch, cooldownText, positionX + width / 2.0f - layout.width / 2.0f - 2, positionY + height / 2.0f + layout.height / 2.0f);

			font.getData().setScale(scaledWidth, scaledHeight);
		}
	}
}
