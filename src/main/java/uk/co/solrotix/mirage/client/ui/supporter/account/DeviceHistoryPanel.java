/*
 * Builds a scene2d table with a heading, a wrapped description and a button that asks the server
 * for the player's device history. The constructor only stores the client and bundle, so nothing
 * appears until populate runs. Pressing the button puts a wait page on the game screen, prepares
 * the DeviceHistoryDialog and then sends a GetDeviceHistoryCallback action carrying the current
 * hero id over the client's connection.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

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
import uk.co.solrotix.mirage.client.ui.account.DeviceHistoryDialog;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.devicehistory.GetDeviceHistoryCallback;

public final class DeviceHistoryPanel extends Table implements MetaPaths {

    private final MirageClient client;
    private final I18NBundle bundle;

    public DeviceHistoryPanel(final MirageClient client, final Skin skin, final I18NBundle bundle) {
        super(skin);

        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Clearing first lets populate be called again without stacking a second copy of the rows. It
     * returns the panel itself so the call can be chained after construction.
     */
    public DeviceHistoryPanel populate() {
        clear();

        // The screen is captured once here because the button listener uses it later, after
        // populate has returned.
        final GameScreen screen = client.getGameScreen();

        final Skin skin = getSkin();

        final Label lh1;
        lh1 = new Label(bundle.get("device_history"), skin);
        lh1.setColor(Color.SKY);

        add(lh1)
                .padBottom(10f)
                .left()
                .row();

        final Label lh2 = new Label(bundle.get("device_history_description"), skin);
        lh2.setWrap(true);

        // expandX and fillX give the wrapped description the full row width to wrap into.
        add(lh2)
                .expandX()
                .fillX()
                .left()
                .padBottom(10f)
                .row();

        final SizedButton bh1;
        bh1 = new SizedButton(bundle.get("view_device_history"), skin);
        bh1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The wait page goes up before the request is sent, so it shows while the reply is
                // pending. The account screen table is passed to showMessage along with the title.
                screen.showPage(screen.getTable(WaitDialog.class).showMessage(
                                bundle.get("device_history"),
                                screen.getTable(SupporterAccountScreen.class)
                        )
                );

                final DeviceHistoryDialog dialog;
                dialog = screen.getTable(DeviceHistoryDialog.class);
                dialog.setDevice(screen.getTable(SupporterAccountScreen.class));

                final ServerConnection connection = client.getConnection();
                // The object returned by connection.get is given the player's hero id and cast to
                // Action before it is sent.
                connection.send(
                        (Action) connection
                                .get(GetDeviceHistoryCallback.class)
                                .setHeroId(
                                        client.getPlayerData().getHeroId()
                                )
                );
            }
        });

        add(bh1);

        return this;
    }
}
