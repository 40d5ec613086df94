/*
 * Action that expects a reply: it builds its Response instance reflectively from the given class
 * and tags itself with a random int key. writeTo puts that key between the id short and the body,
 * then flushes. readBody consumes the key before handing the remaining bytes to readResponse.
 */
package uk.co.solrotix.mirage.shared.protocol;

import java.io.IOException;
import java.util.UUID;

import lombok.ToString;

@ToString
public abstract class ResponseAction<T extends Response> extends Action {
    private final T response;

    private int responseKey;

    public ResponseAction(ActionId actionId, Class<T> responseClass) throws Exception {
        super(actionId);
        // The response class needs an accessible no-argument constructor; otherwise the reflective
        // call throws and this constructor propagates the exception.
        response = responseClass.getDeclaredConstructor().newInstance();
        responseKey = UUID.randomUUID().hashCode();
    }

    @Override
    public final void writeTo(ActionOutputStream actionOutputStream, int baseActionId) throws IOException {
        actionOutputStream.writeShort(getActionId().ordinal() + baseActionId);
        actionOutputStream.writeInt(responseKey);
        writeBody(actionOutputStream);
        actionOutputStream.flush();
    }

    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        responseKey = actionInputStream.readInt();
        readResponse(actionInputStream);
    }

    public abstract void readResponse(ActionInputStream actionInputStream) throws IOException;

    public final T getResponse() {
        return response;
    }

    public final int getResponseKey() {
        return responseKey;
    }
}
