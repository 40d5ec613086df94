/*
 * Builds the pre-login dialog: a header with the version string, a row of clickable link icons
 * beside a language picker, and a bottom bar of account buttons. build lays these out row by row
 * and wires each icon or button to a listener. The link icons open web pages, while the language
 * icon and the new-account button replace the current page through dialogHost. The enter-realm
 * button and the Enter, newline or space keys all go through enterRealm, which chooses between an
 * automatic login and a login form from the stored settings.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;

public final class TitleScreen extends Dialog {

	public TitleScreen(MirageClient client) {
		super(client);
	}

	@Override
	public void build(final I18NBundle bundle, final Skin skin, final MirageClient client) {
		String title = "Mirage Realms";

		// The bracketed tag is libGDX color markup, so the version text after it takes that color
		// where the font has markup enabled.
		title += " [GREEN]" + "0.8.61";
		String channel = "";

		if (Settings.offlineMode) {
			title += " PTR Build #" + "0";
		}

		if (!channel.isEmpty()) {
			title += " (" + channel + ")";
		}

		// The header is the first row and stretches across the dialog's full width.
		add(new HeaderPanel(title, skin)).expandX().fillX();
		row();

		// add social icons

		Table social = new Table(skin);
		social.setColor(Color.GRAY);
		social.setBackground("translucent-pane-bottom-right-border");
		social.padLeft(5).padTop(5).padRight(6).padBottom(6);

		Image twitch = new Image(client.getAssetManager().getDrawable("twitch"));
		twitch.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://twitch.tv/example-streamer");
			}
		});

		social.add(twitch).size(32).padRight(5);

		Image discord = new Image(client.getAssetManager().getDrawable("discord"));
		discord.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://discord.gg/example");
			}
		});

		social.add(discord).size(32).padRight(5);

		Image website = new Image(client.getAssetManager().getDrawable("website"));
		website.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.game.example");
			}
		});

		social.add(website).size(32).padRight(5);

		Image twitter = new Image(client.getAssetManager().getDrawable("twitter"));
		twitter.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://twitter.com/ExampleGame");
			}
		});

		Image wiki = new Image(client.getAssetManager().getDrawable("wiki"));
		wiki.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.game.example/wiki");
			}
		});
		social.add(wiki).size(32).padRight(5);

		Image helpdesk = new Image(client.getAssetManager().getDrawable("support"));
		helpdesk.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.game.example/support");
			}
		});
		social.add(helpdesk).size(32);

		Table icons = new Table(skin);
		icons.setColor(Color.GRAY);
		icons.setBackground("translucent-pane-bottom-left-border");
		icons.padLeft(6).padTop(5).padRight(5).padBottom(6);

		// The drawable is looked up by the active locale's resolved language, so the icon matches
		// the current language and needs a drawable registered under that name.
		Image language = new Image(client.getAssetManager().getDrawable(client.getSettings().getLocale().resolveLanguage()));
		language.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Opening the language page replaces this title page in the host.
				dialogHost.setPage(new LanguageSelectScreen(client));
			}
		});
		icons.add(language).size(32);

		Table buttons = new TopBorderPanel(skin);

		// Both panels share one row and each expands, which pushes the link panel to the left edge
		// and the language panel to the right.
		Table wrapper = new Table();
		wrapper.add(social).expandX().left();
		wrapper.add(icons).expandX().right();
		add(wrapper).expandX().fillX().row();

		// Added after the wrapper row, expand() takes the remaining vertical space and bottom()
		// pins the button bar to the bottom of the dialog.
		add(buttons).bottom().expand().fillX();

		SizedButton newAccount = new SizedButton(bundle.get("new_account"), skin);
		newAccount.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The register form starts with four empty strings and receives a fresh
				// TitleScreen instance rather than this one.
				dialogHost.setPage(new RegisterScreen("", "", "", "", new TitleScreen(client), client));
			}
		});

		SizedButton quit = new SizedButton(bundle.get("quit"), skin);
		quit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Gdx.app.exit();
			}
		});

		SizedButton enterRealm = new SizedButton(bundle.get("enter_realm"), skin);
		enterRealm.setColor(Color.GREEN);
		enterRealm.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				enterRealm();
			}
		});

		// Desktop gets a quit button in the left slot. Other platforms have no quit button, so new
		// account takes the left slot and enter realm is pushed right.
		if (client.getPlatformType() == Application.ApplicationType.Desktop) {
			buttons.add(quit).expandX().left();
			buttons.add(newAccount).padRight(10);
			buttons.add(enterRealm);
		} else {
			buttons.add(newAccount).expandX().left();
			buttons.add(enterRealm).right();
		}

		// Tooltips and the hand cursor are attached only on desktop; other platforms keep just the
		// click listeners.
		if (client.getPlatformType() == Application.ApplicationType.Desktop) {
			// add some tooltips on the social links
			website.addListener(new TextTooltip("Website", skin, client));
			website.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			discord.addListener(new TextTooltip("Discord", skin, client));
			discord.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			twitter.addListener(new TextTooltip("Twitter", skin, client));
			twitter.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			twitch.addListener(new TextTooltip("Twitch", skin, client));
			twitch.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			wiki.addListener(new TextTooltip("Wiki", skin, client));
			wiki.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			helpdesk.addListener(new TextTooltip("Support Helpdesk", skin, client));
			helpdesk.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
			language.addListener(new TextTooltip("Language", skin, client));
			language.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
		}
	}

	/**
	 * With remember-me stored as on, logs in straight away using the saved account and key;
	 * otherwise opens a login form with the account prefilled and the key blank.
	 */
	private void enterRealm() {
		LoginScreen dialog;
		ClientSettings settings = client.getSettings();
		boolean rememberMe = settings.getRememberMe();

		if (rememberMe) {
			// stored credentials: build and open the login screen directly
			dialog = new LoginScreen(settings.getAccount(), settings.getKey(), true, client);
			// This dialog never goes through setPage, so it is built and given the host here,
			// before login() needs them.
			dialog.build(bundle, getSkin(), client);
			dialog.setDialogHost(dialogHost);
			dialog.login();
			return;
		} else if (!settings.hasRememberMe()) {
			rememberMe = true;
		}

		// The key is passed empty, so the user must type it even though the account name is
		// prefilled.
		dialog = new LoginScreen(settings.getAccount(), "", rememberMe, client);
		dialogHost.setPage(dialog);
	}

	@Override
	public void proceed() {
		// not used
	}

	@Override
	public boolean onKeyTyped(char character) {
		// Carriage return, newline and space (character 32) all act like pressing the enter-realm
		// button. Returning true marks the key as handled.
		if (character == '\r' || character == '\n' || character == 32) {
			enterRealm();
			return true;
		}

		return false;
	}
}
