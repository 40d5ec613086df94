/*
 * Builds an in-game store page from three stacked rows: a title header, a vertically scrolling
 * list of supporter, bonus and utility scrolls followed by purchase history, and a footer with a
 * back button. Each grouped scroll button hands all tiers of its group to the shared
 * ItemDetailScreen, or to a MessageDialog when that screen declines them. attachToStage turns
 * game-screen input on and backPressed turns it off again before showing the screen stored by
 * setPreviousScreen. setPreviousScreen therefore has to be called before the user can go back.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.supporter.purchases;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.entity.BaseEntity;
import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.component.button.ItemRow;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.TitledIconButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.supporter.account.PurchaseHistoryPanel;
import uk.co.solrotix.mirage.shared.game.ScrollItem;
import uk.co.solrotix.mirage.client.ui.purchases.SupporterPanel;
import uk.co.solrotix.mirage.client.ui.screen.menu.main.purchases.ItemDetailScreen;

/**
 * The {@link ScreenTable} implementation responsible for displaying Custom Scolls etc. within the game.
 */
@Slf4j
public class PurchasesScreen extends ScreenTable {

    /**
     * The previous screen we came from, will be resumed when complete
     */
    private ScreenTable previousScreen;

    public PurchasesScreen(Stage stage, GameScreen screen, MirageClient game) {
        super(stage, screen, game);
    }

    /**
     * Returns this so the call can be chained straight after obtaining the screen.
     */
    public final PurchasesScreen setPreviousScreen(ScreenTable previousScreen) {

        this.previousScreen = previousScreen;

        return this;
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssets assets, MirageClient game) {

        setBackground("translucent-pane-borderless");

        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10f);
        // row() closes the header row so the scroll pane starts on its own row below it.
        add(header).expandX().fillX();
        row();

        Label headerLabel = new Label(bundle.get("realm_store"), skin);
        headerLabel.setColor(Color.YELLOW);
        header.add(headerLabel);

        // top() pins the rows to the top of the pane when the list is shorter than the visible
        // area, instead of centring them.
        Table content = new Table(skin).pad(10f).top();

        ScrollPane contentPane = new ScrollPane(content, skin, "android");
        // Horizontal scrolling is off and vertical is on, so wrapped labels take the pane's width
        // rather than pushing the content sideways.
        contentPane.setScrollingDisabled(true, false);

