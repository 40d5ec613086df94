package uk.co.solrotix.mirage.client.login.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ActionRouter;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse;

class VersionCheckResultHandlerTest {

    @Test
    void handshakeReplySetsTheOpcodeOffsetOfLaterRequests() throws Exception {
        MirageClient client = new MirageClient();
        ActionRouter router = new ActionRouter(client);
        ServerConnection connection = new ServerConnection(router, client);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        router.setWriter(new ActionOutputStream(sent));

        // CORRECT_VERSION, server time ending in ...456: offset from the last, third-last and
        // second-last digits is 645
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        ActionOutputStream replyOut = new ActionOutputStream(reply);
        replyOut.writeByte(0);
        replyOut.writeLong(1700000000456L);
        HandshakeResponse response = new HandshakeResponse();
        response.readBody(new ActionInputStream(new ByteArrayInputStream(reply.toByteArray()), null));

        HandshakeCallback handshake = new HandshakeCallback().setVersionInfo("0.8.61", "", 0);
        new VersionCheckResultHandler(client).process(handshake, response, client, connection);

        router.getSender().send(handshake);
        DataInputStream frame = new DataInputStream(new ByteArrayInputStream(sent.toByteArray()));
        assertEquals(ActionId.CALLBACK_HANDSHAKE.ordinal() + 645, frame.readShort());
        assertEquals(handshake.getResponseKey(), frame.readInt());
        assertEquals("0.8.61", frame.readUTF());
        router.dispose();
    }
}
