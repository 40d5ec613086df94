/*
 * Runs the first step of character creation, where the player picks a class from a grid of
 * thumbnail buttons and sees its name and description. It holds a CharacterInfo model that is
 * passed on unchanged to GenderSelectScreen, so a choice made here carries through the later steps
 * and back again. build() lays out the widgets and then fires a change event on one button, which
 * runs that button's listener to fill the labels and store the class in the model. Keyboard
 * handlers move the selection and either advance or cancel. Cancel shows a wait message and sends
 * a request instead of going back.
 */
package uk.co.solrotix.mirage.client.ui.charactercreation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.client.ui.deletehero.PeriodicDialog;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;

public final class ClassSelectScreen extends PeriodicDialog {

    /**
     * Shared with the later screens: next() hands over this same instance, and GenderSelectScreen
     * passes it back to a new ClassSelectScreen, so the earlier pick is restored.
     */
    private CharacterInfo model;

    /**
     * Start empty and are filled by whichever VocationButton listener fires last.
     */
    private Label nameLabel, descriptionLabel;
    private SizedButton nextButton;

    /**
     * Holds only the four selectable classes and drives the arrow and Tab keys.
     */
    private ThumbButtonGroup<ThumbButton> classGroup;
    
    public ClassSelectScreen(MirageClient client) {
        this(new CharacterInfo(), client);
    }

