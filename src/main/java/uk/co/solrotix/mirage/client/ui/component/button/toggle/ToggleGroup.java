/*
 * Keeps at most one ToggleButton of a group selected. One shared ChangeListener is attached to
 * each added button. When a button fires a change, that button is selected, the others are
 * cleared, and the optional change listener is told. Calls to setSelected change the selection the
 * same way but never notify that listener.
 */
package uk.co.solrotix.mirage.client.ui.component.button.toggle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ToggleGroup<T extends ToggleButton> {
    private final Array<T> buttons;

    private T selected;

    private final ChangeListener selectionListener;

    @Setter
    private ChangeListener changeListener = null;

    public ToggleGroup(final T... buttons) {
        this(null, buttons);
    }

    private ToggleGroup(final ChangeListener changeListener, final T... buttons) {
        this.buttons = new Array<>();

        this.selectionListener = new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                // A click on the button that is already selected returns here, so the outer
                // listener hears only of real changes.
                if (null != selected && selected.equals(actor)) {
                    return;
                }

                for (final ToggleButton button : ToggleGroup.this.buttons) {
                    if (button.equals(actor)) {
                        button.setSelected(true);
                        selected = (T) button;
                    } else {
                        button.setSelected(false);
                    }
                }

                if (null != ToggleGroup.this.changeListener) {
                    ToggleGroup.this.changeListener.changed(event, actor);
                }
            }
        };

        // A caller passing an explicit null array gets an empty group.
        if (buttons == null) {
            return;
        }

        for (int i = 0; i < buttons.length; i++) {
            add(buttons[i]);
        }
    }

    /**
     * Adding the same button twice adds it and its listener twice, and the second listener call
     * then returns early because the button is already selected.
     */
    public final void add(final T button) {
        button.addListener(selectionListener);
        this.buttons.add(button);
    }

    public final void setSelected(final T selected) {
        if (null == selected) {
            this.selected = null;
            for (final ToggleButton button : this.buttons) {
                button.setSelected(false);
            }
            return;
        }

        // A button that is not in the group clears every button but leaves the selected field
        // unchanged.
        for (final ToggleButton button : this.buttons) {
            if (button.equals(selected)) {
                button.setSelected(true);
                this.selected = (T) button;
            } else {
                button.setSelected(false);
            }
        }
    }
}
