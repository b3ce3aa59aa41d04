/*
 * Wraps a scene2d Slider in an ExtendedButton so it can be placed like the other buttons. The
 * slider fills the bottom thickness of the button, and the label, when given, sits centred above
 * it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Horizontal slider, length wide and thickness high, with an optional label above it.
 * values: min, max, step, knob scale (knob size = thickness times knob scale).
 */
public class ExtendedButtonSlider extends ExtendedButton {
    public final Slider slider;

    public ExtendedButtonSlider(ExtendedLabel label, float thickness, float length, TextureRegion track, TextureRegion knob, float[] values, ChangeListener listener) {
        super(null, length, thickness + (label != null ? label.getHeight() : 0), null);
        this.label = label;
        TextureRegionDrawable trackDrawable = new TextureRegionDrawable(track);
        // The track is a quarter of the thickness high: a 40-high slider has a 10-high track and,
        // at knob scale 1.5, a 60 × 60 knob.
        trackDrawable.setMinSize(length, thickness / 4f);
        TextureRegionDrawable knobDrawable = new TextureRegionDrawable(knob);
        knobDrawable.setMinSize(thickness * values[3], thickness * values[3]);
        // values must hold at least four entries.
        slider = new Slider(values[0], values[1], values[2], false, new Slider.SliderStyle(trackDrawable, knobDrawable));
        slider.setBounds(0, 0, length, thickness);
        if (listener != null) slider.addListener(listener);
        addActor(slider);
        if (label != null) {
            label.setPosition(length / 2 - label.getWidth() / 2, thickness);
            addActor(label);
        }
    }
}
