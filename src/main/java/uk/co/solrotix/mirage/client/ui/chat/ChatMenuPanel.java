/*
 * Builds a side panel listing the chat channels the player may open, each as a colour-tinted
 * button in a vertically scrolling list, with a red close button underneath. Picking a channel
 * opens and selects it in the screen's ChatPanel and then leaves through backPressed. The close
 * button calls backPressed too, so both paths end with ChatPanel shown again. The other lifecycle
 * overrides do nothing.
 */
package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.ActionButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

public class ChatMenuPanel extends ScreenTable {

  public ChatMenuPanel(Stage stage, GameScreen screen, MirageClient client) {
    super(stage, screen, client);

    setBackground("translucent-pane-borderless");
    pad(10);
  }

  @Override
  protected final void initialize(Stage stage, Skin skin,
                                  GameScreen screen, I18NBundle bundle, GameAssets assets,
                                  MirageClient client) {
    Table menuTable = new Table().top();
    ScrollPane optionsScrollPane = new ScrollPane(menuTable);
    // Horizontal scrolling is off and vertical scrolling is on, so a long channel list scrolls
    // down while the buttons keep the panel's width.
    optionsScrollPane.setScrollingDisabled(true, false);
    add(optionsScrollPane).expandY().fillY().expandX().fillX();

    // A channel gets a button only if it names a required role, that role's ordinal is not above
    // the player's admin privilege ordinal, and it is not party chat. Channels whose requiredRole
    // is null are skipped as well. For example, a player whose privilege ordinal is 1 sees
    // channels requiring ordinal 0 or 1 but not 2.
    for (final ChatChannel channel : ChatChannel.values()) {
      if (channel.requiredRole == null ||
        channel.requiredRole.ordinal() > game.getPlayerData().getAdminPrivileges().ordinal() ||
        channel == ChatChannel.PARTY_CHAT) {
        continue;
      }
      ActionButton optionButton = new ActionButton(this.skin, channel, game);
      optionButton.setColor(channel.color);

      optionButton.addListener(new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
          ChatPanel chatPanel = screen.getTable(ChatPanel.class);
          // Opens the channel in the ChatPanel looked up from the screen, then marks it selected
          // there before this panel hands control back.
          chatPanel.openChannel(channel);
          chatPanel.setChannelSelected(channel, false);

          ChatMenuPanel.this.backPressed();
        }
      });

      menuTable.add(optionButton).expandX().fillX().padBottom(10);
      menuTable.row();
    }

    ThumbButton closeButton = new ThumbButton("close", client, skin);
    closeButton.setTint(Color.RED);
    closeButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        ChatMenuPanel.this.backPressed();
      }
    });
    // Starts a new row so the close button sits below the scroll pane, right-aligned in a 64-pixel
    // square.
    row();
    add(closeButton).right().size(64).padTop(10);
  }

  @Override
  protected final void populate(ScreenManager screenManager, GameScreen screen, MirageClient client) {
  }

  @Override
  public final void resize(int width, int height) {
  }

  @Override
  protected final void attachToStage(Stage stage) {
  }

  @Override
  public final boolean keyDown(int width) {
    return false;
  }

  @Override
  public final void backPressed() {
    // Looks up the ChatPanel through resizeListener and shows it as the current page; both the
    // channel buttons and the close button leave this menu this way.
    ChatPanel chatPanel = resizeListener.getTable(ChatPanel.class);
    resizeListener.showPage(chatPanel);
  }
}
