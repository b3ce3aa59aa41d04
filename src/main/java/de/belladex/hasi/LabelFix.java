/*
 * Replaces Label's layout so that a label-specific font scale is applied to the shared BitmapFont
 * only while laying out, then restored; other labels on the same font are left untouched.
 * setFontScale and setWrap record flags that layout reads. layout measures the text, aligns it
 * inside the label minus any background padding, and feeds the final GlyphLayout into the font
 * cache.
 */
package de.belladex.hasi;

import util.AlignmentHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

class LabelFix extends Label {
    // set once a font scale was given, so layout applies it to the shared font only while laying out
    public boolean fontScaleSet = false;
    public boolean wrapEnabled;
    /**
     * Pref height seen by the last wrapped layout; it starts at 0, so the first wrapped layout
     * with a non-zero pref height invalidates the hierarchy.
     */
    public float lastPrefHeight;

    public LabelFix(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    @Override
    public final void layout() {
        BitmapFontCache fontCache = this.getBitmapFontCache();
        float oldXScale = this.getFontScaleX();
        float oldYScale = this.getFontScaleY();
        LabelStyle style = this.getStyle();
        com.badlogic.gdx.utils.StringBuilder text = this.getText();
        int fontAlignment = this.getLineAlign();
        int align = this.getLabelAlign();
        BitmapFont font = fontCache.getFont();
        // The font's own scale is saved here and put back at the end, because the font object is
        // shared.
        float oldFontScaleX = font.getScaleX();
        float oldFontScaleY = font.getScaleY();
        if (this.fontScaleSet) {
            font.getData().setScale(oldXScale, oldYScale);
        }

        boolean wrap = this.wrapEnabled;
        if (wrap) {
            float prefHeight = this.getPrefHeight();
            // With wrapping, pref height depends on width; when it changes, parents are asked to
            // lay out again.
            if (prefHeight != this.lastPrefHeight) {
                this.lastPrefHeight = prefHeight;
                this.invalidateHierarchy();
            }
        }

        float width = this.getWidth();
        float height = this.getHeight();
        float x = 0.0F;
        float y = 0.0F;
        Drawable background = style.background;
        if (background != null) {
            x = background.getLeftWidth();
            y = background.getBottomHeight();
            width -= background.getLeftWidth() + background.getRightWidth();
            height -= background.getBottomHeight() + background.getTopHeight();
        }

        float textHeight;
        GlyphLayout layout = this.getGlyphLayout();
        // Single-line, unwrapped text skips the measuring pass and uses the cap height; horizontal
        // placement is then left to the line alignment in the final setText call.
        if (!wrap && text.indexOf("\n") == -1) {
            textHeight = font.getData().capHeight;
        } else {
            layout.setText(font, text, 0, text.length, Color.WHITE, width, fontAlignment, wrap, null);
            float textWidth = layout.width;
            textHeight = layout.height;
            // Label alignment moves the measured block: left keeps x, right shifts x by the spare
            // width, and anything else goes through AlignmentHelper.center. The block's width then
            // replaces the available width.
            if ((align & Align.left) == 0) {
                if ((align & Align.right) != 0) {
                    x += width - textWidth;
                } else {
                    x = AlignmentHelper.center(width, textWidth, 2.0F, x);
                }
            }

            width = textWidth;
        }

        float textY;

        if ((align & Align.top) != 0) {
            // Worked example for top alignment: height 50, textHeight 20, y 0 and descent -3 give
            // textY 27, which becomes 47 after the unflipped adjustment below.
            float offset = !fontCache.getFont().isFlipped() ? height - textHeight : 0.0F;
            textY = y + offset + style.font.getDescent();
        } else if ((align & Align.bottom) != 0) {
            float offset = fontCache.getFont().isFlipped() ? height - textHeight : 0.0F;
            textY = y + offset - style.font.getDescent();
        } else {
            textY = AlignmentHelper.center(height, textHeight, 2.0F, y);
        }

        // An unflipped cache places text from its top, so the y is raised by the text height.
        if (!fontCache.getFont().isFlipped()) {
            textY += textHeight;
        }

        // The width is rounded up, e.g. 120.3 to 121, so a block laid out at its own measured
        // width never gets less room than it took.
        layout.setText(font, text, 0, text.length, Color.WHITE, MathUtils.ceil(width), fontAlignment, wrap, null);
        fontCache.setText(layout, x, textY);
        if (this.fontScaleSet) {
            font.getData().setScale(oldFontScaleX, oldFontScaleY);
        }

    }

    @Override
    public final void setFontScale(float fontScaleX, float fontScaleY) {
        super.setFontScale(fontScaleX, fontScaleY);
        this.fontScaleSet = true;
    }

    @Override
    public void setWrap(boolean wrap) {
        super.setWrap(wrap);
        this.wrapEnabled = wrap;
    }


}
