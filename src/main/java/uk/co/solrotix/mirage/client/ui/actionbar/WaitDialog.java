/*
 * Shows a busy screen with a caller-supplied heading, a fixed wait message and an optional Cancel
 * button, and remembers a target page to return to. Callers set it up with showMessage or
 * showMessageWithoutCancel before showing it. Cancel, Escape and back return to target, but Escape
 * and back do so only while the button is visible. populate subscribes to IndexEvent: if this
 * dialog is still the current page, it is replaced by a MessageDialog that reports the count and
 * leads back to target.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.events.game.selection.IndexEvent;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public class WaitDialog extends ScreenTable {
    /**
     * Page to return to. It is set by each showMessage call and also handed to the MessageDialog.
     */
    private ScreenTable target;
    private Label messageLabel;

    /**
     * Its visibility doubles as the flag for whether the user may leave, as backPressed checks.
     */
    private SizedButton cancelButton;

    public WaitDialog(Stage stage, GameScreen resizeListener, MirageClient game) {
        super(stage, resizeListener, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen resizeListener, final I18NBundle bundle, final GameAssets assets, MirageClient game) {
        setBackground("translucent-pane-borderless");

        Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10f);
        add(topTable).expandX().fillX();
        row();

        messageLabel = new Label("", skin);
        messageLabel.setColor(Color.YELLOW);
        topTable.add(messageLabel);

        Table bodyTable = new Table(skin);
        bodyTable.setBackground("translucent-pane");
        bodyTable.pad(10f);
        add(bodyTable).minWidth(150f).expand();
        row();

        bodyTable.add(new Label(bundle.get("please_wait_dots"), skin));

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        cancelButton = new SizedButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                resizeListener.showPage(target);
            }
        });
        buttonTable.add(cancelButton).expandX().left();
    }

    @Override
    protected final void attachToStage(final Stage stage) {

    }

    @Override
    protected final void populate(ScreenManager screenManager, final GameScreen resizeListener, MirageClient game) {
        // Reports how many unredeemed purchases were found on the device
        screenManager.showScreen(IndexEvent.class, (IndexEvent e) -> {
            // The check ignores results that arrive after this dialog has stopped being the
            // current page.
            if (resizeListener != null && resizeListener.isCurrentPage(this)) {
                // An index of 0 picks the fixed none-found text; any other value, say 3, is passed
                // into the formatted text.
                String body = e.getIndex() == 0 ? settings.get("no_unredeemed_purchases_found_on_device") : settings.format("number_unredeemed_purchases_found_check_device", e.getIndex());
                resizeListener.showPage(resizeListener.getTable(MessageDialog.class).showMessage(settings.get("check_device_purchases"), body, target));
            }
        });
    }

    /**
     * showMessage always makes Cancel visible, so hiding it must come after that call.
     */
    public final WaitDialog showMessageWithoutCancel(String message, ScreenTable target, boolean reset) {
        showMessage(message, target);
        cancelButton.setVisible(false);
        return this;
    }

    public final <T extends ScreenTable> WaitDialog showMessage(String message, Class<T> target) {
        // Looks up the page instance for the given class and delegates to the instance overload.
        return showMessage(message, resizeListener.getTable(target));
    }

    public final WaitDialog showMessage(String message, ScreenTable target) {
        cancelButton.setVisible(true);
        messageLabel.setText(message);
        this.target = target;
        return this;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Only Escape is handled. It goes through backPressed, so a hidden Cancel blocks it too.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void backPressed() {
        // With Cancel hidden, the back action does nothing and the dialog stays up.
        if (!cancelButton.isVisible()) return;
        resizeListener.showPage(target);
    }

    @Override
    public final void resize(int screenWidth, int screenHeight) { }
}
