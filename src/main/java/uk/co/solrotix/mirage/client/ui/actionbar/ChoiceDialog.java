/*
 * Shows a yes/no dialog for an NPC offer built from temple data. createFor fills the title, body,
 * sub and footer labels from a temple-data callback and response, and it records which page to
 * return to. When the dialog is attached to the stage it sends an NPC-interaction emote. Every way
 * out, whether the no button, Escape, back or accepting, goes through hide, which clears the emote
 * and shows the recorded page. Accepting by the yes button, Enter, Space or numpad Enter first
 * sends a set-temple request for the stored NPC id. createFor must run before the dialog is shown,
 * because npcId and previousDialog are set only there.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.temple.GetTempleDataResponse;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.request.SetTempleRequest;
import uk.co.solrotix.mirage.shared.gamedata.BuildingDTO;

public class ChoiceDialog extends ScreenTable {
    private static final Logger LOG = LoggerFactory.getLogger(ChoiceDialog.class);

    /**
     * NPC entity id taken from the last createFor call and sent on accept; it stays at Java's
     * default 0 until createFor runs.
     */
    private int npcId;
    private Label titleLabel;
    private Label bodyLabel;
    private Label subLabel;
    private Label footerLabel;
    /**
     * Page that hide shows again; it is null until createFor stores it.
     */
    private ScreenTable previousDialog;

    public ChoiceDialog(final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen gameScreen,
                final I18NBundle bundle, GameAssets assets, MirageClient game) {
        setBackground("translucent-pane-borderless");

        final Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        add(topTable).expandX().fillX();

        // Each row() ends a row of this table, so the header, body and button tables get three
        // separate rows; labels added to the inner tables afterwards still go into those tables.
        row();

        titleLabel = new Label("", skin);
        titleLabel.setColor(Color.YELLOW);
        topTable.add(titleLabel);

        final Table bodyTable = new Table(skin);
        // Only this cell expands in both directions, so it takes the spare height and keeps the
        // buttons at the bottom.
        add(bodyTable).expand().fill().pad(10);

        row();

        bodyLabel = new Label("", skin);
        bodyLabel.setAlignment(Align.center);
        bodyLabel.setWrap(true);
        // Wrapping only works with a set width, so fillX gives the label the body width and long
        // text breaks onto new lines instead of widening the dialog.
        bodyTable.add(bodyLabel).expandX().fillX().row();

        subLabel = new Label("", skin);
        subLabel.setAlignment(Align.center);
        subLabel.setWrap(true);
        bodyTable.add(subLabel).padTop(10).expandX().fillX().row();

        footerLabel = new Label("", skin);
        footerLabel.setAlignment(Align.center);
        footerLabel.setWrap(true);
        bodyTable.add(footerLabel).padTop(10).expandX().fillX();

        final Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        final SizedButton noButton = new SizedButton(bundle.get("no_thanks"), skin);
        noButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                hide();
            }
        });
        // expandX with left here and right on the yes button places the two buttons at opposite
        // edges of the bar.
        buttonTable.add(noButton).expandX().left();

        final SizedButton yesButton = new SizedButton(bundle.get("yes_please"), skin);
        yesButton.setColor(Color.GREEN);
        yesButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                // The request goes out before hide, and the dialog then closes exactly as the no
                // button does.
                sendAccept();
                hide();
            }
        });
        buttonTable.add(yesButton).expandX().right();
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen gameScreen, final MirageClient game) {

    }

    public final <T extends ScreenTable> ChoiceDialog createFor(final GetTempleDataCallback response, final GetTempleDataResponse saveData, final Class<T> cls) {
        // Looks up the registered instance of cls; that page is what hide returns to.
        final ScreenTable previousDialog = resizeListener.getTable(cls);

        npcId = response.getNpcEntityId();
        titleLabel.setText(response.getNpcName());

        // Precondition: the interaction definition must be a BuildingDTO. Otherwise the cast
        // throws here, after npcId and the title have already changed but before previousDialog is
        // updated.
        final BuildingDTO building = (BuildingDTO) saveData.getInteractionDefinitionDTO();
        bodyLabel.setText(building.getTitle());
        subLabel.setText(building.getDescription());
        footerLabel.setText(building.getImageName());

        this.previousDialog = previousDialog;

        // Returns this so the caller can chain straight into showing the dialog.
        return this;
    }

    @Override
    public final void resize(final int width, final int height) {

    }

    @Override
    protected final void attachToStage(final Stage stage) {
        // Paired with the NONE emote that hide sends, so the emote lasts only while the dialog is
        // open.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
    }

    @Override
    public final boolean keyDown(final int keyCode) {
        // Confirm keys act like the yes button and Escape acts like the no button; other keys
        // return false so they pass on to other handlers.
        switch (keyCode) {
            case Keys.ENTER:
            case Keys.SPACE:
            case Keys.NUMPAD_ENTER:
                sendAccept();
                hide();
                return true;

            case Keys.ESCAPE:
                hide();
                return true;
        }

        return false;
    }

    private void sendAccept() {
        game.getConnection().send(game.getService(SetTempleRequest.class).setNpcId(npcId));
    }

    @Override
    public final void backPressed() {
        hide();
    }

    public final void hide() {
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        resizeListener.showPage(previousDialog);
    }
}
