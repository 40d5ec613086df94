/*
 * Lists the destinations of an NPC ferry and sends a travel request when one is picked.
 * attachToStage marks the player as interacting with an NPC. setFerryData puts the NPC's name in
 * the title and the location name at the top of the list, then adds one ItemButton per placed
 * item, sorted by name. Clicking a button shows WaitDialog and sends a TakeFerryCallback that
 * carries the npcId stored by setFerryData. Closing, by button or back, resets the emote and
 * returns to HotkeyScreen.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.ferry;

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

import java.util.Collections;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.component.button.ItemButton;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry.TakeFerryCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataCallback;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.gamedata.FerryLocation;
import uk.co.solrotix.mirage.shared.gamedata.PlacedItem;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;

public class FerryScreen extends ScreenTable {
    private Label titleLabel;
    /**
     * Built once in initialize but only placed in the table by setFerryData, which re-adds it at
     * the top after each clear.
     */
    private Label location;
    private Table adminPrivileges;
    /**
     * Entity id from the latest setFerryData; every destination request made afterwards sends it.
     */
    private int npcId;

    public FerryScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets gameAssets, MirageClient gameClient) {
        this.setBackground("translucent-pane-borderless");

        Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10.0F);

        this.add(headerTable).expandX().fillX().row();

        titleLabel = new Label(bundle.get("ferry"), this.skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        location = new Label("", this.skin);
        // Wrapping with centre alignment lets a long location name break over several lines within
        // the pane's width.
        location.setWrap(true);
        location.setAlignment(Align.center);

        adminPrivileges = new Table();
        adminPrivileges.top().pad(10.0F);

        ScrollPane scrollPane = new ScrollPane(adminPrivileges);
        scrollPane.setScrollingDisabled(true, false);

        this.add(scrollPane).expandY().fillY().expandX().fillX().row();

        Table footer = new Table(this.skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0F);

        this.add(footer).expandX().fillX();

        SizedButton cancel = new SizedButton(bundle.get("goodbye"), this.skin);

        cancel.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Goodbye takes the same close path as backPressed: reset the emote, then return to
                // the hotkey screen.
                backPressed();
            }
        });

        footer.add(cancel).expandX().left();
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient gameClient) {

    }

    @Override
    public final void resize(int width, int height) {

    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Marks the player as in an NPC interaction while open; backPressed sets the emote back to
        // NONE on close.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final void backPressed() {
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        // Always returns to HotkeyScreen, whatever screen opened the ferry.
        resizeListener.showPage(HotkeyScreen.class);
    }

    public final void setFerryData(GetFerryDataCallback request, GetFerryDataResponse msg) {
        // The interaction definition must be a FerryLocation; any other type makes this cast throw
        // ClassCastException.
        FerryLocation interaction = (FerryLocation)msg.getInteractionDefinitionDTO();
        this.npcId = request.getNpcEntityId();
        titleLabel.setText(request.getNpcName());
        location.setText(interaction.getName());

        // clear also removes the location label, which is why it is added again as the first row.
        adminPrivileges.clear();
        adminPrivileges.add(location).expandX().fillX().padBottom(20).padTop(10).row();
        // Destinations are listed alphabetically
        Collections.sort(interaction.getPlacedItems(), (n1, n2) -> n1.getName().compareTo(n2.getName()));

        for(PlacedItem placedItem : interaction.getPlacedItems()) {
            final ItemButton itemButton = new ItemButton(placedItem, game, skin);
            adminPrivileges.add(itemButton).expandX().fillX().padBottom(10).row();
            itemButton.addListener(new ChangeListener() {
                @Override
                public final void changed(ChangeEvent event, Actor actor) {
                    // The wait message is shown before the request is sent, and this screen is
                    // passed to showMessage along with the text.
                    resizeListener.showPage(resizeListener.getTable(WaitDialog.class).showMessage(settings.get("taking_ferry_dots"), FerryScreen.this));
                    // Sends the stored npcId, the id of the item held by the clicked button, and
                    // the blueprint and count of that destination's placed item.
                    game.send(game.getService(TakeFerryCallback.class).withFerryDetails(npcId, itemButton.getItem().getId(), placedItem.getBlueprint(), placedItem.getCount()));
                }
            });
        }
    }
}
