/*
 * Base scene2d group for the playfield's object layer. It covers the whole world, ignores touches,
 * and leaves creating, moving, rotating, showing, saving, zooming and disposing of new objects to
 * subclasses. Fusion, game-over, shape and fusion-body hooks do nothing by default, and
 * getShapeVertices returns null unless overridden.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.SingletonAbstract;

public abstract class LayerObjectsAbstract extends Group {
    public final ExtendedGroup objectGroup;
    public final Singleton singleton = Singleton.getInstance();

    public LayerObjectsAbstract() {
        setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
        // With transform off, scene2d ignores this group's rotation and scale when drawing its
        // children, so the batch matrix need not be flushed.
        setTransform(false);
        setTouchable(Touchable.disabled);
        objectGroup = new ExtendedGroup();
    }

    public abstract Actor[] getNewObject();

    public void objectsFusion(int index, int newindex,Vector2 tempPosition) {};

    public void onShow() {
    };

    public abstract void controlDownNewObjects();

    public abstract void controlMoveNewObjects(float delta);

    public abstract void controlRotateNewObjects();

    public abstract void showNewObjects();

    public void checkGameOver() {
    }

    public abstract void save();

    public float[] getShapeVertices() {
        return null;
    };

    public void removeFusionBodies() {}

    public abstract void dispose();

    public abstract void zoom(float duration);
}
