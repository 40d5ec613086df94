/*
 * Builds a scene2d account section that titles and describes the criminal record and offers a
 * button to view it. build clears the table and lays out its rows from top to bottom, so calling
 * it again rebuilds the content rather than appending to it. Clicking the button first shows a
 * wait message over the supporter account screen. It then opens the record window for the local
 * player's character and sends a record request to the server through the client's connection. The
 * click listener reads the client and bundle fields when it runs, not when the panel is built.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;

/**
 * Account panel describing the criminal record, with a button to view it.
 */
public final class CriminalRecordPanel
        extends Table
        implements MetaPaths {

    /** Client. */
    private final MirageClient client;

    /** Message bundle. */
    private final I18NBundle bundle;


    /**
     * {@code CriminalRecordPanel} constructor.
     *
     * @param client The {@link MirageClient} instance.
     * @param skin UI skin.
     * @param bundle I18N message bundle.
     */
    public CriminalRecordPanel(final MirageClient client,
                               final Skin skin,
                               final I18NBundle bundle) {
        // Passing the skin to Table makes getSkin() in build return it for every label and button
        // created there.
        super(skin);
        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Builds and returns this {@code Table} instance.
     *
     * @return This {@code Table} instance.
     */
    public CriminalRecordPanel build() {
        // Removes the rows of any earlier build so that repeated calls do not stack duplicate
        // titles and buttons.
        clear();
        // Captured once per build and closed over by the click listener, which uses this reference
        // rather than looking the screen up again.
        final GameScreen gameScreen =
                this.client.getGameScreen();
        final Skin skin = getSkin();

        {   // Title //
            final Label label = new Label(bundle.get("criminal_record"),
                                          skin);
            label.setColor(Color.SKY);
            // row() ends the title's row, so the description goes on its own line below it.
            add(label).padBottom(10F).left().row();
        }
        {   // Description //
            final Label label = new Label(bundle.get("criminal_record_description"),
                                          skin);
            // Wrapping, together with expandX and fillX below, makes the long description take the
            // panel's width and break into lines instead of widening the table.
            label.setWrap(true);
            add(label).expandX().fillX().left().padBottom(10F).row();
        }

        {   // View Record //
            final SizedButton button =
                    new SizedButton(this.bundle.get("view_record"),
                                     skin);
            button.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event,
                                    final Actor actor) {
                    // The wait dialog is put up first, with the supporter account screen table
                    // handed to showMessage, so a message is on screen before the request goes
                    // out.
                    gameScreen.showPage(gameScreen.getTable(WaitDialog.class).showMessage(CriminalRecordPanel.this.bundle.get("criminal_record"),
                                                                                 gameScreen.getTable(SupporterAccountScreen.class)));
                    // The player entity is read at click time, so the record opened belongs to
                    // whichever character is current then, not when the panel was built.
                    final Entity playerEntity =
                            client.getClientEngine().getPlayerEntity();
                    final CharacterComponent character =
                            CriminalRecordPanel.this.client.getComponentMappers().characterMapper.get(playerEntity);
                    // Opens the record window with the character's spawnId and display name,
                    // naming SupporterAccountScreen.class as the screen it is opened from; this
                    // happens before the request below is sent.
                    gameScreen.getTable(CriminalRecordWindow.class).openFor(character.spawnId,
                                                                       character.displayName,
                                                                       SupporterAccountScreen.class);
                    final ServerConnection manager =
                            CriminalRecordPanel.this.client.getConnection();
                    // Gets the GetCriminalRecordCallback object from the connection and sets the
                    // same spawnId as its hero id; the value setHeroId returns is cast to Action
                    // and that is what gets sent.
                    final GetCriminalRecordCallback bank =
                            manager.get(GetCriminalRecordCallback.class);
                    final Action getCriminalRecordRequest =
                            (Action) bank.setHeroId(character.spawnId);
                    manager.send(getCriminalRecordRequest);
                }
            });
            add(button);
        }

        return this;
    }

}
