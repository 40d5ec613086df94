/*
 * Draws a stack of textures as a scrolling parallax backdrop, one draw per texture each frame in
 * list order, so later textures lie on top. Every draw advances one shared scroll offset by the
 * set speed, and each texture reads its source region from a horizontally shifted origin that
 * keeps tiling thanks to the mirrored-repeat wrapping set in the constructor.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class TiledBackground extends Actor
{
	private float scrollOffset;
	
	private Array<Texture> textures;
	private float regionX;
	private float regionY;
	private float width;
	private float height;
	private float scaleX;
	private float scaleY;
	private int startX;
	private int startY;
	private int frameIndex;
	private int srcX;
	private int srcY;
	private boolean flipX;
	private boolean flipY;
	private float scrollSpeed;
	
	public TiledBackground(final Array<Texture> textures)
	{
		this.textures = textures;
		
		for (int i = 0; i < textures.size; i++)
		{
			// Mirrored repeat lets the source x run past the texture width without running off its
			// edge.
			textures.get(i).setWrap(Texture.TextureWrap.MirroredRepeat, Texture.TextureWrap.MirroredRepeat);
		}
		
		this.scrollOffset = 0;
		this.scrollSpeed = 0;
		
		this.srcY = 0;
		
		this.frameIndex = 0;
		
		this.startX = 0;
		this.startY = 0;
		
		this.regionX = 0;
		this.regionY = 0;
		
		// Until setSize is called, the backdrop covers the screen size as it was at construction.
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		
		this.scaleX = 1;
		this.scaleY = 1;
		
		this.flipX = false;
		this.flipY = false;
	}
	
	public final void setScrollSpeed(float scrollSpeed)
	{
		this.scrollSpeed = scrollSpeed;
	}

	@Override
	public final void setSize(float width, float height)
	{
		super.setSize(width, height);
		this.width = width;
		this.height = height;
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha)
	{
		// Tints the batch with the actor colour, with its alpha scaled by the parent alpha.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		
		// The offset grows once per draw call, so the speed is in texels per frame, not per
		// second.
		scrollOffset += scrollSpeed;
		
		for (int i = 0; i < textures.size; i++)
		{
			// Texture i moves at (1 + 2i) times the base offset; at offset 10 the first three
			// textures read from x 10, 30 and 50.
			srcX = (int)(scrollOffset + (i << 1) * scrollOffset);
			
			batch.draw(textures.get(i), regionX, regionY, 0f, 0f, width, height, scaleX, scaleY, 0f, srcX, srcY, (int)textures.get(i).getWidth(), (int)textures.get(i).getHeight(), flipX, flipY);
		}
	}
}
