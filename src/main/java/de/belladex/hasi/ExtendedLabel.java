/*
 * A scene2d label that keeps its effects in step with act and draw, can fit its font scale to its
 * size, and can draw scaled and rotated. Every constructor passes through the seven-argument one,
 * which sets alignment, wrap and font scale before the size; the constructors that size to the
 * text then measure with getTextWidth and getPrefHeight. fit measures at scale 1, takes a first
 * scale from the height and, for unwrapped text, the width, then shrinks in 3% steps until the
 * text fits. draw wraps the label's own drawing in effects.drawBefore and drawAfter, and when
 * transform is on it swaps the batch matrix only for the label's own draw.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Label (LabelFix) that can fit its font scale to its bounds and, with setTransform(true), draws
 * scaled and rotated around its origin. effects holds the shaker.
 */
public class ExtendedLabel extends LabelFix {
    public final ExtendedActorValues effects;
    public boolean transform;
    /**
     * Scratch objects reused on every call so that getLabelBounds and draw allocate nothing per
     * frame; getLabelBounds returns labelBounds itself, so a caller that keeps the result sees it
     * change on the next call.
     */
    public final Rectangle labelBounds = new Rectangle();
    public final Affine2 affine = new Affine2();
    public final Matrix4 oldTransform = new Matrix4();
    public final Matrix4 drawTransform = new Matrix4();
    public final Matrix4 affineMatrix = new Matrix4();

    /**
     * Label of the given size at font scale 1.
     */
    public ExtendedLabel(CharSequence text, LabelStyle style, float width, float height, boolean wrap) {
        this(text, style, width, height, 1, wrap, Align.center);
    }

    public ExtendedLabel(CharSequence text, LabelStyle style, float width, float height, float fontScale, boolean wrap) {
        this(text, style, width, height, fontScale, wrap, Align.center);
    }

    public ExtendedLabel(CharSequence text, LabelStyle style, float width, float height, float fontScale, boolean wrap, int align) {
        super(text, style);
        effects = new ExtendedActorValues(this);
        setAlignment(align);
        setWrap(wrap);
        setFontScale(fontScale);
        // The size is set last, after wrap and font scale, which change how the text is laid out.
        setSize(width, height);
    }

    /**
     * Label as large as its text at the given font scale.
     */
    public ExtendedLabel(CharSequence text, LabelStyle style, float fontScale, boolean wrap) {
        this(text, style, fontScale, wrap, Align.center);
    }

    public ExtendedLabel(CharSequence text, LabelStyle style, float fontScale, boolean wrap, int align) {
        this(text, style, 0, 0, fontScale, wrap, align);
        // Built at 0 by 0, then resized to the text as measured at the font scale set by the
        // chained constructor.
        shrinkToLabelSize();
    }

    /**
     * Wrapped label of the given width, as high as its text at the given font scale.
     */
    public ExtendedLabel(CharSequence text, LabelStyle style, float width, float fontScale) {
        this(text, style, width, 0, fontScale, true, Align.center);
        // The width is fixed first so the text wraps at that width; getPrefHeight then gives the
        // height of the wrapped lines.
        setHeight(getPrefHeight());
    }

    /**
     * Label of the given size with the largest font scale at which its text fits.
     */
    public static ExtendedLabel fitSize(CharSequence text, LabelStyle style, float width, float height, boolean wrap) {
        ExtendedLabel label = new ExtendedLabel(text, style, width, height, wrap);
        label.fitFontSize();
        return label;
    }

    public Label getLabel() {
        return this;
    }

    public float getFontScale() {
        // Returns only the X scale; fit and the constructors always set both scales with one
        // value.
        return getFontScaleX();
    }

    public void setText(CharSequence text, boolean fit) {
        setText(text);
        if (fit) fitFontSize();
    }

    /**
     * Width of the text itself (also when wrapping, where getPrefWidth is 0).
     */
    public float getTextWidth() {
        if (!getWrap()) return getPrefWidth();
        // validate lays the text out at the current width and scale first, so the GlyphLayout read
        // next is current.
        validate();
        return getGlyphLayout().width;
    }

    /**
     * The font's descent at the label's font scale (negative, below the baseline).
     */
    public float getDescent() {
        // The font's descent is in the font's own scale, so it is divided by that scale and
        // multiplied by the label's. Example: descent -4 at font scale 1 with a label scale of 2
        // gives -8.
        return getStyle().font.getDescent() * getFontScaleY() / getStyle().font.getScaleY();
    }

