package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import lombok.Generated;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThumbButtonGroup<T extends ThumbButton>
{
    @Generated
    private static final Logger logger = LoggerFactory.getLogger(ThumbButtonGroup.class);

    private final Array<T> buttons;
    private final ChangeListener buttonListener;
    private ChangeListener listener;
    private boolean eventsSuppressed;

    private T selected;

    public ThumbButtonGroup(T... buttons)
    {
        this(null, buttons);
    }

    public ThumbButtonGroup(ChangeListener listener, T... buttons)
    {
        this.listener = listener;
        this.buttons = new Array<>();
        this.eventsSuppressed = false;

        this.buttonListener = new ChangeListener()
        {
            @Override
            public final void changed(ChangeEvent event, Actor actor)
            {
                if(ThumbButtonGroup.this.listener != null)
                {
                    ThumbButtonGroup.this.listener.changed(event, actor);
                }

                if(ThumbButtonGroup.this.eventsSuppressed) { return; }
                if(ThumbButtonGroup.this.selected != null && ThumbButtonGroup.this.selected.equals(actor)) { return; }

                for(ThumbButton button : ThumbButtonGroup.this.buttons)
                {
                    if(button.equals(actor))
                    {
                        button.setChecked(true);
                        ThumbButtonGroup.this.selected = (T)button;
                    }
                    else
                    {
                        button.setChecked(false);
                    }
                }
            }
        };

        if(buttons == null)
        {
            return;
        }

        for(int i = 0; i < buttons.length; ++i)
        {
            this.add(buttons[i]);
        }
    }

    public final void add(T button)
    {
        button.addListener(this.buttonListener);
        button.setGrouped(true);
        if(!this.eventsSuppressed)
        {
            button.setSelectable(false);
        }
        this.buttons.add(button);
    }

    public final void remove(T button)
    {
        button.removeListener(this.buttonListener);
        this.buttons.removeValue(button, false);

        if(this.selected != null && this.selected.equals(button))
        {
            this.selected = null;
            selectFirst();
        }
    }

    public final void setSelected(T button)
    {
        if(button == null)
        {
            this.selected = null;
            for(T _button : this.buttons)
            {
                _button.setChecked(false);
            }

        }
        else
        {
            for(T _button : this.buttons)
            {
                if(_button.equals(button))
                {
                    _button.setChecked(true);
                    this.selected = (T)_button;
                }
                else
                {
                    _button.setChecked(false);
                }
            }
        }
    }

    public final void fireSelected()
    {
        if(this.selected != null)
        {
            this.selected.fire(new ChangeListener.ChangeEvent());
        }
    }

    public final void clear()
    {
        for(ThumbButton button : this.buttons)
        {
            try
            {
                button.clearListeners();
            }
            catch(Exception e)
            {
                logger.warn("Error clearing listeners for [{}]", button, e);
            }
        }
        this.buttons.clear();
        this.selected = null;
    }

    public final T getSelected()
    {
        return this.selected;
    }

    public final boolean selectFirst()
    {
        if(this.buttons.size > 0)
        {
            this.buttons.get(0).fire(new ChangeListener.ChangeEvent());
            return true;
        }
        return false;
    }

    public final Array<T> getButtons()
    {
        return this.buttons;
    }

    // Enables or disables suppression according to the argument.
    public final void suppressEvents(boolean doSuppress)
    {
        this.eventsSuppressed = doSuppress;
    }

    public final void selectNext()
    {
        if(this.selected == null)
        {
            selectFirst();
        }
        else
        {
            int idx = this.buttons.indexOf(this.selected, false);
            if(idx < 0 || idx == this.buttons.size - 1)
            {
                idx = 0;
            }
            else
            {
                idx++;
            }
            setSelected(this.buttons.get(idx));
            fireSelected();
        }
    }

    public final void selectPrevious()
    {
        if(this.selected == null)
        {
            selectFirst();
        }
        else
        {
            int idx = this.buttons.indexOf(this.selected, false);
            if(idx <= 0)
            {
                idx = this.buttons.size - 1;
            }
            else
            {
                idx--;
            }
            setSelected(this.buttons.get(idx));
            fireSelected();
        }
    }
}
