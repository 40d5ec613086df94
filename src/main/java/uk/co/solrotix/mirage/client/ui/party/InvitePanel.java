/*
 * A party invite form: a title, a name field of at most 10 characters, and cancel and invite
 * buttons. Each key typed recolors the field and the invite button, turning both green at three or
 * more characters. sendInvite uses that green button as its gate, shows the WaitDialog from
 * resizeListener and sends the typed name in an InvitePlayerToPartyCallback. Callers are expected
 * to call setBackPanel, which also clears the field, before the panel is shown; cancel, the back
 * key and onBack all return to that panel. setPlayer can prefill the name, and attachToStage
 * focuses the field and opens the on-screen keyboard.
 */
package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

public class InvitePanel extends ScreenTable {

	/**
	 * The page that Cancel and back navigation show; it is null until setBackPanel is called.
	 */
	@Getter
	private ScreenTable backPanel;
	
	private TabbableTextField nameField;
	private SizedButton inviteButton;
	private Object context;
	
	public InvitePanel(Stage stage, GameScreen parent, MirageClient client) {
		super(stage, parent, client);
	}

	@Override
	protected final void initialize(Stage stage, Skin skin, GameScreen parent, I18NBundle bundle,
			GameAssets assets, MirageClient context) {
		this.setBackground("translucent-pane-borderless");
		
		Table title = new Table(skin);
		title.setBackground("translucent-pane-bottom-border");
		title.pad(10);
		this.add(title).expandX().fillX();
		this.row();
		
		Label actionText = new Label(bundle.get("invite_to_party"), skin);
		actionText.setColor(Color.YELLOW);
		title.add(actionText);
		
		Table dataInput = new Table(skin);
		dataInput.setBackground("translucent-pane");
		dataInput.pad(10);
		this.add(dataInput).minWidth(150).expand();
		this.row();
		
		Table embed = new Table(skin);
		embed.columnDefaults(0).pad(5);
		
		// Column 1 holds the name field at a fixed 180x40, and column 0 holds its right-aligned
		// label.
		embed.columnDefaults(1).pad(5).size(180, 40);
		
		dataInput.add(embed);
		dataInput.row();
				
		Label enterHeroName = new Label(bundle.get("hero_name"), skin);
		enterHeroName.setAlignment(Align.right);
		embed.add(enterHeroName);

		nameField = new TabbableTextField("", skin);
		// With the three-character threshold in updateButtonColors, names of 3 to 10 characters
		// can be sent.
		nameField.setMaxLength(10);
		nameField.setFocusTraversal(false);
		
		nameField.setTextFieldListener(new TextFieldListener() {
			@Override
			public void keyTyped(TextField field, char key) {
				inviteButton.setText(bundle.get("invite"));

				// Enter, return or Tab hides the on-screen keyboard, but only the desktop build
				// also submits; on other platforms the user must press the invite button.
				if (key == '\r' || key == '\n' || key == '\t') {
					Gdx.input.setOnscreenKeyboardVisible(false);
					
					if (game.getPlatformType() == Application.ApplicationType.Desktop) {
						sendInvite();
					}
				}

				updateButtonColors();
			}		
		});
		
		embed.add(nameField);
					
		Table bottomButtons = new Table(skin);
		bottomButtons.setBackground("translucent-pane-top-border");
		bottomButtons.pad(10);
		this.add(bottomButtons).expandX().fillX();

		final SizedButton cancel = new SizedButton(bundle.get("cancel"), skin);
		cancel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Cancel returns to backPanel through the parent.
				parent.showPage(backPanel);
			}
		});
		bottomButtons.add(cancel).expandX().left();
		
		inviteButton = new SizedButton(bundle.get("invite"), skin);
		// The button starts yellow, so sendInvite refuses to send until updateButtonColors turns
		// it green.
		inviteButton.setColor(Color.YELLOW);
		inviteButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				sendInvite();
			}
		});
		bottomButtons.add(inviteButton).expandX().right();
	}

	@Override
	protected final void populate(ScreenManager screenManager, GameScreen parent, MirageClient context) {
		// populate not needed
	}
	
	/**
	 * Resets the form for reuse: with the empty text the field turns white and the button yellow;
	 * returns this so calls can be chained.
	 */
	public final InvitePanel setBackPanel(ScreenTable backPanel) {
		this.nameField.setText("");
		this.inviteButton.setText(settings.get("invite"));
		this.updateButtonColors();
		this.backPanel = backPanel;
		return this;
	}

	/**
	 * Fills the name field with the player to invite, as the player menu does.
	 */
	public final InvitePanel setPlayer(int playerId, String playerName, CharacterClass characterClass, AdminPrivilege privileges) {
		this.nameField.setText(playerName);
		this.inviteButton.setText(settings.get("invite"));
		// Recolors at once, so a prefilled name of three or more characters can be sent without
		// typing.
		this.updateButtonColors();
		return this;
	}

	/**
	 * The object that opened the panel; the player menu passes the player id.
	 */
	public final InvitePanel setContext(Object context) {
		this.context = context;
		return this;
	}

	/**
	 * Puts the keyboard focus into the name field.
	 */
	public final void focus() {
		// Focus is set only when the panel is on a stage; otherwise the call does nothing.
		if (getStage() != null) {
			getStage().setKeyboardFocus(nameField);
		}
	}

	protected final void sendInvite() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		
		// the button only turns green once the name is long enough
		if (!inviteButton.getColor().equals(Color.GREEN)) {
			return;
		}

		// The wait dialog is shown as the current page before the request is sent, and this panel
		// is passed to showMessage.
		WaitDialog dialog = resizeListener.getTable(WaitDialog.class);
		dialog.showMessage(settings.get("inviting_dots"), this);
		resizeListener.showPage(dialog);
	
		game.send(game.getService(InvitePlayerToPartyCallback.class).setPlayerName(nameField.getText()));
	}

	private void updateButtonColors() {
		// For example "Al" leaves the field white and the button yellow, while "Ali" turns both
		// green.
		if (nameField.getText().length() >= 3) {
			nameField.setColor(Color.GREEN);
		} else {
			nameField.setColor(Color.WHITE);
		}
		
		if (nameField.getText().length() >= 3) {
			inviteButton.setColor(Color.GREEN);
		} else {
			inviteButton.setColor(Color.YELLOW);
		}
	}

	@Override
	public final void resize(int width, int height) {
		// not needed
	}

	@Override
	protected final void attachToStage(Stage stage) {
		// Unlike focus(), this calls getStage() without a null check, so it needs the panel to be
		// attached.
		getStage().setKeyboardFocus(nameField);
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public final boolean keyDown(int keycode) {
		// Returning false leaves every key unhandled here.
		return false;
	}

	@Override
	public final void backPressed() {
		onBack();
	}

	public final void onBack() {
		// Does the same as Cancel, but goes through resizeListener instead of parent.
		resizeListener.showPage(backPanel);
	}
}
