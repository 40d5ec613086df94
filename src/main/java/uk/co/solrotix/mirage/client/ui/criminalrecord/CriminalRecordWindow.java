/*
 * Shows one player's criminal record as a scrollable list of punishments, with close, device
 * history and punish buttons. A caller first names the target through openFor or setTarget, which
 * store the hero id, player name and the screen to return to. It then calls populate with the
 * punishments and the viewer's privilege, and populate reads the stored name for the title, so
 * that order matters. The privilege decides whether rows open a detail window and whether the two
 * moderator buttons show. Closing, by button or Escape, shows the stored previous screen again.
 */
package uk.co.solrotix.mirage.client.ui.criminalrecord;

import com.badlogic.gdx.Input.Keys;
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
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.PunishmentRow;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.dialog.criminalrecord.PunishmentDetailWindow;
import uk.co.solrotix.mirage.client.ui.account.DeviceHistoryDialog;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory.GetDeviceHistoryCallback;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;

public class CriminalRecordWindow
   extends ScreenTable
{
   private Label titleLabel;
   private Table recordTable;
   private SizedButton punishButton;
   private SizedButton deviceHistoryButton;

   private AdminPrivilege userRole;
   private String playerName;
   /**
    * Holds the hero id of the player being viewed, not a row position; it is sent with the device
    * history request and passed to the punish and detail windows.
    */
   private int selectedIndex;
   /**
    * Screen that backPressed returns to; setTarget keeps the old one when given null.
    */
   private ScreenTable previousScreen;
   
   @Override
   protected final void attachToStage(Stage stage) {}
   
   public CriminalRecordWindow(Stage stage, GameScreen gameScreen, MirageClient game)
   {
      super(stage, gameScreen, game);
   }
   
   @Override
   protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game)
   {      
   }

   @Override
   protected final void initialize(final Stage stage, Skin skin, GameScreen gameScreen, I18NBundle messages, GameAssets assets, MirageClient game)
   {
      setBackground("translucent-pane-borderless");

      Table title = new Table(this.skin);
      title.setBackground("translucent-pane-bottom-border");
      title.pad(10f);
      add(title).expandX().fillX().row();
      
      titleLabel = new Label(messages.get("criminal_record"), this.skin);
      titleLabel.setColor(Color.YELLOW);
      title.add(titleLabel);
      
      /*
       * Table
       */
      
      recordTable = new Table();
      recordTable.top().pad(10f);
      ScrollPane scrollPane = new ScrollPane(recordTable);
      // Horizontal scrolling is off and vertical is on, so a long record scrolls down while rows
      // keep the pane's width.
      scrollPane.setScrollingDisabled(true, false);
      add(scrollPane).expandY().fillY().expandX().fillX().row();
      
      /*
       * Button bar
       */
      
      Table buttonBar = new Table(this.skin);
      buttonBar.setBackground("translucent-pane-top-border");
      buttonBar.pad(10f);
      add(buttonBar).expandX().fillX();
      
      SizedButton closeButton = new SizedButton(messages.get("close"), this.skin);
      closeButton.addListener(new ChangeListener()
      {
         @Override
         public void changed(ChangeEvent event, Actor actor)
         {
            backPressed();
         }
      });
      // The close button takes the spare width on the left, which pushes the device history and
      // punish buttons to the right edge.
      buttonBar.add(closeButton).expandX().left();
      
      deviceHistoryButton = new SizedButton(messages.get("device_history"), skin);
      deviceHistoryButton.addListener(new ChangeListener()
      {
         @Override
         public void changed(ChangeEvent event, Actor actor)
         {
            onDeviceHistoryClicked();
         }
      });
      buttonBar.add(deviceHistoryButton).expandX().right();
      
      punishButton = new SizedButton(messages.get("punish"), this.skin);
      punishButton.setColor(Color.YELLOW);
      punishButton.addListener(new ChangeListener()
      {
         @Override
         public void changed(ChangeEvent event, Actor actor)
         {
            onPunishClicked();
         }
      });
      buttonBar.add(punishButton).right().padLeft(10f);
   }
   
   @Override
   public final void resize(int width, int height)
   {     
   }

   private void onDeviceHistoryClicked()
   {
      // populate hides this button for roles below community moderator, so this check keeps those
      // roles from sending the request.
      if (!deviceHistoryButton.isVisible())
         return;
      
      if (selectedIndex == -1)
         return;
      
      // Shows a waiting message first, then tells the device history dialog that this window is
      // where it came from, and only then sends the request for the stored hero id.
      resizeListener.showPage(resizeListener.getTable(WaitDialog.class).showMessage(
         settings.get("device_history"), 
         this));
      
      resizeListener.getTable(DeviceHistoryDialog.class)
         .setDevice(this);
      
      ServerConnection cc = game.getConnection();
      cc.send(cc.get(GetDeviceHistoryCallback.class)
         .setHeroId(selectedIndex));
   }
   
   private void onPunishClicked()
   {
      // keyDown also calls this for Enter and Space, so this check is what stops lower roles from
      // punishing by keyboard.
      if (!punishButton.isVisible())
         return;
      
      resizeListener.showPage(resizeListener.getTable(PunishDialog.class).setTarget(selectedIndex, playerName, this));
   }
   
   @Override
   public final void backPressed()
   {
      resizeListener.showPage(previousScreen);
   }
   
   @Override
   public final boolean keyDown(int keycode)
   {
      // Escape and the three confirm keys return true even when the punish button is hidden; any
      // other key returns false so it can be handled elsewhere.
      switch (keycode)
      {
         case Keys.ESCAPE:
            backPressed();
            return true;
         case Keys.ENTER:
         case Keys.SPACE:
         case Keys.NUMPAD_ENTER:
            onPunishClicked();
            return true;
      }
      
      return false;
   }
   
   public final <T extends ScreenTable> void openFor(int heroId, String playerName, Class<T> callingScreen)
   {
      // The window's title names the player whose record is asked for.
      setTarget(heroId, playerName, resizeListener.getTable(callingScreen));
   }
   
   /**
    * The hero id is always replaced, while a null name or screen keeps the earlier value, so a
    * caller can change only the hero.
    */
   public final void setTarget(int heroId, String playerName, ScreenTable callingScreen)
   {
      this.selectedIndex = heroId;
      
      if (playerName != null)
         this.playerName = playerName;
      
      if (callingScreen != null)
         this.previousScreen = callingScreen;
   }
   
   /**
    * Must run after initialize and after setTarget, since it reads titleLabel and playerName;
    * userRole must not be null because its ordinal is read below. Returns this so the caller can
    * pass the window straight to showPage.
    */
   public final CriminalRecordWindow populate(ArrayList<Punishment> punishments, AdminPrivilege userRole)
   {
      this.userRole = userRole;
      
      titleLabel.setText(settings.format("criminal_record_for_name", playerName));
      
      // Clearing first means a second call replaces the rows rather than appending to them.
      recordTable.clear();
      
      for (final Punishment punishment : punishments)
      {
         Actor punishmentRow = new PunishmentRow(skin, punishment, game);
         
         // Only roles other than PLAYER get a listener, so for a plain player the rows do not open
         // the detail window.
         if (userRole != AdminPrivilege.PLAYER)
         {
            punishmentRow.addListener(new ChangeListener()
            {
               @Override
               public void changed(ChangeEvent event, Actor actor)
               {
                  resizeListener.showPage(resizeListener.getTable(PunishmentDetailWindow.class).showRecord(selectedIndex, playerName, punishment));
               }
            });
         }
         
         recordTable.add(punishmentRow).expandX().fillX().padBottom(10f);
         recordTable.row();
      }
      
      // For example, an empty list leaves the table with only this message, while three
      // punishments give three stacked rows, each with 10 units of padding below it.
      if (punishments.isEmpty())
      {
         Label label = new Label(settings.get("you_have_no_criminal_record"), skin);
         recordTable.add(label);
      }

      // Compares by enum order, so every privilege declared at or after COMMUNITY_MODERATOR sees
      // both buttons and every earlier one sees neither.
      if (userRole.ordinal() >= AdminPrivilege.COMMUNITY_MODERATOR.ordinal())
      {
         punishButton.setVisible(true);
         deviceHistoryButton.setVisible(true);
      }
      else
      {
         punishButton.setVisible(false);
         deviceHistoryButton.setVisible(false);
      }
      
      return this;
   }
}
