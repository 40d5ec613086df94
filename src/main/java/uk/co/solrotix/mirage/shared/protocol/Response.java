package uk.co.solrotix.mirage.shared.protocol;

/**
 * Reply payload decoded through ActionStream; reset() restores its defaults before it is pooled.
 */
public abstract class Response implements ActionStream {

    public abstract void reset();
}
