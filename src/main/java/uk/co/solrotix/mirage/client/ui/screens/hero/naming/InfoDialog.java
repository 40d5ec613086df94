/*
 * Shows a message below the title set up by MessageDialog, with a single OK button, and sends the
 * dialog host back to the dialog passed to the constructor. That dialog also supplies the client,
 * so it must not be null. build places a wrapped, centred orange label in the inherited content
 * table and a button bar beneath it. Clicking OK, or typing Enter or space, calls proceed, which
 * puts the return dialog back on the host.
 */
package uk.co.solrotix.mirage.client.ui.screens.hero.naming;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.deletehero.Dialog;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;

public final class InfoDialog extends MessageDialog {
    private Dialog returnScreen;

    private String message;

    public InfoDialog(String title, String message, Dialog returnScreen) {
        super(title, returnScreen.getClient());
        this.message = message;
        this.returnScreen = returnScreen;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {
        super.build(bundle, skin, client);

        // Starts a new row in the inherited content table so the message sits below whatever
        // super.build placed there.
        content.row();

        Label label = new Label(message, skin);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setColor(Color.ORANGE);
        content.add(label).expandX().fillX().padTop(5);
        // Ends the dialog's own row so the button bar is laid out beneath the content.
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);

        add(buttonTable).expandX().fillX();

        Actor okButton = new SizedButton(bundle.get("ok"), skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button defers the page switch with postRunnable until the current change
                // event has been handled, while the keyboard path in onKeyTyped switches at once.
                Gdx.app.postRunnable(() -> proceed());
            }
        });

        buttonTable.add(okButton).expandX().right();
    }

    @Override
    public void proceed() {
        dialogHost.setPage(returnScreen);
    }

    @Override
    public boolean onKeyTyped(char c) {
        // Returning true marks the key as consumed; any other key returns false so it is left for
        // other handling.
        if (c == '\r' || c == '\n' || c == ' ') {
            proceed();
            return true;
        }

        return false;
    }
}
