/*
 * Builds a target-inspection panel with a yellow header, a body showing the selected creature's
 * name, a standing sprite preview and a list of elemental resistances, and a footer with a close
 * button. initialize creates every widget once, including eight icon-and-name rows and their value
 * labels, but leaves the resistance list empty. showEntity fills in the name and preview from the
 * entity's CharacterComponent and sends a details request to the server keyed by the character's
 * spawnId. setResistances rebuilds the list from a GetNpcDetailsResponse, reusing the same row and
 * label objects on each call. The close button and the ESCAPE key both go to backPressed, which
 * switches to the HotkeyScreen page.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.SlotIndexes;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.game.bank.npc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.npc.GetNpcDetailsResponse;

/**
 * A ScreenTable whose content is built in initialize; populate, attachToStage and resize do
 * nothing here.
 */
public class ResistancePanel extends ScreenTable {
    private SizedButton closeButton;

    private Label nameLabel;
    /**
     * Sized to 100 by 100 inside bodyTable; showEntity sets its anchor frame.
     */
    private LayeredSprite previewPanel;

    private Table bodyTable;
    /**
     * Has no skin and stays empty until setResistances adds cells to it; it has two columns, the
     * icon-and-name row and the percentage value.
     */
    private Table resistanceTable;

    /**
     * Reused on each setResistances call and added only when at least one resistance is non-zero.
     */
    private Label resistancesHeader;
    /**
     * Each element has a row table holding a 16-pixel icon and a name, plus a separate value
     * label; both are created once and re-added on every rebuild.
     */
    private Table physicalRow;
    private Label physicalValue;
    private Table fireRow;
    private Label fireValue;
    private Table energyRow;
    private Label energyValue;
    private Table natureRow;
    private Label natureValue;
    private Table iceRow;
    private Label iceValue;
    private Table deathRow;
    private Label deathValue;
    private Table holyRow;
    private Label holyValue;
    private Table manaRow;
    private Label manaValue;


    public ResistancePanel(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(Stage stage, final Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets assets, MirageClient game) {
        // The three stacked sections use the borderless, bottom-border and top-border pane styles
        // so that their edges meet without doubled lines.
        setBackground("translucent-pane-borderless");

        Table topTable = new Table(this.skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        add(topTable).expandX().fillX();
        row();

        Label headerLabel = new Label(bundle.get("target"), this.skin);
        headerLabel.setColor(Color.YELLOW);
        topTable.add(headerLabel);

        bodyTable = new Table(this.skin);
        bodyTable.setBackground("translucent-pane");
        bodyTable.pad(10);
        // minWidth keeps the body at least 150 wide even when the list is empty and the name is
        // short.
        add(bodyTable).minWidth(150).expand();
        row();

        nameLabel = new Label("", this.skin);
        previewPanel = new LayeredSprite(game);
        resistancesHeader = new Label(bundle.get("resistances"), this.skin);
        resistancesHeader.setColor(Color.YELLOW);
        // Built without a skin because its cells are only other tables and labels that carry their
        // own styles.
        resistanceTable = new Table();

        Table bottomTable = new Table(this.skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);
        add(bottomTable).expandX().fillX();

        closeButton = new SizedButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Closing shares one path with the ESCAPE key in keyDown; both call backPressed,
                // which shows the HotkeyScreen dialog.
                backPressed();
            }
        });
        // The button is left-aligned in a footer that spans the full width.
        bottomTable.add(closeButton).expandX().left();

        // The body is one column: name, then preview, then the resistance list, so every later
        // change to these widgets happens in place.
        bodyTable.add(nameLabel).padBottom(5);
        bodyTable.row();
        bodyTable.add(previewPanel).size(100).padBottom(5);
        bodyTable.row();
        bodyTable.add(resistanceTable);

