/*
 * Builds and keeps current a scrollable party panel listing the party's members, their pending
 * invitations, an experience bonus, and leave and invite buttons. buildUi creates the widgets and
 * the role comparator, and onEvent registers a handler for each pooled party event type on the
 * ScreenManager; the handlers use those fields, so buildUi must run before any event arrives.
 * Member rows are held in memberRows and redrawn into memberTable by layoutPanel, which sorts
 * them, recomputes the bonus and re-adds the buttons. Invitation rows are held in inviteRows and
 * mirrored into inviteTable in arrival order.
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
import java.util.Collections;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.BorderedLabelTable;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEntityRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkC;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledLinkA;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledMemberRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledPairRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledEmptyRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledSetRecord;
import uk.co.solrotix.mirage.client.ui.events.pooled.party.PooledStatusRecord;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.ConfirmDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;

public class PartyPanel extends PanelBase {
    private static final Logger LOG = LoggerFactory.getLogger(PartyPanel.class);

    private BorderedLabelTable myPartyRow;
    private Table memberTable;
    /**
     * Member rows behind memberTable; memberTable is only ever filled from this list by
     * layoutPanel, so changes must go through the list and then call layoutPanel.
     */
    private ArrayList<PartyMemberPanel> memberRows;
    private Comparator<PartyMemberPanel> memberComparator;
    private Table inviteTable;
    /**
     * Invitation rows behind inviteTable; a new row is appended to the table directly, while a
     * removal clears and refills the table from this list.
     */
    private ArrayList<CreatureSummaryRow> inviteRows;
    private SizedButton inviteButton;
    private SizedButton leaveButton;
    private Label bonusLabel;

    public PartyPanel(Stage stage, GameScreen parent, Skin skin, MirageClient client) {
        super(stage, parent, skin, client);
    }

    @Override
    final void buildUi(final GameScreen screen, I18NBundle bundle, Skin skin, final MirageClient client) {
        myPartyRow = new BorderedLabelTable(bundle.get("my_party"), skin);
        // The two arguments match the bonus rule in layoutPanel: 5% for each member after the
        // first, reaching 25% at six members, the count at which the invite button stops showing.
        Label myPartyDesc = new Label(bundle.format("my_party_description", 5, 25), skin);
        myPartyDesc.setWrap(true);
        Label bonusText = new Label(bundle.get("experience_bonus") + ":", skin);
        bonusText.setColor(Color.SKY);
        bonusLabel = new Label("0%", skin);
        bonusLabel.setColor(Color.GOLD);
        Table bonusTable = new Table();
        bonusTable.add(bonusText).right().padRight(10f);
        bonusTable.add(bonusLabel).left();
        bonusTable.add().left();
        memberTable = new Table();
        memberRows = new ArrayList<>();
        Label invitedPlayersDesc = new Label(bundle.get("no_players_invited_description"), skin);
        invitedPlayersDesc.setWrap(true);
        inviteTable = new Table();
        inviteRows = new ArrayList<>();
        Table contentTable = new Table();
        contentTable.top();
        contentTable.add(myPartyRow).padBottom(10f).expandX().fillX().row();
        contentTable.add(myPartyDesc).expandX().fillX().padLeft(10f).padRight(10f).padBottom(10f).row();
        contentTable.add(bonusTable).expandX().fillX().padLeft(10f).padRight(10f).padBottom(15f).row();
        contentTable.add(memberTable).padLeft(10f).padRight(10f).expandX().fillX().row();
        contentTable.add(new BorderedLabelTable(bundle.get("invited_heroes"), skin)).padTop(5f).expandX().fillX().left().row();
        contentTable.add(invitedPlayersDesc).expandX().fillX().padTop(10f).padLeft(10f).padRight(10f).padBottom(5f).row();
        contentTable.add(inviteTable).pad(10f).expandX().fillX();
        ScrollPane scroller = new ScrollPane(contentTable, skin, "android");
        // Scrolling is turned off on the x axis and left on for y, so long member and invitation
        // lists scroll vertically only.
        scroller.setScrollingDisabled(true, false);
        add(scroller).expand().fill();
        inviteButton = new SizedButton(bundle.get("invite_dots"), skin);
        inviteButton.setColor(Color.GREEN);
        inviteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Opens the invite page and sets SideBar as the panel to return to from it.
                screen.showPage(screen.getTable(InvitePanel.class).setBackPanel(screen.getTable(SideBar.class)));
            }
        });
        leaveButton = new SizedButton(bundle.get("leave"), skin);
        leaveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                GameScreen screen = client.getGameScreen();
                // The confirm callback only sends the removal request for the local hero; no row
                // is removed here, so the panel changes only when the resulting party event
                // arrives.
                ConfirmDialog dialog = screen.getTable(ConfirmDialog.class).show(bundle.get("leave_party"),
                        bundle.get("are_you_sure_you_wish_to_leave_the_party_question"),
                        SideBar.class,
                        () -> {
                            client.send(
                                    client.getService(RemovePlayerFromPartyRequest.class)
                                            .withHeroId(client.getPlayerData().getHeroId()));
                            changeEvent.handle();
                        }
                );
                screen.showPage(dialog);
            }
        });
        // Orders rows by ascending PartyRole ordinal; rows with equal roles compare as 0, and
        // Collections.sort is stable, so they keep their relative order.
        memberComparator = (m1, m2) -> {
            PartyRole r1 = m1.getPartyMember().getRole();
            PartyRole r2 = m2.getPartyMember().getRole();

            if (r1.ordinal() > r2.ordinal()) {
                return 1;
            } else if (r1.ordinal() == r2.ordinal()) {
                return 0;
            }

            return -1;
        };
    }

    @Override
    final void onEvent(ScreenManager context) {
        // A new invitation is added as a row, and repeats are skipped by addInvite.
        context.showScreen(PooledLinkA.class, (link) -> {
            addInvite(link.getLink());
        });

        // A full party snapshot: everything is cleared first so rows from the previous state do
        // not survive, then members and invitations are added one by one.
        context.showScreen(PooledSetRecord.class, (record) -> {
            // clear current data
            reload();

            // rebuild
            for (PartyMember member : record.getEntities()) {
                addMember(member);
            }

            for (PartyInvitation invite : record.getRefs()) {
                addInvite(invite);
            }
        });

        // A withdrawn invitation removes its row, if one is shown.
        context.showScreen(PooledLinkC.class, (link) -> {
            removeInvite(link.getLink());
        });

        context.showScreen(PooledEmptyRecord.class, (signal) -> {
            // reload the party
            reload();
        });

        // Removal matches rows by PartyMember equality; a member with no row, or a null entity,
        // changes nothing and skips the relayout.
        context.showScreen(PooledEntityRecord.class, (entityRecord) -> {
            // a member was removed
            PartyMember member = entityRecord.getEntity();
            if (member != null) {
                PartyMemberPanel found = null;
                for (PartyMemberPanel panel : memberRows) {
                    if (panel.getPartyMember().equals(member)) {
                        found = panel;
                        break;
                    }
                }
                if (found != null) {
                    memberRows.remove(found);
                    // rebuild the member table
                    layoutPanel();
                }
            }
        });

        // Handles a member and an invitation arriving together: the member row is added and the
        // matching invitation row removed.
        context.showScreen(PooledPairRecord.class, (pairRecord) -> {
            addMember(pairRecord.getEntity());
            removeInvite(pairRecord.getRef());
        });

        // Status updates match on hero id, and only the first row with that id gets the new
        // connection state.
        context.showScreen(PooledStatusRecord.class, (statusRecord) -> {
            int id = statusRecord.getCode();
            ConnectionState state = statusRecord.getState();

            for (PartyMemberPanel panel : memberRows) {
                PartyMember member = panel.getPartyMember();
                if (member.getHero().getHeroId() == id) {
                    panel.setConnectionState(state);
                    break;
                }
            }
        });

        // Every row re-reads its member, then the table is laid out again because a changed role
        // can change the sort order and the leader check for the invite button.
        context.showScreen(PooledMemberRecord.class, (memberRecord) -> {
            for (PartyMemberPanel rows : memberRows) {
                rows.refresh();
            }
            layoutPanel();
        });
    }

    @Override
    final void setActive(boolean active) {
        // The active panel shows a top and bottom border on the header; the inactive one shows
        // only the bottom border.
        if (active) {
            myPartyRow.setBackground("translucent-pane-top-bottom-border");
        } else {
            myPartyRow.setBackground("translucent-pane-bottom-border");
        }
    }

    /**
     * Empties both tables and both row lists; the member table, including its button row, stays
     * empty until the next layoutPanel call.
     */
    private void reload() {
        // reload the party
        memberTable.clear();
        memberRows.clear();
        inviteTable.clear();
        inviteRows.clear();

        // After clearing, asks the party panel held by SideBar to refresh.
        parent.getTable(SideBar.class).getPartyPanel().onRefresh();
    }

    private void addInvite(PartyInvitation invite) {
        if (invite == null) {
            return;
        }

        // The duplicate check uses CreatureSummaryRow equality through contains, so it depends on
        // how that class compares two rows built for the same invitation.
        CreatureSummaryRow gameRow = new CreatureSummaryRow(getSkin(), client, invite);
        if (inviteRows.contains(gameRow)) {
            return;
        }

        inviteRows.add(gameRow);
        // Appended without a rebuild, so invitation rows stay in arrival order.
        addInviteRow(gameRow);
    }

    private void addInviteRow(CreatureSummaryRow gameRow) {
        inviteTable.add(gameRow).expandX().fillX().padBottom(10f).row();
    }

    private void removeInvite(PartyInvitation invite) {
        if (invite == null) {
            return;
        }

        CreatureSummaryRow found = null;

        for (CreatureSummaryRow row : inviteRows) {
            // Matching is by PartyInvitation equality, and only the first matching row is taken.
            if (row.getInvitation().equals(invite)) {
                // found it
                found = row;
                break;
            }
        }

        if (found == null) {
            return;
        }

        inviteRows.remove(found);

        // rebuild table
        inviteTable.clear();
        for (CreatureSummaryRow row : inviteRows) {
            addInviteRow(row);
        }
    }

    private void addMember(PartyMember member) {
        if (member == null) {
            return;
        }

        // The panel is built before the duplicate check and is dropped unused when the member
        // already has a row.
        PartyMemberPanel gameRow = new PartyMemberPanel(getSkin(), client, member);
        // Duplicates are detected through PartyMember equality, so one member arriving twice
        // yields a single row.
        for (PartyMemberPanel panel : memberRows) {
            if (panel.getPartyMember().equals(member)) {
                return;
            }
        }

        memberRows.add(gameRow);
        // Each addition triggers a full re-sort and redraw, so a snapshot with n members lays out
        // the table n times.
        layoutPanel();
    }

    private void addMemberRow(PartyMemberPanel gameRow) {
        memberTable.add(gameRow).expandX().fillX().padBottom(10f).row();
    }

    private void layoutPanel() {
        // Clearing removes every member row and the previous button row before they are added
        // again below.
        memberTable.clear();

        // sort first
        Collections.sort(memberRows, memberComparator);

        // add the rows of members
        for (PartyMemberPanel rows : memberRows) {
            addMemberRow(rows);
        }

        // the party bonus
        bonusLabel.setText(((memberRows.size() - 1) * 5) + "%");

        // buttons at bottom
        PartyMember heroUs = screenManager2.getMembers().get(screenManager2.getLocalPlayerId());
        if (heroUs == null) {
            return;
        }

        // Added after the last member row, which ended with row(), so the buttons sit on their own
        // right-aligned line.
        Table memberButtons = new Table();
        memberButtons.add(leaveButton);
        memberTable.add(memberButtons).padBottom(10f).right();

        // Only the leader sees invite, and only while there are fewer than six member rows; it
        // sits to the right of the leave button.
        if (heroUs.getRole() == PartyRole.LEADER && memberRows.size() < 6) {
            memberButtons.add(inviteButton).padLeft(10f).right();
        }
    }
}
