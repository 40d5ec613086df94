/*
 * Shows a scrolling list of device history entries, one ServerButton per DeviceHistoryDTO, between
 * a title bar and a Close button. A caller configures it with setDevice, which stores the page to
 * return to, and setEntries, which rebuilds the list. Both return this, so the calls can be
 * chained. setEntries writes into entryTable, which initialize creates, so initialize must have
 * run before any entries are set. Escape, the back action and Close all go through goBack, which
 * shows the stored page.
 */
package uk.co.solrotix.mirage.client.ui.account;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.ServerButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.protocol.dto.account.DeviceHistoryDTO;

public class DeviceHistoryDialog extends ScreenTable
{
    /**
     * This is the page that goBack returns to; it stays null until setDevice is called.
     */
    private ScreenTable device;
    private Table entryTable;
    private Label historyTitle;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public DeviceHistoryDialog(Stage stage, GameScreen screen, MirageClient game)
    {
        super(stage, screen, game);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void initialize(final Stage stage, final Skin skin,
        final GameScreen gameScreen, final I18NBundle language, final GameAssets assets,
        final MirageClient game)
    {
        setBackground("translucent-pane-borderless");
        Table titleTable = new Table(this.skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        add(titleTable).expandX().fillX();
        row();
        historyTitle = new Label(language.get("device_history"), this.skin);
        historyTitle.setColor(Color.YELLOW);
        titleTable.add(historyTitle);
        entryTable = new Table();
        // Entries stack from the top of the table with 10 padding rather than being centred
        // vertically.
        entryTable.top().pad(10);
        ScrollPane scrollPlayerList = new ScrollPane(entryTable);
        // Horizontal scrolling is disabled and vertical scrolling allowed, so rows keep the pane's
        // width and a long list scrolls down.
        scrollPlayerList.setScrollingDisabled(true, false);
        add(scrollPlayerList).expandY().fillY().expandX().fillX().row();
        Table buttonTable = new Table(this.skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        SizedButton backButton = new SizedButton(language.get("close"), this.skin);
        backButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(final ChangeEvent event, final Actor actor)
            {
                goBack();
            }
        });
        buttonTable.add(backButton).expandX().left();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public final DeviceHistoryDialog setDevice(final ScreenTable device)
    {
        this.device = device;
        return this;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen gameScreen,
        final MirageClient game)
    {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public final DeviceHistoryDialog setEntries(final ArrayList<DeviceHistoryDTO> entries)
    {
        // Clearing first makes repeated calls replace the list rather than append to it; an empty
        // list leaves the pane blank.
        entryTable.clear();
        for (DeviceHistoryDTO entry : entries)
        {
            ServerButton entryButton = new ServerButton(skin, entry, game);
            // Each entry button fills the row's width, with a 10-pixel gap below it.
            entryTable.add(entryButton).expandX().fillX().padBottom(10);
            entryTable.row();
        }
        return this;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void resize(final int width, final int height)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void attachToStage(final Stage stage)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final boolean keyDown(int keycode)
    {
        switch (keycode)
        {
            // Escape is consumed by returning true; every other key returns false so it is passed
            // on.
            case Keys.ESCAPE:
                goBack();
                return true;
            default:
                return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void backPressed()
    {
        goBack();
    }

    public final void goBack()
    {
        // This shows whatever page was last given to setDevice.
        resizeListener.showPage(device);
    }
}
