/*
 * Runs the client's network session on its own thread. run resolves the host, connects, gives the
 * output stream to the ActionRouter, and posts status pages to the libGDX render thread. It then
 * queues any stored client errors and the handshake, and loops reading opcodes and handing the
 * matching actions to the router until the session ends. Failures lead to onError or to a posted
 * message screen, and the finally block calls disconnect, which resets router state, closes the
 * socket and zeroes the opcode offset. send and get go through the same router.
 */
package uk.co.solrotix.mirage.client.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.request.UnhandledClientExceptionRequest;

/**
 * Manages the socket connection to the game server and reads incoming
 * actions from it.
 */
@Slf4j public class ServerConnection implements Runnable {

	private MirageClient game;

	/** The socket. */
	private Socket socket;

	/** Whether the read loop is running. */
	private boolean connected;
	/**
	 * On while a page that shows its own exit prompt (the purchase details page) is attached.
	 */
	private boolean exitDialogVisible;

	/**
	 * Routes incoming and outgoing actions
	 */
	private ActionRouter router;

	/**
	 * The action which will be sent once the connection is ready
	 */
	private Action initialAction;

	/**
	 * Offset subtracted from incoming op-codes
	 */
	private int opcodeOffset;

	private I18NBundle bundle;

	public ServerConnection(final ActionRouter router, final MirageClient game) {
		this.router = router;
		this.game   = game;
		connected   = false;
	}

	@Override
	public void run() {
		// The bundle is only assigned here, so the pages posted by onError and sendInitialAction
		// rely on run having started.
		bundle = game.getAssetManager().get("i18n/bundle");

		Gdx.app.postRunnable(() -> game.getUiScreen().setPage(new MessageDialog(bundle.get("connecting_dots"), game)));

		// This is set before connecting because disconnect and onError return at once while it is
		// false, so a failed connect is still cleaned up by the finally block.
		connected = true;

		try {
			// A system property named server overrides the configured host; otherwise offline mode
			// selects a different config entry.
			String serverHost = System.getProperty("server");

			if (serverHost == null) {
				if (Settings.offlineMode) {
					serverHost     = game.getMetaConfig().getString("h-ptr");
				} else {
					serverHost     = game.getMetaConfig().getString("h");
				}
			}

			final InetAddress address = InetAddress.getByName(serverHost);
			final InetSocketAddress socketInetAddress = new InetSocketAddress(address, game.getMetaConfig().getInteger("p").intValue());
			socket = new Socket();
			socket.setTcpNoDelay(true);
			// A read timeout of 0 blocks reads indefinitely, but connect gives up after 10000 ms
			// with the SocketTimeoutException handled below.
			socket.setSoTimeout(0);
			socket.connect(socketInetAddress, 10000);

			final ActionInputStream dataIn = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), game.getAssetManager().getBackdrop());
			final ActionOutputStream dataOut = new ActionOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			router.setWriter(dataOut);

			// Stored errors are copied and the log cleared before sending, so each error goes out
			// once, ahead of the handshake.
			Gdx.app.postRunnable(() -> {
				game.getUiScreen().setPage(new MessageDialog(bundle.get("checking_version_dots"), game));

				if (!game.errorLog.isEmpty()) {
					final ArrayList<String> errors = new ArrayList<String>(game.errorLog);
					game.errorLog.clear();

					for (final String error : errors) {
						send(get(UnhandledClientExceptionRequest.class).setStackTrace(error));
					}
				}

				send(get(HandshakeCallback.class).setVersionInfo("0.8.61", "", 0));
			});

