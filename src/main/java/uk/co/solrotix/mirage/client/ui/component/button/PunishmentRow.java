/*
 * Renders one clickable line of a punishment history: when it was issued, the offence label
 * shortened to 30 characters, and the remaining-time text. As with the other rows, a click fires a
 * pooled ChangeEvent from the row. The row and all three labels are coloured green with the
 * remaining text replaced by "revoked" if the punishment was appealed, otherwise by severity; the
 * row's alpha is then lowered for older entries.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;

public final class PunishmentRow extends Table {
    public PunishmentRow(final Skin skin, final Punishment punishment, final MirageClient client) {
        super(skin);

        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);

        if(client.getPlatformType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }

        this.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                PunishmentRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        // Gives day/month/two-digit year and a 24-hour time, using the JVM's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
        // getCurrentTime is read as epoch milliseconds, here and again in the age check below.
        final Label date = new Label(sdf.format(new Date(punishment.getCurrentTime())), skin);
        this.add(date).width(100).padLeft(10).expandY().fillY();

        String offenceText = punishment.getOffence().label;
        // Labels longer than 30 characters keep their first 30 plus "...", so a 40-character
        // offence shows as 33 characters; exactly 30 is left whole.
        if(offenceText.length() > 30) {
            offenceText = offenceText.substring(0, 30) + "...";
        }
        final Label offence = new Label(offenceText, skin);
        this.add(offence).expandX().fillX().expandY().fillY().padLeft(20);

        final Label extra = new Label(punishment.describeRemaining(), skin);
        this.add(extra).padLeft(20).expandY().fillY().padRight(10);

        // Appeal takes priority, so severity colours are never applied to an appealed entry.
        if(punishment.isAppealed()) {
            this.setColor(Color.GREEN);
            date.setColor(Color.GREEN);
            offence.setColor(Color.GREEN);
            extra.setColor(Color.GREEN);
            extra.setText("revoked");
        } else {
            // A severity with no case here leaves the row and labels at their default colours.
            switch (punishment.getSeverity()) {
                case BAN:
                    this.setColor(Color.RED);
                    date.setColor(Color.RED);
                    offence.setColor(Color.RED);
                    extra.setColor(Color.RED);
                    break;
                case MUTE:
                    this.setColor(Color.SKY);
                    date.setColor(Color.SKY);
                    offence.setColor(Color.SKY);
                    extra.setColor(Color.SKY);
                    break;
                case WARNING:
                    this.setColor(Color.YELLOW);
                    date.setColor(Color.YELLOW);
                    offence.setColor(Color.YELLOW);
                    extra.setColor(Color.YELLOW);
                    break;
                case NAMELOCK:
                    this.setColor(Color.CORAL);
                    date.setColor(Color.CORAL);
                    offence.setColor(Color.CORAL);
                    extra.setColor(Color.CORAL);
                    break;
            }
        }

        // Older entries fade out: slightly after a week, strongly after a month
        final Color original = new Color(this.getColor());
        // Age is measured from now on each construction, so a row built once does not fade later.
        // A 10-day-old entry gets alpha 0.6, a 45-day-old one 0.2, and one 7 days old or newer
        // keeps the alpha of the colour chosen above.
        if((System.currentTimeMillis() - punishment.getCurrentTime()) > TimeUnit.DAYS.toMillis(7L)) {
            if((System.currentTimeMillis() - punishment.getCurrentTime()) <= TimeUnit.DAYS.toMillis(30L)) {
                original.a = 0.6F;
            } else {
                original.a = 0.2F;
            }
        }

        // Only the row's colour gets the lowered alpha, but scene2d multiplies a group's alpha
        // into its children when drawing, so the labels fade with it.
        this.setColor(original);
    }
}
