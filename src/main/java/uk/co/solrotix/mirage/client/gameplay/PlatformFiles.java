package uk.co.solrotix.mirage.client.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformFiles {

    private static final Logger logger = LoggerFactory.getLogger(PlatformFiles.class);

    public static FileHandle resolveFile(String filename) throws URISyntaxException {

        switch (Gdx.app.getType()) {
            case Android:
                // On Android the name resolves against the app's internal local storage.
                return Gdx.files.local(filename);
            default:
                // Elsewhere it is a plain path, relative names resolving against the working
                // directory.
                return new FileHandle(new File(filename));
        }

    }

}
