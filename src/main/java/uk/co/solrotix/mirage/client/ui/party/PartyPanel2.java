/*
 * Builds a scrollable party panel with a header, a short explanation, a start-party button and a
 * list of pending invite rows. The button opens the invite panel with the side bar set as its back
 * target. onEvent registers three handlers with the ScreenManager: one adds an invite row, one
 * removes a matching invite and rebuilds the list, and one clears all invites. The handlers read
 * invites and inviteTable, so buildUi must already have created them. setActive only swaps the
 * header's border background.
 */
package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.BorderedLabelTable;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkB;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkC;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledSetRecord;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public final class PartyPanel2 extends PanelBase {

    // widgets
    private BorderedLabelTable partyHeader;
    /**
     * Holds one row per entry of invites, in the same order as that list, so the two must always
     * be changed together.
     */
    private Table inviteTable;

    // invites
    private ArrayList<CreatureActionRow> invites;

    public PartyPanel2(Stage stage, GameScreen screen, Skin skin, MirageClient client) {
        super(stage, screen, skin, client);
    }

    @Override
    final void buildUi(final GameScreen screen, I18NBundle bundle, Skin skin, MirageClient client) {
        // party header
        partyHeader = new BorderedLabelTable(bundle.get("party"), skin);

        // general info about parties
        Label noPartyDescLabel = new Label(bundle.get("not_in_a_party_description"), skin);
        noPartyDescLabel.setWrap(true);

        // start a party button
        SizedButton startPartyButton = new SizedButton(bundle.get("start_a_party"), skin);
        startPartyButton.setColor(Color.GREEN);
        startPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A party starts with the first invite, so this opens the invite panel, which
                // returns to the side bar.
                screen.showPage(
                        screen.getTable(InvitePanel.class).setBackPanel(
                                screen.getTable(SideBar.class)));
            }
        });

        // general info about party invites
        Label pendingPartyDescLabel = new Label(bundle.get("no_party_invites_description"), skin);
        pendingPartyDescLabel.setWrap(true);

        // invite list
        inviteTable = new Table();

        // invites
        invites = new ArrayList<>();

        // layout
        Table containerTable = new Table();
        containerTable.top();
        containerTable.add(partyHeader).padBottom(10).expandX().fillX().row();
        containerTable.add(noPartyDescLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(10).row();
        containerTable.add(startPartyButton).padLeft(10).padRight(10).padBottom(15).row();

        containerTable.add(new BorderedLabelTable(
                bundle.get("invites"), skin)).expandX().fillX().padBottom(10).left().row();
        containerTable.add(pendingPartyDescLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(5).row();
        containerTable.add(inviteTable).pad(10).expandX().fillX();

        // add scroll pane
        ScrollPane sp = new ScrollPane(containerTable, skin, "android");
        // Horizontal scrolling is off, so the wrapped labels take the pane's width while tall
        // content still scrolls vertically.
        sp.setScrollingDisabled(true, false);
        // The scroll pane expands to fill the whole panel, so the description labels get a width
        // to wrap against.
        add(sp).expand().fill();
    }

    @Override
    final void onEvent(ScreenManager screenManager) {
        screenManager.showScreen(PooledLinkB.class, new EventHandler<PooledLinkB>() {
            @Override
            public void handle(PooledLinkB event) {
                CreatureActionRow invite = new CreatureActionRow(getSkin(), client, event.getLink());
                // The duplicate check uses CreatureActionRow's equals, so a row equal to one
                // already held is dropped and no second row is shown.
                if (!invites.contains(invite)) {
                    invites.add(invite);
                    addInvite(invite);
                }
            }
        });

        screenManager.showScreen(PooledLinkC.class, new EventHandler<PooledLinkC>() {
            @Override
            public void handle(PooledLinkC removed) {
                // A linear scan finds the first invite whose invitation equals the removed link;
                // with no match, neither the list nor the table changes.
                CreatureActionRow match = null;
                for (CreatureActionRow iter : invites) {
                    if (iter.getInvitation().equals(removed.getLink())) {
                        match = iter;
                        break;
                    }
                }

                if (match != null) {
                    invites.remove(match);
                    // The table is cleared and every remaining row re-added instead of removing
                    // one cell, so the layout follows list order; for [A, B, C], removing B
                    // rebuilds the table as A then C.
                    inviteTable.clear();
                    for (CreatureActionRow lnk : invites) {
                        addInvite(lnk);
                    }
                }
            }
        });

        screenManager.showScreen(PooledSetRecord.class, new EventHandler<PooledSetRecord>() {
            @Override
            public void handle(PooledSetRecord event) {
                // Both collections are emptied together so the table never shows a row the list no
                // longer tracks.
                invites.clear();
                inviteTable.clear();
            }
        });
    }

    @Override
    final void setActive(boolean isActive) {
        if (isActive) {
            // The active state adds a top border to the header; the inactive state keeps only the
            // bottom border.
            partyHeader.setBackground("translucent-pane-top-bottom-border");
        } else {
            partyHeader.setBackground("translucent-pane-bottom-border");
        }
    }

    private void addInvite(CreatureActionRow invite) {
        // Each invite row spans the full width with 10 pixels below it; this is shared by the add
        // and the rebuild paths.
        inviteTable.add(invite).expandX().fillX().padBottom(10).row();
    }

}
