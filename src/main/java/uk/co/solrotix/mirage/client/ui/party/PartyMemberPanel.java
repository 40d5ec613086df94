/*
 * Builds one row of the party list for a single PartyMember: a connection-status indicator, a
 * leader badge, the hero name coloured by vocation, and two action buttons. Clicking the row
 * becomes a ChangeEvent that opens the wait dialog and then the player context menu for that hero.
 * The two buttons send a promote-to-leader request and a remove-from-party request for the shown
 * hero. refresh() sets badge and button visibility by comparing the shown member with the local
 * player's own party entry, which is found through the engine's player entity and its spawnId.
 * setConnectionState restyles the indicator and re-checks the promote button.
 */
package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

public final class PartyMemberPanel
        extends Table {
    /**
     * Shared by every listener and update method to reach the engine, party manager, services and
     * screens.
     */
    private MirageClient client;
    @Getter
    private PartyMember partyMember;
    private StatusIndicatorButton statusIndicator;
    private ThumbButton inviteButton;
    private ThumbButton kickButton;
    private Image leaderBadge;
    private I18NBundle bundle;

    public PartyMemberPanel(Skin skin, MirageClient client, PartyMember participant) {
        super(skin);
        this.client = client;
        this.partyMember = participant;
        this.bundle = client.getAssetManager().get("i18n/bundle");

        // The panel itself must be touchable, or the click listener below never receives input.
        setBackground("square-button");
        setTouchable(Touchable.enabled);
        // Turn a click on the panel into a change event
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Skips clicks that a child has already handled, so that clicking a child does not
                // also open the hero details.
                if (event.isHandled()) {
                    return;
                }
                // The event comes from the pool and goes back right after fire(), which dispatches
                // synchronously, so no ChangeEvent is allocated per click.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The promote and kick listeners call event.handle(), and their ChangeEvents
                // bubble up to this table; this check stops those button presses from also opening
                // the details menu.
                if (event.isHandled()) {
                    return;
                }
                // The wait dialog is given its message and shown as a page before the context menu
                // is opened for the hero.
                GameScreen gameScreen = client.getGameScreen();
                WaitDialog dialog = gameScreen.getTable(WaitDialog.class);
                dialog.showMessage(bundle.get("creature_details"), HotkeyScreen.class);
                gameScreen.showPage(dialog);
                Hero hero = participant.getHero();
                PlayerContextMenu detailsDialog = gameScreen.getTable(PlayerContextMenu.class);
                // The hero is read from the constructor's participant, not from the partyMember
                // field.
                detailsDialog.open(hero.getHeroId(), hero.getHeroName(), hero.getVocation(), SideBar.class);
            }
        });

        this.leaderBadge = new Image(client.getAssetManager().getNamedRegion("party-leader-badge"));

        Hero hero = participant.getHero();
        final Label playerLabel = new Label(hero.getHeroName(), skin);
        playerLabel.setColor(ComparatorUtils.getNamedColor(hero.getVocation()));

        // Despite its name, this button sends a promote-to-leader request. It starts hidden until
        // refresh() decides who may see it.
        this.inviteButton = new ThumbButton("medal-grey-square", client, skin);
        this.inviteButton.setTint(Color.YELLOW);
        this.inviteButton.setVisible(false);

        this.inviteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                client.send(client
                        .getService(PromotePlayerToPartyLeaderRequest.class)
                        .setHeroId(partyMember
                                .getHero()
                                .getHeroId()));
                // Marks the event handled so the row's own ChangeListener ignores it as it bubbles
                // up.
                event.handle();
            }
        });

        // Starts hidden; updateKickButton decides its visibility.
        this.kickButton = new ThumbButton("close-square", client, skin);
        this.kickButton.setTint(Color.RED);
        this.kickButton.setVisible(false);

        this.kickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                client.send(client
                        .getService(RemovePlayerFromPartyRequest.class)
                        .withHeroId(partyMember
                                .getHero()
                                .getHeroId()));
                event.handle();
            }
        });

        // Created after both buttons because its constructor calls updateInviteButton, which needs
        // inviteButton to be set.
        this.statusIndicator = new StatusIndicatorButton(participant.getStatus(), skin);

        // One row, left to right: 32px indicator, 12px badge, name label taking all spare width,
        // then two 45px buttons.
        add(statusIndicator)
                .size(32.0f)
                .padLeft(10.0f);
        add(leaderBadge)
                .size(12.0f)
                .padLeft(10.0f);
        add(playerLabel)
                .left()
                .expand()
                .padLeft(5.0f);
        add(inviteButton)
                .size(45.0f)
                .pad(5.0f);
        add(kickButton)
                .size(45.0f)
                .pad(5.0f);

        // Runs only once every widget exists. It is public so callers can re-run it after roles or
        // membership change.
        refresh();
    }

    public void refresh() {
        updateLeaderBadge();
        updateInviteButton();
        updateKickButton();
    }

    private void updateLeaderBadge() {
        // Hidden for every role except LEADER.
        this.leaderBadge.setVisible(this.partyMember.getRole() == PartyRole.LEADER);
    }

    public void updateInviteButton() {
        // Each null check below returns early and leaves the current visibility unchanged; this
        // happens, for example, before the local player entity or its party entry exists.
        Entity player = client.getClientEngine().getEntity();
        if (player == null) {
            return;
        }
        CharacterComponent character = client.getComponentMappers().characters.get(player);
        if (character == null) {
            return;
        }
        // The party map is keyed by the local character's spawnId, which gives the viewer's own
        // PartyMember.
        PartyMember participant = client.getPartyManager().getMembers().get(character.spawnId);
        if (participant == null) {
            return;
        }
        // The button shows only when the viewer is leader, the row is someone else and that member
        // is ONLINE. For example, a leader with hero id 7 sees it on an online member with id 9,
        // but not on their own row with id 7.
        if (participant.getRole() == PartyRole.LEADER
                && participant.getHero().getHeroId() != this.partyMember.getHero().getHeroId()) {
            // Any status other than ONLINE or DISCONNECTED leaves visibility as it was.
            switch (this.partyMember.getStatus()) {
                case ONLINE:
                    this.inviteButton.setVisible(true);
                    break;
                case DISCONNECTED:
                    this.inviteButton.setVisible(false);
                    break;
            }
        } else {
            this.inviteButton.setVisible(false);
        }
    }

    private void updateKickButton() {
        Entity player = client.getClientEngine().getEntity();
        if (player == null) {
            return;
        }
        CharacterComponent character = client.getComponentMappers().characters.get(player);
        if (character == null) {
            return;
        }
        PartyMember participant = client.getPartyManager().getMembers().get(character.spawnId);
        if (participant == null) {
            return;
        }
        // Unlike the promote button, this one also shows on the viewer's own row. A non-leader
        // with id 3 sees it on row 3 but not on row 5, while a leader sees it on every row.
        if (participant.getRole() == PartyRole.LEADER
                || participant.getHero().getHeroId() == this.partyMember.getHero().getHeroId()) {
            this.kickButton.setVisible(true);
        } else {
            this.kickButton.setVisible(false);
        }
    }

    public void setConnectionState(ConnectionState state) {
        // Because the promote button's visibility depends on the connection status, the
        // indicator's setState also re-runs updateInviteButton.
        statusIndicator.setState(state);
    }

    /**
     * An inner class, so it can use the enclosing panel's client, skin and updateInviteButton.
     */
    private final class StatusIndicatorButton
            extends ThumbButton {
        private ConnectionState state;

        public StatusIndicatorButton(ConnectionState state, Skin skin) {
            super(client, skin);
            setTint(Color.WHITE);
            setState(state);
        }

        public void setState(ConnectionState state) {
            Color greenTint = Color.GREEN;
            Color whiteTint = Color.WHITE;
            this.state = state;
            // Each state swaps the whole skin style and tint: green for ONLINE, white for
            // DISCONNECTED; other states keep the current style.
            switch (this.state) {
                case ONLINE:
                    setStyle(PartyMemberPanel.this.getSkin().get("online-indicator", ThumbButtonStyle.class));
                    setColors(greenTint, greenTint);
                    break;
                case DISCONNECTED:
                    setStyle(PartyMemberPanel.this.getSkin().get("offline-indicator", ThumbButtonStyle.class));
                    setColors(whiteTint, whiteTint);
                    break;
            }
            updateInviteButton();
        }
    }
}
