package license;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import tb.license.message.Frame;

/**
 * Stand-in for the licence server, which is not rebuilt: a WebSocket server on localhost that reads
 * the client's "auth" frame and always refuses it with "invalid_credentials". It grants no licence,
 * sends no bundle and signs nothing. Start it, then start the panel with
 * -Dlicense.server=ws://localhost:PORT (see README).
 */
public class LicenseServerStandIn extends WebSocketServer {

    public static final int DEFAULT_PORT = 8765;

    public LicenseServerStandIn(int port) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        LicenseServerStandIn server = new LicenseServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("licence stand-in listening on ws://localhost:" + server.getPort());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Frame frame;
        try {
            frame = Frame.parse(message);
        } catch (RuntimeException e) {
            return;
        }
        if ("auth".equals(frame.type)) {
            conn.send(new Frame("auth", new JSONObject().put("status", "refused").put("reason", "invalid_credentials")).toJson());
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
