/*
 * Builds one clickable row for a party invitation: the party member's hero name, coloured by
 * vocation, followed by an accept button and a red reject button. A click on the row is turned
 * into a ChangeEvent, which shows the wait dialog and then opens the player context menu for that
 * hero. Each button sends its own request over the client connection and marks the event handled,
 * so the row's own change handler ignores it.
 */
package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;

/**
 * Lombok builds equals and hashCode from the invitation and bundle fields only, so two rows
 * holding equal invitations and the same bundle compare equal whatever their actor state.
 */
@EqualsAndHashCode
public final class CreatureActionRow extends Table {

    @Getter
    private PartyInvitation invitation;

    private I18NBundle bundle;

    /**
     * The "i18n/bundle" asset must already be loaded in the client's AssetManager, since get fails
     * for assets that are not loaded.
     */
    public CreatureActionRow(Skin skin, MirageClient client, PartyInvitation invitation) {
        super(skin);
        this.invitation = invitation;
        this.bundle = client.getAssetManager().get("i18n/bundle");

        setBackground("square-button");
        // Table defaults to touching children only, so without this a click on the row's
        // background would never reach the row listeners below.
        setTouchable(Touchable.enabled);

        // Clicking the row is forwarded as a change event
        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, float x, float y) {
                // A click already handled further down, such as by a child, must not also open the
                // details.
                if (event.isHandled()) return;
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                // The pooled event is returned right after fire returns, so no listener may keep a
                // reference to it.
                Pools.free(changeEvent);
            }
        });

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Button clicks bubble up to this listener as ChangeEvents; the buttons mark
                // theirs handled, and this check keeps accept or reject from also opening the
                // details.
                if (event.isHandled()) {
                    return;
                }
                GameScreen gameScreen = client.getGameScreen();
                WaitDialog dialog = gameScreen.getTable(WaitDialog.class);
                dialog.showMessage(bundle.get("creature_details"), HotkeyScreen.class);
                gameScreen.showPage(dialog);

                // The details use the party member's hero, the same hero whose name and colour are
                // shown in the label.
                Hero hero = invitation.getPartyMember().getHero();
                PlayerContextMenu heroDialog = gameScreen.getTable(PlayerContextMenu.class);
                heroDialog.open(hero.getHeroId(), hero.getHeroName(), hero.getVocation(), SideBar.class);
            }
        });

        Hero hero = invitation.getPartyMember().getHero();
        Label label = new Label(hero.getHeroName(), skin);
        label.setColor(ComparatorUtils.getNamedColor(hero.getVocation()));
        add(label).left().expand().padLeft(10);

        ThumbButton button = new ThumbButton("tick-square", client, skin);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                client.getConnection().send(
                        client.getConnection().get(AcceptPartyInviteCallback.class)
                                .setPartyId(invitation.getPartyId())
                );
                // Marking the event handled stops the row's ChangeListener from treating this
                // button press as a row click.
                event.handle();
            }
        });
        add(button).size(50).pad(5);

        button = new ThumbButton("close-square", client, skin);
        button.setIconColor(Color.RED);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reject sends both the party id and the id of the invitation's own hero, while
                // accept above sends only the party id.
                client.getConnection().send(client.getConnection().get(RejectPartyInvitationRequest.class).setIds(invitation.getPartyId(), invitation.getHero().getHeroId()));
                event.handle();
            }
        });
        add(button).size(50).pad(5);
    }

}
