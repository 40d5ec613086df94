/*
 * Shows a yes/no confirmation over another screen table, with a title, a wrapped detail text, and
 * Cancel and OK buttons. Callers first call show, then any setters; show records the parent table
 * and the confirm callback, and resets the button texts and closeOnOk. OK, Enter, Space and numpad
 * Enter run the callback. Cancel, Escape and back all go through dismiss, which returns to the
 * recorded parent.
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public class ConfirmDialog extends ScreenTable
{
    private Label titleLabel;
    /**
     * Table to return to on dismiss; it is set by show and is null until show is called.
     */
    private ScreenTable parent;
    private Label detailLabel;
    private SizedButton cancelButton;
    private SizedButton okButton;
    /**
     * This is null until show runs, so OK or a confirm key pressed before show would fail with a
     * NullPointerException.
     */
    private Runnable onConfirm;
    /**
     * When false, the OK button runs the callback but leaves the dialog open. Keyboard confirm
     * ignores this flag.
     */
    private boolean closeOnOk;

    /**
     * Initialize new confirm dialog
     */
    public ConfirmDialog(Stage gameStage, GameScreen gameScreen, MirageClient game)
    {
        super(gameStage, gameScreen, game);
    }

    /**
     * Initialise attributes
     */
    @Override
    protected final void initialize(final Stage gameStage, final Skin gameSkin, final GameScreen gameScreen, final I18NBundle bundle, final GameAssets assets, final MirageClient game)
    {
        // -- Style the dialog
        this.setBackground("translucent-pane-borderless");

        // -- Add title bar
        final Table dismissTab = new Table(this.skin);
        dismissTab.setBackground("translucent-pane-bottom-border");
        dismissTab.pad(10.0f);
        this.add(dismissTab).expandX().fillX();
        this.row();

        // The text starts empty and is filled by show, because one instance is reused for every
        // confirmation.
        this.titleLabel = new Label("", this.skin);
        this.titleLabel.setColor(Color.YELLOW);
        dismissTab.add(titleLabel);

        final Table innerInfoTable = new Table(this.skin);
        this.add(innerInfoTable).expand().fill().pad(10.0f);
        this.row();

        this.detailLabel = new Label("", this.skin);
        this.detailLabel.setAlignment(Align.center);
        this.detailLabel.setWrap(true);
        innerInfoTable.add(this.detailLabel).expandX().fillX();


        final Table buttonRow = new Table(this.skin);
        buttonRow.setBackground("translucent-pane-top-border");
        buttonRow.pad(10.0f);
        this.add(buttonRow).expandX().fillX();

        // This text comes from the bundle at build time, but show replaces it on every call.
        this.cancelButton = new SizedButton(bundle.get("cancel"), this.skin);
        this.cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ConfirmDialog.this.dismiss();
            }
        });
        buttonRow.add(this.cancelButton).expandX().left();

        this.okButton = new SizedButton(bundle.get("ok"), this.skin);
        this.okButton.setColor(Color.GREEN);
        this.okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The callback runs before dismiss, so it executes while this dialog is still the
                // shown page.
                ConfirmDialog.this.onConfirm.run();
                if (ConfirmDialog.this.closeOnOk)
                {
                    ConfirmDialog.this.dismiss();
                }
            }
        });
        buttonRow.add(this.okButton).expandX().right();
    }

    /**
     * Call this after show, since show resets both button texts to their defaults.
     */
    public final void setOkText(String ok)
    {
        this.okButton.setText(ok);
    }

    public final void setCancelText(String cancel)
    {
        this.cancelButton.setText(cancel);
    }

    /**
     * Call this after show, since show sets closeOnOk back to true each time.
     */
    public final void setCloseOnOk(boolean closeOnOk) {
        this.closeOnOk = closeOnOk;
    }

    /**
     * Populate dialog with any dynamic data
     */
    @Override
    protected final void populate(final ScreenManager gameStage, final GameScreen gameScreen, final MirageClient game)
    {

    }

    /**
     * Finds the live table instance for the given class through resizeListener.getTable and passes
     * it to the other overload as the parent.
     */
    public final <T extends ScreenTable> ConfirmDialog show(final String title, final String detail, final Class<T> parent, final Runnable onConfirm)
    {
        return this.show(title, detail, resizeListener.getTable(parent), onConfirm);
    }

    /**
     * Resets every per-use field, so settings from an earlier confirmation do not carry over. It
     * returns this, so a call such as setCloseOnOk(false) can be chained after it.
     */
    public final ConfirmDialog show(final String title, final String detail, final ScreenTable parent, final Runnable onConfirm)
    {
        this.closeOnOk = true;
        this.titleLabel.setText(title);
        this.detailLabel.setText(detail);
        this.setCancelText(this.settings.get("cancel"));
        this.setOkText(this.settings.get("ok"));
        this.parent = parent;
        this.onConfirm = onConfirm;
        return this;
    }

    /**
     * Possible resize actions
     */
    @Override
    public final void resize(int width, int height)
    {
    }

    @Override
    protected final void attachToStage(Stage gameStage) { }

    @Override
    public final boolean keyDown(final int keycode)
    {
        switch(keycode)
        {
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
            {
                // Unlike the OK button, this path always dismisses after confirming, whatever
                // closeOnOk is.
                onConfirm.run();
                this.dismiss();
                return true;
            }
            case Input.Keys.ESCAPE:
            {
                this.dismiss();
                return true;
            }
        }
        // Returning false for other keys leaves them for other input handlers.
        return false;
    }

    public final void dismiss()
    {
        // Passes the parent from the last show to showPage. If show was never called, that parent
        // is null.
        resizeListener.showPage(this.parent);
    }

    @Override
    public final void backPressed()
    {
        this.dismiss();
    }
}
