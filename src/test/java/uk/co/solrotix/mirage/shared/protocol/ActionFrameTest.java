package uk.co.solrotix.mirage.shared.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeCallback;

class ActionFrameTest {

    @Test
    void peerDecodesARequestFrameIntoTheSameMessage() throws Exception {
        final int offset = 645;
        RequestEmailAddressChangeCallback sent = new RequestEmailAddressChangeCallback().setNewEmail("new@example.org");
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        sent.writeTo(new ActionOutputStream(frame), offset);

        // The peer finds the message class from the opcode and reads key and body from the rest.
        ActionInputStream in = new ActionInputStream(new ByteArrayInputStream(frame.toByteArray()), null);
        ActionId id = ActionId.VALUES[in.readShort() - offset];
        assertEquals(ActionId.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS, id);
        ResponseAction<?> received = (ResponseAction<?>) id.getCallbackType().getDeclaredConstructor().newInstance();
        received.readBody(in);
        assertEquals(sent.getResponseKey(), received.getResponseKey());
        assertEquals(-1, in.read());

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        received.writeTo(new ActionOutputStream(again), offset);
        assertArrayEquals(frame.toByteArray(), again.toByteArray());
    }
}
