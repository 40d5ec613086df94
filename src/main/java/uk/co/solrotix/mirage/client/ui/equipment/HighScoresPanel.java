/*
 * Shows a ranked high-score list, fetched from the server, for one category and an optional class
 * filter. initialize builds a row of five category buttons and a class select box above a content
 * table. Any change to either runs onCategoryChanged, which folds both choices into one
 * HighScoresType and calls onRefresh when that type is new. onRefresh puts a wait label in the
 * content table and sends a GetHighScoresRequest. update later rebuilds the score table from the
 * reply and puts the shared scroll pane back, with the updating flag held between the two calls.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.model.hero.HighScoreEntry;
import uk.co.solrotix.mirage.shared.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.request.GetHighScoresRequest.HighScoresType;

public final class HighScoresPanel extends EquipmentPanelBase {

    /**
     * Built once in initialize around scoresTable, then added to or removed from contentTable on
     * each refresh and reply.
     */
    private ScrollPane scrollPane;
    private Table scoresTable;
    /**
     * Holds the five category buttons in one row and the class select box on the row below; resize
     * changes only its background.
     */
    private Table categoryTable2;

    /**
     * True while a request is pending. onRefresh sends nothing while it is set, and update
     * clears it when a reply arrives.
     */
    private boolean updating = false;
    /**
     * The selected button in this group supplies the base category that onCategoryChanged combines
     * with the class filter.
     */
    private ThumbButtonGroup<CategoryButton> categoryGroup;
    private SelectBox<CharacterClass> classSelect;

    /**
     * The combined type last chosen, starting at LEVEL; onCategoryChanged compares against it to
     * skip repeat requests, onRefresh sends it, and update reads it to choose the table layout.
     */
    private HighScoresType selectedCategory;

    /**
     * Holds either the wait label from onRefresh or the scroll pane from update, never both,
     * because each call clears it first.
     */
    private Table contentTable;

    public HighScoresPanel(final Stage stage, final GameScreen parent, final MirageClient game) {
        super(stage, parent, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen parent, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        // The group starts empty; each category button is added to it below, before any listener
        // can fire.
        this.categoryGroup = new ThumbButtonGroup<>(new CategoryButton[0]);

        final ChangeListener categoryListener = new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                // A change event whose target is not a category button, such as one bubbling up
                // from a child actor, is ignored, so only real button changes trigger a new
                // request.
                if(!(actor instanceof CategoryButton)) {
                    return;
                }

                onCategoryChanged();
            }
        };

        // Every button is built the same way: it holds a base type with no class suffix, faded
        // colours when not checked, and its own colours when active or selected; only the level
        // button uses a different selected colour from its active colour.
        final CategoryButton levelCategory = new CategoryButton(skin, "level", HighScoresType.LEVEL, game);
        levelCategory.setInactiveColors(
            ComparatorUtils.getColor("faded"),
            ComparatorUtils.getColor("faded")
        );

        levelCategory.setColors(Color.WHITE, Color.GOLDENROD, Color.GOLDENROD);
        levelCategory.setSelectedColor(Color.YELLOW);

        this.categoryGroup.add(levelCategory);
        levelCategory.addListener(categoryListener);

        // Colours are looked up once and shared by the buttons below; the melee, distance and
        // magic buttons take the named colours of the knight, ranger and mage classes.
        final Color faded      = ComparatorUtils.getColor("faded");
        final Color knightMelee    = ComparatorUtils.getNamedColor(CharacterClass.KNIGHT);
        final Color rangerRange   = ComparatorUtils.getNamedColor(CharacterClass.RANGER);
        final Color mageMagic = ComparatorUtils.getNamedColor(CharacterClass.MAGE);

        final CategoryButton meleeCategory = new CategoryButton(skin, "melee", HighScoresType.MELEE, game);
        meleeCategory.setInactiveColors(faded, faded);
        meleeCategory.setColors(Color.WHITE, knightMelee, knightMelee);
        meleeCategory.setSelectedColor(knightMelee);
        this.categoryGroup.add(meleeCategory);
        meleeCategory.addListener(categoryListener);

        final CategoryButton distanceCategory = new CategoryButton(skin, "distance", HighScoresType.DISTANCE, game);
        distanceCategory.setInactiveColors(faded, faded);
        distanceCategory.setColors(Color.WHITE, rangerRange, rangerRange);
        distanceCategory.setSelectedColor(rangerRange);
        this.categoryGroup.add(distanceCategory);
        distanceCategory.addListener(categoryListener);

        final CategoryButton magicCategory = new CategoryButton(skin, "magic", HighScoresType.MAGIC, game);
        magicCategory.setInactiveColors(faded, faded);
        magicCategory.setColors(Color.WHITE, mageMagic, mageMagic);
        magicCategory.setSelectedColor(mageMagic);
        this.categoryGroup.add(magicCategory);
        magicCategory.addListener(categoryListener);

        final CategoryButton defenceCategory = new CategoryButton(skin, "defence", HighScoresType.DEFENCE, game);
        defenceCategory.setInactiveColors(faded, faded);
        defenceCategory.setColors(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
        defenceCategory.setSelectedColor(Color.LIGHT_GRAY);
        this.categoryGroup.add(defenceCategory);
        defenceCategory.addListener(categoryListener);

        // NONE leaves the chosen category unfiltered; each other entry selects the class-specific
        // variant of that category in onCategoryChanged.
        this.classSelect = new SelectBox<>(skin);
        this.classSelect.setItems(
            CharacterClass.NONE,
            CharacterClass.KNIGHT,
            CharacterClass.MAGE,
            CharacterClass.RANGER,
            CharacterClass.SHAMAN
        );

        // This listener runs onCategoryChanged for any change of the box, with no check on the
        // actor, because the box has no child buttons to filter out.
        this.classSelect.setSelected(CharacterClass.NONE);
        this.classSelect.addListener(
            new ChangeListener() {
                @Override
                public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                    onCategoryChanged();
                }
            }
        );

        // selectedCategory is set before the level button is selected, so if that selection raises
        // a change event, onCategoryChanged finds LEVEL already current and sends no request.
        this.selectedCategory = HighScoresType.LEVEL;
        this.categoryGroup.setSelected(levelCategory);

        this.categoryTable2 = new Table(skin);
        this.categoryTable2.pad(10);
        this.categoryTable2.setBackground("translucent-pane-top-bottom-border");
        // Each button is 65 units square with 10 units between them, so the row is 5 × 65 + 4 × 10
        // = 365 units, plus the table's padding of 10 on each side.
        this.categoryTable2
            .add(levelCategory)
                .size(65);
        this.categoryTable2
            .add(meleeCategory)
                .size(65)
                .padLeft(10);
        this.categoryTable2
            .add(distanceCategory)
                .size(65)
                .padLeft(10);
        this.categoryTable2
            .add(magicCategory)
                .size(65)
                .padLeft(10);
        this.categoryTable2
            .add(defenceCategory)
                .size(65)
                .padLeft(10);
        this.categoryTable2.row();

        // Spanning all five button columns keeps the select box on its own row below them.
        this.categoryTable2
            .add(this.classSelect)
                .colspan(5)
                .padTop(10);

        this.scoresTable = new Table();
        this.contentTable = new Table();

        final Table scoresTableContainer = new Table();
        scoresTableContainer.pad(10);
        scoresTableContainer.add(this.scoresTable)
            .expand()
            .fill();

        // The same scroll pane is reused on every refresh. update swaps it back into
        // contentTable in place of the wait label.
        this.scrollPane = new ScrollPane(scoresTableContainer, skin, "android");
        // Horizontal scrolling is turned off and vertical scrolling stays on, so a long list
        // scrolls down but wide rows cannot be dragged sideways.
        this.scrollPane.setScrollingDisabled(true, false);

        // The category bar takes full width and its natural height, and the content table takes
        // all the remaining space below it.
        this.add(this.categoryTable2)
            .expandX()
            .fillX()
            .row();
        this.add(this.contentTable)
            .expand()
            .fill();

        // Hover tooltips are only attached on the desktop platform; each one is given the button's
        // selection colour via getTooltipTarget.
        if(this.game.getPlatformType() == Application.ApplicationType.Desktop) {
            final TextTooltip levelListener = new TextTooltip("Level", levelCategory.getTooltipTarget(), skin, this.game);
            levelCategory.addListener(levelListener);

            final TextTooltip meleeListener = new TextTooltip("Melee", meleeCategory.getTooltipTarget(), skin, this.game);
            meleeCategory.addListener(meleeListener);

            final TextTooltip distanceListener = new TextTooltip("Distance", distanceCategory.getTooltipTarget(), skin, this.game);
            distanceCategory.addListener(distanceListener);

            final TextTooltip magicListener = new TextTooltip("Magic", magicCategory.getTooltipTarget(), skin, this.game);
            magicCategory.addListener(magicListener);

            final TextTooltip defenceListener = new TextTooltip("Defence", defenceCategory.getTooltipTarget(), skin, this.game);
            defenceCategory.addListener(defenceListener);
        }
    }

    /**
     * Left empty: the panel's content is filled by onRefresh and update, not here.
     */
    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen parent, final MirageClient game) {
    }

    // Combines the selected category button with the class filter; without a matching class the plain category stays
    private void onCategoryChanged() {
        // The two choices are read together, so a change to either control gives the same result
        // as a change to the other would.
        final CharacterClass selectedClass = this.classSelect.getSelected();
        final CategoryButton category = this.categoryGroup.getSelected();

        // Starts from the button's base type and replaces it with the class variant. For example,
        // the melee button with MAGE selected gives MELEE_MAGE, and with NONE it stays MELEE.
        HighScoresType type = category.getCategory();

        switch(type) {
            case LEVEL: {
                if(selectedClass == CharacterClass.NONE) {
                    type = HighScoresType.LEVEL;
                }
                else if(selectedClass == CharacterClass.KNIGHT) {
                    type = HighScoresType.LEVEL_KNIGHT;
                }
                else if(selectedClass == CharacterClass.MAGE) {
                    type = HighScoresType.LEVEL_MAGE;
                }
                else if(selectedClass == CharacterClass.RANGER) {
                    type = HighScoresType.LEVEL_RANGER;
                }
                else if(selectedClass == CharacterClass.SHAMAN) {
                    type = HighScoresType.LEVEL_SHAMAN;
                }
                break;
            }
            case MELEE: {
                if(selectedClass == CharacterClass.NONE) {
                    type = HighScoresType.MELEE;
                }
                else if(selectedClass == CharacterClass.KNIGHT) {
                    type = HighScoresType.MELEE_KNIGHT;
                }
                else if(selectedClass == CharacterClass.MAGE) {
                    type = HighScoresType.MELEE_MAGE;
                }
                else if(selectedClass == CharacterClass.RANGER) {
                    type = HighScoresType.MELEE_RANGER;
                }
                else if(selectedClass == CharacterClass.SHAMAN) {
                    type = HighScoresType.MELEE_SHAMAN;
                }
                break;
            }
            case DISTANCE: {
                if(selectedClass == CharacterClass.NONE) {
                    type = HighScoresType.DISTANCE;
                }
                else if(selectedClass == CharacterClass.KNIGHT) {
                    type = HighScoresType.DISTANCE_KNIGHT;
                }
                else if(selectedClass == CharacterClass.MAGE) {
                    type = HighScoresType.DISTANCE_MAGE;
                }
                else if(selectedClass == CharacterClass.RANGER) {
                    type = HighScoresType.DISTANCE_RANGER;
                }
                else if(selectedClass == CharacterClass.SHAMAN) {
                    type = HighScoresType.DISTANCE_SHAMAN;
                }
                break;
            }
            case MAGIC: {
                if(selectedClass == CharacterClass.NONE) {
                    type = HighScoresType.MAGIC;
                }
                else if(selectedClass == CharacterClass.KNIGHT) {
                    type = HighScoresType.MAGIC_KNIGHT;
                }
                else if(selectedClass == CharacterClass.MAGE) {
                    type = HighScoresType.MAGIC_MAGE;
                }
                else if(selectedClass == CharacterClass.RANGER) {
                    type = HighScoresType.MAGIC_RANGER;
                }
                else if(selectedClass == CharacterClass.SHAMAN) {
                    type = HighScoresType.MAGIC_SHAMAN;
                }
                break;
            }
            case DEFENCE: {
                if(selectedClass == CharacterClass.NONE) {
                    type = HighScoresType.DEFENCE;
                }
                else if(selectedClass == CharacterClass.KNIGHT) {
                    type = HighScoresType.DEFENCE_KNIGHT;
                }
                else if(selectedClass == CharacterClass.MAGE) {
                    type = HighScoresType.DEFENCE_MAGE;
                }
                else if(selectedClass == CharacterClass.RANGER) {
                    type = HighScoresType.DEFENCE_RANGER;
                }
                else if(selectedClass == CharacterClass.SHAMAN) {
                    type = HighScoresType.DEFENCE_SHAMAN;
                }
                break;
            }
            default:
                break;
        }

        // Selecting the button that is already active, or reselecting the same class, produces the
        // same type, so no new request is sent.
        if(type == this.selectedCategory) {
            return;
        }

        this.selectedCategory = type;
        // Clearing the flag lets onRefresh send the new choice even while a reply to an earlier
        // choice is still pending.
        this.updating = false;

        onRefresh();
    }

    @Override
    public final void resize(final int width, final int height) {
        // Wider than tall uses the top-and-bottom border, e.g. 1280 × 720; taller or exactly
        // square, e.g. 720 × 1280 or 800 × 800, uses the bottom border only.
        if (width > height) {
            this.categoryTable2.setBackground("translucent-pane-top-bottom-border");
        } else {
            this.categoryTable2.setBackground("translucent-pane-bottom-border");
        }
    }

    /**
     * Left empty: initialize already adds every actor to this panel.
     */
    @Override
    protected final void attachToStage(final Stage screenStage) {

    }

    @Override
    public final void onRefresh() {
        // While a request is outstanding, repeat refreshes return here without sending anything or
        // touching the content table.
        if(this.updating) {
            return;
        }

        this.updating = true;
        // The previous table or scroll pane is replaced with a wait label until update
        // puts the scroll pane back.
        this.contentTable.clear();
        this.contentTable.add(new Label(this.settings.get("please_wait_dots"), getSkin()));

        // The request is built by the client's service lookup with the current combined type set
        // on it; the reply is handled by update.
        this.game.send(
            this.game.getService(GetHighScoresRequest.class)
                .setHighScoresType(this.selectedCategory)
        );
    }

    public final void update(final ArrayList<HighScoreEntry> scores) {
        // Cleared first so that a later onRefresh can send again once this reply has been drawn.
        this.updating = false;

        // scores must not be null, since its size is read below; an empty list leaves only the
        // title, the update note and the column headers.
        this.scoresTable.clear();

        // The layout follows the type selected now, not the type carried by the request that
        // produced this reply.
        final HighScoresType type = this.selectedCategory;

        final Skin skin = getSkin();

        // Level types get four columns: rank, hero, level and experience. Every other type gets
        // three: rank, hero, and a value column headed by the type's own label.
        switch(type) {
            case LEVEL:
            case LEVEL_KNIGHT:
            case LEVEL_MAGE:
            case LEVEL_RANGER:
            case LEVEL_SHAMAN: {
                final Label title = new Label(this.settings.get("high_scores") + " - " + type.label, skin);
                title.setColor(Color.GOLDENROD);
                this.scoresTable.add(title)
                    .colspan(4)
                    .row();

                final Label updatedAt = new Label(this.settings.get("updated_hourly"), skin);
                this.scoresTable.add(updatedAt)
                    .colspan(4)
                    .padBottom(15)
                    .row();

                // The rank header is an empty label that only reserves the first column. Each
                // header cell uses the same left padding as its column's data cells, so headings
                // and values line up.
                final Label rank = new Label("", skin);
                rank.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(rank).left();

                final Label nameLabel = new Label("Hero", skin);
                nameLabel.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(nameLabel)
                    .padLeft(30)
                    .left();

                final Label levelLabel = new Label("Level", skin);
                levelLabel.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(levelLabel)
                    .padLeft(125)
                    .left();

                final Label experienceLabel = new Label("Experience", skin);
                experienceLabel.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(experienceLabel)
                    .padLeft(50)
                    .padRight(5)
                    .left();

                // One row per entry, in list order, so the server's order is the ranking shown.
                for (int i = 0; i < scores.size(); i++) {
                    this.scoresTable.row().padTop(5);

                    final HighScoreEntry highScore = scores.get(i);
                    // Ranks start at 1: entry 0 is shown as 1 and entry 4 as 5. The rank column is
                    // right-aligned so that numbers of different widths line up.
                    final Label rankLabel = new Label(String.valueOf(i + 1), skin);
                    rankLabel.setColor(Color.LIGHT_GRAY);

                    this.scoresTable.add(rankLabel).right();

                    final Label heroName = new Label(highScore.heroName, skin);
                    // The hero's name is tinted by the vocation colour from ComparatorUtils.
                    heroName.setColor(ComparatorUtils.getNamedColor(highScore.vocation));

                    this.scoresTable.add(heroName)
                        .padLeft(30)
                        .left();

                    final Label lvl = new Label(String.valueOf(highScore.level), skin);
                    lvl.setColor(Color.YELLOW);

                    this.scoresTable.add(lvl)
                        .padLeft(125)
                        .left();

                    final Label exp = new Label(String.valueOf(highScore.experience), skin);
                    this.scoresTable.add(exp)
                        .padLeft(50)
                        .padRight(5)
                        .left();
                }
                break;
            }
            // The title colour follows the category family: knight colour for melee, ranger colour
            // for distance, mage colour for magic, and yellow for defence, whatever class filter
            // is set.
            default: {
                final Label title = new Label(this.settings.get("high_scores") + " - " + type.label, skin);

                switch(type) {
                    case LEVEL:
                        title.setColor(Color.GOLDENROD);
                        break;
                    case MELEE:
                    case MELEE_KNIGHT:
                    case MELEE_MAGE:
                    case MELEE_RANGER:
                    case MELEE_SHAMAN:
                        title.setColor(ComparatorUtils.getNamedColor(CharacterClass.KNIGHT));
                        break;
                    case DISTANCE:
                    case DISTANCE_MAGE:
                    case DISTANCE_KNIGHT:
                    case DISTANCE_RANGER:
                    case DISTANCE_SHAMAN:
                        title.setColor(ComparatorUtils.getNamedColor(CharacterClass.RANGER));
                        break;
                    case MAGIC:
                    case MAGIC_MAGE:
                    case MAGIC_KNIGHT:
                    case MAGIC_RANGER:
                    case MAGIC_SHAMAN:
                        title.setColor(ComparatorUtils.getNamedColor(CharacterClass.MAGE));
                        break;
                    case DEFENCE:
                    case DEFENCE_MAGE:
                    case DEFENCE_KNIGHT:
                    case DEFENCE_RANGER:
                    case DEFENCE_SHAMAN:
                        title.setColor(Color.YELLOW);
                        break;
                    default:
                        break;
                }

                // The title and update note span three columns here, against four in the level
                // layout, to match the narrower table.
                this.scoresTable.add(title)
                    .colspan(3)
                    .row();

                final Label updatedAt = new Label(this.settings.get("updated_hourly"), skin);
                this.scoresTable.add(updatedAt)
                    .colspan(3)
                    .padBottom(15)
                    .row();

                final Label rank = new Label("", skin);
                rank.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(rank).left();

                final Label nameLabel = new Label("Hero", skin);
                nameLabel.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(nameLabel)
                    .padLeft(30)
                    .padRight(5)
                    .left();

                // The third header reuses the type's label, so its wording comes from
                // HighScoresType rather than from a fixed string.
                final Label levelLabel = new Label(type.label, skin);
                levelLabel.setColor(Color.LIGHT_GRAY);
                this.scoresTable.add(levelLabel)
                    .padLeft(125)
                    .left();

                for(int i = 0; i < scores.size(); i++) {
                    this.scoresTable.row().padTop(5);

                    final HighScoreEntry highScore = scores.get(i);
                    final Label rankLabel = new Label(String.valueOf(i + 1), skin);
                    rankLabel.setColor(Color.LIGHT_GRAY);

                    this.scoresTable.add(rankLabel).right();

                    final Label heroName = new Label(highScore.heroName, skin);
                    heroName.setColor(ComparatorUtils.getNamedColor(highScore.vocation));

                    this.scoresTable.add(heroName)
                        .padLeft(30)
                        .left();

                    final Label value = new Label(
                        String.valueOf(highScore.level),
                        skin
                    );

                    value.setColor(Color.YELLOW);

                    this.scoresTable.add(value)
                        .padLeft(125)
                        .padRight(5)
                        .left();
                }
                break;
            }
        }

        // Removes the wait label that onRefresh put in and restores the same scroll pane, now
        // holding the rebuilt table.
        this.contentTable.clear();
        this.contentTable.add(this.scrollPane).expand().fill();
    }

    /**
     * A thumb button that also carries the base high-score type it stands for; onCategoryChanged
     * reads that type through getCategory.
     */
    private final class CategoryButton extends ThumbButton {

        /**
         * Set once in the constructor and never changed, so each button keeps the same base type
         * for the panel's whole life.
         */
        private HighScoresType category;

        public CategoryButton(final Skin skin, final String id, final HighScoresType category, final MirageClient client) {
            super(id, client, skin);

            this.category = category;
        }

        public final HighScoresType getCategory() {
            return this.category;
        }

        /**
         * Icon tint and background colour while the button is not checked.
         */
        public final void setInactiveColors(final Color tint, final Color background) {
            setColors(tint, background);
        }

        /**
         * Colour a tooltip for this button is drawn in: the button's selection colour.
         */
        public final Color getTooltipTarget() {
            return getSelectionColor();
        }
    }
}
