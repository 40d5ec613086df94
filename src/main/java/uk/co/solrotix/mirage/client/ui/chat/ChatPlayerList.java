/*
 * Shows the members of one chat channel as a sorted, vertically scrolling list under a header with
 * the channel's coloured name and a member count. Callers add, remove and clear players by id, and
 * every change updates both an id map and a display-order list, then refreshes the count.
 * Depending on the channel, a footer button closes the channel or whisper, requests moderation
 * logs, or asks to leave the party. Padding and button heights differ between desktop and other
 * platforms.
 */
package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.ConfirmDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;

@Slf4j
public class ChatPlayerList extends Table {

  /**
   * Holds the same PlayerNameTable objects as players: the map gives lookup by id and detects
   * duplicates, while the list keeps the sorted display order. The add, remove and clear methods
   * change both together.
   */
  private final HashMap<Integer, PlayerNameTable> playersById;
  private final ArrayList<PlayerNameTable> players;
  private final Table playerTable;
  private final Label countLabel;
  private final MirageClient client;
  private final Label titleLabel;
  private final Comparator<PlayerNameTable> playerComparator;
  /**
   * The whisper close button uses this id to choose which whisper to remove; it stays -1 until
   * setSelectedPlayerId is called.
   */
  private int selectedPlayerId = -1;
  private I18NBundle bundle;

