/*
 * Contract by which actions and responses write and read their own payload bytes.
 */
package uk.co.solrotix.mirage.shared.protocol;

import java.io.IOException;

public interface ActionStream {
    void writeBody(ActionOutputStream actionOutputStream) throws IOException;
    void readBody(ActionInputStream actionInputStream) throws IOException;
}
