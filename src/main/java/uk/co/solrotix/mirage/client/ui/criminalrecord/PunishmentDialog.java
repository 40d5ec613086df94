/*
 * Shows one punishment record in a panel with a yellow header line, a vertically scrolling body of
 * titled fields and a footer holding a Cancel button. initialize builds the layout and creates
 * every label once, and setPunishment later writes a record's values into those same labels.
 * setPunishment therefore only works after initialize has run. Back and Cancel both swap the page
 * for a wait message and send a moderation-log request through the game's service.
 */
package uk.co.solrotix.mirage.client.ui.criminalrecord;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.gamedata.Punishment;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ChatEvents.GetModerationLogsCallback;

public class PunishmentDialog extends ScreenTable {
    private SizedButton cancelButton;
    private Table contentTable;
    private Label punishingLabel;
    private Label revokerLabel;
    private Label reasonLabel;
    private Label violationLabel;
    private Label ruleLabel;
    private Label typeLabel;
    private Label dateLabel;
    private Label revokedTimeLabel;
    private Label byLabel;
    private Label internalCommentLabel;
    /**
     * Shared by dateLabel and revokedTimeLabel; prints day/month/two-digit year and 24-hour time,
     * e.g. a timestamp formats as "dd/MM/yy HH:mm".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd/MM/yy HH:mm"
    );
    /**
     * First row of contentTable; emptied and, for appealed records, refilled on every
     * setPunishment call.
     */
    private Table revokedInfoTable;
    private Punishment punishment;

    public PunishmentDialog(Stage stage, GameScreen gameScreen,
            MirageClient client) { super(stage, gameScreen, client); }

    /**
     * Fills the reused labels from the given record and returns this so the call can be chained.
     * getNote() is called with isEmpty, so a null note would throw here.
     */
    public final PunishmentDialog setPunishment(Punishment apunishment) {
        punishment = apunishment;

        // The bundle pattern receives the note as its first argument and the issuer as its second.
        punishingLabel.setText(settings.format("n_punished_by_n",
                punishment.getNote(),
                punishment.getIssuer()
        ));
        ruleLabel.setText(punishment.getOffence().label);

        // An empty note shows a localized fallback instead of a blank violation line.
        if (punishment.getNote().isEmpty()) {
            violationLabel.setText(
                    settings.get("unknown_legacy_violation")
            );
        }
        else {
            violationLabel.setText(punishment.getNote());
        }

        // The label keeps its colour between calls, so a severity outside these four cases keeps
        // whatever colour the previous record set.
        typeLabel.setText(punishment.describeRemaining());
        switch (punishment.getSeverity()) {
            case BAN:
                typeLabel.setColor(Color.RED);
                break;
            case MUTE:
                typeLabel.setColor(Color.SKY);
                break;
            case WARNING:
                typeLabel.setColor(Color.ORANGE);
                break;
            case NAMELOCK:
                typeLabel.setColor(Color.CORAL);
                break;
            default:
                break;
        }

        // java.util.Date reads getCurrentTime() as milliseconds since the epoch.
        dateLabel.setText(
                dateFormat.format(new Date(punishment.getCurrentTime()))
        );
        byLabel.setText(punishment.getIssuer());
        internalCommentLabel.setText(punishment.getDetails());

        // Clearing first stops rows from an earlier record stacking up; the three value labels are
        // the same actors each time and are re-added below.
        revokedInfoTable.clear();
        revokerLabel.setText(punishment.getAppealReason());
        // A lastUpdated of zero or less gets localized text instead of being formatted, which
        // would give the epoch start.
        if (punishment.getLastUpdated() <= 0) {
            revokedTimeLabel.setText(
                    settings.get("legacy_revokation_time_not_available")
            );
        }
        else {
            revokedTimeLabel.setText(
                    dateFormat.format(new Date(
                            punishment.getLastUpdated()
                    ))
            );
        }
        // reasonLabel is filled with getReviewer(); revokerLabel above holds getAppealReason().
        reasonLabel.setText(punishment.getReviewer());

        // Only appealed records get rows in revokedInfoTable; otherwise it stays empty, though its
        // labels were still updated above.
        if (punishment.isAppealed() == true) {
            // These three title labels are new actors on each appealed call, unlike the value
            // labels.
            Label revokedByLabel = new Label(settings.get("revoked_by"),
                    skin
            );
            revokedByLabel.setColor(Color.GREEN);

            Label onLabel = new Label(settings.get("on"), skin);
            onLabel.setColor(Color.GREEN);

            Label reasonTitleLabel = new Label(settings.get("reason"), skin);
            reasonTitleLabel.setColor(Color.GREEN);

            revokedInfoTable.add(revokedByLabel)
                    .left()
                    .padBottom(10.0f)
                    .row();
            revokedInfoTable.add(revokerLabel).left().padBottom(10.0f).row();
            revokedInfoTable.add(onLabel).left().padBottom(10.0f).row();
            revokedInfoTable.add(revokedTimeLabel)
                    .left()
                    .padBottom(10.0f)
                    .row();
            revokedInfoTable.add(reasonTitleLabel)
                    .left()
                    .padBottom(10.0f)
                    .row();
            // As the last cell this one fills the table width, which the wrapping set on
            // reasonLabel in initialize needs to break lines.
            revokedInfoTable.add(reasonLabel)
                    .expandX()
                    .fillX()
                    .padBottom(10.0f);
        }

        return this;
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gamescreen, I18NBundle bundle, GameAssets assets, MirageClient client) {
        // Root table stacks three rows from the top: header, scroll pane and footer.
        setBackground("translucent-pane-borderless");
        top();

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10.0f);
        add(headerTable).expandX().fillX();
        row();

