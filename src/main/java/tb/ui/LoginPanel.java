/*
 * Shows a fixed-layout login form and hands control back through the onSuccess callback once the
 * shared session handle reports a license. A click starts a daemon thread that fills a
 * LoginRequest, connects, and polls the handle for up to 15 seconds. The outcome, an error string
 * or null, goes back to the EDT, which clears the in-progress flag and either runs onSuccess or
 * shows the message. Painting draws the framed box and a logo whose soft shadow is built once from
 * the window icon's alpha channel and then cached.
 */
package tb.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.Services;
import app.Version;
import app.i18n.MessageKey;
import app.i18n.Translator;
import tb.license.message.LoginRequest;
import app.log.Log;
import app.ui.controls.ComponentUtils;
import app.ui.controls.StyledButton;
import app.ui.controls.StyledLabel;
import app.ui.controls.StyledTextField;
import app.ui.UiKit;

/**
 * The login screen: the logo, username and password fields, a status line, and a login button.
 * Login runs off the EDT and the server's result code is mapped to a message by
 * {@link #messageForResult}.
 */
public class LoginPanel extends JPanel {

    /** Preferred size of the login panel. */
    public static final Dimension LOGIN_SIZE = new Dimension(490, 454);

    /**
     * Only the fractional part of this value reaches createLogo's translation, and that part is 0
     * for 205.0. The value 205 minus LOGO_PAD (12) equals the x of 193 at which paintComponent
     * draws the image.
     */
    private static final double LOGO_X_BASE = 205.0;
    private static final double LOGO_Y_OFFSET = 64.0;
    private static final double LOGO_SIZE = 80.0;

    /**
     * The logo image is LOGO_BOX_SIZE plus LOGO_PAD on each side, 80 + 2 * 12 = 104 pixels wide,
     * which leaves room for the shadow to spread past the icon.
     */
    private static final double LOGO_BOX_SIZE = 80.0;
    private static final int LOGO_PAD = 12;

    private final Runnable onSuccess;

    private final StyledTextField usernameField = new StyledTextField("").setHint(Translator.get(MessageKey.LOGIN_USERNAME)).centerText();
    private final StyledTextField.StyledPasswordField passwordField = new StyledTextField.StyledPasswordField().setHint(Translator.get(MessageKey.LOGIN_PASSWORD)).centerText();
    private final StyledLabel statusLabel = new StyledLabel("").withFont(UiKit.loadFont(24f)).withForeground(UiKit.RED).withShadow(2.5f, 1.5f).withAlignment(SwingConstants.CENTER);
    private BufferedImage logoImage;
    /**
     * Set before the login thread starts and cleared on the EDT when its result arrives; while it
     * is true, further clicks on the button are ignored.
     */
    private volatile boolean loginInProgress;

    public LoginPanel(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        setLayout(null);
        setPreferredSize(LOGIN_SIZE);
        setSize(LOGIN_SIZE);

        ComponentUtils.addPadded(this, new StyledLabel(Translator.get(MessageKey.LOGIN_TITLE))
                .withFont(UiKit.loadFont(40f)).withForeground(Color.WHITE).withShadow(4f, 1f)
                .withAlignment(SwingConstants.CENTER), 42, 165, 406, 36);

        ComponentUtils.addPadded(this, new StyledLabel(Translator.get(MessageKey.LOGIN_USERNAME))
                .withFont(UiKit.loadFont(22f)).withForeground(Color.WHITE).withShadow(2.5f, 1.5f)
                .withAlignment(SwingConstants.CENTER), 58, 223, 125, 25);
        ComponentUtils.addPadded(this, usernameField, 198, 222, 250, 28);

        ComponentUtils.addPadded(this, new StyledLabel(Translator.get(MessageKey.LOGIN_PASSWORD))
                .withFont(UiKit.loadFont(22f)).withForeground(Color.WHITE).withShadow(2.5f, 1.5f), 79, 279, 115, 20);
        ComponentUtils.addPadded(this, passwordField, 198, 276, 250, 28);

        StyledButton loginButton = ComponentUtils.addPadded(this, new StyledButton(Translator.get(MessageKey.LOGIN_BUTTON), StyledButton.ButtonStyle.LOGIN).useHandCursor(), 168, 331, 155, 40);
        ComponentUtils.addPadded(this, statusLabel, 42, 391, 406, 21);

        loginButton.addActionListener(e -> doLogin());
    }

    private void doLogin() {
        if (loginInProgress) return;
        // Both fields are read here on the EDT before the worker starts, so the worker thread
        // never touches Swing components.
        String username = usernameField.getText();
        String password = new String(passwordField.getPassword());
        statusLabel.setText(Translator.get(MessageKey.LOGIN_LOADING));
        loginInProgress = true;

        // The worker does the blocking wait. Its result goes back through invokeLater, so the flag
        // reset, onSuccess and the label update all run on the EDT. As a daemon thread, the worker
        // does not keep the JVM alive if the application exits during a login.
        Thread thread = new Thread(() -> {
            String error = authenticate(username, password);
            SwingUtilities.invokeLater(() -> {
                loginInProgress = false;
                if (error == null) onSuccess.run();
                else statusLabel.setText(error);
            });
        }, "login");
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the login handshake off the EDT; returns an error message, or {@code null} on success. */
    private static String authenticate(String username, String password) {
        try {
            LoginRequest request = new LoginRequest();
            request.setUsername(username);
            request.setPassword(password);
            request.setProduct("mirage");
            request.setVersion(Version.VERSION);
            request.setPlatform("desktop");

            Services.sessionHandle.connect(request);

            // Polls every 100 ms for at most 15,000 ms and stops early once the handle is licensed
            // or connected. If the loop stops on connected alone, the licensed check below fails
            // and the result code is read instead.
            long deadline = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < deadline
                   && !Services.sessionHandle.isLicensed()
                   && !Services.sessionHandle.isConnected()) {
                Thread.sleep(100);
            }

            if (Services.sessionHandle.isLicensed()) {
                Log.info("cq639", "mjstw", Log.fields("command", "login", "result", "ok"));
                return null;
            }
            String result = Services.sessionHandle.getLicenseKey();
            Log.info("cq639", "mjstw", Log.fields("command", "login", "result", result != null ? result : "timeout"));
            return messageForResult(result);
        } catch (Exception e) {
            Log.exception("cq639", "login", e);
            return Translator.get(MessageKey.LOGIN_ERROR);
        }
    }

