/*
 * Base for full-screen scene2d table pages that a SplashScreen host shows one at a time. The
 * constructor reads the shared bundle and skin, and subclasses lay out their widgets in build.
 * They respond to typed keys and run their next step in proceed, which may switch pages through
 * the host.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;

public abstract class Dialog extends Table {
	@Getter
	protected MirageClient client;
	@Getter
	protected I18NBundle bundle;
	protected SplashScreen dialogHost;

	public Dialog(MirageClient client) {
		this.client = client;
		// The bundle is read once here and kept for the life of the page.
		this.bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");
		setFillParent(true);
		if (client.getPlatformType() == Application.ApplicationType.Android) {
			// Android only: a negative top padding of 2 moves the whole table up by two units.
			padTop(-2);
		}
		setSkin(client.getAssetManager().getSkin());
	}

	/**
	 * By default no key is consumed; returning false leaves the key for other handlers.
	 */
	public boolean onKeyDown(int keycode) {
		return false;
	}

	public abstract void build(I18NBundle bundle, Skin skin, MirageClient client);

	public abstract void proceed();

	public abstract boolean onKeyTyped(char character);

	public final void setDialogHost(SplashScreen dialogHost) {
		this.dialogHost = dialogHost;
	}

	public void onDismiss() {
	}
}
