package uk.co.solrotix.mirage.client.login.handlers;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.UpdateDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse.HandshakeResponseCode;

/**
 * Client handler class executed on the handshake response.
 * On a correct version the initial action is sent, otherwise an update dialog is shown.
 */
public final class VersionCheckResultHandler extends ResponseHandler {
	public VersionCheckResultHandler(MirageClient mirageClient) {
		super(mirageClient);
	}

	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient mirageClient, final ServerConnection serverConnection) {
		final HandshakeCallback handshakeCallback = (HandshakeCallback) responseAction;
		final HandshakeResponse handshakeResponse = (HandshakeResponse) response;
		
		//Set the opcode offset from the server time
		final long epochSeed = handshakeResponse.getServerTime();
		// split("") yields one string per character, so a time such as 1700000123456 becomes its
		// separate digits.
		final String strEpoch = String.valueOf(epochSeed);
		final String[] seedArray = strEpoch.split("");
		
		//The last, third-last and second-last digits form the seed
		final int endIndex = seedArray.length - 1;
		// With fewer than three characters, or a negative time such as "-5", an index falls out of
		// bounds and this throws.
		final String[] epochSubstring = new String[] {seedArray[endIndex], seedArray[endIndex - 2], seedArray[endIndex - 1]};
		// Worked example: digits ending in 4,5,6 give "6" + "4" + "5", which is "645".
		final String finalEpochString = epochSubstring[0] + epochSubstring[1] + epochSubstring[2];
		// The seed is always between 0 and 999; leading zeros are dropped, so "012" becomes 12.
		final int offsetSeed = Integer.parseInt(finalEpochString);
		// The offset is set before the version check, so the initial action is already sent with
		// it.
		serverConnection.setOpcodeOffset(offsetSeed);
		
		//Check version
		if (handshakeResponse.getHandshakeResponseCode() == HandshakeResponseCode.CORRECT_VERSION) {
			serverConnection.sendInitialAction();
		} else {
			//Wrong version, tell the user
			mirageClient.getUiScreen().setPage(new UpdateDialog(handshakeResponse.getHandshakeResponseCode(), new TitleScreen(mirageClient), mirageClient));
		}
	}
}
