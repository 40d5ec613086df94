/*
 * A text field whose key handling replaces the default listener with one that moves focus on Tab,
 * or backwards on Shift-Tab, leaves Escape to other listeners, and swallows a set of private-use
 * characters and Control-V. The listener given to setTextFieldListener is also kept here so that
 * swallowed keys can still be reported to it, because they never reach the superclass handler.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.UIUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TabbableTextField extends TextField
{
	private static final Logger logger = LoggerFactory.getLogger(TabbableTextField.class);
	/**
	 * Local copy of the listener, needed because swallowed keys bypass the superclass handling.
	 */
	private TextFieldListener textFieldListener;
	
	public TabbableTextField(final String text, final Skin skin)
	{
		super(text, skin);
	}
	
	@Override
	protected InputListener createInputListener()
	{
		return new TabKeyListener();
	}
	
	@Override
	public void setTextFieldListener(final TextFieldListener listener)
	{
		this.textFieldListener = listener;
		super.setTextFieldListener(listener);
	}
	
	private final class TabKeyListener extends TextFieldClickListener
	{
		private TabbableTextField owner;
		
		private TabKeyListener()
		{
			this.owner = TabbableTextField.this;
		}
		
		@Override
		public final boolean keyTyped(final InputEvent event, final char character)
		{
			boolean cursorMovementHandled = false;
			
			switch (character)
			{
				case '\t':
					// UIUtils.shift() is true while Shift is held, which makes next move focus to
					// the previous field.
					owner.next(UIUtils.shift());
					cursorMovementHandled = true;
					break;
				
				case '\u001b': // escape
					// Returning false leaves the key unhandled so other listeners can act on it.
					return false;
				
				// private-use function key characters
				case '\uf700':
				case '\uf701':
				case '\uf702':
				case '\uf703':
					cursorMovementHandled = true;
					break;
			}
			
			// Intercept Control-V.
			if (character == 22)
			{
				cursorMovementHandled = true;
			}
				
			// Handled keys skip super.keyTyped, so they are neither inserted into the text nor
			// reported by the superclass; the listener is told directly instead.
			if (cursorMovementHandled)
			{
				if (owner.textFieldListener != null)
				{
					owner.textFieldListener.keyTyped(owner, character);
				}
				
				return true;
			}
			else
			{
				return super.keyTyped(event, character);
			}
		}
	}
}