        // The bundle text is only a placeholder until setPunishment replaces it.
        punishingLabel = new Label(bundle.get("punishing"), skin);
        punishingLabel.setColor(Color.YELLOW);
        headerTable.add(punishingLabel);

        contentTable = new Table(skin);
        contentTable.pad(10.0f).top();

        ScrollPane scrollPane = new ScrollPane(contentTable, skin, "android");
        // Horizontal scrolling is off and vertical on, so wrapped labels take the pane's width and
        // long content scrolls down.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        // Added before any field row, so revoked information appears above the rest of the
        // content.
        revokedInfoTable = new Table();
        contentTable.add(revokedInfoTable).expandX().fillX().row();

        // Created here but not added to any table; setPunishment places them in revokedInfoTable
        // only for appealed records.
        revokerLabel = new Label("", skin);
        revokedTimeLabel = new Label("", skin);
        reasonLabel = new Label("", skin);
        reasonLabel.setWrap(true);
        reasonLabel.setAlignment(Align.topLeft);

        // This heading is a fixed literal, not a bundle lookup.
        Label heroLabel = new Label("Hero", skin);
        heroLabel.setColor(Color.YELLOW);
        contentTable.add(heroLabel).left().padBottom(10.0f).row();

        violationLabel = new Label("", skin);
        contentTable.add(violationLabel).left().padBottom(10.0f).row();

        Label violationTitleLabel = new Label(bundle.get("violation"), skin);
        violationTitleLabel.setColor(Color.YELLOW);
        contentTable.add(violationTitleLabel).left().padBottom(10.0f).row();

        ruleLabel = new Label("", skin);
        contentTable.add(ruleLabel).left().padBottom(10.0f).row();

        Label ruleTitleLabel = new Label(bundle.get("rule"), skin);
        ruleTitleLabel.setColor(Color.YELLOW);
        contentTable.add(ruleTitleLabel).left().padBottom(10.0f).row();

        typeLabel = new Label("", skin);
        contentTable.add(typeLabel).left().padBottom(10.0f).row();

        Label onTitleLabel = new Label(bundle.get("on"), skin);
        onTitleLabel.setColor(Color.YELLOW);
        contentTable.add(onTitleLabel).left().padBottom(10.0f).row();

        dateLabel = new Label("", skin);
        contentTable.add(dateLabel).left().padBottom(10.0f).row();

        Label byTitleLabel = new Label(bundle.get("by"), skin);
        byTitleLabel.setColor(Color.YELLOW);
        contentTable.add(byTitleLabel).left().padBottom(10.0f).row();

        byLabel = new Label("", skin);
        contentTable.add(byLabel).left().padBottom(10.0f).row();

        Label internalCommentTitleLabel = new Label(
                bundle.get("internal_comment"),
                skin
        );
        internalCommentTitleLabel.setColor(Color.YELLOW);
        contentTable.add(internalCommentTitleLabel)
                .left()
                .padBottom(10.0f)
                .row();

        // Wrapping plus expandX/fillX lets long details break across lines at the content width
        // instead of widening the table.
        internalCommentLabel = new Label("", skin);
        internalCommentLabel.setWrap(true);
        internalCommentLabel.setAlignment(Align.topLeft);
        contentTable.add(internalCommentLabel).expandX().fillX();

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10.0f);
        add(footerTable).expandX().fillX();

        cancelButton = new SizedButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Cancel takes the same path as backPressed: it shows the loading message and asks
                // for the moderation logs again.
                PunishmentDialog.this.backPressed();
            }
        });
        // The button sits left in a footer that spans the full width.
        footerTable.add(cancelButton).expandX().left();
    }

    /**
     * No-op overrides: nothing extra is attached, populated or resized here.
     */
    @Override
    protected final void attachToStage(Stage stage) { }

    @Override
    protected final void populate(ScreenManager manager, GameScreen gameScreen, MirageClient client) { }

    @Override
    public final void resize(int width, int height) { }

    /**
     * Returning false leaves every key press unhandled by this dialog.
     */
    @Override
    public final boolean keyDown(int keyCode) { return false; }

    /**
     * Shared by the back action and the Cancel button.
     */
    @Override
    public final void backPressed() {
        // Show a loading message and request the moderation logs again
        resizeListener.showPage(resizeListener.getTable(WaitDialog.class).showMessage(
                settings.get("loading_dots"),
                ChatPanel.class
        ));
        // The request goes out after the wait page is shown, so the loading text is already
        // visible while the logs are fetched.
        this.game.send(this.game.getService(GetModerationLogsCallback.class));
    }
}
