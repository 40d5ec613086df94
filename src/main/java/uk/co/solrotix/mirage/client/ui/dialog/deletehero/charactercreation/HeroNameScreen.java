/*
 * Builds the character-creation page where the player enters a hero name. A CharacterInfo passed
 * between pages carries the name, class and gender. Each keystroke recolours the field and the
 * Create button by whether NameValidator accepts the capitalized text. submit ignores those
 * colours: it stores the raw text and rejects lengths under 3 or over 12 with a MessageScreen that
 * leads to a new HeroNameScreen over the same CharacterInfo. Otherwise it shows a wait dialog and
 * sends a CreateHeroCallback action built from the stored name, class and gender. Back and Escape
 * return to GenderSelectScreen.
 */
package uk.co.solrotix.mirage.client.ui.dialog.deletehero.charactercreation;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.charactercreation.CharacterInfo;
import uk.co.solrotix.mirage.client.ui.charactercreation.GenderSelectScreen;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.PeriodicDialog;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.Validators.NameValidator;

public final class HeroNameScreen extends PeriodicDialog {
    /**
     * Shared with GenderSelectScreen and with the retry copies of this screen, so a name saved by
     * submit survives a trip through an error message.
     */
    private CharacterInfo heroNameStore;

    private TabbableTextField heroNameField;
    private SizedButton createButton;

    public HeroNameScreen(CharacterInfo heroNameStore, MirageClient client) {
        super(client);
        this.heroNameStore = heroNameStore;
    }

    @Override
    public void build(final I18NBundle bundle, final Skin skin, final MirageClient client) {
        {
            final HeaderPanel topPane = new HeaderPanel(bundle.get("hero_name"), skin);
            add(topPane).expandX().fillX();
            row();
        }

        final Table middlePane = new Table(skin);
        middlePane.setBackground("translucent-pane");
        middlePane.pad(5f);
        add(middlePane).expand();
        row();

        final Table innerPane = new Table(skin);
        innerPane.columnDefaults(0).pad(5f);
        // Column 0 holds the label and column 1 the 180 by 40 name field.
        innerPane.columnDefaults(1).pad(5f).size(180f, 40f);

        middlePane.add(innerPane);
        middlePane.row();

        {
            final Label label = new Label(bundle.get("hero_name"), skin);
            label.setAlignment(Align.right);
            innerPane.add(label);

            // Prefills from the store, so text saved by a failed submit reappears; the cursor is
            // then placed after the last character.
            heroNameField = new TabbableTextField(heroNameStore.getName(), skin);
            heroNameField.setMaxLength(10);
            heroNameField.setCursorPosition(heroNameStore.getName().length());
            // Keeps tab inside the field so the listener below can treat it like Enter.
            heroNameField.setFocusTraversal(false);
            heroNameField.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(final TextField textField, final char key) {
                    // 9 is the tab character. On platforms other than desktop, Enter or tab only
                    // hides the on-screen keyboard and does not submit.
                    if (key == '\r' || key == '\n' || key == 9) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                            submit();
                        }
                    }
                    // Runs for every keystroke, including after a desktop submit has already
                    // replaced the page.
                    updateButtonColors();
                }
            });
            innerPane.add(heroNameField);
        }

        final TopBorderPanel bottomPane = new TopBorderPanel(skin);
        add(bottomPane).bottom().expandX().fillX();

        {
            final SizedButton button = new SizedButton(bundle.get("back"), skin);
            button.addListener(new ChangeListener() {
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    proceed();
                }
            });
            bottomPane.add(button).expandX().left();
        }
        {
            createButton = new SizedButton(bundle.get("create"), skin);
            createButton.setColor(Color.YELLOW);
            createButton.addListener(new ChangeListener() {
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    submit();
                }
            });
            bottomPane.add(createButton).expandX().right();
        }

        // Colours the prefilled name straight away, so a valid stored name starts green.
        updateButtonColors();
    }

    protected void updateButtonColors() {
        // The check runs on the capitalized form, while submit stores the text exactly as typed.
        final String name = NameValidator.capitalize(heroNameField.getText());
        if (NameValidator.isValidName(name)) {
            heroNameField.setColor(Color.GREEN);
            createButton.setColor(Color.GREEN);
        } else {
            // An invalid name gives a white field and a yellow button.
            heroNameField.setColor(Color.WHITE);
            createButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void proceed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // Going back does not write the typed name into the store; only submit does.
        dialogHost.setPage(new GenderSelectScreen(heroNameStore, client));
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            // Escape behaves like the Back button; other keys are left unconsumed.
            case Input.Keys.ESCAPE:
                proceed();
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyTyped(final char key) {
        // Enter submits on any platform when it arrives through the dialog host, unlike the field
        // listener, which submits only on desktop.
        if (key == '\r' || key == '\n') {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // Returns keyboard focus to the name field and raises the on-screen keyboard.
        getStage().setKeyboardFocus(heroNameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    protected void submit() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // The name is stored before the length checks so that the retry screen prefills it even
        // when it is rejected.
        heroNameStore.setName(heroNameField.getText());

        // For example, "Al" has 2 characters, shows the too-short message, and leads back to a
        // fresh screen holding "Al".
        if (heroNameField.getText().length() < 3) {
            dialogHost.setPage(new MessageScreen(bundle.get("hero_name_is_too_short"),
                    new HeroNameScreen(heroNameStore, client)));
            return;
        }

        if (heroNameField.getText().length() > 12) {
            dialogHost.setPage(new MessageScreen(bundle.get("hero_name_is_too_long"),
                    new HeroNameScreen(heroNameStore, client)));
            return;
        }

        // The wait dialog replaces this page before the request is sent.
        dialogHost.setPage(new MessageDialog(bundle.get("please_wait_dots"), client));

        final ServerConnection screenManager = client.getConnection();
        // The callback comes from the connection and is filled from the store, whose name is the
        // field text saved above. It is cast to Action for send.
        screenManager.send((Action) screenManager.get(CreateHeroCallback.class)
                .setHero(heroNameStore.getName(), heroNameStore.getCharacterClass(), heroNameStore.getGender()));
    }
}
