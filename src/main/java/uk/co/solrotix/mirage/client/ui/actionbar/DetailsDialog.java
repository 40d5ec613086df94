/*
 * Shows a panel describing one entity from a StringDataComponent, with an optional header image,
 * up to eight rows of text and an OK bar at the bottom. initialize builds the fixed frame and the
 * content table, and setDetails clears and refills that table on each call. While the panel is
 * attached, the player is flagged with the NPC_INTERACTION emote. OK, Escape, Space, Enter and
 * back all go through cancelButton, which sets the emote to NONE and shows the HotkeyScreen page.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.StringDataComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;

public class DetailsDialog extends ScreenTable {
    public DetailsDialog(Stage stage, GameScreen resizeListener, MirageClient game) {
        super(stage, resizeListener, game);
    }

    @Override
    protected final void initialize(Stage stage, final Skin skin, final GameScreen resizeListener, final I18NBundle bundle, GameAssets assets, MirageClient game) {
        setBackground("translucent-pane-borderless");

        // content is the only part rebuilt later, so it must exist before setDetails is called.
        content = new Table(this.skin);
        add(content).expand().fill().pad(30f).row();

        Table buttons = new Table(this.skin);
        buttons.setBackground("translucent-pane-top-border");
        buttons.pad(10f);
        add(buttons).expandX().fillX();

        // OK runs the same close path as the keys, so the emote is reset as well.
        Actor okButton = new SizedButton(bundle.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                cancelButton();
            }
        });
        buttons.add(okButton).expandX().right();
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Marks the player as busy with an NPC while the dialog is on the stage; cancelButton
        // sends the matching NONE.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
    }

    @Override
    protected final void populate(ScreenManager screenManager, final GameScreen resizeListener, MirageClient game) {
    }

    private Table content;
    /**
     * details must not be null, though any of its strings may be. For example, a component with
     * only descriptionText set yields a single wrapped label.
     */
    public final DetailsDialog setDetails(StringDataComponent details) {
        content.clear();

        if (details.titleText != null && !details.titleText.isEmpty()) {
            // titleText is used as the name of a region in the asset manager, not shown as text,
            // and the image is drawn at 60 by 60.
            Image image = new Image(game.getAssetManager().getNamedRegion(details.titleText));
            content.add(image).size(60f).padBottom(20f).row();
        }

        // Unwrapped rows pair a text with an optional 16-pixel icon named by the second argument.
        // Wrapped rows take the full width and never get an icon.
        addRow(details.iconPath, details.subtitleText, false);
        addRow(details.soundPath, null, true);
        addRow(details.spriteName, details.groupName, false);
        addRow(details.descriptionText, null, true);
        addRow(details.scriptName, details.portraitPath, false);
        addRow(details.dialogueKey, null, true);
        addRow(details.flavourText, details.tooltipText, false);
        addRow(details.effectName, null, true);

        return this;
    }

    private void addRow(String left, String right, boolean wrap) {
        // An empty left text drops the whole row, so an icon named by right is not shown without
        // its text.
        if (left == null || left.isEmpty()) return;
        // Unwrapped rows get their own nested table so the label and icon sit side by side as one
        // centred cell.
        if (wrap == false) {
            Table row = new Table();
            row.add(createLabel(left, wrap));
            if (right != null && !right.isEmpty()) {
                row.add(new Image(game.getAssetManager().getNamedRegion(right))).size(16f).padLeft(10f);
            }
            content.add(row).padBottom(10f).row();
        }
        else {
            Label label = createLabel(left, wrap);
            // A wrapping label needs a cell width to break against, hence expandX and fillX.
            content.add(label).expandX().padBottom(10f).fillX().row();
        }
    }

    private Label createLabel(String text, boolean wrap) {
        Label label = new Label(text, skin);
        label.setAlignment(Align.center);
        label.setWrap(wrap);
        return label;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Four keys close the dialog and report the key as handled; any other key returns false.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                cancelButton();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void backPressed() {
        cancelButton();
    }

    public final void cancelButton() {
        // Clears the emote set in attachToStage before switching back to the hotkey page.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        resizeListener.showPage(HotkeyScreen.class);
    }

    @Override
    public final void resize(int screenWidth, int screenHeight) { }
}
