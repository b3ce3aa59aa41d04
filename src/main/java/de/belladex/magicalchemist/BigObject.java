/*
 * Base for the large animated object. The constructor sets up the shared fields and then calls
 * initObjects, which takes one object from the pool and wraps it in a hidden group; subclasses
 * supply the animation and may extend initObjects. dispose returns the objects to the asset pool
 * but leaves the groups in their array.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ExtendedGroup;

public abstract class BigObject {

	public final Singleton singleton;
	
	public final ScreenGameInterface screen;
	public final Array<ExtendedGroup> groups;
	public final Array<AlchemistObject> objects;
	
	public void initObjects() {
		float size = ObjectScales.getObjectSize(singleton).h;
		AlchemistObject bigAlchemObj = AlchemistObject.obtain(size, AlchemistObject.Choices.BIGOBJECT, 0, 0, 0);
		objects.add(bigAlchemObj);
		ExtendedGroup bigGroup = new ExtendedGroup();
		bigGroup.setSize(size, size);
		bigGroup.setVisible(false);
		// The centred origin makes later scaling and rotation pivot on the middle of the square
		// group.
		bigGroup.setOrigin(Align.center);
		bigGroup.addActor(bigAlchemObj);
		groups.add(bigGroup);
	}

	public void dispose() {
		singleton.getAssets().pool.freeAll(objects);
	}

	public BigObject(ScreenGameInterface screen, float bigObjectSize) {
		this.singleton = Singleton.getInstance();
		// The arrays are created before initObjects runs because it fills them, and any override
		// of initObjects runs here, before the subclass constructor body.
		this.groups = new Array<ExtendedGroup>(true, 2);
		this.objects = new Array<AlchemistObject>(true, 2);
		this.screen = screen;
		initObjects();
	}
	
	public abstract void animateObject(AlchemistObject obj, ExtendedGroup parent, Vector2[] path, float size);

}
