/*
 * Shows a dialog for permanently deleting a hero, in which the user must retype the hero's name
 * and enter a password. build lays out the two fields and the Back and Delete buttons, and most
 * keystrokes run refresh, which turns each field green when its input is acceptable and turns the
 * Delete button green only when both fields are. These colours also hold the dialog's state:
 * confirmDelete reads them to decide whether to ignore a press, move to the next confirmation
 * step, or hash the password and send the delete request. Back instead shows a wait page and sends
 * an account request.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;

public final class DeleteHeroScreen extends PeriodicDialog {
   private TabbableTextField nameField;
   
   private TabbableTextField passwordField;
   
   /**
    * Its colour marks the confirmation step, white, green, yellow or red, and confirmDelete reads
    * it back as state.
    */
   private SizedButton deleteButton;
   
   /**
    * The hero to delete; its name fills the header and prompt and is the text nameField must
    * match.
    */
   private CharacterData hero;
   
   public DeleteHeroScreen(final CharacterData hero,
                           final MirageClient client) {
      super(client);
      this.hero = hero;
   }

   @Override
   public void build(final I18NBundle bundle, final Skin skin, final MirageClient client) {
      Table inputTable;
      
      this.add(new HeaderPanel(bundle.format("permanently_delete_n", this.hero.getName()), skin)).expandX().fillX();
      this.row();
      
      (inputTable = new Table(skin)).setBackground("translucent-pane");
      inputTable.pad(5.0F);
      this.add(inputTable).expand();
      this.row();
      
      Table table;
      (table = new Table(skin)).columnDefaults(0).pad(5.0F).right();
      table.columnDefaults(1).pad(5.0F).size(180.0F, 40.0F);
      inputTable.add(table);
      
      Label label;
      (label = new Label(bundle.format("type_hero_name", this.hero.getName()), skin)).setAlignment(16);
      table.add(label);
      this.nameField = new TabbableTextField("", skin);
      this.nameField.setMaxLength(10);
      this.nameField.setFocusTraversal(false);
      TextField.TextFieldListener listener = new TextField.TextFieldListener() {
         @Override
         public void keyTyped(final TextField field,
                              final char button) {
            // Enter, newline or Tab hides the on-screen keyboard, but only on desktop does it also
            // move focus to the password field; refresh still runs afterwards.
            if (button == '\r' || button == '\n' || button == '\t') {
               Gdx.input.setOnscreenKeyboardVisible(false);
               if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                  getStage().setKeyboardFocus(DeleteHeroScreen.this.passwordField);
               }
            } 
            DeleteHeroScreen.this.refresh();
         }
      };
      
      this.nameField.setTextFieldListener(listener);
      
      table.add(this.nameField).row();
      (label = new Label(bundle.get("password"), skin)).setAlignment(16);
      
      table.add(label);
      this.passwordField = new TabbableTextField("", skin);
      this.passwordField.setMaxLength(255);
      this.passwordField.setPasswordMode(true);
      this.passwordField.setPasswordCharacter("*".charAt(0));
      this.passwordField.setFocusTraversal(false);
      listener = new TextField.TextFieldListener() {
         @Override
         public void keyTyped(final TextField field,
                              final char button) {
            // Tab sends focus back to the name field, so Tab moves between the two fields.
            if (button == '\t') {
               DeleteHeroScreen.this.getStage().setKeyboardFocus(DeleteHeroScreen.this.nameField);
            } else if (button == '\r' || button == '\n') {
               Gdx.input.setOnscreenKeyboardVisible(false);
               // On desktop, Enter submits at once and returns before refresh, so the confirmation
               // step just reached is not reset. On other platforms, Enter only hides the
               // keyboard.
               if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                  DeleteHeroScreen.this.confirmDelete();
                  return;
               }
            }
            // refresh puts the Delete button back to green or white and its "delete" label, so
            // editing either field restarts the confirmation steps.
            DeleteHeroScreen.this.refresh();
         }
      };
      this.passwordField.setTextFieldListener(listener);
      table.add(this.passwordField).row();
      
      final TopBorderPanel buttonBar = new TopBorderPanel(skin);
      this.add(buttonBar).bottom().expandX().fillX();
      
      SizedButton button = new SizedButton(bundle.get("back"), skin);
      button.addListener(new ChangeListener() {
         @Override
         public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
            DeleteHeroScreen.this.proceed();
         }
      });
      
      buttonBar.add(button).expandX().left();
      
      (this.deleteButton = new SizedButton(bundle.get("delete"), skin)).setColor(Color.YELLOW);
      this.deleteButton.addListener(new ChangeListener() {
         @Override
         public void changed(final ChangeListener.ChangeEvent event,final Actor actor) {
            DeleteHeroScreen.this.confirmDelete();
         }
      });
      
      buttonBar.add(this.deleteButton).expandX().right();
      
      this.refresh();
   }
   
   private void refresh() {
      // The match ignores case; for example, "bob" turns green for a hero named "Bob".
      if (this.nameField.getText().equalsIgnoreCase(this.hero.getName())) {
         this.nameField.setColor(Color.GREEN);
      } else {
         this.nameField.setColor(Color.WHITE);
      }
      
      // A password of two characters such as "ab" stays white, and three or more turn it green.
      if (this.passwordField.getText().length() >= 3) {
         this.passwordField.setColor(Color.GREEN);
         
      } else {
         this.passwordField.setColor(Color.WHITE);
      }
      
      // Both field colours are read rather than checked again, so they must be set first, as the
      // two blocks above do.
      if (this.nameField.getColor().equals(Color.GREEN) && this.passwordField.getColor().equals(Color.GREEN)) {
         this.deleteButton.setColor(Color.GREEN);
      } else {
         this.deleteButton.setColor(Color.WHITE);
      }
      
      this.deleteButton.setText(this.bundle.get("delete"));
   }
   
   @Override
   public void proceed() {
      Gdx.input.setOnscreenKeyboardVisible(false);
      
      // Back puts a wait page up first and then sends the GetAccountCallback service request.
      this.dialogHost.setPage(new MessageDialog(this.bundle.get("please_wait_dots"), this.client));
      this.client.send(this.client.getService(GetAccountCallback.class));
   }
   @Override
   public boolean onKeyTyped(final char character) {
      
      // Enter at the dialog level goes through the same confirmation steps as pressing Delete, and
      // the key counts as handled.
      if (character == '\r' || character == '\n') {
         this.confirmDelete();
         return true;
      }
      
      return false;
   }
   
   @Override
   public void onDismiss() {
      // Focus returns to the name field with the keyboard showing, ready for retyping.
      this.getStage().setKeyboardFocus(this.nameField);
      Gdx.input.setOnscreenKeyboardVisible(true);
   }
   
   // Each press steps the delete button from green to yellow to red; only a press while red sends the request.
   protected final void confirmDelete() {
      Gdx.input.setOnscreenKeyboardVisible(false);
      
      // While either field is white the press does nothing, so the Delete button cannot move past
      // its first step.
      if (this.nameField.getColor().equals(Color.WHITE) || this.passwordField.getColor().equals(Color.WHITE)) {
         return;
      }
      
      if (this.deleteButton.getColor().equals(Color.GREEN)) {
         this.deleteButton.setColor(Color.YELLOW);
         this.deleteButton.setText(this.bundle.get("forever_question_exclamation"));
         
      } else if (this.deleteButton.getColor().equals(Color.YELLOW)) {
         this.deleteButton.setColor(Color.RED);
         this.deleteButton.setText(this.bundle.get("really_question_exclamation"));
         
      } else {
         // The wait page replaces this dialog before the password is hashed, so later presses
         // cannot reach these buttons.
         this.dialogHost.setPage(new MessageDialog(this.bundle.get("please_wait_dots"), this.client));
         
         final String token = this.passwordField.getText();
         
         String pwdhash;
         try {
            // Md5Hash.md5 turns the typed password into a hash, and only that hash goes out with
            // the request.
            pwdhash = Md5Hash.md5(token);
            
         } catch (final NoSuchAlgorithmException ex) {
            // If MD5 is not available, the connection is closed and a message page is shown that
            // leads on to a new TitleScreen.
            this.client.getConnection().disconnect();
            this.dialogHost.setPage(new MessageScreen(this.bundle.get("unable_to_encode_password_contact_support"),
                                                   new TitleScreen(this.client)));
            return;
         }
         
         // The hero and the password hash go into the DeleteHeroCallback service, which is then
         // sent.
         this.client.send(this.client
                                       .getService(DeleteHeroCallback.class)
                                       .setHeroAndPassword(this.hero, pwdhash));
      }
   }
}
