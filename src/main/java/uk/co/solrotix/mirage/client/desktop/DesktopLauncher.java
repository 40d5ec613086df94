/*
 * Program entry point: it ignores its arguments and calls DesktopGameStarter.launch.
 */
package uk.co.solrotix.mirage.client.desktop;

public class DesktopLauncher {
    public static void main(String[] arg) {
        DesktopGameStarter.launch();
    }
}
