/*
 * Shows the details of one punishment from a hero's criminal record, and lets the user either
 * revoke it or go back to the full record. initialize builds the layout once: a title bar, a
 * vertically scrolling details table and a bottom bar with cancel and revoke buttons. It keeps the
 * value labels as fields, and showRecord later fills them from a Punishment, so showRecord relies
 * on initialize having already run. The hero id, target name and record that showRecord stores are
 * read afterwards by the revoke button and by backPressed.
 */
package uk.co.solrotix.mirage.client.ui.screen.dialog.criminalrecord;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.PlayerActionsScreen;
import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.criminalrecord.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.client.ui.criminalrecord.RevokeRuleScreen;
import uk.co.solrotix.mirage.client.ui.criminalrecord.CriminalRecordWindow;

public class PunishmentDetailWindow extends ScreenTable
{
	@SuppressWarnings ("WeakerAccess")
	public PunishmentDetailWindow (Stage stage, GameScreen game, MirageClient gdx)
	{
		super (stage, game, gdx);
	}

	/**
	 * Pattern gives a two-digit day, month and year, then a 24-hour time; both the issue time and
	 * the last-updated time are formatted with it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat ("dd/MM/yy HH:mm");
	private int heroId;
	private Label titleLabel;
	private Label noteLabel;
	private Label ruleLabel;
	private Label punishmentLabel;
	private Label timeLabel;
	private Label issuerLabel;
	private Label internalCommentLabel;
	private Label appealReasonLabel;
	private Label lastUpdatedLabel;
	private Label reviewerLabel;
	private Table entriesTable;
	private Table detailsTable;

	private SizedButton cancelButton;
	private SizedButton revokeButton;

	/**
	 * Returns this so the caller can pass the filled window straight to showPage, as the revoke
	 * listener does with RevokeRuleScreen.
	 */
	public final PunishmentDetailWindow showRecord (int heroId, String targetName, Punishment record)
	{
		this.heroId = heroId;
		this.targetName = targetName;
		this.record = record;

		titleLabel.setText (settings.format ("viewing_violation_for_n", targetName));

		// Revoking is offered only for a record that is not yet appealed and whose rule is not
		// NAMELOCK; in every other case the button is hidden.
		if (!record.isAppealed() && record.getRule() != PunishmentRule.NAMELOCK)
		{
			revokeButton.setText (settings.get ("revoke"));
			revokeButton.setColor (Color.GREEN);
			revokeButton.setVisible (true);
		}
		else
		{
			revokeButton.setVisible (false);
		}

		ruleLabel.setText (record.getOffence().label);

		// An empty note shows the legacy-violation text instead of a blank line.
		if (record.getNote().isEmpty())
		{
			noteLabel.setText (settings.get ("unknown_legacy_violation"));
		}
		else
		{
			noteLabel.setText (record.getNote());
		}

		punishmentLabel.setText (record.describeRemaining());

		// Only these four rules set a colour; any other rule leaves the label with the colour from
		// the previous record shown.
		switch (record.getRule())
		{
			case BAN:
				punishmentLabel.setColor (Color.RED);
				break;
			case MUTE:
				punishmentLabel.setColor (Color.SKY);
				break;
			case WARNING:
				punishmentLabel.setColor (Color.ORANGE);
				break;
			case NAMELOCK:
				punishmentLabel.setColor (Color.CORAL);
				break;
		}

		// getCurrentTime is treated as milliseconds since the epoch, which is what the Date
		// constructor takes.
		timeLabel.setText (dateFormat.format (new Date (record.getCurrentTime())));

		issuerLabel.setText (record.getIssuer());

		internalCommentLabel.setText (record.getInternalComment());

		// The same label objects are re-added on every call, so the table is cleared first;
		// without this, showing a second record would stack duplicate rows.
		entriesTable.clear();

		appealReasonLabel.setText (record.getAppealReason());

		// A last-updated value of zero or below is treated as missing, and the legacy text is
		// shown instead of a 1970-based date.
		if (record.getLastUpdated() <= 0)
		{
			lastUpdatedLabel.setText (settings.get ("legacy_revokation_time_not_available"));
		}
		else
		{
			lastUpdatedLabel.setText (dateFormat.format (new Date (record.getLastUpdated())));
		}

		reviewerLabel.setText (record.getReviewer());

		// The revocation block is added only for appealed records, so for other records
		// entriesTable stays empty and takes no space above the fixed fields.
		if (record.isAppealed())
		{
			Label revokedByLabel = new Label (settings.get ("revoked_by"), skin);
			revokedByLabel.setColor (Color.GREEN);
			Label onLabel = new Label (settings.get ("on"), skin);
			onLabel.setColor (Color.GREEN);
			Label reasonLabel = new Label (settings.get ("reason"), skin);
			reasonLabel.setColor (Color.GREEN);

			entriesTable.add (revokedByLabel).left().padBottom (10).row();
			entriesTable.add (appealReasonLabel).left().padBottom (10).row();
			entriesTable.add (onLabel).left().padBottom (10).row();
			entriesTable.add (lastUpdatedLabel).left().padBottom (10).row();
			entriesTable.add (reasonLabel).left().padBottom (10).row();
			entriesTable.add (reviewerLabel).expandX().fillX().padBottom (10);
		}

		return this;
	}

