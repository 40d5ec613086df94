package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;

public class ThumbButton extends Widget {

    protected ThumbButtonStyle style;
    private ClickListener clickListener;
    private Color tint, normalColor, pressedColor, iconTint, checkedColor, selectionColor, fadedColor;
    private boolean selectionEnabled;
    private Color enabledNormalColor;

    private String text;
    private BitmapFont font;

    /**
     * Constructor with button style from {@link Skin}.
     *
     * @param client     client
     * @param skin       Skin
     */
    public ThumbButton(MirageClient client, Skin skin) {
        this(skin.get(ThumbButtonStyle.class), client);
    }

    public ThumbButton(String styleName, MirageClient client, Skin skin) {
        this(skin.get(styleName, ThumbButtonStyle.class), client);
    }

    public ThumbButton(ThumbButtonStyle style, MirageClient client) {
        setStyle(style);
        pressedColor = Color.GREEN;
        selectionColor = Color.YELLOW;
        checked = false;
        checkable = false;
        selectionEnabled = false;
        fadedColor = new Color(ComparatorUtils.getColor("faded"));
        fadedColor.a = 0.5f;

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
        clickListener = new ClickListener() {

            @Override
            public final void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);
        addListener(new ChangeListener() {

            @Override
            public final void changed (ChangeListener.ChangeEvent event, Actor actor) {
                if (checkable) {
                    checked = !checked;
                } else {
                    checked = true;
                }
            }
        });
    }

    public final void setText(String text, MirageClient client) {
        this.text = text;
        this.font = client.getAssetManager().getFont();
    }

    public final String getText() {
        return text;
    }

    /** The caption drawn in the top left corner, such as the hotkey. */
    public final String getLabel() {
        return text;
    }

    public final void setLabel(String label, MirageClient client) {
        setText(label, client);
    }

    /** Sets the caption drawn with the skin's default font. */
    public final void setLabel(String label, Skin skin) {
        this.text = label;
        this.font = skin.getFont("default-font");
    }

    public final void setStyle(ThumbButtonStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null");
        }
        this.style = style;
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color drawColor;

        if (normalColor != null) {
            drawColor = this.normalColor;
        } else {
            drawColor = getColor();
        }

        if (hoverColor != null && clickListener.isOver()) {
            drawColor = hoverColor;
        }

        if (clickListener.isPressed()) {
            drawColor = pressedColor;
        }

        if (selectionEnabled && checked && checkedColor != null) {
            drawColor = checkedColor;
        }

        batch.setColor(drawColor.r, drawColor.g, drawColor.b, drawColor.a * parentAlpha);
        final float x = getX();
        final float y = getY();
        final float width = getWidth();
        final float height = getHeight();
        Drawable background;

        background = style.background;

        if (background != null) {
            background.draw(batch, x, y, width, height);
        }

        if (selectionEnabled && checked && style.selectionDrawable != null) {
            batch.setColor(selectionColor);
            style.selectionDrawable.draw(batch, x, y, width, height);

            batch.setColor(Color.WHITE);
        }

        Color color;

        if (tint != null) {
            color = tint;
        } else {
            color = getColor();
        }

        if (selectionEnabled && checked && iconTint != null) {
            color = iconTint;
        }
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        Drawable icon = style.icon;
        float padding = getIndent();

        if (icon != null) {
            icon.draw(batch, x + padding, y + padding, width - padding * 2, height - padding * 2);
        }
        batch.setColor(Color.WHITE);

