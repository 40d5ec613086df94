/*
 * Shows one centred, word-wrapped message in a translucent panel, with no buttons. Both proceed
 * and typed keys do nothing, so the page stays until its host swaps it out; UpdateDialog uses it
 * as a loading page.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;

public class MessageDialog extends Dialog {
	private String message;
	/**
	 * Protected so subclasses can add rows to the same panel below the message.
	 */
	protected Table content;

	public MessageDialog(String message, MirageClient client) {
		super(client);
		this.message = message;
	}

	@Override
	public void build(I18NBundle bundle, Skin skin, MirageClient client) {
		content = new Table(skin);
		content.setBackground("translucent-pane");
		content.pad(10);
		// The panel takes the free space and keeps 30 units of padding, with its width capped at
		// 540.
		add(content).expand().fillX().pad(30).maxWidth(540);

		Label messageLabel = new Label(message, skin);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		content.add(messageLabel).expandX().fillX();
	}

	@Override
	public void proceed() {

	}

	@Override
	public boolean onKeyTyped(char character) {
		// Consumes no key, so this page gives the player no way to move on.
		return false;
	}
}