        // Each icon comes from the asset manager's element region for the matching SlotIndexes
        // constant. The names are fixed English strings, unlike the header, which comes from the
        // bundle.
        Image image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.PHYSICAL));
        Label label = new Label("Physical", this.skin);
        physicalRow = new Table();
        physicalRow.add(image).size(16).padRight(5);
        physicalRow.add(label).expandX().fillX();
        // Value labels start empty and are not placed in any table here; setResistances gives them
        // text, colour and a position.
        physicalValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.FIRE));
        label = new Label("Fire", this.skin);
        fireRow = new Table();
        fireRow.add(image).size(16).padRight(5);
        fireRow.add(label).expandX().fillX();
        fireValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.ENERGY));
        label = new Label("Energy", this.skin);
        energyRow = new Table();
        energyRow.add(image).size(16).padRight(5);
        energyRow.add(label).expandX().fillX();
        energyValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.NATURE));
        label = new Label("Nature", this.skin);
        natureRow = new Table();
        natureRow.add(image).size(16).padRight(5);
        natureRow.add(label).expandX().fillX();
        natureValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.ICE));
        label = new Label("Ice", this.skin);
        iceRow = new Table();
        iceRow.add(image).size(16).padRight(5);
        iceRow.add(label).expandX().fillX();
        iceValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.DEATH));
        label = new Label("Death", this.skin);
        deathRow = new Table();
        deathRow.add(image).size(16).padRight(5);
        deathRow.add(label).expandX().fillX();
        deathValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.HOLY));
        label = new Label("Holy", this.skin);
        holyRow = new Table();
        holyRow.add(image).size(16).padRight(5);
        holyRow.add(label).expandX().fillX();
        holyValue = new Label("", this.skin);

        image = new Image(this.game.getAssetManager().getElementRegion(SlotIndexes.MANA));
        label = new Label("Mana", this.skin);
        manaRow = new Table();
        manaRow.add(image).size(16).padRight(5);
        manaRow.add(label).expandX().fillX();
        manaValue = new Label("", this.skin);
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {

    }

    /**
     * Returns this so calls can be chained. Each non-zero element adds one row in a fixed order:
     * physical, fire, energy, nature, ice, death, holy, mana. Zero values are left out, and if all
     * eight are zero the table stays completely empty, with no header.
     */
    public final ResistancePanel setResistances(GetNpcDetailsResponse resistances) {
        // Clearing first removes the reused actors from the previous build, so each row appears
        // only once and stale rows disappear.
        resistanceTable.clear();

        // Ensures the header is added only once, before whichever non-zero element comes first.
        boolean tableSet = false;

        // Example: physical 0, fire 25, ice -10 gives the header, then "25%" in red, then "-10%"
        // in green; the physical row is skipped.
        if (resistances.getPhysicalResist() != 0) {
            resistanceTable.add(resistancesHeader).colspan(2);
            resistanceTable.row().padTop(10);
            tableSet = true;

            // Negative values are green and positive values red; zero never reaches this branch.
            if (resistances.getPhysicalResist() < 0) {
                physicalValue.setColor(Color.GREEN);
            } else {
                physicalValue.setColor(Color.RED);
            }
            // The raw integer is shown with a percent sign appended, with no scaling.
            physicalValue.setText(resistances.getPhysicalResist() + "%");
            // The icon-and-name row is right-aligned and the value is left-aligned, so names and
            // numbers meet in the middle of the two columns.
            resistanceTable.add(physicalRow).align(Align.right).padLeft(10);
            resistanceTable.add(physicalValue).align(Align.left).padLeft(20).padRight(10);

            // row() starts a new line, and padTop on the returned defaults puts 10 pixels above
            // the next row.
            resistanceTable.row().padTop(10);
        }

        // The remaining branches repeat the physical pattern: add the header if none has been
        // added yet, then colour, text and append their own row.
        if (resistances.getFireResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getFireResist() < 0) {
                fireValue.setColor(Color.GREEN);
            } else {
                fireValue.setColor(Color.RED);
            }
            fireValue.setText(resistances.getFireResist() + "%");
            resistanceTable.add(fireRow).align(Align.right).padLeft(10);
            resistanceTable.add(fireValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        if (resistances.getEnergyResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getEnergyResist() < 0) {
                energyValue.setColor(Color.GREEN);
            } else {
                energyValue.setColor(Color.RED);
            }
            energyValue.setText(resistances.getEnergyResist() + "%");
            resistanceTable.add(energyRow).align(Align.right).padLeft(10);
            resistanceTable.add(energyValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        // The response's poison value is shown in the row built with the nature icon and the
        // "Nature" name.
        if (resistances.getPoisonResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getPoisonResist() < 0) {
                natureValue.setColor(Color.GREEN);
            } else {
                natureValue.setColor(Color.RED);
            }
            natureValue.setText(resistances.getPoisonResist() + "%");
            resistanceTable.add(natureRow).align(Align.right).padLeft(10);
            resistanceTable.add(natureValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        if (resistances.getIceResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getIceResist() < 0) {
                iceValue.setColor(Color.GREEN);
            } else {
                iceValue.setColor(Color.RED);
            }
            iceValue.setText(resistances.getIceResist() + "%");
            resistanceTable.add(iceRow).align(Align.right).padLeft(10);
            resistanceTable.add(iceValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        if (resistances.getDeathResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getDeathResist() < 0) {
                deathValue.setColor(Color.GREEN);
            } else {
                deathValue.setColor(Color.RED);
            }
            deathValue.setText(resistances.getDeathResist() + "%");
            resistanceTable.add(deathRow).align(Align.right).padLeft(10);
            resistanceTable.add(deathValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        if (resistances.getHolyResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
                tableSet = true;
            }

            if (resistances.getHolyResist() < 0) {
                holyValue.setColor(Color.GREEN);
            } else {
                holyValue.setColor(Color.RED);
            }
            holyValue.setText(resistances.getHolyResist() + "%");
            resistanceTable.add(holyRow).align(Align.right).padLeft(10);
            resistanceTable.add(holyValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        // The last branch in the order, so no later check reads tableSet after it.
        if (resistances.getManaResist() != 0) {
            if (!tableSet) {
                resistanceTable.add(resistancesHeader).colspan(2);
                resistanceTable.row().padTop(10);
            }

            if (resistances.getManaResist() < 0) {
                manaValue.setColor(Color.GREEN);
            } else {
                manaValue.setColor(Color.RED);
            }
            manaValue.setText(resistances.getManaResist() + "%");
            resistanceTable.add(manaRow).align(Align.right).padLeft(10);
            resistanceTable.add(manaValue).align(Align.left).padLeft(20).padRight(10);

            resistanceTable.row().padTop(10);
        }

        // The table is only changed here; no explicit layout call is made, and the widgets are
        // left for the scene2d layout pass to size.
        return this;
    }

    @Override
    protected final void attachToStage(final Stage stage) {

    }

    @Override
    public final boolean keyDown(int keyCode) {
        // ESCAPE is consumed by returning true after backPressed.
        switch (keyCode) {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;

            default:
        }

        // Any other key returns false and stays unhandled by this panel.
        return false;
    }

    @Override
    public final void resize(int width, int height) {
    }

    /**
     * Expects the entity to have a CharacterComponent; keys.characters.get is used without a
     * check, and character fields are read at once. Resistance rows are not touched here; they
     * keep their last contents until setResistances runs.
     */
    public final void showEntity(Entity entity) {
        ComponentMappers keys = game.getComponentMappers();
        CharacterComponent character = keys.characters.get(entity);
        nameLabel.setText(character.displayName);

        // The preview shows the creature standing, facing the viewer.
        previewPanel.setAnchor(SpriteFrame.SOUTH_STANDING);

        // The name colour is reset to white each time a new entity is shown.
        nameLabel.setColor(Color.WHITE);

        ServerConnection connection = game.getConnection();
        // The pooled request object from connection.get is given the character's spawnId, not the
        // Entity, and is sent straight away.
        connection.send(connection.get(GetNpcDetailsCallback.class).setTargetEntityId(character.spawnId));
    }

    @Override
    public final void backPressed() {
        // resizeListener is inherited from ScreenTable; showing the HotkeyScreen page is the only
        // exit from this panel.
        resizeListener.showPage(HotkeyScreen.class);
    }
}
