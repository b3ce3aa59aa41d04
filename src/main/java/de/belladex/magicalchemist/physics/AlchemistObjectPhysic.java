/*
 * Extends the alchemist object with a Box2D body and the flags the physics layer uses while
 * stepping. changeTexture sizes the actor to the diameter of its form's body, and
 * setScreenPosition copies the body's position in meters and its angle into the actor in pixels.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Singleton;

/**
 * An object of the gravity game: a round body whose radius grows with the form. The actor follows
 * its body; positions are in the unzoomed coordinates of the playfield.
 */
public class AlchemistObjectPhysic extends AlchemistObject {

	/** Tells the objects apart for the contact sounds. */
	public int id;
	/** Null while the object hangs above the playfield. */
	public Body body;
	/** Merged into another object: its body goes with the next removeFusionBodies. */
	public boolean fused;
	/** A new form does not fuse again before its growing has ended. */
	public float fuseDelay;
	/** How long the object has rested above the top of the playfield. */
	public float overTopTime;

	/** Radius of a form in unzoomed pixels: from 0.6 of half a cell (form 1) to 1.15 (form 12). */
	public static float getRadius(int form) {
		// A cell of 80 pixels and form 4 give 40 times 0.75, a radius of 30.
		return Singleton.getInstance().getPositions().getStdObj().normal().x / 2f * (0.55f + 0.05f * form);
	}

	/** Takes the size of its form's body and shows the form. */
	@Override
	public void changeTexture() {
		// Form 0 takes the size of form 1, and the cell size is the diameter: 60 for a radius of
		// 30.
		cellSize = 2 * getRadius(Math.max(form, 1));
		super.changeTexture();
	}

	/** Centres the object on its body, with the body's angle. */
	@Override
	public void setScreenPosition() {
		if (body == null)
			return;
		float ppm = LayerObjectsPhysics.getPixelsPerMeter();
		// Meters times pixels per meter give playfield pixels; half the size is taken off because
		// the body position is the centre.
		setPosition(body.getPosition().x * ppm - getWidth() / 2f + posShift.x, body.getPosition().y * ppm - getHeight() / 2f + posShift.y);
		setRotation(body.getAngle() * MathUtils.radiansToDegrees);
	}
}