    public ClassSelectScreen(CharacterInfo model, MirageClient client) {
        super(client);
        this.model = model;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {

        add(new HeaderPanel(bundle.get("vocation_selection"), skin)).expandX().fillX();

        row();

        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10);

        add(contentTable).expand();

        row();

        nameLabel = new Label("", skin);
        nameLabel.setColor(Color.YELLOW);

        descriptionLabel = new Label("", skin);

        Table labelsTable = new Table();
        labelsTable.add(nameLabel).row();
        labelsTable.add(descriptionLabel).expandX();

        contentTable.add(labelsTable);
        contentTable.row();

        // Created before the class buttons fire, because their listener recolors it.
        nextButton = new SizedButton(bundle.get("next"), skin);

        // Each class button takes its named color for its last two setColors slots and for its
        // selected color, while the first slot is white.
        Color color = ComparatorUtils.getNamedColor(CharacterClass.KNIGHT);

        final VocationButton knightButton = new VocationButton(skin, "knight", CharacterClass.KNIGHT, client);
        knightButton.setColors(Color.WHITE, color, color);
        knightButton.setSelectedColor(color);

        color = ComparatorUtils.getNamedColor(CharacterClass.MAGE);

        final VocationButton mageButton = new VocationButton(skin, "mage", CharacterClass.MAGE, client);
        mageButton.setColors(Color.WHITE, color, color);
        mageButton.setSelectedColor(color);

        color = ComparatorUtils.getNamedColor(CharacterClass.RANGER);

        final VocationButton rangerButton = new VocationButton(skin, "ranger", CharacterClass.RANGER, client);
        rangerButton.setColors(Color.WHITE, color, color);
        rangerButton.setSelectedColor(color);

        color = ComparatorUtils.getNamedColor(CharacterClass.SHAMAN);

        final VocationButton shamanButton = new VocationButton(skin, "shaman", CharacterClass.SHAMAN, client);
        shamanButton.setColors(Color.WHITE, color, color);
        shamanButton.setSelectedColor(color);

        color = ComparatorUtils.getNamedColor(CharacterClass.ASSASSIN);

        // Assassin and rogue are shown but greyed with the "faded" color and cannot be touched.
        // They are also left out of classGroup, so the keys never reach them either.
        final VocationButton assassinButton = new VocationButton(skin, "assassin", CharacterClass.ASSASSIN, client);
        assassinButton.setColors(Color.WHITE, color, color);
        assassinButton.setLabelColor(ComparatorUtils.getColor("faded"));
        assassinButton.setSelectedLabelColor(ComparatorUtils.getColor("faded"));
        assassinButton.setSelectedColor(color);
        assassinButton.setTouchable(Touchable.disabled);

        color = ComparatorUtils.getNamedColor(CharacterClass.ROGUE);

        final VocationButton rogueButton = new VocationButton(skin, "rogue", CharacterClass.ROGUE, client);
        rogueButton.setColors(Color.WHITE, color, color);
        rogueButton.setLabelColor(ComparatorUtils.getColor("faded"));
        rogueButton.setSelectedLabelColor(ComparatorUtils.getColor("faded"));
        rogueButton.setSelectedColor(color);
        rogueButton.setTouchable(Touchable.disabled);
        
        classGroup = new ThumbButtonGroup<ThumbButton>(knightButton, mageButton, rangerButton, shamanButton);

        // Picks the starting button from the model. MAGE, RANGER and SHAMAN select their own
        // button, and any other value, such as ROGUE, ASSASSIN or null, falls back to the knight.
        // This must run after nameLabel, descriptionLabel and nextButton exist, because the fired
        // listener writes to all three.
        if(model.getCharacterClass() == CharacterClass.MAGE)
            mageButton.fire(new ChangeListener.ChangeEvent());
        else if(model.getCharacterClass() == CharacterClass.RANGER)
            rangerButton.fire(new ChangeListener.ChangeEvent());
        else if(model.getCharacterClass() == CharacterClass.SHAMAN)
            shamanButton.fire(new ChangeListener.ChangeEvent());
        else
            knightButton.fire(new ChangeListener.ChangeEvent());

        // A three-by-two grid of 120-unit cells. Each cell after the first in a row gets 10 units
        // of left padding, and the second row gets 10 of top padding.
        Table buttonRow = new Table();

        buttonRow.add(knightButton).size(120);
        buttonRow.add(mageButton).padLeft(10).size(120);
        buttonRow.add(rangerButton).size(120).padLeft(10).row();
        buttonRow.add(shamanButton).size(120).padTop(10);
        buttonRow.add(assassinButton).padLeft(10).size(120).padTop(10);
        buttonRow.add(rogueButton).padLeft(10).size(120).padTop(10);
        
        contentTable.add(buttonRow).padTop(10);

        Table bottomPanel = new TopBorderPanel(skin);
        add(bottomPanel).bottom().expandX().fillX();

        SizedButton cancelButton = new SizedButton(bundle.get("cancel"), skin);
        // Cancel does the same as ESCAPE by going through proceed().
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                proceed();
            }
        });
        bottomPanel.add(cancelButton).expandX().left();

        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                next();
            }
        });
        bottomPanel.add(nextButton).expandX().right();
    }

    /**
     * Moves forward with the same model, so the gender screen sees the class chosen here.
     */
    private void next() {
        dialogHost.setPage(new GenderSelectScreen(model, client));
    }

    /**
     * Replaces this page with a wait message, then sends the service that the client registers for
     * GetAccountCallback. bundle and dialogHost come from PeriodicDialog.
     */
    @Override
    public void proceed() {
        dialogHost.setPage(new MessageDialog(bundle.get("please_wait_dots"), client));
        client.send(client.getService(GetAccountCallback.class));
    }
    
    /**
     * A thumbnail button that, when changed, makes its class the current selection on screen and
     * in the model.
     */
    private final class VocationButton extends ThumbButton {
        public VocationButton(Skin skin, String name, final CharacterClass characterClass, MirageClient client) {
            super(name, client, skin);
            this.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    // The description is looked up by lowercasing the class name and adding
                    // "_description". For example, a name of "Mage" reads the key
                    // "mage_description". The next button also takes the class color, so it
                    // matches the highlighted class.
                    nameLabel.setText(characterClass.name);
                    nameLabel.setColor(ComparatorUtils.getNamedColor(characterClass));
                    descriptionLabel.setText(bundle.get(characterClass.name.toLowerCase() + "_description"));
                    model.setCharacterClass(characterClass);
                    nextButton.setColor(ComparatorUtils.getNamedColor(characterClass));
                }
            });
        }
    }

    /**
     * LEFT and RIGHT step through classGroup. Tab steps forward, or backward when either Shift key
     * is held down at that moment. ESCAPE cancels. Returning true marks the key as handled, and
     * any other key returns false so it passes on.
     */
    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Keys.LEFT:
                classGroup.selectPrevious();
                return true;
            case Keys.RIGHT:
                classGroup.selectNext();
                return true;
            case Keys.TAB:
                if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))
                    classGroup.selectPrevious();
                else
                    classGroup.selectNext();
                return true;
            case Keys.ESCAPE:
                proceed();
                return true;
        }

        return false;
    }
    
    @Override
    public boolean onKeyTyped(char character) {
        
        switch (character) {
            case '\r':
            case '\n':
            case ' ':
                next();
                return true;
        }

        return false;
    }

    /**
     * Holds nothing that needs releasing, so closing the page does no work.
     */
    @Override
    public void onDismiss() {
    }
}
