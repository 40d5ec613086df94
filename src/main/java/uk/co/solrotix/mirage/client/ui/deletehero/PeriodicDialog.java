package uk.co.solrotix.mirage.client.ui.deletehero;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.request.MenuPingRequest;

public abstract class PeriodicDialog extends Dialog {
	private float elapsed = 0;
	public PeriodicDialog(MirageClient client) {
		super(client);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The counter is reset to zero, so any overshoot is dropped. A frame ending at 10.03 s
		// puts the next ping a full ten seconds later.
		elapsed += delta;
		// send a ping every ten seconds while this dialog is shown
		if (elapsed >= 10) {
			client.send(client.getService(MenuPingRequest.class));
			elapsed = 0;
		}
	}
}
