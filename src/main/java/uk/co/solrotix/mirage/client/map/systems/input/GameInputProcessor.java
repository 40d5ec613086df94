/*
 * Handles keyboard input for the game screen once it has been enabled. Escape and back go to the
 * current page's back handler on every platform. On desktop, F11 flips the fullscreen setting and
 * F12 saves a screenshot. Every other key goes to the current page's keyDown. Touch, mouse,
 * scroll, key-up and typed events always return false, so any other processor still receives them.
 */
package uk.co.solrotix.mirage.client.map.systems.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.colors.ScreenshotSaver;

public final class GameInputProcessor implements InputProcessor {

    private MirageClient client;
    /**
     * Starts false, so keyDown ignores every key until setEnabled(true) is called.
     */
    private boolean enabled;

    public GameInputProcessor(MirageClient client) {
        this.client = client;
        this.enabled = false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false while disabled reports the key as unhandled rather than swallowing it.
        if(!enabled)
            return false;
        // This is checked before the platform test, so escape and back reach the page's back
        // handler on desktop too.
        if(keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            client.getGameScreen().getCurrentPage().backPressed();
            return true;
        }else if(client.getPlatformType() == Application.ApplicationType.Desktop) {
            if(keycode == Keys.F11) {
                ClientSettings settings = client.getSettings();
                settings.setFullscreen(!settings.isFullscreen());
                return true;
            }else if(keycode == Keys.F12) {
                ScreenshotSaver.saveScreenshot(client);
                return true;
            }
        }
        // Reached by any key not consumed above, including F11 and F12 on non-desktop platforms.
        // The page's return value becomes the handled flag.
        return client.getGameScreen().getCurrentPage().keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