        if (text != null) {
            if (checkedColor != null && checked) {
                fadedColor.a =  Math.max((checkedColor.a - 0.5f), 0.1f);
            } else if (normalColor != null) {
                fadedColor.a = Math.max((normalColor.a - 0.5f), 0.1f);
            }
            float prevScaleX = font.getScaleX();
            float prevScaleY = font.getScaleY();

            font.setColor(fadedColor);
            if (checked && checkedTextColor != null) {
                font.setColor(checkedTextColor);
            } else if (!checked && textColor != null) {
                font.setColor(textColor);
            }
            font.getData().setScale(1, 1);
            font.draw(batch, text, x + padding, y - 1 - padding + height);
            font.getData().setScale(prevScaleX, prevScaleY);
        }
    }

    public final void setDisabled(boolean value) {
        if (value) {
            setColor(fadedColor);
            if (getTouchable() != Touchable.disabled) {
                enabledNormalColor = normalColor;
            }
            normalColor = new Color(fadedColor);
            setTouchable(Touchable.disabled);
            return;
        }
        setColor(tint != null ? tint : Color.WHITE);
        if (getTouchable() == Touchable.disabled) {
            normalColor = enabledNormalColor;
        }
        normalColor = normalColor != null ? normalColor : Color.WHITE;
        setTouchable(Touchable.enabled);
    }

    protected float getIndent() {
        return getWidth() / 10;
    }

    public final void enableSelection(boolean selectionEnabled) {
        this.selectionEnabled = true;
    }

    private boolean checked, checkable;

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public final void setCheckable(boolean setCheckable) {
        this.checkable = setCheckable;
    }

    public final void setColors(Color tint, Color normalColor) {
        this.tint = tint;
        this.normalColor = normalColor;
    }

    public final void setTint(Color tint) {
        this.tint = tint;
    }

    public final void setNormalColor(Color normalColor) {
        this.normalColor = normalColor;
    }

    public final void setPressedColor(Color pressedColor) {
        this.pressedColor = pressedColor;
    }

    public final Color getNormalColor() {
        return normalColor;
    }

    public final Color getTint() {
        return tint;
    }

    public final void setIconTint(Color iconTint) {
        this.iconTint = iconTint;
    }

    public final Color getCheckedColor() {
        return checkedColor;
    }

    public final void setCheckedColor(Color checkedColor) {
        this.checkedColor = checkedColor;
    }

    public final Color getSelectionColor() {
        return selectionColor;
    }

    public final void setSelectionColor(Color selectionColor) {
        this.selectionColor = selectionColor;
    }

    public final void setColors(Color iconTint, Color checkedColor, Color selectionColor) {
        this.iconTint = iconTint;
        this.checkedColor = checkedColor;
        this.selectionColor = selectionColor;
    }

    private Color hoverColor, countColor, textColor, checkedTextColor;
    private boolean grouped;

    /** Colour of the background while the pointer is over the button. */
    public final void setHoverColor(Color hoverColor) {
        this.hoverColor = hoverColor;
    }

    /** Colour of the background while pressed. */
    public final void setHighlightColor(Color highlightColor) {
        this.pressedColor = highlightColor;
    }

    /** Colour of the selection frame drawn over a checked button. */
    public final void setSelectedColor(Color selectedColor) {
        this.selectionColor = selectedColor;
    }

    /** Colour of the background and selection frame of a checked button. */
    public final void setAccentColor(Color accentColor) {
        this.checkedColor = accentColor;
        this.selectionColor = accentColor;
    }

    /** Colour of the background drawable (the button's border). */
    public final void setBorderColor(Color borderColor) {
        this.normalColor = borderColor;
    }

    public final void setBackgroundColor(Color backgroundColor) {
        this.normalColor = backgroundColor;
    }

    /** Background colours when not checked and when checked. */
    public final void setBackgroundColors(Color normalColor, Color checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    /** Marks the button by the colour of its background. */
    public final void addBadge(Color badgeColor) {
        this.normalColor = badgeColor;
    }

    /** Colour of the icon (the button's face). */
    public final void setFaceColor(Color faceColor) {
        this.tint = faceColor;
    }

    public final void setIconColor(Color iconColor) {
        this.tint = iconColor;
    }

    public final void setBaseColor(Color baseColor) {
        this.tint = baseColor;
    }

    /** Colour of the stack count drawn by subclasses; null means white. */
    public final void setCountColor(Color countColor) {
        this.countColor = countColor;
    }

    public final Color getCountColor() {
        return countColor;
    }

    protected final Color stackTextColor() {
        return countColor != null ? countColor : Color.WHITE;
    }

    /** Text colours when not checked and when checked; the third is the checked colour too. */
    public final void setTextColors(Color textColor, Color checkedTextColor) {
        this.textColor = textColor;
        this.checkedTextColor = checkedTextColor;
    }

    public final void setTextColors(Color textColor, Color checkedTextColor, Color selectedTextColor) {
        setTextColors(textColor, selectedTextColor != null ? selectedTextColor : checkedTextColor);
    }

    public final void setLabelColor(Color labelColor) {
        this.textColor = labelColor;
    }

    public final void setSelectedLabelColor(Color selectedLabelColor) {
        this.checkedTextColor = selectedLabelColor;
    }

    public final boolean isPressed() {
        return clickListener.isPressed();
    }

    public final void applyStyle(ThumbButtonStyle style) {
        setStyle(style);
    }

    public final void setToggle(boolean toggle) {
        this.checkable = toggle;
    }

    public final void setSelected(boolean selected) {
        this.checked = selected;
    }

    public final boolean isSelected() {
        return checked;
    }

    public final void setEnabled(boolean enabled) {
        setDisabled(!enabled);
    }

    /** Whether a click toggles the button; ThumbButtonGroup clears it so the group decides. */
    public final void setSelectable(boolean selectable) {
        this.checkable = selectable;
    }

    public final boolean isSelectable() {
        return checkable;
    }

    /** Set by ThumbButtonGroup when the button joins a group; a grouped button shows its selection. */
    public final void setGrouped(boolean grouped) {
        this.grouped = grouped;
        this.selectionEnabled = grouped;
    }

    public final boolean isGrouped() {
        return grouped;
    }

    /** Scale of the button's text and icon padding; subclasses may enlarge it. */
    protected float getScaleFactor() {
        return 1f;
    }

    public static class ThumbButtonStyle {

        public ThumbButtonStyle() {
        }

        public ThumbButtonStyle(Drawable background, Drawable icon, Drawable selectionDrawable) {
            this.background = background;
            this.icon = icon;
            this.selectionDrawable = selectionDrawable;
        }

        public ThumbButtonStyle(ThumbButtonStyle style) {
            this.background = style.background;
            this.icon = style.icon;
            this.selectionDrawable = style.selectionDrawable;
        }

        public Drawable background;
        public Drawable icon;
        public Drawable selectionDrawable;
    }
}
