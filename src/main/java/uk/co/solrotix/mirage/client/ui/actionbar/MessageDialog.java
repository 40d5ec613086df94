/*
 * Simple message box with a yellow title, a centred wrapped message and an OK button. showMessage
 * sets the text and remembers which screen to return to, and returns the dialog so calls can be
 * chained. OK, Escape, Enter and Space all call backPressed, which shows that stored screen.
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

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public class MessageDialog extends ScreenTable
{    
    private SizedButton okButton;
    
    private Label titleLabel;
    private Label messageLabel;
    
    /**
     * The screen shown again when the message is dismissed; set only by showMessage.
     */
    private ScreenTable callback;
    
    public MessageDialog(Stage stage, GameScreen screen, MirageClient client)
    {
        super(stage, screen, client);
    }
    
    @Override
    protected void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssets assets, MirageClient client)
    {
        setBackground("translucent-pane-borderless");
        
        Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();
        
        titleLabel = new Label("", this.skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);
        
        Table contentTable = new Table(this.skin);
        add(contentTable).expand().fill().pad(10f);
        row();
        
        messageLabel = new Label("", this.skin);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        // Wrapping needs the label to fill the cell's width, which is why expandX and fillX are
        // set together here.
        contentTable.add(messageLabel).pad(20f).expandX().fillX();
        
        Table footerTable = new Table(this.skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10f);
        add(footerTable).expandX().fillX();
        
        okButton = new SizedButton(bundle.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                backPressed();
            }
        });
        
        footerTable.add(okButton).expandX().right();
    }
    
    @Override
    protected void populate(ScreenManager manager, GameScreen screen, MirageClient client)
    {
        
    }
    
    /**
     * Looks up the existing screen registered for the given class through resizeListener and
     * passes it to the other overload.
     */
    public <T extends ScreenTable> MessageDialog showMessage(String title, String message, Class<T> callbackName)
    {
        return showMessage(title, message, resizeListener.getTable(callbackName));
    }
    
    /**
     * Only updates the labels and the return target; showing the dialog itself is left to the
     * caller.
     */
    public MessageDialog showMessage(String title, String message, ScreenTable callback)
    {
        titleLabel.setText(title);
        messageLabel.setText(message);
        this.callback = callback;
        
        return this;
    }

    @Override
    protected void attachToStage(Stage stage)
    {
        
    }
    
    @Override
    public void resize(int width, int height)
    {

    }
    
    @Override
    public void backPressed()
    {
        resizeListener.showPage(callback);
    }
    
    /**
     * Escape and the confirm keys do the same thing, since the dialog has no choice to confirm;
     * other keys return false so other handlers can use them.
     */
    @Override
    public boolean keyDown(int keycode)
    {
        switch (keycode)
        {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                backPressed();
                return true;
            default:
                return false;
        }
    }
}
