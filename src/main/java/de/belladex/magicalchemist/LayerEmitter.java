/*
 * A full-screen group of particle emitters drawn over the game, which ignores touches. It holds
 * three kinds of emitter. The first is a pool of fusion emitters that only grows and reuses idle
 * ones. The second is a list of score-trail emitters addressed by index. The third is a single
 * touch emitter that follows the finger. endRunnable stops the touch and trail emitters at game
 * over.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

/**
 * The particle effects over the game: fusion bursts in the colour of the form, the trails of the
 * score callouts and the trail that follows the finger.
 */
public class LayerEmitter extends Group {

	public final Singleton singleton = Singleton.getInstance();
	public final ScreenGameInterface screen;
	/** Colour per form, index form; the subclass picks the table of the object style. */
	public Color[] emitterColors;
	/** Pooled trail emitters of the score callouts (see LayerScore). */
	public final Array<Actor> emitters = new Array<>();
	public final Array<Emitter> fusionEmitters = new Array<>();
	public final Emitter touchEmitter;
	/** Runs when the game-over wave has ended: the remaining effects stop. */
	public final Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			stopTouchEmitter();
			for (Actor emitter : emitters)
				((Emitter) emitter).stop();
		}
	};

	public LayerEmitter(ScreenGameInterface screen) {
		this.screen = screen;
		setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
		// Touch is disabled so the effects never catch touches meant for the playfield.
		setTouchable(Touchable.disabled);
		// Without transform, children are drawn straight in the group's parent coordinates. This
		// matches the stage here because the group sits at 0, 0 unscaled.
		setTransform(false);
		// Starts with table A, which a subclass may swap for its style's table.
		emitterColors = AssetsSpringtime.particleColorsA;
		touchEmitter = new Emitter("gamebutterfly");
		addActor(touchEmitter);
	}

	/** Adds a trail emitter to the pool and returns its index. */
	public int addEmitter() {
		Emitter emitter = new Emitter("water");
		addActor(emitter);
		emitters.add(emitter);
		// The caller keeps this index to find its emitter in emitters later.
		return emitters.size - 1;
	}

	/** Sends the emitter along its Bezier path in the time of the score callout (1.5 s). */
	public void startEmitter(Emitter emitter, int colorId, Interpolation interpolation, float width, float height) {
		// A thin wrapper around updateEmitterBezier.
		updateEmitterBezier(emitter, colorId, interpolation, width, height);
	}

	/** A fusion burst at x, y of the size z (in objects). */
	public void startEmitter(float x, float y, float z) {
		Emitter emitter = getFusionEmitter();
		// z counts objects, so a three-object fusion gets scale 12.
		emitter.setScale(z * 4);
		emitter.setPosition(x, y);
		emitter.start();
	}

	public void activateFusionEmitter(int form, float x, float y) {
		startColoredEmitter(getFusionEmitter(), form, x, y);
	}

	private Emitter getFusionEmitter() {
		// When getFreeActor gives -1, a new emitter is made and added to the group, so the pool
		// only grows.
		int index = SingletonAbstract.getFreeActor(fusionEmitters);
		if (index == -1) {
			fusionEmitters.add(new Emitter("last"));
			index = fusionEmitters.size - 1;
			addActor(fusionEmitters.get(index));
		}
		// The scale goes back to 1, since startEmitter(x, y, z) may have enlarged this emitter on
		// its last use.
		fusionEmitters.get(index).setScale(1);
		return fusionEmitters.get(index);
	}

	public void startColoredEmitter(Emitter emitter, int colorID, float x, float y) {
		emitter.setPosition(x, y);
		// colorID indexes emitterColors directly, so it must lie within the table.
		emitter.setEmitterColor(0, emitterColors[colorID]);
		emitter.start();
	}

	public void updateEmitterBezier(Emitter emitter, int colorID, Interpolation interpolation, float width, float height) {
		Bezier<Vector2> bezier = emitter.getBezier();
		// Clearing ends a trail that is still running, so the new one starts cleanly at the path's
		// first point.
		emitter.clearActions();
		emitter.setPosition(bezier.points.first().x, bezier.points.first().y);
		emitter.start();
		// The emitter moves along the curve in 1.5 s and only then stops emitting, so the trail
		// ends with the callout.
		emitter.addAction(Actions.sequence(ExtendedActions.actionMoveAlong(bezier, 1.5f, interpolation), Actions.run(new Runnable() {
			@Override
			public void run() {
				emitter.stop();
			}
		})));
	}

	/** Drawn by the subclass; nothing here. */
	public void spawnSunLeafBurst(float x, float y, float delay) {
	}

	public void startTouchEmitter(float x, float y) {
		touchEmitter.setPosition(x, y);
		touchEmitter.start();
	}

	public void setTouchEmitter(float x, float y) {
		touchEmitter.setPosition(x, y);
	}

	public void stopTouchEmitter() {
		touchEmitter.stop();
	}
}