    /** Maps the server's result code to a translated login message. */
    static String messageForResult(String result) {
        // A null code is logged above as "timeout" and shown as the timeout message, which
        // "grace_period_exceeded" shares. "bad_request" shares the invalid-credentials message,
        // and unknown codes fall to the generic error.
        if (result == null) return Translator.get(MessageKey.LOGIN_TIMEOUT);
        return switch (result) {
            case "invalid_credentials", "bad_request" -> Translator.get(MessageKey.LOGIN_INVALID);
            case "account_expired", "expired" -> Translator.get(MessageKey.LOGIN_EXPIRED);
            case "busy" -> Translator.get(MessageKey.LOGIN_BUSY);
            case "grace_period_exceeded" -> Translator.get(MessageKey.LOGIN_TIMEOUT);
            default -> Translator.get(MessageKey.LOGIN_ERROR);
        };
    }

    /** Paints the window panel, its border, and the logo with its soft shadow. */
    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = UiKit.applyRenderingHints((Graphics2D) graphics.create());

        UiKit.drawBackground(g, getWidth(), getHeight());

        g.setColor(UiKit.BROWN_DARK);
        g.fill(UiKit.roundedRect(20, 20, 450, 414, 10));
        g.setColor(UiKit.GRAY_DARK);
        g.fillRect(20, 20, 450, 2); // top border
        // The bottom and right strips sit just inside the 450 by 414 box, at 20 + 414 - 2 = 432
        // and 20 + 450 - 2 = 468.
        g.fillRect(20, 432, 450, 2); // bottom border
        g.fillRect(20, 20, 2, 414); // left border
        g.fillRect(468, 20, 2, 414); // right border

        // The logo is built on the first paint and reused on every later one, so the blur passes
        // run once per panel.
        if (logoImage == null) logoImage = createLogo();
        g.drawImage(logoImage, 193, 64, null);
        g.dispose();
    }

    /** Builds the logo with a soft shadow, a blur of its own alpha, drawn beneath the logo itself. */
    private static BufferedImage createLogo() {
        BufferedImage icon = UiKit.getWindowIcon();

        // The image is 104 pixels wide (80 + 2 * 12) but only ceil(LOGO_SIZE) = 80 pixels high.
        int boxSize = (int) Math.ceil(LOGO_BOX_SIZE) + LOGO_PAD * 2;
        int padOffset = (int) Math.ceil(LOGO_SIZE);

        BufferedImage logo = new BufferedImage(boxSize, padOffset, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = UiKit.applyRenderingHints(logo.createGraphics());
        AffineTransform transform = new AffineTransform();

        // Shifts the icon right by LOGO_PAD plus the fractional part of LOGO_X_BASE, then scales
        // it to fill 80 by 80 pixels whatever the icon's own size.
        transform.translate(LOGO_PAD + (LOGO_X_BASE - Math.floor(LOGO_X_BASE)), 0);
        transform.scale(LOGO_SIZE / icon.getWidth(), LOGO_SIZE / icon.getHeight());
        g.drawImage(icon, transform, null);
        g.dispose();

        // Copies each pixel's alpha, the top 8 bits of its ARGB value, into a flat row-major array
        // indexed by y * width + x.
        int[] alpha = new int[boxSize * padOffset];
        for (int y = 0; y < padOffset; y++) {
            for (int x = 0; x < boxSize; x++) {
                alpha[y * boxSize + x] = logo.getRGB(x, y) >>> 24;
            }
        }
        // Runs three passes of radius 3, each a 7-pixel box, which together spread alpha up to 9
        // pixels left and right of the icon's edges.
        for (int p = 0; p < 3; p++) {
            alpha = blur(alpha, boxSize, padOffset, 3);
        }

        BufferedImage glow = new BufferedImage(boxSize, padOffset, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < alpha.length; i++) {
            // Each shadow pixel is black with the blurred alpha; min caps that alpha at 255 before
            // it is shifted into the alpha byte.
            glow.setRGB(i % boxSize, i / boxSize, Math.min(255, alpha[i]) << 24);
        }

        Graphics2D gg = glow.createGraphics();
        // Draws the logo over the shadow with source-over blending, so the shadow shows only where
        // the icon is transparent or partly transparent.
        gg.setComposite(AlphaComposite.SrcOver);
        gg.drawImage(logo, 0, 0, null);
        gg.dispose();

        return glow;
    }

    /** Horizontal box blur of an alpha array for the logo shadow. */
    private static int[] blur(int[] src, int width, int height, int radius) {
        int[] temp = new int[src.length];
        int size = radius * 2 + 1;

        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int dx = -radius; dx <= radius; dx++) {
                    int ax = x + dx;
                    if (ax >= 0 && ax < width) sum += src[y * width + ax];
                }
                // Divides by the full window size even where neighbours fall outside the row, so
                // alpha fades near the left and right edges; with radius 3, a lone 255 pixel
                // becomes 36 at each of 7 positions.
                temp[y * width + x] = sum / size;
            }
        return temp;
    }
}
