package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Animation;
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
		setScale(1);
		setRotation(0);
		setColor(1, 1, 1, 1);
		setVisible(false);
		remove();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setPosition(owner.getX() + position.x + posShift.x, owner.getY() + position.y + posShift.y);
	}
}
