/*
 * Score layer variant whose enter and exit actions depend on Prefs.mirrored and whose flight path
 * is a taller arc, along which the label grows, shrinks and credits its points near the end of the
 * move.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;

class LayerScoreSpringtime extends LayerScore
{
	/**
	 * Returns two actions: index 0 moves to the sidebar position, and index 1 slides slideWidth
	 * away (right when mirrored, left otherwise) and back to 0; duration - duration / 2 makes the
	 * two halves sum to duration exactly.
	 */
	@Override
	public final Action[] createEnterActions(float duration)
	{
		Action[] actions = new Action[2];
		
		if (Prefs.mirrored)
		{	
			actions[0] = moveTo(
					singleton.getPositions().getSidebar().pos().x,
					singleton.getPositions().getSidebar().pos().y,
					duration,
					Interpolation.pow2Out);

			actions[1] = sequence(moveTo(SingletonAbstract.slideWidth, 0, duration / 2f, Interpolation.pow2Out), moveTo(0, 0, duration - duration / 2f, Interpolation.pow2In));
		}
		else
		{
			actions[0] = moveTo(
					singleton.getPositions().getSidebar().pos().x,
					singleton.getPositions().getSidebar().pos().y,
					duration,
					Interpolation.pow2Out);

			actions[1] = sequence(moveTo(-SingletonAbstract.slideWidth, 0, duration / 2f, Interpolation.pow2Out), moveTo(0, 0, duration - duration / 2f, Interpolation.pow2In));
		}
		
		return actions;
	}
	
	/**
	 * Mirrored: index 0 fades out while moving to the sidebar and then hides, and index 1 slides
	 * to -2 slideWidth over 1.1 times duration and hides. Otherwise index 0 waits duration / 2.5,
	 * then shows, fades in and moves to the sidebar, and index 1 waits half the duration, jumps to
	 * -2 slideWidth, shows and slides back to 0.
	 */
	@Override
	public final Action[] createExitActions(float duration)
	{		
		if (Prefs.mirrored)
		{			
			return new Action[] {
					sequence(parallel(
							fadeOut(duration),
							moveTo(singleton.getPositions().getSidebar().pos().x, singleton.getPositions().getSidebar().pos().y, duration, Interpolation.sine)),
							hide()),
					sequence(moveTo(-SingletonAbstract.slideWidth * 2, 0, duration * 1.1f, Interpolation.pow2Out), hide())
			};
		}
		else
		{
			Action[] actions = new Action[2];
			
			actions[0] = sequence(delay(duration / 2.5f),
					parallel(
					show(),
					fadeIn(duration),
					moveTo(singleton.getPositions().getSidebar().pos().x, singleton.getPositions().getSidebar().pos().y, duration, Interpolation.pow2Out)));

			actions[1] = sequence(delay(duration / 2), moveTo(-SingletonAbstract.slideWidth * 2, 0), show(), moveTo(0, 0, duration * 1.1f, Interpolation.pow2Out));
			
			return actions;
		}
	}
	
	/**
	 * Moves control points 1 and 2 before the base method clamps them: both sit one object height
	 * to the right, at two and four heights up.
	 */
	@Override
	public final void moveLabelAlong(ExtendedLabel label, Action action, Interpolation interpolation, int index, int delay, float x, float y, float scale, int points)
	{
		// leap up
		beziers.get(index).points.get(1).set(
				x + ObjectScales.getObjectSize(singleton).h,
				y + ObjectScales.getObjectSize(singleton).h * 2);
		
		// higher up
		beziers.get(index).points.get(2).set(
				x + ObjectScales.getObjectSize(singleton).h,
				y + ObjectScales.getObjectSize(singleton).h * 4);
		
		// The incoming action is replaced: scale to 1.5 and then to the target scale over 0.75 s
		// each, filling the 1.5 s move, then hide. addPoints.set enqueues points as soon as this
		// action is built, and the later run credits the oldest queued value.
		action = parallel(
				sequence(
						scaleTo(1.5f, 1.5f, 0.75f),
						scaleTo(scale, scale, 0.75f),
						hide()),
				sequence(
						delay(1.4150943396226415f), // add the points shortly before the 1.5s move ends
						run(addPoints.set(points)))
				);
		
		super.moveLabelAlong(label, action, interpolation, index, delay, x, y, scale, points);
	}
	
	public LayerScoreSpringtime(ScreenGameInterface screen)
	{
		super(screen);
	}
}