			while (connected) {
				// The offset set through setOpcodeOffset is subtracted before indexing: with an
				// offset of 5, a read of 12 selects VALUES[7]. An out-of-range result throws and
				// reaches onError.
				final ActionId id  = ActionId.VALUES[dataIn.readShort()-opcodeOffset];

				if (log.isDebugEnabled()) {
					log.debug("Received [{}]", id.name());
				}

				// disconnect from another thread may clear the flag while readShort was blocked;
				// the loop then stops without reading a body.
				if (!connected) {
					break;
				}

				Action action;

				// A response carries the callback key of an earlier dispatched ResponseAction; an
				// unknown key ends the session through onError.
				if (id == ActionId.ACTION_RESPONSE_FLAG) {
					final int callbackKey = dataIn.readInt();

					if ((action = router.removeCallback(callbackKey)) == null) {
						onError(new NullPointerException("Received callback response for a request we didn't send (callback key: " + callbackKey + ")"));
						return;
					}
				} else if ((action = router.get(id.getCallbackType())) == null) {
					onError(new NullPointerException("Received unknown event (event id: " + id + ")"));
					return;
				}

				// The router reads the body, into the response for a ResponseAction, and queues
				// the action for execution.
				router.handle(action, dataIn);
			}
		} catch (SocketTimeoutException e) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					final SplashScreen screen = game.getUiScreen();
					screen.setPage(new MessageScreen(bundle.get("connection_timed_out"), new TitleScreen(game)));
					game.setScreen(screen);
				}
			});
		} catch (ConnectException e) {
			Gdx.app.postRunnable(() -> {
				final SplashScreen screen = game.getUiScreen();
				screen.setPage(new MessageScreen(bundle.get("sorry_server_is_down"), new TitleScreen(game)));
				game.setScreen(screen);
			});
		} catch (Exception e) {
			// I/O failures, including the socket being closed by disconnect, end up here; onError
			// ignores them if the session is already down.
			onError(e);
		} finally {
			disconnect();
		}
	}

	/**
	 * A generic error handler which is used to kill the session when something goes wrong
	 * @param ex
	 */
	private synchronized void onError(final Exception ex) {
		// Because this method and disconnect share the instance lock, only the first failure
		// reports and shows the disconnected page.
		if (!connected) {
			return;
		}

		disconnect();

		game.reportError(ex);

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				final SplashScreen screen = game.getUiScreen();
				screen.setPage(new MessageScreen(bundle.get("you_have_been_disconnected"), new TitleScreen(game)));
				game.setScreen(screen);
			}
		});
	}

	/**
	 * Disconnect.
	 */
	public synchronized final void disconnect() {
		if (!connected) {
			return;
		}

		this.connected = false;
		// A pending initial action is dropped, so the next session needs setInitialAction again.
		this.initialAction = null;

		router.reset();

		try {
			socket.close();
		} catch (Exception e) {
			log.error("Error disconnecting", e);
		}

		// This also resets the router's callback key, since setOpcodeOffset sets both.
		setOpcodeOffset(0);
	}

	/**
	 * Checks if is connected.
	 * @return true, if is connected
	 */
	public final boolean isConnected() {
		// This reflects socket state only, not the connected flag, and is false before run creates
		// a socket.
		return socket != null &&
			   !socket.isClosed() &&
			   socket.isConnected() &&
			   !socket.isOutputShutdown() &&
			   !socket.isInputShutdown();
	}

	/**
	 * Sends an Actions to the server.
	 * @param action The Action.
	 */
	public final void send(final Action action) {
		if (!isConnected()) {
			log.warn("Unable to send Action [{}] as the connection is not active", action.getActionId());

			return;
		}

		router.dispatch(action);
	}

	/**
	 * Returns a new Action instance.
	 * @param <T> T extends Action
	 * @param type
	 * @return T
	 */
	public final <T extends Action> T get(final Class<T> type) {
		return router.get(type);
	}

	public final void sendInitialAction() {
		if (initialAction == null) {
			log.error("No initial Action set...");
		} else {
			// A key that is null, or empty after trimming and removing hyphens (for example "--"),
			// shows an error page and leaves initialAction set.
			if (game.getDesktopAdapter().getKey() == null || game.getDesktopAdapter().getKey().trim().replaceAll("-", "").isEmpty()) {
				Gdx.app.postRunnable(() -> game.getUiScreen().setPage(new MessageScreen(bundle.get("unable_to_resolve_mac_address"), new TitleScreen(game))));
			} else {
				Gdx.app.postRunnable(() -> {
					final SplashScreen screen = game.getUiScreen();
					screen.setPage(new MessageDialog(bundle.get("please_wait_dots"), game));
				});

				send(initialAction);
				// It is cleared even if send dropped it for lack of a connection, so each initial
				// action is sent at most once.
				initialAction = null;
			}
		}
	}

	/**
	 * Sets the offset subtracted from incoming op-codes and passes it on as the callback key for sending.
	 * @param opcodeOffset
	 */
	public final void setOpcodeOffset(final int opcodeOffset) {
		// One value serves as the subtraction on incoming opcodes and as the callback key written
		// with outgoing actions.
		this.opcodeOffset = opcodeOffset;
		router.setCallbackKey(opcodeOffset);
	}

	public final void setInitialAction(final ResponseAction initialAction) {
		this.initialAction = initialAction;
	}

	public final void setExitDialogVisible(final boolean exitDialogVisible) {
		this.exitDialogVisible = exitDialogVisible;
	}
}