	@Override
	@SuppressWarnings ("ConstantConditions")
	protected final void initialize (Stage stage, Skin skin, final GameScreen game, I18NBundle i18n, GameAssets assets, MirageClient gdx)
	{
		setBackground ("translucent-pane-borderless");

		top();

		Table topTable = new Table (skin);
		topTable.setBackground ("translucent-pane-bottom-border");
		topTable.pad (10);

		// The title bar, the scroll pane and the bottom bar are stacked as three rows of this
		// table.
		add (topTable).expandX().fillX();
		row();

		titleLabel = new Label (i18n.get ("punishing"), skin);
		titleLabel.setColor (Color.YELLOW);
		topTable.add (titleLabel);

		detailsTable = new Table (skin);
		detailsTable.pad (10).top();

		ScrollPane sp = new ScrollPane (detailsTable, skin, "android");
		// Horizontal scrolling is disabled so wrapped labels such as the internal comment grow
		// downward instead of widening the pane.
		sp.setScrollingDisabled (true, false);

		add (sp).expand().fill();
		row();

		// entriesTable is added as the first row of detailsTable, so any revocation rows appear
		// above the Hero, rule and punishment fields.
		entriesTable = new Table();
		detailsTable.add (entriesTable).expandX().fillX().row();

		// These three labels are created here but placed only by showRecord, inside entriesTable,
		// when a record is appealed.
		appealReasonLabel = new Label ("", skin);
		lastUpdatedLabel = new Label ("", skin);
		reviewerLabel = new Label ("", skin);
		reviewerLabel.setWrap (true);
		reviewerLabel.setAlignment (Align.topLeft);

		// Each field follows the same pattern: a yellow heading row, then a value label that
		// showRecord fills in.
		Label label = new Label ("Hero", skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		noteLabel = new Label ("", skin);
		detailsTable.add (noteLabel).left().padBottom (10).row();

		label = new Label (i18n.get ("rule"), skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		ruleLabel = new Label ("", skin);
		detailsTable.add (ruleLabel).left().padBottom (10).row();

		label = new Label (i18n.get ("punishment"), skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		punishmentLabel = new Label ("", skin);
		detailsTable.add (punishmentLabel).left().padBottom (10).row();

		label = new Label (i18n.get ("on"), skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		timeLabel = new Label ("", skin);
		detailsTable.add (timeLabel).left().padBottom (10).row();

		label = new Label (i18n.get ("by"), skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		issuerLabel = new Label ("", skin);
		detailsTable.add (issuerLabel).left().padBottom (10).row();

		label = new Label (i18n.get ("internal_comment"), skin);
		label.setColor (Color.YELLOW);
		detailsTable.add (label).left().padBottom (10).row();
		internalCommentLabel = new Label ("", skin);
		internalCommentLabel.setWrap (true);
		internalCommentLabel.setAlignment (Align.topLeft);
		// The last detail row fills the width and has no bottom padding; wrap is turned on so long
		// comments break onto more lines.
		detailsTable.add (internalCommentLabel).expandX().fillX();

		Table bottomTable = new Table (skin);
		bottomTable.setBackground ("translucent-pane-top-border");
		bottomTable.pad (10);

		add (bottomTable).expandX().fillX();

		cancelButton = new SizedButton (i18n.get ("cancel"), skin);
		cancelButton.addListener (new ChangeListener()
		{
			@Override
			public final void changed (ChangeEvent event, Actor actor)
			{
				// Cancel does not just close this window: it runs backPressed(), which shows the
				// loading dialog, points the criminal record window back at the same hero and asks
				// the server for that hero's record again.
				PunishmentDetailWindow.this.backPressed();
			}
		});

		bottomTable.add (cancelButton).expandX().left();

		revokeButton = new SizedButton (i18n.get ("revoke"), skin);
		revokeButton.setColor (Color.YELLOW);
		revokeButton.addListener (new ChangeListener()
		{
			@Override
			public final void changed (ChangeEvent event, Actor actor)
			{
				// Passes the hero, name and record stored by the last showRecord call, so
				// showRecord must have run before this button is pressed.
				game.showPage (game.getTable (RevokeRuleScreen.class).setRevokeTarget (PunishmentDetailWindow.this.heroId, PunishmentDetailWindow.this.targetName, PunishmentDetailWindow.this.record));
			}
		});

		bottomTable.add (revokeButton).expandX().right();
	}

	@Override
	public final boolean keyDown (int value)
	{
		// Returns false, so no key press is consumed here.
		return false;
	}

	@Override
	protected final void populate (ScreenManager screens, final GameScreen game, MirageClient gdx)
	{
	}

	@Override
	public final void resize (int width, int height)
	{
	}

	@Override
	protected final void attachToStage (Stage stage)
	{
	}

	@Override
	public final void backPressed()
	{
		// The wait dialog is shown first, with PlayerActionsScreen passed along with the message,
		// so the user sees loading text while the record is fetched again.
		WaitDialog ld = resizeListener.getTable(WaitDialog.class);
		resizeListener.showPage(ld.showMessage (settings.get ("loading_dots"), PlayerActionsScreen.class));

		// The criminal record window is pointed back at the same hero, passing a null ScreenTable.
		resizeListener.getTable (CriminalRecordWindow.class).setTarget (this.heroId, this.targetName, (ScreenTable) null);

		ServerConnection sc = game.getConnection();
		// Asks the server for this hero's criminal record again, so the record list is reloaded
		// rather than reused.
		sc.send ((Action) sc.get (GetCriminalRecordCallback.class).setHeroId (this.heroId));
	}

	/**
	 * Set by showRecord together with record; the revoke listener reads both, and backPressed
	 * reads targetName.
	 */
	private String targetName;
	private Punishment record;
}
