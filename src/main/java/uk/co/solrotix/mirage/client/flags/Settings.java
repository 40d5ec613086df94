package uk.co.solrotix.mirage.client.flags;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Global settings held in mutable static fields. A change is seen by every reader, but values
 * built from them when a class initializes, such as MetaPaths.metaPath, keep the old value. Both
 * formats use UK symbols whatever the device locale is.
 */
public final class Settings {

    /**
     * The amount of time we need to scale the tick by
     */
    public static float tickScale = 9;

    /**
     * The build path to use for the requests
     */
    public static String buildPath = "live/";

    /**
     * The width and height of the screen
     */
    public static int screenWidth = 960, screenHeight = 640;

    /**
     * The design width that we are currently working to for building the UI
     */
    public static int designWidth = 960, designHeight = 540, halfDesignHeight = 270, altHeight = 480;

    /**
     * The second side of the menu backdrop's world, which is altHeight by altWidth: half the design
     * size, so it keeps the design's 16:9 shape
     */
    public static int altWidth = 270;

    /**
     * Whether we are running on a phone or tablet
     */
    public static boolean mobile = false;

    /**
     * The PTR and Play blog URLs
     */
    public static String ptrBlogUrl = "https://www.game.example/devblog/ptr/", playBlogUrl = "https://www.game.example/devblog/play/";

    /**
     * Whether we are running in developer mode or not
     */
    public static boolean devMode = false;

    /**
     * Whether or not we are running in offline mode
     */
    public static boolean offlineMode = false;

    /**
     * The maximum number of items we can hold
     */
    public static int maxItems = 100;

    /**
     * The two decimal format we are going to use
     */
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.UK));

    /**
     * The thousands format we will use
     */
    public static DecimalFormat thousandsFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.UK));

}
