/*
 * Builds the account-creation dialog: four text fields for e-mail, confirm e-mail, password and
 * confirm password, plus Back and Create buttons. Every keystroke runs validateInput, which
 * colours each field and the Create button to show whether its rule holds. Submitting re-checks
 * the fields in order and, on the first failure, replaces the page with a MessageScreen that
 * carries a fresh RegisterScreen holding the typed text. When every check passes, the password is
 * hashed unless it carries the "<enc>" marker, and a create-account request is handed to the
 * server connection, which is started on a new thread.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;
import uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.UfSAgJGtnU4FPx.InputValidator;

public final class RegisterScreen extends Dialog {
      /**
       * Page that Back (through proceed) returns to; the hash-failure path also passes it on to
       * the retry screen.
       */
      private Dialog previousScreen;
      private TabbableTextField emailField;
      private TabbableTextField confirmEmailField;
      private TabbableTextField passwordField;
      private TabbableTextField confirmPasswordField;
      private SizedButton createButton;
      /**
       * Starting texts for the four fields, given by the constructor; build uses them to prefill
       * the fields and onDismiss uses them to choose the focus, and they are never updated from
       * the fields afterwards.
       */
      private String email;
      private String confirmEmail;
      private String password;
      private String confirmPassword;

      /**
       * All four strings must be non-null, because build and onDismiss call length() on them.
       */
      public RegisterScreen(
         String email, String confirmEmail, String password, String confirmPassword, Dialog previousScreen, MirageClient client
      ) {
         super(client);
         this.email = email;
         this.confirmEmail = confirmEmail;
         this.password = password;
         this.confirmPassword = confirmPassword;
         this.previousScreen = previousScreen;
      }

      @Override
      public final void build(I18NBundle bundle, Skin skin, MirageClient client) {
         this.add(new HeaderPanel(bundle.get("new_account"), skin)).expandX().fillX();
         this.row();
         Table content = new Table(skin);
         content.setBackground("translucent-pane");
         content.pad(5.0F);
         // The header row and the form row both take the full width; the button panel is added as
         // a third row at the end of build.
         this.add(content).expand();
         this.row();
         Table layout = new Table(skin);
         // Column 0 holds the right-aligned labels and column 1 holds the wider text fields, so
         // every row lines up.
         layout.columnDefaults(0).pad(5.0F).size(150.0F, 40.0F);
         layout.columnDefaults(1).pad(5.0F).size(180.0F, 40.0F);
         content.add(layout);
         content.row();
         Label email = new Label(bundle.get("email"), skin);
         // 16 is libGDX's Align.right, which puts each label against its field.
         email.setAlignment(16);
         layout.add(email);
         this.emailField = new TabbableTextField(this.email, skin);
         this.emailField.setMaxLength(50);
         // Places the cursor after any prefilled text so typing continues where the previous
         // attempt ended.
         this.emailField.setCursorPosition(this.email.length());
         // Turns off the field's own tab traversal, so the listener below alone decides where
         // focus moves.
         this.emailField.setFocusTraversal(false);
         this.emailField.setTextFieldListener((field, c) -> {
            // Enter or Tab moves focus to the next field in the order e-mail, confirm e-mail,
            // password, confirm password; every key also revalidates.
            if (c == '\r' || c == '\n' || c == '\t') {
               this.getStage().setKeyboardFocus(this.confirmEmailField);
            }

            this.validateInput();
         });
         layout.add(this.emailField);
         layout.row();
         Label confirm = new Label(bundle.get("confirm_email"), skin);
         confirm.setAlignment(16);
         layout.add(confirm);
         this.confirmEmailField = new TabbableTextField(this.confirmEmail, skin);
         this.confirmEmailField.setMaxLength(50);
         this.confirmEmailField.setCursorPosition(this.confirmEmail.length());
         this.confirmEmailField.setFocusTraversal(false);
         this.confirmEmailField.setTextFieldListener((field, c) -> {
            if (c == '\r' || c == '\n' || c == '\t') {
               this.getStage().setKeyboardFocus(this.passwordField);
            }

            this.validateInput();
         });
         layout.add(this.confirmEmailField);
         layout.row();
         Label password = new Label(bundle.get("password"), skin);
         password.setAlignment(16);
         layout.add(password);
         this.passwordField = new TabbableTextField(this.password, skin);
         this.passwordField.setMaxLength(50);
         this.passwordField.setCursorPosition(this.password.length());
         this.passwordField.setPasswordMode(true);
         // The fields show '-' for each character while getText still returns the real password.
         this.passwordField.setPasswordCharacter('-');
         this.passwordField.setFocusTraversal(false);
         this.passwordField.setTextFieldListener((field, c) -> {
            if (c == '\r' || c == '\n' || c == '\t') {
               this.getStage().setKeyboardFocus(this.confirmPasswordField);
            }

            this.validateInput();
         });
         layout.add(this.passwordField).row();
         Label confirmPassword = new Label(bundle.get("confirm_password"), skin);
         confirmPassword.setAlignment(16);
         layout.add(confirmPassword);
         this.confirmPasswordField = new TabbableTextField(this.confirmPassword, skin);
         this.confirmPasswordField.setMaxLength(50);
         this.confirmPasswordField.setCursorPosition(this.confirmPassword.length());
         this.confirmPasswordField.setPasswordMode(true);
         this.confirmPasswordField.setPasswordCharacter('-');
         this.confirmPasswordField.setFocusTraversal(false);
         this.confirmPasswordField.setTextFieldListener((field, c) -> {
            // On the last field Tab wraps back to the e-mail field instead of going forward.
            if (c == '\t') {
               this.getStage().setKeyboardFocus(this.emailField);
            } else if (c == '\r' || c == '\n') {
               Gdx.input.setOnscreenKeyboardVisible(false);
               // On every platform Enter hides the on-screen keyboard, but it submits only on
               // desktop; elsewhere the user presses Create.
               if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                  this.submit();
               }
            }

            this.validateInput();
         });
         layout.add(this.confirmPasswordField);
         TopBorderPanel buttons = new TopBorderPanel(skin);
         this.add(buttons).expandX().fillX();
         SizedButton back = new SizedButton(bundle.get("back"), skin);
         back.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
               // Back does not submit; it goes through proceed, which returns to previousScreen.
               RegisterScreen.this.proceed();
            }
         });
         buttons.add(back).expandX().left();
         this.createButton = new SizedButton(bundle.get("create"), skin);
         this.createButton.setColor(Color.YELLOW);
         this.createButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
               RegisterScreen.this.submit();
            }
         });
         buttons.add(this.createButton).expandX().right();
         // Runs after createButton is assigned, because validateInput colours it; this gives
         // prefilled values their colours before any key is pressed.
         this.validateInput();
      }

      /**
       * Only recolours; it blocks nothing, but submit later reads the e-mail field's colour. White
       * means too short or empty, yellow means failing, green means passing.
       */
      protected final void validateInput() {
         if (this.emailField.getText().length() >= 3) {
            boolean emailValid = InputValidator.isValid(this.emailField.getText(), 50);
            this.emailField.setColor(emailValid ? Color.GREEN : Color.YELLOW);
         } else {
            this.emailField.setColor(Color.WHITE);
         }

         boolean confirmEmailValid;
         // An empty confirm field is neutral white rather than yellow, yet it still counts as
         // invalid for the Create button.
         if (this.confirmEmailField.getText().length() == 0) {
            confirmEmailValid = false;
            this.confirmEmailField.setColor(Color.WHITE);
         } else {
            confirmEmailValid = this.emailField.getText().equals(this.confirmEmailField.getText());
            this.confirmEmailField.setColor(confirmEmailValid ? Color.GREEN : Color.YELLOW);
         }

         boolean passwordValid;
         // The password is judged by length alone: three characters or more is green.
         if (this.passwordField.getText().length() >= 3) {
            passwordValid = true;
            this.passwordField.setColor(Color.GREEN);
         } else {
            passwordValid = false;
            this.passwordField.setColor(Color.WHITE);
         }

         boolean confirmPasswordValid;
         if (this.confirmPasswordField.getText().length() == 0) {
            confirmPasswordValid = false;
            this.confirmPasswordField.setColor(Color.WHITE);
         } else {
            confirmPasswordValid = this.passwordField.getText().equals(this.confirmPasswordField.getText());
            this.confirmPasswordField.setColor(confirmPasswordValid ? Color.GREEN : Color.YELLOW);
         }

         // The create button only checks lengths and matching fields, not the e-mail format
         boolean createValid = this.emailField.getText().length() >= 3 && confirmEmailValid && passwordValid && confirmPasswordValid;
         this.createButton.setColor(createValid ? Color.GREEN : Color.YELLOW);
      }

      @Override
      public final void proceed() {
         // Hides the on-screen keyboard before switching pages, so it does not stay open over
         // previousScreen.
         Gdx.input.setOnscreenKeyboardVisible(false);
         this.dialogHost.setPage(this.previousScreen);
      }

      @Override
      public final boolean onKeyTyped(char c) {
         // Enter typed at dialog level submits and reports the key as handled; any other key is
         // left to other handlers.
         if (c == '\r' || c == '\n') {
            this.submit();
            return true;
         } else {
            return false;
         }
      }

      @Override
      public final void onDismiss() {
         if (this.email.length() == 0) {
            this.getStage().setKeyboardFocus(this.emailField);
         } else if (this.confirmEmail.length() == 0) {
            this.getStage().setKeyboardFocus(this.confirmEmailField);
         } else if (this.password.length() == 0) {
            this.getStage().setKeyboardFocus(this.passwordField);
         } else {
            this.getStage().setKeyboardFocus(this.confirmPasswordField);
         }

         Gdx.input.setOnscreenKeyboardVisible(true);
      }

      protected final void submit() {
         Gdx.input.setOnscreenKeyboardVisible(false);
         // Uses the green colour set by validateInput as the validity flag, so this depends on
         // validateInput having run. The length test trims spaces: " ab " is 4 characters in
         // validateInput but 2 here, so it is rejected.
         if (this.emailField.getText().trim().length() >= 3 && this.emailField.getColor().equals(Color.GREEN)) {
            if (!this.emailField.getText().equals(this.confirmEmailField.getText())) {
               // Each failed check shows its message with a new RegisterScreen that keeps all four
               // texts; these retries return to a new TitleScreen rather than previousScreen.
               this.dialogHost
                  .setPage(
                     new MessageScreen(
                        this.bundle.get("email_address_doesnt_match_exclamation"),
                        new RegisterScreen(
                           this.emailField.getText(),
                           this.confirmEmailField.getText(),
                           this.passwordField.getText(),
                           this.confirmPasswordField.getText(),
                           new TitleScreen(this.client),
                           this.client
                        )
                     )
                  );
            } else if (this.passwordField.getText().trim().length() < 3) {
               // Trims before the length check, so "   " fails here even though validateInput
               // coloured it green.
               this.dialogHost
                  .setPage(
                     new MessageScreen(
                        this.bundle.get("password_is_too_short_exclamation"),
                        new RegisterScreen(
                           this.emailField.getText(),
                           this.confirmEmailField.getText(),
                           this.passwordField.getText(),
                           this.confirmPasswordField.getText(),
                           new TitleScreen(this.client),
                           this.client
                        )
                     )
                  );
            } else if (!this.passwordField.getText().equals(this.confirmPasswordField.getText())) {
               this.dialogHost
                  .setPage(
                     new MessageScreen(
                        this.bundle.get("password_doesnt_match_exclamation"),
                        new RegisterScreen(
                           this.emailField.getText(),
                           this.confirmEmailField.getText(),
                           this.passwordField.getText(),
                           this.confirmPasswordField.getText(),
                           new TitleScreen(this.client),
                           this.client
                        )
                     )
                  );
            } else {
               // Passwords already marked with "<enc>" are sent without hashing again
               String password;
               // Example: "<enc>abc" is sent as "abc" without hashing. replace removes every
               // "<enc>" in the text, not only the leading one.
               if (this.passwordField.getText().startsWith("<enc>")) {
                  password = this.passwordField.getText().replace("<enc>", "");
               } else {
                  try {
                     // The hash, not the typed text, is what withDetails sends.
                     password = Md5Hash.md5(this.passwordField.getText());
                  } catch (NoSuchAlgorithmException e) {
                     // Unlike the other failures, this retry keeps the current previousScreen, and
                     // return stops before any request is built.
                     this.dialogHost
                        .setPage(
                           new MessageScreen(
                              this.bundle.get("unable_to_encode_password_contact_support"),
                              new RegisterScreen(
                                 this.emailField.getText(),
                                 this.confirmEmailField.getText(),
                                 this.passwordField.getText(),
                                 this.confirmPasswordField.getText(),
                                 this.previousScreen,
                                 this.client
                              )
                           )
                        );
                     return;
                  }
               }

               // The request carries the typed e-mail, the prepared password and the key from the
               // desktop adapter.
               LiquidInfo platform = this.client.getDesktopAdapter();
               ServerConnection screenManager = this.client.getConnection();
               CreateAccountCallback request = this.client.getService(CreateAccountCallback.class);
               // The initial action is set before the connection's thread starts, so the
               // connection has the request ready as soon as it runs.
               screenManager.setInitialAction(request.withDetails(this.emailField.getText(), password, platform.getKey()));
               new Thread(screenManager).start();
            }
         } else {
            this.dialogHost
               .setPage(
                  new MessageScreen(
                     this.bundle.get("invalid_email_address_exclamation"),
                     new RegisterScreen(
                        this.emailField.getText(),
                        this.confirmEmailField.getText(),
                        this.passwordField.getText(),
                        this.confirmPasswordField.getText(),
                        new TitleScreen(this.client),
                        this.client
                     )
                  )
               );
         }
      }
   }
