/*
 * Runs the second step of character creation, where the player picks male or female from two large
 * player thumbnails drawn for the class already in the model. Both buttons share one listener that
 * writes the chosen gender into the CharacterInfo model. That model came from ClassSelectScreen
 * and goes on to HeroNameScreen or back to a new ClassSelectScreen. Arrow keys and Tab switch
 * between the two buttons, Enter or space goes forward, and ESCAPE or Back goes back.
 */
package uk.co.solrotix.mirage.client.ui.charactercreation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.PlayerThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.deletehero.PeriodicDialog;
import uk.co.solrotix.mirage.client.ui.dialog.deletehero.charactercreation.HeroNameScreen;
import uk.co.solrotix.mirage.shared.game.Gender;

public final class GenderSelectScreen extends PeriodicDialog {

    /**
     * The same instance throughout the creation steps, so the gender set here is still present
     * when the player returns to this screen.
     */
    private CharacterInfo model;

    private PlayerThumbButton maleButton;
    private PlayerThumbButton femaleButton;
    private ThumbButtonGroup<ThumbButton> genderGroup;

    public GenderSelectScreen(CharacterInfo model, MirageClient client) {
        super(client);
        this.model = model;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {

        add(new HeaderPanel(bundle.get("gender"), skin)).expandX().fillX();

        row();

        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10);

        add(contentTable).expand();

        row();

        // A single listener shared by both buttons that copies the gender of whichever button
        // changed into the model.
        final ChangeListener listener = new ChangeListener() {
            
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                
                // Skips any other actor, so only a PlayerThumbButton can set the gender.
                if(!(actor instanceof PlayerThumbButton))
                    return;
                
                final PlayerThumbButton thumbButton = (PlayerThumbButton) actor;
                model.setGender(thumbButton.getGender());
            }
        };

        // Each button receives the class from the model along with its fixed gender, so both
        // thumbnails reflect the choice made on the previous screen.
        maleButton = new PlayerThumbButton(skin, client);
        maleButton.update(Gender.MALE, model.getCharacterClass(), skin);
        maleButton.addListener(listener);

        femaleButton = new PlayerThumbButton(skin, client);
        femaleButton.update(Gender.FEMALE, model.getCharacterClass(), skin);
        femaleButton.addListener(listener);
        
        Table buttonsTable = new Table();

        buttonsTable.add(maleButton).size(140, 200).padRight(10);
        buttonsTable.add(femaleButton).size(140, 200);

        contentTable.add(buttonsTable);
        contentTable.row();

        // Built before the default button fires. This keeps the button in the group at the time
        // its change event runs.
        genderGroup = new ThumbButtonGroup<ThumbButton>();
        genderGroup.add(maleButton);
        genderGroup.add(femaleButton);

        // Restores the earlier choice. Only MALE selects the male button, and anything else,
        // including an unset gender, selects female.
        if(model.getGender() == Gender.MALE)
            maleButton.fire(new ChangeListener.ChangeEvent());
        else
            femaleButton.fire(new ChangeListener.ChangeEvent());

        Table bottomPanel = new TopBorderPanel(skin);
        add(bottomPanel).bottom().expandX().fillX();

        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                proceed();
            }
        });
        bottomPanel.add(backButton).expandX().left();

        SizedButton nextButton = new SizedButton(bundle.get("next"), skin);
        nextButton.setColor(Color.GREEN);
        nextButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                next();
            }
        });
        bottomPanel.add(nextButton).expandX().right();
    }

    /**
     * Goes forward with the shared model, which now holds both the class and the gender.
     */
    private void next() {
        dialogHost.setPage(new HeroNameScreen(model, client));
    }

    /**
     * Back and ESCAPE both rebuild the class screen from the same model, so the class chosen there
     * is preselected again.
     */
    @Override
    public void proceed() {
        dialogHost.setPage(new ClassSelectScreen(model, client));
    }
    
    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Keys.LEFT:
                genderGroup.selectPrevious();
                return true;
            case Keys.RIGHT:
                genderGroup.selectNext();
                return true;
            case Keys.TAB:
                if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT))
                    genderGroup.selectPrevious();
                else
                    genderGroup.selectNext();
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
     * Has nothing to release when the page closes.
     */
    @Override
    public void onDismiss() {
    }
}
