package uk.co.solrotix.mirage.shared.protocol;

/**
 * Reply payload decoded through ActionStream; process() acts on it.
 */
public abstract class Response implements ActionStream {

    public abstract void process();
}
