/*
 * Contract for viewports that rebuild their world size on window resize.
 */
package uk.co.solrotix.mirage.client.ui.viewport;

public interface ViewportResizeListener {
    void resize(int width, int height);
}
