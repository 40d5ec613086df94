/*
 * Runs a player-to-player trade screen through three stages: choosing items to offer, reviewing
 * both offers, and confirming after a short delay. startTrade fills a toggle grid from the side
 * bar's unequipped inventory plus coin stacks, and refreshOffers keeps the unchecked coin buttons
 * in line with the gold left over. onOfferPressed sends the offer the first time, and showOffers
 * later swaps the grid for side-by-side views of both offers. The shared offerReady flag, the
 * offer button's text and the countdown that act drives decide what each later press does.
 * backPressed sends a cancel request and returns to the hotkey screen.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.trade;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.WrappingFlowGroup;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemOrderComparator;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.party.confirm.TradeAmountDialog;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.request.PlayerTradeOfferRequest;

public class TradeWindow
extends
ScreenTable {
    private Label statusLabel;
    private Label partnerLabel;
    private SizedButton offerButton;
    private SizedButton cancelButton;
    private ScrollPane offerScroll;
    /**
     * False while items are still being picked; showOffers sets it, after which offer presses take
     * the accept or confirm branch instead of sending an offer.
     */
    private boolean offerReady;
    private ChangeListener offerChangeListener;
    private Table offerTable;
    private ItemFlowLayout<ItemThumbButton> itemFlow;
    /**
     * Buttons for coin items only (negative slot), so refreshOffers can recompute their quantities
     * without scanning every item.
     */
    private ArrayList<ItemThumbButton> offerButtons = new ArrayList<>();
    /**
     * Gold total read in startTrade; refreshOffers deducts checked coin buttons from it, and it is
     * never changed directly.
     */
    private long myGold;
    /**
     * Copies of the items sent in the last offer, kept so showOffers can redraw our side; null
     * until the first offer is sent.
     */
    private ArrayList<InventoryItem> offeredItems;
    private ItemSummaryTable summaryTable;
    private ScrollPane summaryScroll;
    /**
     * Seconds left before the trade can be confirmed; zero means no countdown is running.
     */
    private float countdown = 0f;
    /**
     * Pattern "0" prints whole numbers with no decimals, so 2.0 shows as "2"; UK symbols keep the
     * output the same on every device locale.
     */
    private DecimalFormat countFormat;

    public TradeWindow(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
        // Built here rather than in initialize, so it may not exist yet if the super constructor
        // calls initialize; it is only used from act and onOfferPressed.
        countFormat = new DecimalFormat("0", new DecimalFormatSymbols(Locale.UK));
    }

    @Override
    protected final void initialize(
        final Stage stage,
        Skin skin,
        GameScreen gameScreen,
        I18NBundle bundle,
        GameAssets assets,
        MirageClient game
    ) {
        setBackground("translucent-pane-borderless");

        // Shared by every offer button: it counts all checked buttons in the grid and caps an
        // offer at ten items by unchecking the one just toggled, otherwise updating the status
        // text.
        offerChangeListener = new ChangeListener(){
            /*
             * (non-Javadoc)
             * @see com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent, com.badlogic.gdx.scenes.scene2d.Actor)
             */
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                int checked = 0;
                for(ItemThumbButton b : itemFlow.getButtonGroup().getButtons()) {
                    if(b.isChecked()) {
                        checked++;
                    }
                }
                // With ten already checked, an eleventh toggle makes checked 11, so that button is
                // unchecked and the status text stays at ten items.
                if(checked > 10) {
                    ((ItemThumbButton)actor).setChecked(false);
                } else {
                    if(checked == 0) {
                        statusLabel.setText(bundle.get("you_will_offer_no_items"));
                    } else {
                        statusLabel.setText(bundle.format("you_will_offer_n_items", checked));
                    }
                }

            }
        };

        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10f);
        add(titleTable).expandX().fillX();
        row();
        Label tradingWithLabel = new Label(bundle.get("trading_with"), skin);

        tradingWithLabel.setColor(Color.YELLOW);
        titleTable.add(tradingWithLabel);

        // Created empty here but only added to the layout in startTrade, below the item grid, when
        // there is something to trade.
        statusLabel = new Label("", skin);

        partnerLabel = new Label("", skin);
        titleTable.add(partnerLabel).padLeft(5f);

        itemFlow = new ItemFlowLayout<>(skin);
        itemFlow.setAutoSelect(false);
        itemFlow.getButtonGroup().suppressEvents(true);
        Table scrollTable = new Table();
        // expandY with top alignment keeps a short item list at the top of the scroll area instead
        // of centred in it.
        scrollTable.add(itemFlow).pad(10f).expandX().fillX().expandY().top();

        offerScroll = new ScrollPane(scrollTable, skin, "android");
        // Horizontal scrolling is off so the flow layout wraps to the pane width and only scrolls
        // vertically.
        offerScroll.setScrollingDisabled(true, false);

        offerTable = new Table(skin);
        offerTable.add(offerScroll).expand().fill();
        add(offerTable).expand().fill();
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);

        // No row() after this, so the button bar is the last row of the window.
        add(buttonTable).expandX().fillX();

        cancelButton = new SizedButton(bundle.get("cancel"), skin);

        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent arg0, Actor arg1) {
                backPressed();
            }
        });
        buttonTable.add(cancelButton).expandX().left();

        offerButton = new SizedButton(bundle.get("offer"), skin);
        offerButton.setColor(Color.GREEN);
        offerButton.addListener(new ChangeListener(){
            /*
             * (non-Javadoc)
             * @see com.badlogic.gdx.scenes.scene2d.utils.ChangeListener#changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent, com.badlogic.gdx.scenes.scene2d.Actor)
             */
            @Override
            public final void changed(ChangeEvent arg0, Actor arg1) {
                onOfferPressed();
            }
        });
        buttonTable.add(offerButton).expandX().right();

        // The summary pane is built once here but only placed in the layout by showOffers, next to
        // our offer.
        summaryTable = new ItemSummaryTable(skin, bundle.get("no_item_selected"), this.game, false, true);
        Table summaryBox = new Table();
        summaryBox.add(summaryTable).pad(10f).width(150f);
        summaryScroll = new ScrollPane(summaryBox, skin, "android");
        summaryScroll.setScrollingDisabled(true, false);
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only ticks while a countdown is running; the label shows the rounded-up seconds, so 2.4
        // seconds left reads "3". When a step takes it below zero it clamps to exactly 0, which
        // makes the equality test below safe and turns the button back into an enabled green
        // confirm button.
        if(countdown > 0) {
            countdown = Math.max(0, countdown - delta);
            offerButton.setText(countFormat.format(Math.ceil(countdown)));
            if(countdown == 0f) {
                offerButton.setDisabled(false);
                offerButton.setColor(Color.GREEN);
                offerButton.setText(settings.get("confirm_trade"));
            }
        }
    }

    /**
     * Three-stage handler: the first press sends the offer, a press on accept starts a
     * three-second countdown, and a press after the countdown sends the final confirmation. A
     * disabled button ignores presses, so the keyboard path cannot get round the waiting state.
     */
    private void onOfferPressed() {
        if(offerButton.isDisabled()) {
            return;
        }
        if(!offerReady) {
            // build item list
            offeredItems = new ArrayList<>();
            for(ItemThumbButton b : itemFlow.getButtonGroup().getButtons()) {
                // Removes this button's listeners, including the ten-item counter and the split
                // dialog handler, so later changes no longer run them.
                b.clearListeners();
                if(b.isChecked()) {
                    // A fresh item is built for the request instead of sending the inventory item,
                    // with the slot and every property flag and value copied over.
                    InventoryItem item = new InventoryItem(
                        b.getItem().getBlueprint(),
                        b.getItem().getQuantity(),
                        b.getItem().isLocked(),
                        b.getItem().isEquipped(),
                        StorageLocation.INVENTORY
                    );
                    item.setSlot(b.getItem().getSlot());
                    item.getProperties().getFlags().addAll(b.getItem().getProperties().getFlags());
                    item.getProperties().getValues().putAll(b.getItem().getProperties().getValues());
                    // A count above zero means the player chose part of a stack through the split
                    // dialog; for example, picking 5 from a stack of 20 sends quantity 5,
                    // otherwise the full stack is sent.
                    if(b.getCount() > 0) {
                        item.setQuantity(b.getCount());
                    }
                    offeredItems.add(item);
                }
            }
            PlayerTradeOfferRequest offerRequest = game.getService(PlayerTradeOfferRequest.class);

            // The request gets its own list, so offeredItems keeps its contents for showOffers.
            game.send(offerRequest.setItemIdsAndStacks(new ArrayList<>(offeredItems)));
            offerButton.setDisabled(true);
            offerButton.setColor(Color.YELLOW);
            offerButton.setText(settings.get("waiting_dots"));
        // accept
        } else if(offerButton.getText().toString().equals(settings.get("accept_trade"))) {
            countdown = 3f;
            offerButton.setDisabled(true);
            offerButton.setColor(Color.YELLOW);
            offerButton.setText(countFormat.format(countdown));
        } else if(countdown == 0f) {
            PlayerTradeFinalisedRequest finRequest = game
                .getService(PlayerTradeFinalisedRequest.class);
            game.send(finRequest);
            offerButton.setDisabled(true);
            offerButton.setColor(Color.YELLOW);
            offerButton.setText(settings.get("waiting_dots"));
        }
    }

    /**
     * Resets all trade state, then rebuilds the offer grid from the current inventory and gold.
     */
    public final void startTrade(Entity trader) {
        summaryTable.setItem(null, null);
        offerReady = false;
        countdown = 0f;
        CharacterComponent character = game.getComponentMappers().characters.get(trader);
        partnerLabel.setText(character.displayName);
        partnerLabel.setColor(ComparatorUtils.getNamedColor(character.characterClass));

        offerButton.setColor(Color.GREEN);
        offerButton.setText(settings.get("offer"));
        offerButton.setDisabled(false);
        itemFlow.clearItems();
        offerTable.clear();
        offerButtons.clear();

        // add inventory items and gold
        Array<InventoryItem> allItems = new Array<>(resizeListener.getTable(SideBar.class).getInventoryPanel().getItems());
        myGold = resizeListener.getTable(SideBar.class).getInventoryPanel().getCooldown();
        allItems.addAll(game.getAssetManager().getBackdrop().coinStacks(myGold));

        for(final InventoryItem item : allItems) {
            // don't trade equipped items
            if(item.isEquipped()) {
                continue;
            }
            final ItemThumbButton button = new ItemThumbButton(item, skin, game, false);
            button.setToggleable(true);
            button.setShowCount(true);
            button.setSize(64f, 64f);
            button.setFontColor(Color.YELLOW);
            button.addListener(offerChangeListener);
            // For checked stacks of more than one, opens the amount dialog for this button;
            // unchecking clears any chosen count. Either way the coin quantities are recomputed
            // afterwards.
            button.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent arg0, Actor arg1) {
                    if(button.isChecked()) {
                        if(button.getItem().getQuantity() > 1) {
                            // split quantity
                            TradeAmountDialog tradeDialog = resizeListener.getTable(TradeAmountDialog.class);
                            tradeDialog.setButton(button);
                            resizeListener.showPage(tradeDialog);
                        }
                    } else {
                        button.setOverrideCount(0);
                    }
                    refreshOffers();
                }
            });
            // Only coin items (negative slot) are tracked for the gold refresh.
            if(item.getSlot() < 0) {
                offerButtons.add(button);
            }
            itemFlow.addItem(button);
        }

        itemFlow.layoutItems();

        // An empty grid shows only a message and no status label; otherwise the scroll pane and
        // status line fill the offer table.
        if(itemFlow.getChildren().size == 0) {
            Label noItemsLabel = new Label(settings.get("you_have_no_items_to_trade"), skin);
            noItemsLabel.setColor(Color.LIGHT_GRAY);
            offerTable.add(noItemsLabel).pad(10f);
        } else {
            statusLabel.setText(settings.get("you_will_offer_no_items"));
            offerTable.add(offerScroll).pad(10f, 10f, 0f, 10f).expand().fill();
            offerTable.row();
            offerTable.add(statusLabel).pad(10f);
        }
    }

    /**
     * Finds the gold left after the checked coin stacks, then sets each unchecked coin button to
     * what could still be offered.
     */
    public final void refreshOffers() {
        // make a note of how much gold we have after current offer
        long remainingGold = myGold;

        // coin items use negative slots; -2 is worth 100 and -3 worth 10000 of -1
        for(ItemThumbButton button : offerButtons) {
            if(button.isChecked()) {
                switch(button.getItem().getSlot()) {
                    case -1:
                        // Example: with 12345 gold and a checked 100-unit stack of count 3,
                        // remainingGold becomes 12345 - 300 = 12045.
                        remainingGold -= button.getCount();
                        break;
                    case -2:
                        remainingGold -= (button.getCount() * 100l);
                        break;
                    case -3:
                        remainingGold -= (button.getCount() * 10000l);
                }
            }
        }
        // update other gold
        for(ItemThumbButton button : offerButtons) {
            if(!button.isChecked()) {
                switch(button.getItem().getSlot()) {
                    case -1:
                        // The two smaller units are capped at 100; with 12045 left the base unit
                        // shows 100, the 100-unit shows min(100, 120) = 100 and the 10000-unit
                        // shows 1, with no cap.
                        button.getItem().setQuantity((int)Math.min(100, remainingGold));
                        break;
                    case -2:
                        button.getItem().setQuantity((int)Math.min(100, remainingGold / 100l));
                        break;
                    case -3:
                        button.getItem().setQuantity((int)(remainingGold / 10000l));
                        break;
                }
                button.refresh(skin);
            }
        }
    }

    /**
     * Replaces the offer grid with our offer, the shared summary pane and the partner's offer,
     * then switches the button to accept. Any item tapped on either side is shown in the summary.
     */
    public final void showOffers(long theirGold, ArrayList<InventoryItem> theirOffers) {

        ChangeListener selectListener = new ChangeListener() {
            @Override
            public final void changed(ChangeEvent arg0, Actor arg1) {
                ItemThumbButton button = (ItemThumbButton)arg1;

                summaryTable.setItem(button.getItem(), null);
            }
        };

        offerReady = true;
        offerButton.setDisabled(false);
        offerButton.setColor(Color.GREEN);
        offerButton.setText(settings.get("accept_trade"));

        offerTable.clear();
        // Groups both sides' buttons together so selectFirst below can choose among them.
        ThumbButtonGroup itemButtons = new ThumbButtonGroup<>(new ItemThumbButton[0]);
        Label ourOffer = new Label(settings.get("your_offer"), skin);
        WrappingFlowGroup ourOfferItems = new WrappingFlowGroup(10f);

        // Relies on onOfferPressed having filled offeredItems; item quantities are shown as
        // override counts.
        for(InventoryItem item : offeredItems) {
            ItemThumbButton button = new ItemThumbButton(item, skin, game, false);
            button.setSize(64f, 64f);
            button.addListener(selectListener);
            button.setOverrideCount(item.getQuantity());
            ourOfferItems.addActor(button);
            itemButtons.add(button);
        }

        ScrollPane ourOfferScroll = new ScrollPane(ourOfferItems, skin, "android");
        ourOfferScroll.setScrollingDisabled(true, false);

        Table ourOfferTable = new Table();
        ourOfferTable.add(ourOffer).expandX();
        ourOfferTable.row();
        // An empty offer gets a blank label in place of the scroll pane so the column keeps its
        // space.
        if(!ourOfferItems.hasChildren()) {
            ourOfferTable.add(new Label("", skin)).padTop(10f).expand();
        } else {
            ourOfferTable.add(ourOfferScroll).padTop(10f).padLeft(10f).expand().fill();
        }
        offerTable.add(ourOfferTable).pad(10f).expand().fill();

        offerTable.add(summaryScroll).expandY().fillY();

        // Adds the partner's gold as coin items straight into the passed list, then sorts it.
        theirOffers.addAll(game.getAssetManager().getBackdrop().coinStackList(theirGold));
        Collections.sort(theirOffers, new ItemOrderComparator());

        Label theirOffer = new Label(settings.get("their_offer"), skin);
        Table theirOfferLabelTable = new Table();
        theirOfferLabelTable.add(theirOffer);

        WrappingFlowGroup theirOfferItems = new WrappingFlowGroup(10f);

        ScrollPane theirOfferScroll = new ScrollPane(theirOfferItems, skin, "android");
        theirOfferScroll.setScrollingDisabled(true, false);

        Actor firstActor = null;
        for(InventoryItem item : theirOffers) {
            ItemThumbButton button = new ItemThumbButton(item, skin, game, false);
            button.setSize(64f, 64f);
            button.addListener(selectListener);
            button.setOverrideCount(item.getQuantity());
            theirOfferItems.addActor(button);
            itemButtons.add(button);

            if(firstActor == null) {
                firstActor = button;
            }
        }

        Table theirOfferTable = new Table();
        theirOfferTable.add(theirOfferLabelTable).expandX();
        theirOfferTable.row();
        if(!theirOfferItems.hasChildren()) {
            theirOfferTable.add(new Label("", skin)).padTop(10f).expand();
        } else {
            theirOfferTable.add(theirOfferScroll).padTop(10f).padLeft(10f).expand().fill();
        }
        offerTable.add(theirOfferTable).pad(10f).expand().fill();

        // Firing a change event on the partner's first item shows it in the summary; with nothing
        // from them, the group's selectFirst is used instead, which then holds only our items.
        if(firstActor != null) {
            firstActor.fire(new ChangeListener.ChangeEvent());
        } else {
            itemButtons.selectFirst();
        }
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Scrolls the summary back to the top and applies it at once, so it does not resume the
        // old position or animate there.
        summaryScroll.setScrollY(0f);
        summaryScroll.updateVisualScroll();
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Space and both Enter keys act like the offer button, including its disabled check;
        // Escape cancels like the cancel button.
        switch(keycode) {
            case Keys.SPACE:
            case Keys.ENTER:
            case Keys.NUMPAD_ENTER:
                onOfferPressed();
                return true;
            case Keys.ESCAPE:
                backPressed();
                return true;
            default:
        }
        return false;
    }

    @Override
    public final void backPressed() {
        resizeListener.showPage(HotkeyScreen.class);
        PlayerCancelTradeRequest cancelRequest = game.getService(PlayerCancelTradeRequest.class);
        game.send(cancelRequest.setTradeStatus(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));
        itemFlow.clearItems();
    }
}
