/*
 * Static factory methods for this package's actions and for libGDX's ColorAction. Each method
 * obtains a pooled instance through Actions.action, sets the fields or the target that the action
 * later reads in begin or update, and returns it. The start values of interpolating actions are
 * not set here, because the actions read them from the actor when they begin.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.utils.Null;

import de.belladex.hasi.Emitter;

/**
 * Factory class which creates Actions easier.
 */
public class ExtendedActions extends Actions {


    /**
     * Sets the color on a  actor.
     */
    public static ColorAction color(Color color, Color endColor, float duration, @Null Interpolation interpolation) {
        // ColorAction animates the given Color object in place of the actor's own color, and the
        // end color is copied into the action.
        ColorAction action = action(ColorAction.class);
        action.setColor(color);
        action.setEndColor(endColor);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Starts the trail effect
     *
     */
    public static ActionStartTrail actionStartTrail() {
        ActionStartTrail action = action(ActionStartTrail.class);
        // The start alpha is set to 0 and the duration to 0.
        action.startAlpha = 0;
        action.setDuration(0);
        return action;
    }

    public static ActionShear actionShear(float shearX, float shearY, float duration, Interpolation interpolation) {
        ActionShear action = action(ActionShear.class);
        // Only the end shear is set; ActionShear reads the start shear from the actor in begin.
        action.endShear.set(shearX, shearY);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /**
     * Starts the particle effect
     */
    public static ActionStartEmitter actionStartEmitter() {
        return action(ActionStartEmitter.class);
    }

    /**
     * Starts the particle effect
     *
     * @param emitter the emitter wich starts
     */
    public static ActionStartEmitter actionStartEmitter(Emitter emitter) {
        ActionStartEmitter action = action(ActionStartEmitter.class);
        // The emitter becomes the target, so the action works on it and not on the actor it is
        // added to.
        action.setTarget(emitter);
        return action;
    }

    /**
     * Stops/ends the particle effect.
     */
    public static ActionStopEmitter actionStopEmitter() {
        return action(ActionStopEmitter.class);
    }


    public static ActionMoveAlong actionMoveAlong(Path<Vector2> path, float duration, Interpolation interpolation) {
        ActionMoveAlong action = action(ActionMoveAlong.class);
        // The path is stored as a reference, so later changes to that path object affect the
        // running action.
        action.path = path;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static ActionSetPlaymode actionSetPlaymode(Animation.PlayMode playMode, boolean resetAnimationTimer) {
        ActionSetPlaymode action = action(ActionSetPlaymode.class);
        // The frame duration stays 0, so the image keeps its current frame duration.
        action.setPlaymode(playMode);
        action.setResetAnimationTimer(resetAnimationTimer);
        return action;
    }

    public static ActionSetPlaymode actionSetPlaymode(Animation.PlayMode playMode, boolean resetAnimationTimer, float frameDuration) {
        ActionSetPlaymode action = action(ActionSetPlaymode.class);
        action.setPlaymode(playMode);
        action.setResetAnimationTimer(resetAnimationTimer);
        // Passing 0 here also keeps the current frame duration, because ActionSetPlaymode skips a
        // value of 0.
        action.setFrameDuration(frameDuration);
        return action;
    }

    public static ActionSetPlaymode actionPlayAnimation() {
        // The fields stay at their reset values: no play mode, no timer reset and no
        // frame-duration change, so the action only calls playAnimation.
        return action(ActionSetPlaymode.class);
    }

    public static ActionToFront actionToFront() {
        return action(ActionToFront.class);
    }


    /**
     * Creates an {@link ActionTransform} with the given transform flag.
     */
    public static ActionTransform actionSetTransform(boolean transform) {
        ActionTransform action = action(ActionTransform.class);
        // The flag is passed straight to ActionTransform.
        action.setTransform(transform);
        return action;
    }

    public static ActionInsertActorBefore actionInsertActorBefore(Actor actor) {
        ActionInsertActorBefore action = action(ActionInsertActorBefore.class);
        // The given actor is set as the target, separate from the actor the action will be added
        // to.
        action.setTarget(actor);
        return action;
    }
}
