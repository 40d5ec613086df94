/*
 * Captures the current back buffer as a PNG with a timestamped name in external storage, in a ptr
 * or live subfolder chosen by offline mode, and reports the path in the chat panel's map channel.
 * Any exception during capture or writing is caught and becomes a failure note instead. Either
 * note appears only when a UI screen and the chat panel exist.
 */
package uk.co.solrotix.mirage.client.colors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

public final class ScreenshotSaver
{
    public static void saveScreenshot(MirageClient client)
    {
        // The panel is fetched before the try, so both the success branch and the failure branch
        // can post to it.
        ChatPanel panel = client.getGameScreen().getTable(ChatPanel.class);

        try
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyy-HHmmss", Locale.getDefault());
            String dateStr = dateFormat.format(new Date(System.currentTimeMillis())) + ".png";

            String assetDir = Settings.offlineMode ? "ptr" : "live";
            String path = "Mirage Screenshots" + File.separator + assetDir + File.separator + dateStr;

            FileHandle file = Gdx.files.external(path);

            Gdx.graphics.getWidth();
            Gdx.graphics.getHeight();

            // The final argument flips the rows, so the top row comes first, the order the PNG
            // writer expects.
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

            // force every pixel's alpha to fully opaque
            for (int i = 4; i <= pixels.length; i += 4)
            {
                // Writes index i - 1 for i = 4, 8, 12 and so on, so a 2x2 buffer of 16 bytes gets
                // bytes 3, 7, 11 and 15, the alpha byte of each RGBA pixel.
                pixels[i - 1] = (byte) 255;
            }

            Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);

            PixmapIO.writePNG(file, pixmap);

            // The pixmap holds native memory, so it is released as soon as the file is written.
            pixmap.dispose();

            if (client.getUiScreen() != null && panel != null)
            {
                panel.addNotification(ChatChannel.MAP, "Screenshot written to " + Gdx.files.getExternalStoragePath() + path);
            }
        }
        catch (Exception ignored)
        {
            if (client.getUiScreen() != null && panel != null)
            {
                panel.addNotification(ChatChannel.MAP, "Unable to save screenshot :(");
            }
        }
    }
}
