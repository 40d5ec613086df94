/*
 * Builds a moderator form that punishes one player with a violation, a rule, a duration and unit,
 * an optional IP-ban flag and an internal comment, all sent as one PunishPlayerCallback request.
 * setTarget must be called before the dialog is shown, because it stores the target id and the
 * screen to return to, and sets the title. attachToStage resets every field to its defaults.
 * Changing the rule or the duration unit rebuilds the duration area through updateDurationFields.
 * Submitting switches to a WaitDialog that later returns to the previous screen, while cancel,
 * Escape and back return there at once.
 */
package uk.co.solrotix.mirage.client.ui.criminalrecord;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.enums.DurationType;
import uk.co.solrotix.mirage.shared.game.PunishmentRule;
import uk.co.solrotix.mirage.shared.game.ReportReason;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer.PunishPlayerCallback;

public class PunishDialog extends ScreenTable {

    private SizedButton cancelButton;
    private SizedButton punishButton;
    private Table formTable;
    private Label titleLabel;
    private SelectBox<ReportReason> violationBox;
    private SelectBox<PunishmentRule> ruleBox;
    private SelectBox<Integer> durationBox;
    private SelectBox<DurationType> durationUnitBox;
    private CheckBox ipBanCheckBox;
    private TextArea commentArea;
    /**
     * Holds durationRow and, for a permanent ban only, ipBanRow; updateDurationFields empties and
     * refills it, so both rows are kept in fields while detached.
     */
    private Table durationContainer;
    private Table durationRow;
    private Table ipBanRow;
    /**
     * Set only by setTarget; this id, not the name, is what the request carries.
     */
    private int targetId;
    private String targetName;
    /**
     * Screen restored by onBack and handed to the WaitDialog after a submit.
     */
    private ScreenTable previousScreen;