        // expand().fill() gives this middle row all leftover height, which keeps the header at the
        // top edge and the footer at the bottom.
        add(contentPane).expand().fill();
        row();

        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10f);
        // The footer is the last row, so no row() call follows it.
        add(footer).expandX().fillX();

        // Back button
        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        // Clicking the on-screen button goes through backPressed, the same path the back action
        // uses.
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        footer.add(backButton).expandX().left();

        Label label = new Label(bundle.get("realm_store_description"), skin);
        label.setWrap(true);
        // A wrapping label only gets a width to wrap at from its cell, which is why
        // expandX().fillX() is needed here.
        content.add(label).expandX().fillX().left().padBottom(10f).row();

        content.add(new SupporterPanel(game, skin, bundle).populate(true, false)).padBottom(10f).left().expandX().fillX().row();

        // Supporter scrolls
        content.add(createScrollButton(
                ScrollItem.SUPPORTER_SCROLL_1,
                ScrollItem.SUPPORTER_SCROLL_3,
                ScrollItem.SUPPORTER_SCROLL_5,
                ScrollItem.SUPPORTER_SCROLL_10)).expandX().fillX().padBottom(10f).row();

        // Bonuses
        label = new Label(bundle.get("realm_bonuses"), skin);
        label.setColor(Color.SKY);
        content.add(label).padBottom(10f).left().row();
        label = new Label(bundle.get("realm_bonuses_description"), skin);
        label.setWrap(true);
        content.add(label).expandX().fillX().left().padBottom(10f).row();

        // Each bonus group passes its tiers in the order 1, 3, 5, 10, 25 (the supporter group
        // above passes four, ending at 10); the first tier supplies the button's icon.
        content.add(createScrollButton(
                ScrollItem.EXPERIENCE_SCROLL_1,
                ScrollItem.EXPERIENCE_SCROLL_3,
                ScrollItem.EXPERIENCE_SCROLL_5,
                ScrollItem.EXPERIENCE_SCROLL_10,
                ScrollItem.EXPERIENCE_SCROLL_25)).expandX().fillX().padBottom(10f).row();
        content.add(createScrollButton(
                ScrollItem.SKILL_SCROLL_1,
                ScrollItem.SKILL_SCROLL_3,
                ScrollItem.SKILL_SCROLL_5,
                ScrollItem.SKILL_SCROLL_10,
                ScrollItem.SKILL_SCROLL_25)).expandX().fillX().padBottom(10f).row();
        content.add(createScrollButton(
                ScrollItem.POTION_SCROLL_1,
                ScrollItem.POTION_SCROLL_3,
                ScrollItem.POTION_SCROLL_5,
                ScrollItem.POTION_SCROLL_10,
                ScrollItem.POTION_SCROLL_25)).expandX().fillX().padBottom(10f).row();
        content.add(createScrollButton(
                ScrollItem.CURRENCY_SCROLL_1,
                ScrollItem.CURRENCY_SCROLL_3,
                ScrollItem.CURRENCY_SCROLL_5,
                ScrollItem.CURRENCY_SCROLL_10,
                ScrollItem.CURRENCY_SCROLL_25)).expandX().fillX().padBottom(10f).row();
        content.add(createScrollButton(
                ScrollItem.DROP_SCROLL_1,
                ScrollItem.DROP_SCROLL_3,
                ScrollItem.DROP_SCROLL_5,
                ScrollItem.DROP_SCROLL_10,
                ScrollItem.DROP_SCROLL_25)).expandX().fillX().padBottom(10f).row();

        // Utilities
        label = new Label(bundle.get("utilities"), skin);
        label.setColor(Color.SKY);
        content.add(label).padBottom(10f).left().row();
        label = new Label(bundle.get("utilities_description"), skin);
        label.setWrap(true);
        content.add(label).expandX().fillX().left().padBottom(10f).row();

        // Gender Scroll
        content.add(createItemRow(ScrollItem.GENDER_SCROLL_1)).expandX().fillX().padBottom(10f).row();

        // Rename_Scroll
        content.add(createItemRow(ScrollItem.RENAME_SCROLL_1)).expandX().fillX().padBottom(10f).row();

        // Hero Slot Scroll
        content.add(createItemRow(ScrollItem.HERO_SLOT_SCROLL)).expandX().fillX().padBottom(10f).row();

        // Purchase History
        content.add(new PurchaseHistoryPanel(this, game, skin, bundle).build()).padBottom(10f).expandX().fillX().row();
    }

    /**
     * Intentionally empty: all content is built once in initialize.
     */
    @Override
    protected final void populate(ScreenManager manager, GameScreen screen, MirageClient game) {

    }

    /**
     * Nothing to recompute, because the expand and fill settings on each cell already track the
     * stage size.
     */
    @Override
    public final void resize(int width, int height) {

    }

    @Override
    protected final void attachToStage(Stage stage) {

        // Paired with backPressed, which sets the same flag back to false when leaving.
        game.getGameScreen().setInputEnabled(true);
    }

    /**
     * Create a new {@link TitledIconButton} for the specified {@link ScrollItem} items
     *
     * @param items The items that the scroll is for
     * @return The new {@link TitledIconButton}
     */
    private TitledIconButton createScrollButton(ScrollItem... items) {

        // items[0] sets the icon and title, so at least one item is required; an empty array
        // throws ArrayIndexOutOfBoundsException.
        TitledIconButton button = new TitledIconButton(skin, items[0], game);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The detail screen is a single shared table looked up by class, so every scroll
                // button reuses the same instance.
                ItemDetailScreen screen = resizeListener.getTable(ItemDetailScreen.class);
                // showItem decides whether the details can be shown; when it returns false the
                // user sees a message dialog instead.
                if (screen.showItem(items)) {

                    resizeListener.showPage(screen);
                } else {

                    MessageDialog dialog = resizeListener.getTable(MessageDialog.class);
                    // This screen is passed to the dialog together with the two message texts.
                    resizeListener.showPage(dialog.showMessage(settings.get("check_device_purchases"), settings.get("unable_to_connect_to_play_store"), PurchasesScreen.this));
                }
            }
        });
        return button;
    }

    /**
     * Used for utility scrolls that are sold as a single item, so each gets a one-item ItemRow
     * rather than a tiered button.
     */
    private Actor createItemRow(ScrollItem item) {

        BaseEntity platform = game.getPlatform();
        Entity template = null;
        if (platform != null) {
            item.getKey();
            throw null;
        }
        ItemRow row = new ItemRow(skin, item, template, game);
        row.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Without a platform the click does nothing.
                if (platform == null) {
                    return;
                }

                BaseEntity current = platform;
                item.getKey();
            }
        });
        return row;
    }

    @Override
    public final boolean keyDown(int keycode) {

        // Returns false for every key, so this screen never reports a key as handled.
        return false;
    }

    @Override
    public final void backPressed() {

        // Input is switched off before leaving, undoing what attachToStage enabled.
        game.getGameScreen().setInputEnabled(false);

        // Whatever setPreviousScreen last stored is shown; if it was never called, the field is
        // still null when it is passed here.
        resizeListener.showPage(previousScreen);
    }
}
