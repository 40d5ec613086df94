/*
 * Shows the player's active status effects as a row of small icon buttons and explains each one on
 * demand. The constructor builds one button per effect, all sharing a click listener that opens a
 * message dialog for the button's current state. It then passes a handler per game event type to
 * the screen manager; each handler toggles a button's visibility or restyles the zone button, then
 * calls rebuild. rebuild re-lays out the row from the components list, so list order fixes
 * on-screen order and only visible buttons take up space.
 */
package uk.co.solrotix.mirage.client.ui.component.status;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.StackedThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.combat.CombatThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.combat.StatusThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ComponentEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EnabledEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ItemEvent2;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.SignalEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ToggleEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.BooleanEvent;
import uk.co.solrotix.mirage.shared.game.PlayerStatus;

/**
 * A panel showing the current status effects affecting a player
 */
public final class StatusPanel extends Table {
    private final MirageClient client;
    private final StackedThumbButton stackedButton;
	private final StatusThumbButton pvpButton;
	private final StatusThumbButton foodButton;
	private final StatusThumbButton drunkButton;
	private final CombatThumbButton combatButton;
	private final StatusThumbButton monsterImmunityButton;
	private final StatusThumbButton exhaustedButton;
	/**
	 * Ordered list of every button rebuild may lay out; the order the constructor adds them is the
	 * left-to-right order on screen.
	 */
	private final ArrayList<StatusThumbButton> components;
	/**
	 * Tooltip attached only to the zone button; it starts with empty text and the zone handler
	 * rewrites that text whenever the zone changes.
	 */
	private final TextTooltip tooltipHost;
	
