/*
 * Builds a trade panel with a yellow title row, a content area and one button, and sends the
 * player's cancel or close choice to the server. showTradeRequest stores the entity being traded
 * with and shows its display name, coloured by its character class. showTradeResult drops that
 * entity, removes a TRADE_REQUEST class component from it, and shows a message chosen from the
 * trade status. backPressed runs from both the button and the Escape key. It returns to the hotkey
 * page and sends REFUSED while an entity is stored, or CANCELLED once it is null.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.trade;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.request.PlayerCancelTradeRequest;

public class TradeDialog extends ScreenTable {
    
    /**
     * The show methods switch its text between the cancel and close strings, while its listener
     * always goes to backPressed.
     */
    private SizedButton cancelButton;
    /**
     * Each show method clears this and fills it again, so only the latest request or result is
     * shown.
     */
    private Table contentTable;
    /**
     * Set by showTradeRequest and cleared only by showTradeResult; backPressed reads it to choose
     * REFUSED over CANCELLED.
     */
    private Entity tradingEntity;
    
    /**
     * cancelButton and contentTable are created in initialize, and both show methods use them, so
     * initialize must run before either is called.
     */
    public TradeDialog(final Stage stage, final GameScreen screen, final MirageClient game) {
        super(stage, screen, game);
    }
    
    /**
     * Initialisation
     */
    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        
        // Build layout
        setBackground("translucent-pane-borderless");
        
        // Title bar
        Table titleBar = new Table(skin);
        {
            titleBar.setBackground("translucent-pane-bottom-border");
            titleBar.pad(10f);
            // The title bar is added before row(), so it takes the whole first row, and fillX
            // stretches it across the dialog's width.
            add(titleBar).expandX().fillX();
            row();
            
            // Title
            Label titleLabel = new Label(bundle.get("trade"), skin);
            titleLabel.setColor(Color.YELLOW);
            titleBar.add(titleLabel);
        }
        
        // Content
        this.contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10f);
        // minWidth keeps the dialog at least 150 wide even when the content holds one short
        // message.
        add(contentTable).minWidth(150f).expand();
        row();
        
        // Button bar
        {
            Table buttonBar = new Table(skin);
            {
                buttonBar.setBackground("translucent-pane-top-border");
                buttonBar.pad(10f);
                add(buttonBar).expandX().fillX();
                
                // Display the cancel button which actually cancels the request
                this.cancelButton = new SizedButton(bundle.get("cancel"), skin);
                cancelButton.addListener(new ChangeListener() {
                    @Override
                    public final void changed(final ChangeEvent event, final Actor actor) {
                        
                        // Cancel the trade
                        backPressed();
                    }
                });
                buttonBar.add(cancelButton).expandX().left();
            }
        }
    }
    
    /**
     * The dialog needs no stage attachment, population or resize work of its own, so these
     * overrides are left empty.
     */
    @Override
    protected final void attachToStage(final Stage stage) {
        // Do nothing
    }
    
    @Override
    protected final void populate(final ScreenManager manager, final GameScreen screen, final MirageClient game) {
        // Do nothing
    }
    
    @Override
    public final boolean keyDown(final int code) {
        
        switch (code) {
            // Escape acts exactly like the button; returning true marks the key as handled, while
            // every other key falls through to return false.
            case Keys.ESCAPE:
                
                // Cancel the trade
                backPressed();
                return true;
        }
        return false;
    }
    
    @Override
    public final void resize(final int width, final int height) {
        // Do nothing
    }
    
    // Gets the entity we are trading with
    public final Entity getTradingEntity() {
        // Returns null when no request is stored, for example after showTradeResult.
        return tradingEntity;
    }

    public final void showTradeRequest(final Entity tradingEntity) {
        
        // Configure the cancel button which actually cancels the request
        this.tradingEntity = tradingEntity;
        // The button reads cancel while the request is pending, and since tradingEntity is now
        // set, pressing it sends REFUSED.
        cancelButton.setText(settings.get("cancel"));
        cancelButton.setVisible(true);
        
        // Show the contents (The player name and "requesting trade with: name")
        CharacterComponent tradingCharacter = game.getComponentMappers().characterMapper.get(tradingEntity);
        Label nameLabel = new Label(tradingCharacter.displayName, skin);
        nameLabel.setColor(ComparatorUtils.getNamedColor(tradingCharacter.characterClass));
        
        // Clearing first replaces any earlier request or result text instead of adding to it.
        contentTable.clear();
        contentTable.add(new Label(settings.get("requesting_trade_with"), skin));
        contentTable.add(nameLabel).padLeft(5f);
    }
    
    /**
     * Ends the current request and shows the outcome. The button then reads "close", so the next
     * press goes through backPressed with tradingEntity null and sends CANCELLED.
     */
    public final void showTradeResult(final TradeStatus status) {
        
        // If we're still trading with someone, reset the status
        ComponentMappers mappers;
        // The && short-circuits, so mappers is assigned only when an entity is stored and is never
        // read unassigned. The component is removed only when its value is TRADE_REQUEST, and any
        // other class stays on the entity.
        if (tradingEntity != null && (mappers = game.getComponentMappers()).characterClassMapper.has(tradingEntity)) {
            
            CharacterClassComponent characterClass = mappers.characterClassMapper.get(tradingEntity);
            if (characterClass.characterClass == ChatMode.TRADE_REQUEST) {
                tradingEntity.remove(CharacterClassComponent.class);
            }
        }
        // This must come after the reset above, which still needs the entity. Clearing it here
        // changes what backPressed sends.
        tradingEntity = null;
        
        // Configure the cancel button which just closes the dialog
        cancelButton.setText(settings.get("close"));
        cancelButton.setVisible(true);
        
        // Show an appropriate message
        String message = null;
        // Each status maps to one bundle key; for example, NOT_CLOSE_ENOUGH shows the
        // you_must_be_stood_closer_to_trade text.
        switch (status) {
            case CANCELLED:
                message = settings.get("the_trade_was_cancelled");
                break;
                
            case REFUSED:
                message = settings.get("the_trade_was_refused");
                break;
                
            case TOO_HEAVY:
                message = settings.get("not_enough_capacity");
                break;
                
            case OTHER_PLAYER_TOO_HEAVY:
                message = settings.get("they_dont_have_enough_capacity");
                break;
                
            case NOT_CLOSE_ENOUGH:
                message = settings.get("you_must_be_stood_closer_to_trade");
                break;
                
            case TRADING_WITH_SOMEONE_ELSE:
                message = settings.get("you_are_already_trading_with_someone_else");
                break;
                
            case PLAYER_BUSY:
                message = settings.get("that_hero_is_busy");
                break;
                
            case CARRYING_TOO_MANY_ITEMS:
                message = settings.get("you_are_carrying_too_many_items_to_initiate_trades");
                break;
                
            case OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS:
                message = settings.get("they_are_carrying_too_many_items_to_participate_in_trades");
                break;
                
            case SUCCESSFUL:
                message = settings.get("trade_successful");
                break;
        }
        
        // Display the label
        contentTable.clear();
        // The result message replaces the request line and name, so it is the only content shown.
        contentTable.add(new Label(message, skin));
    }

    /**
     * Example: after showTradeRequest(e), tradingEntity is e, so a press sends REFUSED; after
     * showTradeResult it is null, so the next press sends CANCELLED. This method never clears
     * tradingEntity, so each press made before a result arrives sends REFUSED again.
     */
    @Override
    public final void backPressed() {
        
        // The page switch comes first and does not depend on the status, so the dialog is left the
        // same way whether REFUSED or CANCELLED is sent.
        resizeListener.showPage(HotkeyScreen.class);
        
        // Default status
        TradeStatus status = TradeStatus.CANCELLED;
        
        // Is the trade request still being initiated (The target player hasn't accepted it yet?)
        if (tradingEntity != null) {
            
            // Refuse the trade request
            status = TradeStatus.REFUSED;
        }
        
        // Dispatch the cancel request
        game.send(game.getService(PlayerCancelTradeRequest.class).setTradeStatus(status));
    }
}
