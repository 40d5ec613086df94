/*
 * Shows the account's characters as a horizontally scrolling row of slots and lets the user pick
 * one with the pointer, arrow keys, A/D or Tab. The footer button then creates, renames or enters
 * a hero, depending on the picked slot. Each slot pairs a thumb with a delete button. Thumb change
 * listeners share enterButton, so its text and colour follow the current selection, and they hide
 * the delete buttons of unselected slots. Logout and Escape both go through proceed, which returns
 * to the login page and then disconnects.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import static com.badlogic.gdx.Input.Keys.A;
import static com.badlogic.gdx.Input.Keys.D;
import static com.badlogic.gdx.Input.Keys.ESCAPE;
import static com.badlogic.gdx.Input.Keys.LEFT;
import static com.badlogic.gdx.Input.Keys.RIGHT;
import static com.badlogic.gdx.Input.Keys.SHIFT_LEFT;
import static com.badlogic.gdx.Input.Keys.SHIFT_RIGHT;
import static com.badlogic.gdx.Input.Keys.TAB;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemSlotButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.charactercreation.ClassSelectScreen;
import uk.co.solrotix.mirage.client.ui.screens.hero.naming.NameHeroDialog;
import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.shared.gamedata.Region;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;

public final class CharacterSelectScreen
        extends PeriodicDialog {
    private Region account;

    private SizedButton enterButton;
    private ThumbButtonGroup<ItemSlotButton> slotSelector;

    public CharacterSelectScreen(Region account, MirageClient client) {
        super(client);
        this.account = account;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {
        add(new HeaderPanel(bundle.get("hero_selection"), skin)).expandX().fillX();
        row();

        Table panel = new Table(skin);
        panel.setBackground("translucent-pane");

        Table scrollContent = new Table();
        scrollContent.add(panel);

        panel.pad(10.0f);

        // A non-zero tier adds 10px of side padding around the slot panel inside the scroll pane.
        if (account.getTier() != 0) {
            scrollContent.padLeft(10.0f).padRight(10.0f);
        }

        ScrollPane spHeroes = new ScrollPane(scrollContent, skin, "android");
        // Horizontal scrolling stays enabled and vertical scrolling is disabled, because the slots
        // are laid out in one row.
        spHeroes.setScrollingDisabled(false, true);

        add(spHeroes).expand().fill();
        row();

        Table heroTable = new Table();
        panel.add(heroTable);

        // Created before the slots because each CharacterSlot's thumb listener writes to
        // enterButton.
        enterButton = new SizedButton(bundle.get("enter_realm"), skin);
        slotSelector = new ThumbButtonGroup<>(new ItemSlotButton[0]);

        // Sorts a copy, so the account's own list keeps its order; slots are filled in ascending
        // character id.
        List<CharacterData> characters = new ArrayList<>(account.getCharacters());
        Collections.sort(characters, (h1, h2) -> IntCompare.compare(h1.getCharacterId(), h2.getCharacterId()));

        ArrayList<CharacterSlot> slots = new ArrayList<>();

        // The slot count is 3 plus the tier. For example, tier 2 with two characters gives five
        // slots: slots 0 and 1 show those heroes, and slots 2 to 4 stay empty and offer hero
        // creation.
        for (int c = 0; c < 3 + account.getTier(); c++) {
            CharacterSlot slot = new CharacterSlot(skin, client);
            slots.add(slot);

            // The first slot has no left padding, so the 10px gaps fall only between slots.
            if (c != 0) {
                heroTable.add(slot).padLeft(10.0f);
            } else {
                heroTable.add(slot);
            }

            if (c < characters.size()) {
                slot.getThumb().setItem(characters.get(c), skin);
            }

            slotSelector.add(slot.getThumb());

            // set up the handler
            slot.getThumb().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // slots is the shared list, so this loop also sees slots added after this
                    // listener was registered. It hides every other slot's delete button. On
                    // desktop, it scrolls the selected slot into view with 10px extra on each
                    // side.
                    for (CharacterSlot slot : slots) {
                        if (!slot.getThumb().equals(actor)) {
                            slot.getDeleteButton().setVisible(false);
                        } else if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                            spHeroes.scrollTo(slot.getX() + 10.0f, slot.getY(), slot.getWidth() + 20.0f, slot.getHeight(), true, true);
                        }
                    }
                }
            });
        }

        slotSelector.selectFirst();

        // the footer
        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0f);

        add(footer).expandX().fillX();

        // handle the logout button
        SizedButton logoutButton = new SizedButton(bundle.get("logout"), skin);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                proceed();
            }
        });

        footer.add(logoutButton).expandX().left();

        // handle the enter button
        enterButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onEnter();
            }
        });

        footer.add(enterButton).expandX().right();
    }

    private void onEnter() {
        // An empty slot yields a null item, which leads to class selection instead of entering.
        CharacterData hero = slotSelector.getSelected().getItem();
        if (hero == null) {
            // create hero
            dialogHost.setPage(new ClassSelectScreen(client));
        } else {
            // A hero whose isOnline is true is sent to NameHeroDialog with its id, matching the
            // "rename_hero" label the thumb listener shows.
            if (hero.isOnline()) {
                dialogHost.setPage(new NameHeroDialog(hero.getCharacterId(), client));
            } else {
                // The waiting message page is set before the hero is passed to handleMessage.
                dialogHost.setPage(new MessageDialog(bundle.get("entering_realm_dots"), client));
                client.handleMessage(hero);
            }
        }
    }

    @Override
    public void proceed() {
        ClientSettings settings = client.getSettings();

        // When no remember-me value is stored, the login page defaults it to true.
        boolean rememberMe = settings.getRememberMe();
        if (!settings.hasRememberMe()) {
            rememberMe = true;
        }

        // The login page is prefilled with the saved account and an empty second field. The page
        // is switched before the connection is dropped.
        dialogHost.setPage(new LoginScreen(settings.getAccount(), "", rememberMe, client));
        client.getConnection().disconnect();
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case LEFT:
            case A:
                slotSelector.selectPrevious();
                return true;
            case RIGHT:
            case D:
                slotSelector.selectNext();
                return true;
            case TAB:
                // Tab with either Shift key held moves backwards, and plain Tab moves forwards.
                if (Gdx.input.isKeyPressed(SHIFT_LEFT) || Gdx.input.isKeyPressed(SHIFT_RIGHT)) {
                    slotSelector.selectPrevious();
                } else {
                    slotSelector.selectNext();
                }
                return true;
            case ESCAPE:
                proceed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyTyped(char character) {
        // Only Enter (\r or \n) and space trigger onEnter. Other characters are left unconsumed
        // for other handlers.
        if (character != '\r' && character != '\n' && character != ' ') {
            return false;
        }

        onEnter();

        return true;
    }

    private final class CharacterSlot
            extends Table {
        private ItemSlotButton thumb;
        private SizedButton deleteButton;

        /**
         * Builds a 140x200 thumb above a 140x50 delete button that starts hidden.
         */
        public CharacterSlot(Skin skin, MirageClient client) {
            // create the 'thumb button'
            thumb = new ItemSlotButton(skin, client);
            // The text set here must match the branch onEnter takes for the same item: create for
            // null, rename for isOnline, enter otherwise. The delete button is shown only when the
            // slot holds a hero.
            thumb.addListener(
                    new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // check for the item
                            if (thumb.getItem() == null) {
                                enterButton.setText(bundle.get("create_hero"));
                                deleteButton.setVisible(false);
                            } else if (thumb.getItem().isOnline()) {
                                enterButton.setText(bundle.get("rename_hero"));
                                deleteButton.setVisible(true);
                            } else {
                                enterButton.setText(bundle.get("enter_realm"));
                                deleteButton.setVisible(true);
                            }

                            // set the color based on which thumb is selected
                            enterButton.setColor(thumb.getLabelColor());
                        }
                    }
            );

            // Assigned after the thumb listener is registered. That listener reads deleteButton
            // only when it fires, so it must not fire during construction.
            deleteButton = new SizedButton(bundle.get("delete"), skin);
            deleteButton.setColor(Color.RED);
            deleteButton.setVisible(false);
            deleteButton.addListener(
                    new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // Opens the delete page for whatever item the thumb holds when
                            // clicked.
                            client.getUiScreen().setPage(new DeleteHeroScreen(thumb.getItem(), client));
                        }
                    }
            );

            add(thumb).size(140.0f, 200.0f).padBottom(10.0f);
            row();
            add(deleteButton).size(140.0f, 50.0f);
        }

        public ItemSlotButton getThumb() {
            return thumb;
        }

        public TextButton getDeleteButton() {
            return deleteButton;
        }
    }
}
