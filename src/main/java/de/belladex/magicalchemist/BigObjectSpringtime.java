/*
 * Springtime animation for the big object. initObjects adds a trail to the group the base has just
 * created, and animateObject puts that group on the stage, spins it, flies it along a Bezier path,
 * then fades it out and removes it.
 */
package de.belladex.magicalchemist;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedActorValues;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.extendedactions.ExtendedActions;

class BigObjectSpringtime extends BigObject {

	@Override
	public final void initObjects() {
		super.initObjects();
		ExtendedGroup bigGroup = groups.get(groups.size - 1);
		// groups.size - 1 is the group that the base initObjects has just added.
		bigGroup.actorValues.trails.add(5, 0.033f, true, 0, true);
	}
	
	@Override
	public final void animateObject(AlchemistObject obj, ExtendedGroup group, Vector2[] pathPoints, float finalScale) {
		final float finalDegrees = 360 * MathUtils.randomSign();		// let it rotate left or right
		obj.topImage.delete();
		ExtendedActorValues groupExt = group.actorValues;
		// The trail stays hidden until actionStartTrail fires, 0.4 s into the scale-up.
		groupExt.trails.setDraw(false);
		group.setColor(DefinedColors.bigObjectColor);
		screen.getStage().addActor(group);
		groupExt.trails.buildColor(DefinedColors.bigObjectColor);
		// Timeline: a 1.2 s wait and an instant white tint come first. Then 4 s of movement (2.67
		// s to pathPoints[0], then 1.33 s along the curve) run alongside the 1 s scale-up,
		// followed by 1 s to finalScale and a 0.2 s fade, about 6.4 s in all. The curve is a
		// libGDX Bezier, so pathPoints needs two to four points, and the curve starts at the point
		// the group has just reached.
		group.addAction(sequence(
				delay(1.2f),
				Actions.color(DefinedColors.white),
				parallel(												// scale group to 3
						scaleTo(3, 3, 1, Interpolation.pow2Out),
						sequence(												
								delay(0.4f),
								ExtendedActions.actionStartTrail(),		// now show the trail 
								ExtendedActions.color(groupExt.trails.getColor(), DefinedColors.white, 2f / 3f, Interpolation.linear)),
						sequence(												// move group 
								parallel(
										Actions.rotateBy(finalDegrees, 2.6666665f, Interpolation.pow3),										// start rotating
										moveTo(pathPoints[0].x,pathPoints[0].y, 2.6666665f, Interpolation.pow2Out)),	// parallel go to target + rotate
								ExtendedActions.actionInsertActorBefore(screen.getLayerEmitter()),
								Actions.parallel(
										ExtendedActions.actionMoveAlong(new Bezier<Vector2>(pathPoints), 4.0f / 3.0f, Interpolation.pow2In), 	// move along pathPoints
										Actions.scaleTo(finalScale * 1.3f, finalScale * 1.3f, 4.0f / 3.0f, Interpolation.pow2In),				// scale to 1.3 times the final size
										ExtendedActions.color(groupExt.trails.getColor(), DefinedColors.bigObjectColor, 4f / 3f, Interpolation.pow2In)))),				// color back to the start color
				scaleTo(finalScale, finalScale, 1.0f, Interpolation.pow2Out),													// scale to the final size	
				alpha(0, 0.2f),
				removeActor()));
	}

	public BigObjectSpringtime(ScreenGameInterface screen, float bigObjectSize) {
		super(screen, bigObjectSize);
	}

}
