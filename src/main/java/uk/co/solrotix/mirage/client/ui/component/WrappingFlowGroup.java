/*
 * Lays its children out in left-to-right rows, wrapping to a new row when the group's width is
 * exceeded, and centres each row block horizontally. A preferred size is computed lazily from the
 * current width and cached until invalidate marks it dirty; layout and getPrefHeight both
 * recompute it on demand. When the computed height changes, layout invalidates the hierarchy so
 * parents can give the group its new height.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class WrappingFlowGroup extends WidgetGroup
{
	/**
	 * Width of the widest packed row without its trailing spacing, used to centre rows.
	 */
	private float prefWidth;
	private float prefHeight;
	/**
	 * Last preferred height reported upward, compared so that the hierarchy is invalidated only on
	 * a real change.
	 */
	private float lastLayoutHeight;
	private boolean dirty;
	private float spacing = 0;
	
	public WrappingFlowGroup()
	{
		this(0f);
	}
	
	public WrappingFlowGroup(final float spacing)
	{
		this.spacing = spacing;
		this.dirty = true;
		setTouchable(Touchable.childrenOnly);
	}

    @Override
	public void invalidate()
    {
        super.invalidate();
        this.dirty = true;
    }

    /**
     * Packs children greedily against the current width, counting spacing after each child. With
     * width 100, spacing 10 and three children 40 wide: row_x goes 50, then 100, then the third
     * wraps, giving prefWidth 90 and prefHeight of two row heights plus 10.
     */
    private void computePreferredSize()
    {
    	this.prefWidth = 0f;
    	this.prefHeight = 0f;
    	this.dirty = false;
        
        boolean wrapped = false;
        
        final SnapshotArray<Actor> children = getChildren();
        final float width  = getWidth();
        
        float rowHeight = 0;
        
        float row_x = 0, row_y = 0;
        
        for (int i = 0, n = children.size; i < n; ++i)
        {
            final Actor actor = children.get(i);
            
            final float ax = actor.getWidth();
            final float ay = actor.getHeight();
            
            if (row_x + ax + spacing <= width)
            {
                row_x += ax + spacing;
                rowHeight = Math.max(ay, rowHeight);
            }
            else
            {
            	wrapped = true;
            	
                // New row
                row_y += rowHeight + spacing;
                rowHeight = ay;
                
                // The finished row's width drops its trailing spacing before joining the maximum.
                this.prefWidth = Math.max(this.prefWidth, row_x - spacing);
                row_x = ax + spacing;
            }
        }
        
        if (!wrapped)
        {
        	// With no wrap the single row's width is the preferred width, trailing spacing
        	// removed.
        	this.prefWidth = row_x - spacing;
        }
        
        // When no row width was recorded, for example a single child wider than the group, the
        // running width including spacing is used.
        if (this.prefWidth == 0f)
        {
        	this.prefWidth = row_x;
        }
        
        this.prefHeight = row_y + rowHeight;
    }
    
    @Override
	public void layout()
    {
    	if (this.dirty)
    	{
    		computePreferredSize();
    		
    		// Invalidating only when the height changes stops repeated layout passes from
    		// invalidating each other forever.
    		if (this.lastLayoutHeight != this.prefHeight)
    		{
    			this.lastLayoutHeight = this.prefHeight;
    			invalidateHierarchy();
    		}
    	}
    	
        final SnapshotArray<Actor> children = getChildren();
        final float width  = getWidth();
        final float height = getHeight();
        
        float rowHeight = 0;
        
        // Rows start at half the unused width, truncated to a whole pixel; with width 100 and
        // prefWidth 90 they start at x 5.
        int x = (int)((width - this.prefWidth) / 2f);
        // Rows fill from the top edge downward, as scene2d's y axis points up.
        float y = height;
        
        for (int i = 0, n = children.size; i < n; ++i)
        {
            final Actor actor = children.get(i);
            
            final float ax = actor.getWidth();
            final float ay = actor.getHeight();
            
            // This check ignores spacing after the child, unlike the sizing pass, which counts it.
            if (x + ax <= width)
            {
                rowHeight = Math.max(ay, rowHeight);
            }
            else
            {
                // New row
                y -= (rowHeight + spacing);
                rowHeight = ay;
                
                x = (int)((width - this.prefWidth) / 2f);
            }
            
            // Placing at y minus the child height aligns each child's top with the current row
            // top.
            actor.setBounds(x, y - ay, ax, ay);
            
            x += ax + spacing;
        }
    }
    
    @Override
	public float getPrefHeight()
    {
    	// Recomputes lazily so a parent asking for size before layout gets a current value.
    	if (this.dirty)
    	{
    		computePreferredSize();
    	}
    	
        return this.prefHeight;
    }
}
