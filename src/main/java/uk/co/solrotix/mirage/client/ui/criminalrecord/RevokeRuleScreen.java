/*
 * Builds a form for revoking a punishment, with a header label, a comment area capped at 255
 * characters, and Cancel and Revoke buttons. The caller points it at a rule and punishment record
 * through setRevokeTarget, which relies on initialize having already built the buttons. Revoke
 * sends the rule id, the record id and the comment through the server connection, then swaps to a
 * wait dialog. Cancel, Escape and the back action all return to the criminal record window. Each
 * time the screen is attached, the comment is cleared and focused, and the on-screen keyboard is
 * requested.
 */
package uk.co.solrotix.mirage.client.ui.criminalrecord;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment.RevokePunishmentCallback;

public class RevokeRuleScreen extends ScreenTable
{

	private SizedButton cancelButton, revokeButton;
	private Table commentTable;
	
	private Label ruleLabel;
	private TextArea commentArea;
	
	/**
	 * Set only by setRevokeTarget; submitRevoke reads ruleId and target, so the target must be set
	 * before Revoke is pressed.
	 */
	private int ruleId;
	private String targetName;
	private Punishment target;
	
	
	public RevokeRuleScreen(Stage stage, GameScreen gameScreen, MirageClient game)
	{
		super(stage, gameScreen, game);
	}
	
	
	/**
	 * Touches revokeButton, so it works only after initialize has run; it returns this so the call
	 * can be chained after fetching the screen.
	 */
	public final RevokeRuleScreen setRevokeTarget(int ruleId, String targetName, Punishment target)
	{
		this.ruleId = ruleId;
		this.targetName = targetName;
		this.target = target;
		
		// Restores the button's text and green colour each time a new target is chosen.
		this.revokeButton.setText(this.settings.get("revoke"));
		this.revokeButton.setColor(Color.GREEN);
		
		return this;
	}
	

	@Override
	protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets assets, MirageClient game)
	{
		this.setBackground("translucent-pane-borderless");
		
		Table top = new Table(skin);
		top.setBackground("translucent-pane-bottom-border");
		top.pad(10);
		this.add(top).expandX().fillX();
		this.row();
		
		this.ruleLabel = new Label(bundle.get("revoking_rule"), skin);
		this.ruleLabel.setColor(Color.YELLOW);
		
		top.add(this.ruleLabel);
		
		this.commentTable = new Table(skin);
		this.commentTable.pad(10);
		// The comment section takes all space left between the top and bottom bars, but never
		// narrower than 150.
		this.add(this.commentTable).minWidth(150).expand().fill();
		this.row();
		
		Label commentLabel = new Label(bundle.get("internal_comment_visible_to_moderators"), skin);
		commentLabel.setColor(Color.YELLOW);
		
		this.commentTable.add(commentLabel).left().padBottom(10);
		this.commentTable.row();
		
		this.commentArea = new TextArea("", skin);
		// Text beyond 255 characters is not accepted by the field, which bounds what is sent to
		// the server.
		this.commentArea.setMaxLength(255);
		this.commentTable.add(this.commentArea).expand().fill();
		
		Table bottom = new Table(skin);
		bottom.setBackground("translucent-pane-top-border");
		bottom.pad(10);
		this.add(bottom).expandX().fillX();	
		
		this.cancelButton = new SizedButton(bundle.get("cancel"), skin);
		this.cancelButton.addListener(new ChangeListener()
		{
			@Override
			public final void changed (ChangeEvent event, Actor actor)
			{
				close();
			}
		});		
		bottom.add(this.cancelButton).expandX().left();
		
		this.revokeButton = new SizedButton(bundle.get("revoke"), skin);
		this.revokeButton.setColor(Color.GREEN);
		this.revokeButton.addListener(new ChangeListener()
		{
			@Override
			public final void changed (ChangeEvent event, Actor actor) 
			{
				submitRevoke();
			}
		});		
		bottom.add(this.revokeButton).expandX().right();
	}

	@Override
	protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) { }
	
	/**
	 * Does nothing on a too-short comment, so the user stays on this screen with no message shown.
	 */
	private void submitRevoke()
	{
		// A comment of at least three characters is required
		if (this.commentArea.getText().trim().length() < 3)
			return;
		
		ServerConnection server = this.game.getConnection();
		// Trimming applies only to the length check; the text is sent as typed, so "  ab  " is
		// rejected (two characters after trimming) while " abc " is sent with its spaces.
		server.send(
			(Action) server.get(RevokePunishmentCallback.class).setRequest(this.ruleId, this.target.getRecordId(), this.commentArea.getText())
		);
				
		// The wait dialog replaces this page after sending; nothing here returns to the record
		// window once the request completes.
		WaitDialog message = this.resizeListener.getTable(WaitDialog.class);
		message.showMessage(this.settings.get("revoking_dots"), WaitDialog.class);	
		this.resizeListener.showPage(message);
	}

	@Override
	public final void resize(int width, int height) { }

	@Override
	protected final void attachToStage(Stage stage)
	{
		// Clearing on every attach keeps a previous revoke's comment from carrying over to the
		// next target.
		this.commentArea.setText("");
		
		this.getStage().setKeyboardFocus(this.commentArea);
		
		// Make sure keyboard opens on mobile devices
		Gdx.input.setOnscreenKeyboardVisible(true);
	}
	
	@Override
	public final boolean keyDown(int keyCode)
	{
		// Only Escape is handled; returning false for other keys leaves them unconsumed.
		switch (keyCode)
		{
			case Keys.ESCAPE:
				this.close();
				return true;
		}
		
		return false;
	}

	@Override
	public final void backPressed()
	{
		this.close();
	}

	/**
	 * Shared by the Cancel button, Escape and the back action.
	 */
	public final void close()
	{
		this.resizeListener.showPage(CriminalRecordWindow.class);
	}

}