  public ChatPlayerList(final ChatChannel channel, MirageClient client, final Skin skin) {
    super(skin);

    this.client = client;

    playersById = new HashMap<>();
    players = new ArrayList<>();

    bundle = client.getAssetManager().get("i18n/bundle");

    // Desktop gets a left-bordered pane with tighter padding; other platforms get a plain
    // translucent pane with 10 pixels of padding on every side.
    if (client.getPlatformType() == Application.ApplicationType.Desktop) {
      setBackground("translucent-pane-left-border");
      padLeft(8f).padRight(6f).padBottom(5);
    } else {
      setBackground("translucent-pane");
      pad(10);
    }

    titleLabel = new Label(channel.label, skin);
    titleLabel.setColor(channel.color);
    countLabel = new Label("0", skin);
    countLabel.setColor(Color.LIGHT_GRAY);

    Table header = new Table();
    header.add(titleLabel);
    header.add(countLabel).padLeft(5);
    add(header).expandX().center().padBottom(5);
    // Runs while the list is still empty, so the label shows 0 until players are added.
    updateCount();

    row();

    playerTable = new Table();
    playerTable.left();
    playerTable.top();
    ScrollPane scrollPane = new ScrollPane(playerTable);
    scrollPane.setScrollingDisabled(true, false);
    add(scrollPane).expand().fill();

    // At most one footer button is added. A sendable channel gets close; otherwise CM_CHAT gets
    // logs and PARTY_CHAT gets leave. Any other channel has no footer.
    if (channel.sendable) {
      row();

      SizedButton closeButton = new SizedButton(bundle.get("close"), skin);
      closeButton.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          ChatPanel chatPanel = client.getGameScreen().getTable(ChatPanel.class);
          // A whisper is closed locally by removing the selected player's whisper, and no request
          // is sent. Any other channel is closed in the ChatPanel, and a leave request for that
          // channel is then sent.
          if (channel == ChatChannel.WHISPER_CHAT) {
            chatPanel.removeWhisper(selectedPlayerId);
          } else {
            chatPanel.closeChannel(channel);
            client.send(client
              .getService(PlayerLeaveChatChannelRequest.class)
              .withChatChannel(channel));
          }
        }
      });

      if (client.getPlatformType() == Application.ApplicationType.Desktop) {
        add(closeButton).height(35).expandX().fillX().padTop(5);
      } else {
        add(closeButton).height(50).expandX().fillX().padTop(5);
      }
    } else if (channel == ChatChannel.CM_CHAT) {
      row();

      SizedButton logButton = new SizedButton(bundle.get("logs"), skin);
      logButton.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          // The wait message, with the chat panel handed to the dialog, is put on screen before
          // the log request is sent, so it is visible while the reply is pending.
          WaitDialog popup = client.getGameScreen().getTable(WaitDialog.class)
            .showMessage(bundle.get("fetching_logs_dots"), client.getGameScreen()
              .getTable(ChatPanel.class));
          client.getGameScreen().showPage(popup);
          client.send(client.getService(GetModerationLogsCallback.class));
        }
      });

      if (client.getPlatformType() == Application.ApplicationType.Desktop) {
        add(logButton).height(35).expandX().fillX().padTop(5);
      } else {
        add(logButton).height(50).expandX().fillX().padTop(5);
      }
    } else if (channel == ChatChannel.PARTY_CHAT) {
      row();

      SizedButton leaveButton = new SizedButton(bundle.get("leave"), skin);
      leaveButton.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          GameScreen gameScreen = client.getGameScreen();
          // The dialog gets the current page's class and a lambda that sends the party removal
          // request with the player's own hero id; opening the dialog does not send anything.
          ConfirmDialog dialog = gameScreen.getTable(ConfirmDialog.class)
            .show(bundle.get("leave_party"), bundle.get("are_you_sure_you_wish_to_leave_the_party_question"),
              gameScreen.getCurrentPage().getClass(), () -> client.send(client
                .getService(RemovePlayerFromPartyRequest.class)
                .withHeroId(client.getPlayerData().getHeroId())));
          gameScreen.showPage(dialog);
        }
      });

      if (client.getPlatformType() == Application.ApplicationType.Desktop) {
        add(leaveButton).height(35).expandX().fillX().padTop(5);
      } else {
        add(leaveButton).height(50).expandX().fillX().padTop(5);
      }
    }

    // When either member's role ordinal is at least GAME_MASTER's, roles are ordered by ordinal
    // with the highest first. Otherwise, or when the roles are equal, names are compared
    // case-insensitively. For example, if a is the moderator, Integer.compare(b, a) compares the
    // lower ordinal with the higher and returns -1, so a comes first. With two ordinary players
    // "bob" and "Alice", Alice comes first.
    playerComparator = (a, b) -> {
      // Put moderators at the top
      if (b.getRole().ordinal() >= AdminPrivilege.GAME_MASTER.ordinal() ||
        a.getRole().ordinal() >= AdminPrivilege.GAME_MASTER.ordinal()) {

        // Mods go to the top of the list
        int result = Integer.compare(b.getRole().ordinal(), a.getRole().ordinal());

        if (result != 0) {
          return result;
        }
      }

      return a.getPlayerName().compareToIgnoreCase(b.getPlayerName());
    };
  }

  public final void addPlayer(int id, final String name,
                              CharacterClass characterClass, AdminPrivilege role,
                              final ChatChannel channel) {
    // A repeated id is logged and ignored, so the list and the count stay unchanged.
    if (playersById.containsKey(id)) {
      log.error("Tried to add a player to the chatroom's player list that was already listed");
      return;
    }
    PlayerNameTable table = new PlayerNameTable(getSkin(), id, name, characterClass, role, client, channel);
    playersById.put(id, table);
    players.add(table);

    // Sort the player list
    Collections.sort(players, playerComparator);

    // The table is emptied and refilled from the freshly sorted list, because the new player may
    // belong anywhere in the order.
    playerTable.clear();
    for (PlayerNameTable t : players) {
      playerTable.add(t).expandX().fillX();
      playerTable.row();
    }

    updateCount();
  }

  public final void removePlayer(int id) {
    // Removing from the map both checks membership and drops the entry. An unknown id is only
    // logged.
    PlayerNameTable player = playersById.remove(id);
    if (player == null) {
      log.error("Tried to remove a player from the chatroom that wasn't listed");
      return;
    }
    players.remove(player);
    playerTable.removeActor(player);
    updateCount();
  }

  /**
   * Empties the map, the list and the table together, then resets the count to 0.
   */
  public final void clearPlayers() {
    playersById.clear();
    players.clear();
    playerTable.clear();
    updateCount();
  }

  private void updateCount() {
    countLabel.setText(String.valueOf(players.size()));
  }

  public final PlayerNameTable getPlayer(int id) {
    return playersById.get(id);
  }

  public final void setSelectedPlayerId(int selectedPlayerId) {
    this.selectedPlayerId = selectedPlayerId;
  }

  public final Label getTitleLabel() {
    return titleLabel;
  }

  public final int getPlayerCount() {
    return players.size();
  }
}