	public StatusPanel(final MirageClient client, final I18NBundle bundle, final Skin skin) {
		super(skin);
        this.client = client;
		// The panel itself ignores touches, so only the icon buttons react to input.
		setTouchable(Touchable.childrenOnly);
		
		// Cancels the 5 pixel left padding rebuild gives each cell, so the first visible icon sits
		// flush with the panel edge.
		padLeft(-5);
		
		components = new ArrayList<StatusThumbButton>();

		// One listener serves every button; it reads the button's state at click time rather than
		// its identity.
		ChangeListener listener = new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				// Change events can bubble up from other actors, so anything that is not a status
				// button is ignored.
				if(!(actor instanceof StatusThumbButton)) {
					return;
				}
				
				String message;
				// The zone button's state is reassigned by the zone handler below, so the same
				// button can produce the PvP, safe, town or arena text here.
				switch(((StatusThumbButton)actor).getState()) {
					case PVP_ZONE:
						message = bundle.get("you_are_in_a_pvp_zone_description");
						break;
						
					case IN_COMBAT:
						message = bundle.get("you_are_in_combat");
						break;
						
					case SAFE_ZONE:
						message = bundle.get("you_are_in_a_safe_zone_description");
						break;
					
					case ARENA_ZONE:
						message = bundle.get("you_are_in_an_arena_description");
						break;
					
					case TOWN_ZONE:
						message = bundle.get("you_are_in_town_description");
						break;						
						
					case DRUNK:
						message = bundle.get("drunk_description");
						break;
						
					case EXHAUSTED:
						message = bundle.get("exhausted_description");
						break;
						
					case MONSTER_IMMUNE:
						message = bundle.get("monster_ignore_description");
						break;
						
					case HUNGRY:
						message = bundle.get("hungry_description");
						break;
						
					// The regen-disabled state uses the stacked description key.
					case REGEN_DISABLED:
						message = bundle.get("stacked_description");
						break;
						
					default:
						message = bundle.get("unknown_status_effect_description");
						break;
				}
				
				// The dialog gets the localized status title and the chosen message;
				// HotkeyScreen.class is passed as its last argument.
				client.getGameScreen().showPage(client.getGameScreen().getTable(MessageDialog.class).showMessage(bundle.get("status_effect"), message, HotkeyScreen.class));
			}
		};
		
		// Zone icon: it starts as the PvP style and state but is restyled and given a new state on
		// each zone change.
		pvpButton = new StatusThumbButton(skin, "pvp", PlayerStatus.PVP_ZONE, client);
		pvpButton.setIconColor(Color.RED);
		pvpButton.setVisible(false);
		pvpButton.addListener(listener);
		components.add(pvpButton);
		
		// Unlike the others, this button's starting visibility is not set here; refreshVisibility
		// is called on it after zone and food changes.
		this.stackedButton = new StackedThumbButton(this.client, skin);
		stackedButton.addListener(listener);
		components.add(stackedButton);

		foodButton = new StatusThumbButton(skin, "food", PlayerStatus.HUNGRY, client);
		foodButton.setIconColor(Color.YELLOW);
		foodButton.setVisible(false);
		foodButton.addListener(listener);
		components.add(foodButton);
		
		drunkButton = new StatusThumbButton(skin, "drunk", PlayerStatus.DRUNK, client);
		drunkButton.setIconColor(Color.PINK);
		drunkButton.setVisible(false);
		drunkButton.addListener(listener);
		components.add(drunkButton);
		
		combatButton = new CombatThumbButton(skin, client);
		combatButton.setIconColor(Color.RED);
		combatButton.setVisible(false);
		combatButton.addListener(listener);
		components.add(combatButton);
		
		monsterImmunityButton = new StatusThumbButton(skin, "monster-immunity", PlayerStatus.MONSTER_IMMUNE, client);
		monsterImmunityButton.setIconColor(Color.GREEN);
		monsterImmunityButton.setVisible(false);
		monsterImmunityButton.addListener(listener);
		components.add(monsterImmunityButton);
		
		exhaustedButton = new StatusThumbButton(skin, "exhausted", PlayerStatus.EXHAUSTED, client);
		exhaustedButton.setVisible(false);
		exhaustedButton.addListener(listener);
		components.add(exhaustedButton);
		
		// Created on every platform so the zone handler can always call setText, even where it is
		// never attached.
		tooltipHost = new TextTooltip("", skin, client);
		
		// Hover tooltips are attached only on desktop; on other platforms the click dialog is the
		// only way to read the descriptions.
		if(client.getPlatformType() == Application.ApplicationType.Desktop) {
			// The zone button gets the shared tooltip because its meaning changes with the zone;
			// the rest get tooltips with fixed text.
			pvpButton.addListener(tooltipHost);
			foodButton.addListener(new TextTooltip(bundle.get("hungry_description"), skin, client));
			drunkButton.addListener(new TextTooltip(bundle.get("drunk_description"), skin, client));
			combatButton.addListener(new TextTooltip(bundle.get("you_are_in_combat"), skin, client));
			monsterImmunityButton.addListener(new TextTooltip(bundle.get("monster_ignore_description"), skin, client));
			exhaustedButton.addListener(new TextTooltip(bundle.get("exhausted_description"), skin, client));
		}

        /** Set up event listeners */
        final ScreenManager sm = client.getScreenManager();
        // getSkin returns the skin passed to super, used to look up the per-zone button styles.
        final Skin skinCopy = getSkin();
        // Zone tooltips read this bundle from the asset manager, while click messages use the
        // constructor's bundle parameter.
        final I18NBundle i18nBundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");

        /** exhausted state changed */
        sm.showScreen(EnabledEvent.class, new EventHandler<EnabledEvent>() {
            @Override
            public void handle(final EnabledEvent event) {
                exhaustedButton.setVisible(event.isEnabled());
                rebuild();
            }
        });

        /** food level changed */
        sm.showScreen(ItemEvent2.class, new EventHandler<ItemEvent2>() {
            @Override
            public void handle(final ItemEvent2 event) {
                /** Show the hunger icon once food has run out */
                if (event.getItem().nourishment <= 0) {
                    foodButton.setVisible(true);
                } else {
                    foodButton.setVisible(false);
                }

                // The stacked button is refreshed before rebuild so its visibility is current when
                // rebuild reads it.
                stackedButton.refreshVisibility();
                rebuild();
            }
        });

        /** zone type changed */
        sm.showScreen(ComponentEvent.class, new EventHandler<ComponentEvent>() {
            @Override
            public void handle(final ComponentEvent event) {
                /** Set this up depending on what the new zone is */
                switch (event.getComponent()) {
                    // Non-PvP and blocked tiles hide the zone icon entirely.
                    case WALKABLE_NON_PVP:
                    case NON_PVP:
                    case BLOCKED:
                    case LINE_OF_SIGHT_BLOCKED:
                        pvpButton.setVisible(false);
                        break;
                    case WALKABLE_PVP:
                    case PVP:
                        // Each zone case sets style, icon colour, visibility, state and tooltip
                        // text together, so icon, click message and hover text stay consistent.
                        pvpButton.setStyle(skinCopy.get("pvp", ThumbButton.ThumbButtonStyle.class));
                        pvpButton.setIconColor(Color.RED);
                        pvpButton.setVisible(true);
                        pvpButton.setState(PlayerStatus.PVP_ZONE);
                        tooltipHost.setText(i18nBundle.get("you_are_in_a_pvp_zone_description"));
                        break;
                    case SAFE:
                        pvpButton.setStyle(skinCopy.get("safe", ThumbButton.ThumbButtonStyle.class));
                        pvpButton.setIconColor(Color.SKY);
                        pvpButton.setVisible(true);
                        pvpButton.setState(PlayerStatus.SAFE_ZONE);
                        tooltipHost.setText(i18nBundle.get("you_are_in_a_safe_zone_description"));
                        break;
                    case TOWN:
                        pvpButton.setStyle(skinCopy.get("town", ThumbButton.ThumbButtonStyle.class));
                        pvpButton.setIconColor(Color.GREEN);
                        pvpButton.setVisible(true);
                        pvpButton.setState(PlayerStatus.TOWN_ZONE);
                        tooltipHost.setText(i18nBundle.get("you_are_in_town_description"));
                        break;
                    case ARENA:
                        pvpButton.setStyle(skinCopy.get("arena", ThumbButton.ThumbButtonStyle.class));
                        pvpButton.setIconColor(Color.ORANGE);
                        pvpButton.setVisible(true);
                        pvpButton.setState(PlayerStatus.ARENA_ZONE);
                        tooltipHost.setText(i18nBundle.get("you_are_in_an_arena_description"));
                        break;
                    // Unlisted components leave the zone icon exactly as it was.
                    default:
                        break;
                }

                stackedButton.refreshVisibility();
                rebuild();
            }
        });

        /** Monster immunity toggle event */
        sm.showScreen(ToggleEvent.class, new EventHandler<ToggleEvent>() {
            @Override
            public void handle(final ToggleEvent event) {
                monsterImmunityButton.setVisible(event.isEnabled());
                rebuild();
            }
        });

        /** Drunk event */
        sm.showScreen(BooleanEvent.class, new EventHandler<BooleanEvent>() {
            @Override
            public void handle(final BooleanEvent event) {
                // The drunk icon follows the event's boolean value directly.
                drunkButton.setVisible(event.isValue());
                rebuild();
            }
        });
		
        /** relayout requested */
        sm.showScreen(SignalEvent.class, new EventHandler<SignalEvent>() {
            @Override
            public void handle(final SignalEvent event) {
                rebuild();
            }
        });
	}

    @Override
    public final void act(float delta) {
        if(!stackedButton.isVisible()) {
        	stackedButton.act(delta);
        }

        super.act(delta);
    }
    
    private void rebuild() {
        // Every cell is removed first, so a button hidden since the last call disappears and the
        // rest close up without gaps.
        clear();
        StatusThumbButton button;

        for(int i = 0; i < components.size(); i++) {
            button = components.get(i);

            // Visibility is the only test; for three visible buttons the row needs 3 × (36 + 5) =
            // 123 pixels, less the panel's 5 pixel negative padding, giving 118.
            if(button.isVisible()) {
                add(button).size(36f).padLeft(5f);
            }
        }
    }
}
