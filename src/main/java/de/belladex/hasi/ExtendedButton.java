/*
 * Builds a touchable button whose visuals sit in a content group that ignores touches, so every
 * hit reaches the button's own ClickListener. A touch down shrinks the content through its
 * PressScale and runs animationCall; a touch up restores the scale, and a completed click runs
 * secondCall. call is the one place where either callable is run, and it turns a null callable or
 * a null answer into false.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.concurrent.Callable;

/**
 * Button: a content group holding the background image and, for label buttons, the label. A press runs the animation call, a click the
 * second call; a second call answering true means the click was ignored.
 */
public class ExtendedButton extends Group {
    public final ExtendedGroup content;
    public final ExtendedImage background;
    public ExtendedLabel label;
    public Callable<Boolean> secondCall;
    public Callable<Boolean> animationCall;

    /**
     * A null region gives a button without visible background.
     */
    public ExtendedButton(TextureRegion backgroundRegion, float width, float height, Callable<Boolean> secondCall) {
        setSize(width, height);
        setOrigin(Align.center);
        // The button is enabled so that it is hit on its own bounds, even though none of its
        // children take touches.
        setTouchable(Touchable.enabled);
        content = new ExtendedGroup();
        content.setSize(width, height);
        content.setOrigin(Align.center);
        content.setTouchable(Touchable.disabled);
        background = backgroundRegion != null ? new ExtendedImage(backgroundRegion) : new ExtendedImage();
        background.setSize(width, height);
        background.setOrigin(Align.center);
        content.addActor(background);
        addActor(content);
        this.secondCall = secondCall;
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches that ClickListener rejects, such as a second pointer while already
                // pressed or another mouse button, get no press effect and no animation call.
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                // Content only shrinks if its PressScale was set up with create; otherwise nothing
                // changes.
                content.actorValues.pressScale.press(true);
                call(animationCall);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // This runs after super.touchUp, which has already called clicked for a release
                // over the button.
                content.actorValues.pressScale.press(false);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The field is read at click time, so a setSecondCall made after construction
                // takes effect.
                call(ExtendedButton.this.secondCall);
            }
        });
    }

    public void setSecondCall(Callable<Boolean> secondCall) {
        this.secondCall = secondCall;
    }

    public void setSecondCall(Runnable runnable) {
        this.secondCall = () -> {
            // Wrapped to answer false, so a Runnable click is never counted as ignored.
            runnable.run();
            return false;
        };
    }

    public void setAnimationCall(Callable<Boolean> animationCall) {
        this.animationCall = animationCall;
    }

    /**
     * @return the callable's answer: true when it ignored the click
     */
    public static boolean call(Callable<Boolean> callable) {
        if (callable == null) return false;
        try {
            return Boolean.TRUE.equals(callable.call());
        } catch (Exception e) {
            // Checked exceptions from the callable are rethrown unchecked, so they surface on the
            // thread handling input.
            throw new GdxRuntimeException(e);
        }
    }
}
