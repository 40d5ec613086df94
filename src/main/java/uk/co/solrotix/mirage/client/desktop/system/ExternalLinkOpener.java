package uk.co.solrotix.mirage.client.desktop.system;

import com.badlogic.gdx.Gdx;

import uk.co.solrotix.mirage.client.common.Callback;
import uk.co.solrotix.mirage.client.flags.Settings;

public final class ExternalLinkOpener implements Callback {

    @Override
    public final void run() {

        // Offline mode opens the ptr URL, otherwise the play URL.
        String target = Settings.offlineMode ? Settings.ptrBlogUrl : Settings.playBlogUrl;

        Gdx.net.openURI(target);

        // Exits with status 0 right after the open request, whatever its outcome.
        System.exit(0);

    }

}
