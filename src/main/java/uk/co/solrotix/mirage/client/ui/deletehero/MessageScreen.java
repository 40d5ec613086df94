/*
 * Shows a message with an OK button and, when dismissed, puts a given earlier dialog back on the
 * dialog host. build adds a button bar under the parent layout. The OK button, Enter, newline and
 * space all lead to proceed.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;

public final class MessageScreen extends MessageDialog {

    /**
     * The page that proceed restores; the constructor also takes the client from it, so it must
     * not be null.
     */
    private Dialog previousScreen;


    public MessageScreen(String message, Dialog previousScreen) {
        super(message, previousScreen.client);
        this.previousScreen = previousScreen;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {
        super.build(bundle, skin, client);

        // bottom buttons
        row();
        Table buttonBar = new TopBorderPanel(skin);
        add(buttonBar).expandX().fillX();
        SizedButton okButton = new SizedButton(bundle.get("ok"), skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // OK queues proceed with postRunnable, so the page switch runs on the application
                // thread after the click handling returns; keyboard input calls proceed directly.
                Gdx.app.postRunnable(() -> proceed());
            }
        });
        buttonBar.add(okButton).expandX().right();

    }

    @Override
    public void proceed() {
        this.dialogHost.setPage(this.previousScreen);
    }

    @Override
    public boolean onKeyTyped(char c) {
        if ((c == '\r') || (c == '\n') || (c == ' ')) {
            proceed();
            return true;
        }

        return false;
    }
}
