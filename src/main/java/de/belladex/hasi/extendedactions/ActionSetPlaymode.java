/*
 * Configures the animation of an ExtendedImage once, in begin: it may set a play mode, restart the
 * animation timer and change the frame duration, and then it always starts playback. update is
 * empty, so the action acts only at its start.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedImage;

public class ActionSetPlaymode extends TemporalAction {

    public Animation.PlayMode playMode = null;
    public boolean resetAnimationTimer = false;
    public float frameDuration;

    @Override
    public final void begin() {
        Actor actor = this.actor;
        // Actors that are not ExtendedImage are ignored, so the action has no effect on them.
        if ((actor != null) && (actor instanceof ExtendedImage)) {
            ExtendedImage image = (ExtendedImage) actor;

            if (playMode != null) image.setPlayMode(playMode);

            if (resetAnimationTimer) image.resetAnimationTimer();

            // A frame duration of 0 means the image keeps its current one.
            if (frameDuration != 0) {
                image.setFrameDuration(frameDuration);
            }
            image.playAnimation();
        }

    }

    @Override
    public final void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        // Restores the defaults that skip every optional step and makes the duration 0 again.
        playMode = null;
        resetAnimationTimer = false;
        frameDuration = 0;
        setDuration(0);
    }

    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setPlaymode(Animation.PlayMode playMode) {
        this.playMode = playMode;
    }

    public void setResetAnimationTimer(boolean flag) {
        resetAnimationTimer = flag;
    }
}
