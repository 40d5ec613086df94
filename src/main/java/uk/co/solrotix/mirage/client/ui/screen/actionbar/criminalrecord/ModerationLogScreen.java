/*
 * Shows a scrollable list of punishment records between a header and a close button, and returns
 * to a screen chosen by the caller when closed. initialize builds the header, a scroll pane over
 * logTable and the footer. setLogs then fills logTable with one SanctionRow per Punishment and
 * records the screen to go back to. Selecting a row opens PunishmentDialog for that punishment.
 * Closing by button or by back goes through backPressed to the stored target. setLogs relies on
 * logTable having been built by initialize.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.criminalrecord;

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

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.SanctionRow;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.client.ui.criminalrecord.PunishmentDialog;

public class ModerationLogScreen extends ScreenTable {
    private Table logTable;
    /**
     * Screen shown by backPressed; only setLogs assigns it, and only when its lookup finds a
     * table.
     */
    private ScreenTable target;

    public ModerationLogScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets gameAssets, MirageClient gameClient) {
        this.setBackground("translucent-pane-borderless");

        Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10.0F);

        this.add(headerTable).expandX().fillX();
        this.row();

        Label titleLabel = new Label(bundle.get("moderation_logs"), this.skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        logTable = new Table();
        logTable.top().pad(10.0F);

        ScrollPane scrollPane = new ScrollPane(logTable);
        // The first argument disables horizontal scrolling, so rows are fitted to the pane's width
        // and only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true, false);

        // The scroll pane takes all height left between header and footer, so long logs scroll
        // instead of pushing the footer off screen.
        this.add(scrollPane).expandY().fillY().expandX().fillX().row();

        Table footer = new Table(this.skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0F);

        this.add(footer).expandX().fillX();

        SizedButton cancel = new SizedButton(bundle.get("close"), this.skin);

        cancel.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });

        footer.add(cancel).expandX().left();
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient gameClient) {

    }

    @Override
    public final void resize(int width, int height) {

    }

    @Override
    protected final void attachToStage(Stage stage) {

    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final void backPressed() {
        // Unlike other screens, closing sends nothing to the server; it only switches back to the
        // table setLogs stored.
        resizeListener.showPage(target);
    }

    /**
     * Returns this so the call can be chained into showPage; target is a class that resizeListener
     * resolves to its existing table instance.
     */
    public final <T extends ScreenTable> ModerationLogScreen setLogs(final ArrayList<Punishment> punishments, Class<T> target) {
        ScreenTable instance = resizeListener.getTable(target);

        // The screen to return to on close; the previous one is kept if none is found
        if(instance != null) {
            this.target = instance;
        }

        // Removes the rows of any earlier call so repeated calls replace the list rather than
        // append to it.
        logTable.clear();

        for(Punishment punishment : punishments) {
            SanctionRow row = new SanctionRow(skin, punishment);

            row.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // The dialog is looked up at click time and given the punishment captured for
                    // this row, so each row opens its own record.
                    resizeListener.showPage(resizeListener.getTable(PunishmentDialog.class).setPunishment(punishment));
                }
            });

            logTable.add(row).expandX().fillX().padBottom(10.0F);
            logTable.row();
        }

        // For an empty list a single message label stands in for the rows.
        if(punishments.isEmpty()) {
            Label label = new Label(settings.get("there_are_no_moderation_logs"), skin);
            logTable.add(label);
        }

        return this;
    }
}
