/*
 * Shows the running score in one fixed label and animates per-fusion point labels that fly along
 * cubic Bézier paths into it. showFusionScore takes a pooled label, fills the Bézier stored at the
 * same index, and hands both to moveLabelAlong. moveLabelAlong clamps the path to the screen,
 * starts a particle emitter on the emitter's own Bézier shifted to the label's centre, and moves
 * the label along the path for 1.5 s. Points reach score only through AddPoints, which queues
 * values and adds the oldest one on each run, then pulses scoreLabel through scoreLabelAnim.
 * Subclasses supply enter and exit actions and may reshape the path or add actions before calling
 * the base moveLabelAlong.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static de.belladex.hasi.extendedactions.ExtendedActions.actionMoveAlong;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

public abstract class LayerScore extends Group
{
	public final Singleton singleton = Singleton.getInstance();
	
	public static final int START_INDEX = 0;
	
	public final ExtendedLabel scoreLabel;
	
	// pooling
	public final Array<Bezier<Vector2>> beziers;
	public final ScreenGameInterface screen;
	
	/**
	 * Seeded from the playfield data in the constructor and raised only by AddPoints.run, which
	 * caps it at Integer.MAX_VALUE.
	 */
	public int score;

	/**
	 * Kept parallel to beziers: the Bézier at index i is the path for the label at index i, and
	 * addScoreLabel appends to both so the indexes stay aligned.
	 */
	public final Array<ExtendedLabel> labels;
	
	public abstract Action[] createEnterActions(float duration);
	public abstract Action[] createExitActions(float duration);
	
	/**
	 * Slides scoreLabel back to its configured position over duration, then writes the current
	 * score into it.
	 */
	public final void zoom(float duration)
	{	
		scoreLabel.addAction(Actions.moveTo(
				singleton.getPositions().getLabelScore().pos().x,
				singleton.getPositions().getLabelScore().pos().y,
				duration,
				Interpolation.pow2Out));
		
		scoreLabel.setText(String.valueOf(score));
		scoreLabel.fitFontSizeIfBigger(true, true);
	}
	
	public final AddPoints addPoints;
	/**
	 * One shared Runnable holding a FIFO of pending point values: set enqueues and returns this
	 * same instance, so every run action built from it credits whichever value is oldest, not
	 * necessarily the one passed in that call.
	 */
	public final class AddPoints implements Runnable
	{
		public final IntArray points = new IntArray(true, 8);

		private AddPoints()
		{
		}

		@Override
		public void run()
		{
			// An empty queue makes run a no-op.
			if (points.size > 0)
			{
				final int firstScore = points.first();
				// Saturating add: with score = Integer.MAX_VALUE - 5 and firstScore = 10, the test
				// MAX - 10 >= score fails, so score becomes Integer.MAX_VALUE instead of wrapping
				// negative.
				score = Integer.MAX_VALUE - firstScore >= score ? score + firstScore : Integer.MAX_VALUE;
				scoreLabelAnim();
				points.removeIndex(0);
			}
		}

		public Runnable set(int score)
		{
			points.add(score);
			return this;
		}
	};
	
	public LayerScore(ScreenGameInterface screen)
	{
		// Covers the whole world and ignores touch, so the layer only draws and never blocks input
		// to what lies beneath it.
		setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
		
		setTouchable(Touchable.disabled);
		setTransform(false);
		
		this.screen = screen;
		beziers = new Array<Bezier<Vector2>>(2);

		score = singleton.getPlayfieldData().getScore();
		
		// Scale that makes one line of the score font exactly as tall as the configured score
		// label box.
		float scale = singleton.getPositions().getLabelScore().size().y / singleton.getFonts().getScoreTextStyle().font.getLineHeight();
		Vector2 pos = singleton.getPositions().getLabelScore().pos();
		
		scoreLabel = new ExtendedLabel(
				"0",
				singleton.getFonts().getScoreTextStyle(),
				singleton.getPositions().getLabelScore().size().x,
				singleton.getPositions().getLabelScore().size().y,
				scale,
				false,
				Align.center);
		
		scoreLabel.setPosition(pos.x, pos.y);
		addActor(scoreLabel);
		
		// Four labels are created up front; showFusionScore grows the pool one at a time when none
		// is free.
		labels = new Array<ExtendedLabel>(START_INDEX + 5);
		addPoints = new AddPoints();
		
		for(int i = 0; i < 4; i++)
		{
			addScoreLabel();
		}
	}
	
	/**
	 * Creates a hidden label sized to one object height and a blank four-point Bézier, appending
	 * both so they share the returned index.
	 */
	public final int addScoreLabel()
	{		
		ExtendedLabel label = ExtendedLabel.fitSize(
				"000",
				singleton.getFonts().getScoreTextStyle(),
				ObjectScales.getObjectSize(singleton).h,
				ObjectScales.getObjectSize(singleton).h,
				false);
		
		label.fitFontSize();
		label.setVisible(false);
		label.setTransform(true);
		addActor(label);
		labels.add(label);
		
		Bezier<Vector2> bezier = new Bezier<Vector2>(new Vector2(), new Vector2(), new Vector2(), new Vector2());
		beziers.add(bezier);
		return labels.size - 1;
	}
	
	public final void showFusionScore(int delay, int points, float x, float y)
	{		
		// -1 means no pooled label is free, so the pool grows by one.
		int index = SingletonAbstract.getFreeActor(labels);
		
		if (index == -1)
		{
			index = addScoreLabel();
		}
		
		ExtendedLabel label = labels.get(index);
		label.setText(String.valueOf(points), true);
		label.setScale(1);
		label.setColor(label.getColor().r, label.getColor().g, label.getColor().b, 1);
		
		// Incoming x and y are the centre of the fusion; this converts them to the label's
		// bottom-left corner.
		x = x - label.getWidth() / 2;
		y = y - label.getHeight() / 2;
		
		// fill bezier
		Bezier<Vector2> bezier = beziers.get(index);
		// Start point, then a control point up and to the right (with object height 60: x + 30, y
		// + 60), one straight up by half an object, and the end at the score label's centre offset
		// by half this label's size.
		bezier.points.get(0).set(x, y);
		bezier.points.get(1).set(x + ObjectScales.getObjectSize(singleton).h / 2f, y + ObjectScales.getObjectSize(singleton).h);
		
		bezier.points.get(2).set(x, y + ObjectScales.getObjectSize(singleton).h / 2);
		bezier.points.get(3).set(
				singleton.getPositions().getLabelScore().pos().x + singleton.getPositions().getLabelScore().size().x / 2f - label.getWidth() / 2,
				singleton.getPositions().getLabelScore().pos().y + singleton.getPositions().getLabelScore().size().y / 2f - label.getHeight() / 2);
		
		// Final scale makes the label half as tall as scoreLabel: with heights 80 and 40 it is 80
		// / 40 / 2 = 1.
		float scale = scoreLabel.getHeight() / label.getHeight() / 2f;
		
		moveLabelAlong(label, null, Interpolation.linear, index, delay, x, y, scale, points);
	}
	
	public void moveLabelAlong(ExtendedLabel label, Action action, Interpolation interpolation, int index, int delay, float x, float y, float scale, int points)
	{
		// clamp in screen
		for(int i = 0 ; i < beziers.get(index).points.size; i++)
		{
			// x stays at least half a label width inside the right edge and y never exceeds
			// scoreLabel's bottom edge, so the end point, aimed at the score label's centre, is
			// pulled down to that edge whenever it lies above it.
			beziers.get(index).points.get(i).set(
					MathUtils.clamp(beziers.get(index).points.get(i).x, 0, SingletonAbstract.worldWidth - label.getWidth() / 2f),
					MathUtils.clamp(beziers.get(index).points.get(i).y, 0, scoreLabel.getY()));
		}
		
		LayerEmitter layerEmitter = screen.getLayerEmitter();
		
		// Same pool pattern as the labels: -1 means a new emitter is added.
		int emitterIndex = SingletonAbstract.getFreeActor(layerEmitter.emitters);
		if (emitterIndex == -1)
		{
			emitterIndex = layerEmitter.addEmitter();
		}
		
		// the emitter follows the center of the label
		Emitter emitter = (Emitter) layerEmitter.emitters.get(emitterIndex);
		emitter.setBezier(beziers.get(index).points);
		Bezier<Vector2> emitterBezier = emitter.getBezier();
		for(int i = 0; i < beziers.get(index).points.size; i++)
		{
			// Path points are label corners, so adding half the label size to the emitter's points
			// puts the particles on the label's centre.
			emitterBezier.points.get(i).add(label.getWidth() / 2f, label.getHeight() / 2f);
		}
		layerEmitter.startEmitter(emitter, delay, interpolation, label.getWidth(), label.getHeight());
		
		// Placed at the path start before it becomes visible, so it does not appear at its
		// previous spot.
		label.setPosition(beziers.get(index).points.get(0).x, beziers.get(index).points.get(0).y);
		label.setVisible(true);
		// The move lasts 1.5 s; action runs alongside it, and LayerScoreSpringtime uses it to
		// scale, hide and credit the points.
		label.addAction(parallel(actionMoveAlong(beziers.get(index), 1.5f, interpolation), action));
	}
	
	/**
	 * Pulses scoreLabel: stretch to 1.1 by 1.4 in 0.15 s, run ScoreLabelRunnable at the peak, then
	 * return to 1 in 0.15 s, with transform switched on only while the scale differs from 1.
	 */
	public void scoreLabelAnim()
	{			
		SequenceAction sequence = sequence(
				ExtendedActions.actionSetTransform(true),
				scaleTo(1.1f, 1.4f, 0.15f, Interpolation.pow2Out),
				run(new ScoreLabelRunnable(this, START_INDEX)),
				scaleTo(1, 1, 0.15f, Interpolation.pow2In),
				ExtendedActions.actionSetTransform(false));
		scoreLabel.addAction(sequence);
	}
}