    public PunishDialog(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    /**
     * Uses titleLabel and punishButton, so initialize must already have run; returns this so a
     * caller can chain it.
     */
    public final PunishDialog setTarget(int targetId, String targetName, CriminalRecordWindow previousScreen) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.previousScreen = previousScreen;
        // Update UI.
        titleLabel.setText(settings.format("punishing_n", targetName));
        // Puts the button text and colour back to their base state for each new target.
        punishButton.setText(settings.get("punish"));
        punishButton.setColor(Color.YELLOW);
        return this;
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle messages, GameAssets assets, MirageClient game) {
        // Set layout properties.
        setBackground("translucent-pane-borderless");
        // Add a title bar.
        final Table titleBar = new Table(skin);
        titleBar.setBackground("translucent-pane-bottom-border");
        titleBar.pad(10f);
        add(titleBar).expandX().fillX();
        row();
        // Add the title label.
        titleLabel = new Label(messages.get("punishing"), skin);
        titleLabel.setColor(Color.YELLOW);
        titleBar.add(titleLabel);
        // Add the form section.
        formTable = new Table(skin);
        formTable.pad(10f);
        add(formTable).minWidth(150f).expand().fill();
        row();
        // Add a violation field.
        Label violationLabel = new Label(messages.get("violation"), skin);
        violationLabel.setColor(Color.YELLOW);
        formTable.add(violationLabel).left().padBottom(10f).row();
        violationBox = new SelectBox<ReportReason>(skin);
        violationBox.setItems(ReportReason.values());
        formTable.add(violationBox).expandX().fillX().padBottom(10f).row();
        // Add a rule field.
        Label ruleLabel = new Label(messages.get("rule"), skin);
        ruleLabel.setColor(Color.YELLOW);
        formTable.add(ruleLabel).left().padBottom(10f).row();
        ruleBox = new SelectBox<PunishmentRule>(skin);
        ruleBox.setItems(PunishmentRule.values());
        // A new rule can show or hide the duration and IP-ban rows, so the area is rebuilt on
        // every change.
        ruleBox.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                updateDurationFields();
            }
        });
        formTable.add(ruleBox).expandX().fillX().padBottom(10f).row();
        // Add duration fields (duration container, duration row, ipBanRow).
        durationContainer = new Table();
        formTable.add(durationContainer).expandX().fillX().row();
        durationRow = new Table();
        // This first placement is temporary, since updateDurationFields clears the container and
        // re-adds the row only when it applies.
        durationContainer.add(durationRow).expandX().fillX().padBottom(10f);
        Label durationLabel = new Label(messages.get("duration"), skin);
        durationLabel.setColor(Color.YELLOW);
        durationRow.add(durationLabel).left().colspan(2).padBottom(10f).row();
        durationBox = new SelectBox<Integer>(skin);
        // Index 0 is the value 1, which attachToStage selects on reset.
        durationBox.setItems(1, 2, 3, 4, 5, 6, 7, 14, 15, 30, 60, 90, 180, 365);
        durationRow.add(durationBox).padRight(10f);
        durationUnitBox = new SelectBox<DurationType>(skin);
        durationUnitBox.setItems(DurationType.values());
        // Choosing or leaving FOREVER toggles the IP-ban row and the duration number, so the unit
        // also triggers a rebuild.
        durationUnitBox.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                updateDurationFields();
            }
        });
        durationRow.add(durationUnitBox).expandX().fillX();
        // The IP-ban row is built here but attached only by updateDurationFields.
        Label ipBanLabel = new Label(messages.get("24_hour_ip_banishment"), skin);
        ipBanCheckBox = new CheckBox("", skin);
        ipBanRow = new Table();
        ipBanRow.add(ipBanLabel).left();
        ipBanRow.add(ipBanCheckBox).left().expandX().padLeft(10f);
        // Add a comment box.
        Label commentLabel = new Label(messages.get("internal_comment_visible_to_moderators"), skin);
        commentLabel.setColor(Color.YELLOW);
        formTable.add(commentLabel).left().padBottom(10f).row();
        commentArea = new TextArea("", skin);
        // Caps the internal comment at 255 characters.
        commentArea.setMaxLength(255);
        formTable.add(commentArea).expand().fill();
        // Add the button table.
        final Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();
        // Add a button to cancel.
        cancelButton = new SizedButton(messages.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                onBack();
            }
        });
        buttonTable.add(cancelButton).expandX().left();
        // Add a button to send the punishment.
        punishButton = new SizedButton(messages.get("punish"), skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                submitPunishment();
            }
        });
        buttonTable.add(punishButton).right().padLeft(10f);
    }

    @Override
    protected final void populate(ScreenManager screenToLoad, GameScreen sourceScreen, MirageClient game) {}

    /**
     * Every selected value is sent, including the duration and unit when the rule is neither BAN
     * nor MUTE and the duration row is hidden. The IP flag is true only for BAN with FOREVER and
     * the box ticked.
     */
    private void submitPunishment() {
        // Require a comment of at least three characters, ignoring spaces and line breaks.
        if(commentArea.getText().trim().replace(" ", "").replace("\n", "").length() < 3) {
            // A short comment returns with nothing sent and no message. For example, " a b\n"
            // reduces to "ab", length 2.
            return;
        }
        // Send the punishment request.
        game.send(game.getService(PunishPlayerCallback.class).populate(targetId, violationBox.getSelected(), ruleBox.getSelected(), durationBox.getSelected(), durationUnitBox.getSelected(), commentArea.getText(), ruleBox.getSelected() == PunishmentRule.BAN && durationUnitBox.getSelected() == DurationType.FOREVER && ipBanCheckBox.isChecked()));
        // Show a message dialogue.
        final WaitDialog messageDialog = resizeListener.getTable(WaitDialog.class);
        messageDialog.showMessage(settings.get("punishing_dots"), previousScreen);
        resizeListener.showPage(messageDialog);
    }

    /**
     * Rebuilds the duration area from the current rule and unit, and enables or greys out the
     * duration number to match.
     */
    private void updateDurationFields() {
        // Without clearing first, each change would stack another copy of the rows.
        durationContainer.clear();
        // Only BAN and MUTE take a duration; WARNING, for example, shows neither row.
        if(ruleBox.getSelected() == PunishmentRule.BAN || ruleBox.getSelected() == PunishmentRule.MUTE) {
            durationContainer.add(durationRow).expandX().fillX().padBottom(10f);
        }
        // The IP-ban option appears only for a permanent ban, and on submit the checkbox counts only
        // then.
        if(ruleBox.getSelected() == PunishmentRule.BAN && durationUnitBox.getSelected() == DurationType.FOREVER) {
            // A new row places the IP-ban option below the duration selectors rather than beside
            // them.
            durationContainer.row();
            durationContainer.add(ipBanRow).expandX().fillX().padBottom(10f);
            // FOREVER makes the number irrelevant, so it is locked and faded, but its selection is
            // kept and still sent.
            durationBox.setDisabled(true);
            durationBox.setColor(ComparatorUtils.getColor("faded"));
        }
        else {
            // Any other case restores the number to an editable white box, undoing a previous
            // permanent-ban state.
            durationBox.setDisabled(false);
            durationBox.setColor(Color.WHITE);
        }
    }

    @Override
    public final void resize(int width, int height) {}

    @Override
    protected final void attachToStage(Stage stage) {
        // Reset all the fields in the form.
        violationBox.setSelected(ReportReason.VERBAL_ABUSE);
        ruleBox.setSelected(PunishmentRule.WARNING);
        durationBox.setSelectedIndex(0);
        durationUnitBox.setSelected(DurationType.MINUTES);
        commentArea.setText("");
        ipBanCheckBox.setChecked(false);
        // Called directly so the rows match the reset WARNING rule: no duration row, no IP-ban row
        // and an enabled number.
        updateDurationFields();
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Only Escape is handled; every other key returns false so the event can go to other
        // handlers.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                onBack();
                return true;
        }
        return false;
    }

    @Override
    public final void backPressed() {
        onBack();
    }

    /**
     * Shared by the cancel button, Escape and the back action; nothing is sent, and the form keeps
     * its values until the next attachToStage.
     */
    public final void onBack() {
        resizeListener.showPage(previousScreen);
    }

}
