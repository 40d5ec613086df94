/*
 * Shows the friend list as a scrollable column of FriendButton rows under a header, with a footer
 * button that opens the add-friend dialog. Rows live in two collections, an ordered list that
 * drives layout and a table keyed by place id used for lookups. Every add, removal or status
 * change re-sorts and rebuilds the layout through refreshRows. Callbacks registered in populate,
 * after initialize has built the widgets, add friends from TargetHolder events and remove them on
 * IndexEvent events. Clicking a row shows a wait dialog and asks PlayerContextMenu for that
 * place's details.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.equipment.friends;

import com.badlogic.ashley.core.Entity;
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
import java.util.Hashtable;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.component.BorderedLabelTable;
import uk.co.solrotix.mirage.client.ui.component.button.FriendButton;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanelBase;
import uk.co.solrotix.mirage.client.ui.events.game.selection.IndexEvent;
import uk.co.solrotix.mirage.client.ui.events.game.selection.TargetHolder;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.friends.AddFriendDialog;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;

@Slf4j
public class FriendsTable extends EquipmentPanelBase {
    private BorderedLabelTable header;
    private Table list;
    /**
     * Sorted by rowComparator on each refresh; its order is the on-screen order, and it must hold
     * the same rows as rowsById.
     */
    private ArrayList<FriendButton> rows = new ArrayList<>();
    /**
     * Keyed by place id; used to reject duplicates and to find rows for removal and status
     * changes.
     */
    private Hashtable<Integer, FriendButton> rowsById = new Hashtable<>();
    private SizedButton addFriendButton;

    // online friends first, then by name
    private Comparator<FriendButton> rowComparator = (first, second) -> {
        if (first.isOnline() && !second.isOnline()) return -1;
        if (second.isOnline() && !first.isOnline()) return 1;
        // Rows with the same online state fall back to a case-insensitive compare of place names,
        // so "alice" sorts before "Bob" even though lowercase letters sort after uppercase ones.
        return first.getEntry().getPlaceName().compareToIgnoreCase(second.getEntry().getPlaceName());
    };

    public FriendsTable(final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        addFriendButton = new SizedButton(bundle.get("add_friend"), skin);
        addFriendButton.setColor(Color.GREEN);
        addFriendButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                final AddFriendDialog dialog = screen.getTable(AddFriendDialog.class);
                dialog.setPendingPanel(SideBar.class);
                screen.showPage(dialog);
            }
        });

        list = new Table();
        list.top();

        header = new BorderedLabelTable(bundle.get("friends"), skin);

        final Table wrapper = new Table();
        wrapper.pad(10f);
        wrapper.add(list).expand().fill();

        // The padding sits on the wrapper inside the scroll area, so rows keep a 10-pixel margin
        // as they scroll.
        final ScrollPane pane = new ScrollPane(wrapper, skin, "android");
        // Horizontal scrolling is off and vertical stays on, so a long list scrolls up and down
        // while rows stay at the pane's width.
        pane.setScrollingDisabled(true, false);

        final Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.add(addFriendButton).expandX().right().pad(10f);

        // Header and footer fill only horizontally while the pane expands both ways, so the pane
        // takes all the leftover height.
        add(header).expandX().fillX().row();
        add(pane).expand().fill().row();
        add(footer).expandX().fillX();
    }

    @Override
    protected final void populate(final ScreenManager screens, final GameScreen screen, final MirageClient gmame) {
        // add a friend when one arrives
        screens.showScreen(TargetHolder.class, targetHolder -> addFriends(targetHolder.getTarget()));

        // handle the remove friend response
        screens.showScreen(IndexEvent.class, event -> {
            // The index is used as a place id, the same key rowsById is built on.
            final int i = event.getIndex();
            if (!rowsById.containsKey(i)) {
                log.error("Tried to remove a friend from the FriendsTable that we didn't know about...");
                return;
            }

            // remove from the UI
            final FriendButton row = rowsById.remove(i);
            // The row must leave both collections; left in rows it would be laid out again by
            // refreshRows.
            rows.remove(row);

            // update UI
            refreshRows();

            // After the last row goes, refreshRows has left the list empty, so a no-friends
            // placeholder takes its place; a later addFriends call clears it again through
            // refreshRows.
            if (rowsById.size() == 0) {
                list.clear();
                final Label nameLabel = new Label(settings.get("you_have_no_friends"), getSkin());
                final Table wrapper = new Table();
                wrapper.add(nameLabel).padBottom(10f);
                list.add(wrapper).expand();
            }
        });
    }

    public final void setFriends(List<TownPlace> entries) {
        // An empty list only swaps the list's content for the placeholder; rows and rowsById are
        // left as they are.
        if (entries.isEmpty()) {
            list.clear();
            final Label label = new Label(settings.get("you_have_no_friends"), getSkin());
            final Table wrapper = new Table();
            wrapper.add(label).padBottom(10f).row();
            list.add(wrapper).expand();
        } else {
            // A non-empty list is added to the rows already shown rather than replacing them, and
            // entries whose ids are already present are skipped.
            addFriends(entries.toArray(new TownPlace[0]));
        }
    }

    public final void addFriends(final TownPlace... friends) {
        // Only a null array is rejected; a call with no arguments gives an empty array, which just
        // re-sorts the existing rows.
        if (friends == null) {
            log.error("Tried to add a null FriendDTO to the FriendsTable");
            return;
        }

        for (final TownPlace friend : friends) {
            // Duplicates are matched by place id, so a call with two entries of id 7 adds one row
            // and logs an error for the second.
            if (rowsById.containsKey(friend.getPlaceId())) {
                log.error("Tried to add a friend to the FriendsTable that we already knew about...");
                continue;
            }

            final FriendButton row = new FriendButton(getSkin(), friend, game);
            // Each row's listener captures its own friend entry, so a click acts on that friend's
            // id, name and kind.
            row.addListener(new ChangeListener() {
                @Override
                public final void changed(final ChangeEvent event, final Actor actor) {
                    // check whether we are trying to view the stats for our current player
                    final Entity playerEntity = game.getClientEngine().getEntity();
                    final CharacterComponent character = game.getComponentMappers().characters.get(playerEntity);
                    // Compares the local player's spawn id with the friend's place id; a match
                    // means the row is the player itself, and nothing is opened.
                    if (character.spawnId == friend.getPlaceId()) {
                        // called on own player
                        return;
                    }

                    // trying to view someone else's stats

                    // 1. display info message that something is being processed
                    final GameScreen gameScreen = game.getGameScreen();
                    WaitDialog infoDialog = gameScreen.getTable(WaitDialog.class);
                    infoDialog.showMessage(settings.get("creature_details"), SideBar.class);

                    // 2. show dialog
                    gameScreen.showPage(infoDialog);

                    // 3. request the stats
                    final PlayerContextMenu placeDetails = gameScreen.getTable(PlayerContextMenu.class);
                    placeDetails.open(friend.getPlaceId(), friend.getPlaceName(), friend.getKind(), SideBar.class);
                }
            });

            rowsById.put(row.getEntry().getPlaceId(), row);
            rows.add(row);
        }

        // Sorting and relayout happen once after the loop rather than once per added row.
        refreshRows();
    }

    private void refreshRows() {
        // Example: rows online "zed", offline "amy" and online "Bob" sort to Bob, zed, amy.
        Collections.sort(rows, rowComparator);

        // Clearing first and re-adding every row keeps the table's order equal to the sorted list
        // and drops any no-friends placeholder.
        list.clear();
        for (final FriendButton thisRow : rows) {
            list.add(thisRow).expandX().fillX().padBottom(10f).row();
        }
    }

    public final void setOnlineStatus(final int id, final boolean isOnline) {
        // Unknown ids are logged and ignored, so the hotkey button is not updated for them either.
        if (!rowsById.containsKey(id)) {
            log.error("Tried to set the online status of a Friend we don't know about...");
            return;
        }

        // set in the UI
        final FriendButton row = rowsById.get(id);
        // The flag must be set before refreshRows, since the comparator reads it to move the row
        // into the online or offline group.
        row.setOnline(isOnline);

        // update UI
        refreshRows();

        // update buttons
        final HotkeyScreen hotkeys = game.getGameScreen().getTable(HotkeyScreen.class);
        // The fifth hotkey button gets the change together with the row's stored name and kind.
        hotkeys.getFifthButton().showFriendStatus(id, row.getEntry().getPlaceName(), row.getEntry().getKind(), isOnline);
    }

    @Override
    public final void resize(final int width, final int height) {
        // Landscape sizes such as 1280 by 720 get a border on both top and bottom; portrait or
        // square sizes such as 720 by 1280 get only the bottom border.
        if (width > height) {
            header.setBackground("translucent-pane-top-bottom-border");
        } else {
            header.setBackground("translucent-pane-bottom-border");
        }
    }

    /**
     * Nothing is redone on refresh; rows change only through the add, remove and status calls.
     */
    @Override
    public final void onRefresh() {
    }

    /**
     * Repeats the base class's empty body but marks it final, so no subclass can attach this table
     * to the stage.
     */
    @Override
    protected final void attachToStage(final Stage stage) {
        // do not attach to the stage!
    }
}
