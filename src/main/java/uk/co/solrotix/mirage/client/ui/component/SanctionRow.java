/*
 * Builds one clickable row for a Punishment showing its date, its note and a description of what
 * remains, coloured by appeal state or severity and faded by age. A click on the row is turned
 * into a ChangeEvent, so code can use an ordinary ChangeListener on it.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

import uk.co.solrotix.mirage.shared.gamedata.Punishment;

public final class SanctionRow extends Table
{
	public SanctionRow(final Skin skin, final Punishment sanction)
	{
		super(skin);
		
		setBackground("square-button");
		setTouchable(Touchable.enabled);
		
		addListener(new ClickListener()
		{
			@Override
			public final void clicked(final InputEvent event, final float x, final float y)
			{
				// The event comes from the shared pool and goes back to it right after firing, so
				// listeners must not keep a reference to it.
				final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
				fire(changeEvent);
				Pools.free(changeEvent);
			}
		});
		
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yy HH:mm");
		// getCurrentTime is read as epoch milliseconds, both here and in the age checks below.
		final Actor dateLabel = new Label(dateFormatter.format(new Date(sanction.getCurrentTime())), skin);
		add(dateLabel).width(100).padLeft(10).expandY().fillY();
		
		final Label noteLabel = new Label(sanction.getNote(), skin);
		add(noteLabel).expandX().fillX().expandY().fillY().padLeft(20);
		
		// getNote must be non-null here; an empty note gets a placeholder instead of a blank cell.
		if (sanction.getNote().isEmpty())
		{
			noteLabel.setText("Unknown (legacy violation)");
		}
		
		final Label typeLabel = new Label(sanction.describeRemaining(), skin);
		add(typeLabel).padLeft(20).expandY().fillY().padRight(10);
		
		// An appealed sanction is always green and shows "revoked", whatever its severity.
		if (sanction.isAppealed())
		{
			setColor(Color.GREEN);
			dateLabel.setColor(Color.GREEN);
			noteLabel.setColor(Color.GREEN);
			typeLabel.setColor(Color.GREEN);
			
			typeLabel.setText("revoked");
		}
		else
		{
			// There is no default branch, so any other severity keeps the default colours.
			switch (sanction.getSeverity())
			{
				case BAN:
					setColor(Color.RED);
					dateLabel.setColor(Color.RED);
					noteLabel.setColor(Color.RED);
					typeLabel.setColor(Color.RED);
					break;
				
				case MUTE:
					setColor(Color.SKY);
					dateLabel.setColor(Color.SKY);
					noteLabel.setColor(Color.SKY);
					typeLabel.setColor(Color.SKY);
					break;
				
				case WARNING:
					setColor(Color.YELLOW);
					dateLabel.setColor(Color.YELLOW);
					noteLabel.setColor(Color.YELLOW);
					typeLabel.setColor(Color.YELLOW);
					break;
				
				case NAMELOCK:
					setColor(Color.CORAL);
					dateLabel.setColor(Color.CORAL);
					noteLabel.setColor(Color.CORAL);
					typeLabel.setColor(Color.CORAL);
					break;
			}
		}
		
		// Works on a copy of the row colour so only the alpha is changed before it is applied
		// again.
		final Color colour = new Color(getColor());
		
		// Rows up to 7 days old keep full alpha, those older fade to 0.6, and those over 30 days
		// to 0.2; for example a sanction 10 days old gets 0.6.
		if (System.currentTimeMillis() - sanction.getCurrentTime() > TimeUnit.DAYS.toMillis(7))
		{
			if (System.currentTimeMillis() - sanction.getCurrentTime() > TimeUnit.DAYS.toMillis(30))
			{
				colour.a = 0.2f;
			}
			else
			{
				colour.a = 0.6f;
			}
		}
		
		setColor(colour);
	}
}
