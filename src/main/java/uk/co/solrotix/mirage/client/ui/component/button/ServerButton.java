/*
 * Builds a display-only row summarising one device's login history. A device-type icon sits on the
 * left, beside a two-by-two text grid with the device name and login count on top and the last IP
 * address and last login time below. The colour of the device name depends on the device type.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.protocol.dto.account.DeviceHistoryDTO;

public final class ServerButton extends Table {

    public ServerButton(final Skin skin, final DeviceHistoryDTO deviceHistory, final MirageClient client) {
        super(skin);
        setBackground("square-button");
        // Disabled touch makes the table and its children ignore input, so this row is for display
        // only.
        setTouchable(Touchable.disabled);

        // The drawable is looked up by the lowercase enum name, so a device type of ANDROID needs
        // a drawable named android.
        final Image iconImage = new Image(client.getAssetManager().getDrawable(deviceHistory.getDeviceType().name().toLowerCase(Locale.ROOT)));
        final Actor deviceNameLabel = new Label(deviceHistory.getDeviceName(), skin);
        switch (deviceHistory.getDeviceType()) {
            case ANDROID:
                deviceNameLabel.setColor(Color.GREEN);
                break;
            case DESKTOP:
                deviceNameLabel.setColor(Color.SKY);
                break;
            default:
                deviceNameLabel.setColor(Color.ORANGE);
                break;
        }

        final Label loginCountLabel = new Label(String.valueOf(deviceHistory.getNumberOfLogins()), skin);

        final Label lastIpLabel;
        (lastIpLabel = new Label(deviceHistory.getLastIpAddress(), skin)).setColor(Color.LIGHT_GRAY);
        // This uses a two-digit day, month and year with a 24-hour clock, in the default locale
        // and the JVM's default time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
        final Label timeStampLabel;
        (timeStampLabel = new Label(sdf.format(new Date(deviceHistory.getLastLoginMillis())), skin)).setColor(Color.LIGHT_GRAY);

        final Table textTable = new Table();
        // expandX on the left column pushes the login count and timestamp to the right edge of the
        // grid.
        textTable.add(deviceNameLabel).expandX().left();
        textTable.add(loginCountLabel).padLeft(10).right();
        textTable.row();
        textTable.add(lastIpLabel).expandX().left();
        textTable.add(timeStampLabel).padLeft(10).right();

        add(iconImage).padLeft(5).expandY().center();
        add(textTable).expandX().fillX().padLeft(10).padRight(10);
    }

}
