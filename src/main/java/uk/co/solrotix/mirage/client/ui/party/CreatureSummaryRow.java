/*
 * Builds one clickable row for an invitation: the hero's name, coloured by vocation, and a single
 * red reject button. A click on the row is turned into a pooled ChangeEvent, which shows the wait
 * dialog and opens the player context menu for that hero. The reject button sends a request with
 * the party and hero ids and marks its event handled, so the row's change handler skips it.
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

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;

/**
 * No equals or hashCode is generated here, so rows compare by identity, unlike CreatureActionRow.
 */
public final class CreatureSummaryRow extends Table {

    @Getter
    private PartyInvitation invitation;

    private final I18NBundle bundle;

    public CreatureSummaryRow(Skin skin, MirageClient client, PartyInvitation invitation) {
        super(skin);
        this.invitation = invitation;
        this.bundle = client.getAssetManager().get("i18n/bundle");

        setBackground("square-button");
        // Needed because Table defaults to passing touches only to its children; the row itself
        // must receive clicks on its background.
        setTouchable(Touchable.enabled);
        // Clicking the row is forwarded as a change event
        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, float x, float y) {
                // Clicks that a child has already handled are not turned into a row change event.
                if (event.isHandled()) return;
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                // The event goes back to the pool as soon as fire returns, so listeners must not
                // keep it.
                Pools.free(changeEvent);
            }
        });
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The reject button's ChangeEvent bubbles up to here already handled, so it does
                // not open the hero details.
                if (event.isHandled()) {
                    return;
                }
                GameScreen gameScreen = client.getGameScreen();
                WaitDialog dialog = gameScreen.getTable(WaitDialog.class);
                dialog.showMessage(bundle.get("creature_details"),HotkeyScreen.class);
                gameScreen.showPage(dialog);

                // Every part of this row uses invitation.getHero(): the details, the label and the
                // id sent on reject.
                Hero hero = invitation.getHero();
                PlayerContextMenu heroDialog = gameScreen.getTable(PlayerContextMenu.class);
                heroDialog.open(hero.getHeroId(), hero.getHeroName(), hero.getVocation(), SideBar.class);
            }
        });

        Hero hero = invitation.getHero();
        Label label = new Label(hero.getHeroName(), skin);
        label.setColor(ComparatorUtils.getNamedColor(hero.getVocation()));
        add(label).left().expand().padLeft(10);

        ThumbButton button = new ThumbButton("close-square", client, skin);
        button.setIconColor(Color.RED);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                client.getConnection().send(client.getConnection().get(RejectPartyInvitationRequest.class).setIds(invitation.getPartyId(), invitation.getHero().getHeroId()));
                // Without this call the bubbling change event would also open the hero details
                // after the reject request is sent.
                event.handle();
            }
        });
        add(button).size(45).pad(5);
    }

}
