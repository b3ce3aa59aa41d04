/*
 * A decoration image that a style hangs on an AlchemistObject and that keeps following it. init
 * shows a region or an animation and inserts the image into the owner's group right after the
 * owner, so it draws over it. act keeps it moving with the owner. delete strips it back to a
 * hidden, detached state.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import de.belladex.hasi.ExtendedImage;

/**
 * A decoration a style puts on an object (a flame, a butterfly, a glaze). It lies in the object's
 * layer just above the object and follows it: position is its place on the object, posShift moves
 * it from there.
 */
public class AlchemistObjectTopImage extends ExtendedImage {

	public final AlchemistObject owner;
	public final Vector2 position = new Vector2();
	public final Vector2 posShift = new Vector2();
	public final Vector2 scaleFactor = new Vector2(1, 1);

	public AlchemistObjectTopImage(AlchemistObject owner) {
		this.owner = owner;
		setVisible(false);
	}

	public void init(TextureRegion region, boolean visible) {
		// clear drops any actions and listeners left from an earlier decoration.
		clear();
		setRegion(region);
		setVisible(visible);
		attach();
	}

	public void init(Animation<? extends TextureRegion> animation) {
		clear();
		setAnim(animation);
		setVisible(true);
		attach();
	}

	/** Puts the image over its object. */
	private void attach() {
		// Nothing is attached while the owner has no group, and an image already in the owner's
		// group keeps its place.
		if (owner.getParent() != null && getParent() != owner.getParent())
			owner.getParent().addActorAfter(owner, this);
	}

	public void setScaleFactor(float x, float y) {
		scaleFactor.set(x, y);
		setScale(x, y);
	}

	/** Drops the decoration from its object. */
	public void delete() {
		clear();
		animation = null;
		position.setZero();
		posShift.setZero();
		scaleFactor.set(1, 1);
		// NaN makes the next act place the image afresh rather than move it by a stale offset.
		ownerPosition.set(Float.NaN, Float.NaN);
		setScale(1);
		setRotation(0);
		setColor(1, 1, 1, 1);
		setVisible(false);
		remove();
	}

	/** Where the object was at the last act; NaN until the image is placed on it. */
	public final Vector2 ownerPosition = new Vector2(Float.NaN, Float.NaN);

	/**
	 * Placed at position on its object, then moved along with the object; the style's actions move
	 * it from there (in the coordinates of its parent). posShift applies when drawn.
	 */
	@Override
	public void act(float delta) {
		// The first act after delete places the image at position on the owner. Later acts add
		// only the owner's movement, so offsets the style's actions gave it are kept.
		if (Float.isNaN(ownerPosition.x))
			setPosition(owner.getX() + position.x, owner.getY() + position.y);
		else
			moveBy(owner.getX() - ownerPosition.x, owner.getY() - ownerPosition.y);
		ownerPosition.set(owner.getX(), owner.getY());
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// posShift is added only for drawing and taken off again, so the tracking in act and the
		// stored position never include it.
		moveBy(posShift.x, posShift.y);
		super.draw(batch, parentAlpha);
		moveBy(-posShift.x, -posShift.y);
	}
}