    /**
     * Largest font scale at which the text fits into the label's bounds.
     */
    public void fitFontSize() {
        fit(false);
    }

    /**
     * Like fitFontSize, but the descent below the baseline is not counted in the height, so
     * the letters fill the label's height.
     */
    public void fitFontSizeWithoutDescent() {
        fit(true);
    }

    /**
     * Shrinks the font only when the text is wider (checkWidth) or higher (checkHeight) than the
     * label.
     */
    public void fitFontSizeIfBigger(boolean checkWidth, boolean checkHeight) {
        if ((checkWidth && getTextWidth() > getWidth()) || (checkHeight && getPrefHeight() > getHeight())) fitFontSize();
    }

    public void fit(boolean withoutDescent) {
        float width = getWidth(), height = getHeight();
        // With zero height or empty text there is nothing to fit, and the current scale stays.
        if (height <= 0 || getText().length == 0) return;
        // Measuring at scale 1 makes the measured height the unscaled height, so the ratio is the
        // scale that fills the label. Example: height 60 and text height 20 give scale 3.
        setFontScale(1);
        float scale = height / textHeight(withoutDescent);
        float textWidth = getTextWidth();
        // Width limits only unwrapped text, because wrapped text breaks into lines instead of
        // growing wider. Example: width 100 and text width 50 at scale 1 cap a scale of 3 at 2.
        if (!getWrap() && textWidth > 0 && width > 0) scale = Math.min(scale, width / textWidth);
        setFontScale(scale);
        // glyph positions are rounded, so the text can still be a little too large
        for (int i = 0; i < 50 && (textHeight(withoutDescent) > height || (!getWrap() && getTextWidth() > width)); i++) {
            // At most 50 steps of 3% each, so the scale can fall to about 0.22 of its first value;
            // the loop then stops even if the text still does not fit.
            scale *= 0.97f;
            setFontScale(scale);
        }
    }

    public float textHeight(boolean withoutDescent) {
        // The descent is negative, so withoutDescent lowers the height by twice its size. Example:
        // prefHeight 50 and descent -5 give 40.
        return getPrefHeight() + (withoutDescent ? getDescent() * 2 : 0);
    }

    /**
     * Resizes the label to its text.
     */
    public void shrinkToLabelSize() {
        setSize(getTextWidth(), getPrefHeight());
    }

    /**
     * Where the text lies inside the label, as laid out.
     */
    public Rectangle getLabelBounds() {
        validate();
        GlyphLayout layout = getGlyphLayout();
        // The descent is negative, so here the height grows by twice its size. Example: layout
        // height 30 and descent -4 give 38.
        float width = layout.width, height = layout.height - getDescent() * 2;
        int align = getLabelAlign();
        // The alignment bits choose the side; when neither side bit is set the text is centred.
        // The result is in the label's own coordinates.
        float x = (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? getWidth() - width : (getWidth() - width) / 2;
        float y = (align & Align.bottom) != 0 ? 0 : (align & Align.top) != 0 ? getHeight() - height : (getHeight() - height) / 2;
        return labelBounds.set(x, y, width, height);
    }

    public void setTransform(boolean transform) {
        this.transform = transform;
    }

    public boolean isTransform() {
        return transform;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effects.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effects.drawBefore(batch, parentAlpha, Align.bottomLeft);
        // The batch matrix is changed only when scale or rotation would make a difference;
        // otherwise the plain draw is used.
        if (transform && (getScaleX() != 1 || getScaleY() != 1 || getRotation() != 0)) {
            float originX = getX() + getOriginX(), originY = getY() + getOriginY();
            // Builds translate-to-origin times rotate and scale; together with the next line this
            // turns and scales around the origin in parent coordinates.
            affine.setToTrnRotScl(originX, originY, getRotation(), getScaleX(), getScaleY());
            affine.translate(-originX, -originY);
            // The old matrix is saved so it can be restored after drawing, leaving actors drawn
            // later unaffected.
            oldTransform.set(batch.getTransformMatrix());
            // The old matrix is multiplied by the affine so the effect adds to any transform the
            // parent already applied.
            batch.setTransformMatrix(drawTransform.set(oldTransform).mul(affineMatrix.set(affine)));
            super.draw(batch, parentAlpha);
            batch.setTransformMatrix(oldTransform);
        } else {
            super.draw(batch, parentAlpha);
        }
        effects.drawAfter(batch, parentAlpha);
    }
}
