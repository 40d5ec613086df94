/*
 * Checked exception that carries the name of a detected auto-clicker, with a message asking the
 * user to uninstall it before playing.
 */
package uk.co.solrotix.mirage.client.detection;

public final class AutoClickerException extends Exception {
    private String autoClickerName;
    public AutoClickerException(String autoClickerName)
    {
        super("Detected autoclicker '"+ autoClickerName +"'. Please uninstall it before playing Mirage.");
        this.autoClickerName = autoClickerName;
    }
}
