/*
 * Finishes a fusion on one playfield object. It redraws the object for its current form and places
 * it, then grows it from half size back to its default scale. In the kids version, when a new
 * imago was reached, it also spins once while overshooting to 1.3 times the default scale before
 * settling back.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.SingletonAbstract;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class ObjectFusionEffect implements Runnable {

    public final AlchemistObject alchemistObject;
    public final boolean newImago;

    public ObjectFusionEffect(boolean newImago, AlchemistObject alchemistObject) {
        this.alchemistObject = alchemistObject;
        this.newImago = newImago;
    }

    @Override
    public final void run() {

        AlchemistObject obj = alchemistObject;

        // changes texture of the alchemist object with the texture of the alchemist object form
        obj.changeTexture();

        //set correct screen position
        obj.setScreenPosition();
        // Starting at half scale makes the scale action below a visible pop; e.g. a default scale
        // of 1 starts at 0.5.
        obj.setScale(obj.defaultScale.x * 0.5f, obj.defaultScale.y * 0.5f);

        //kids version: spin and bounce when a new imago was reached
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && this.newImago) {
            // The 0.5 s rotation runs beside a scale sequence of 0.3 s up and 0.2 s down, so both
            // end together.
            obj.addAction(parallel(Actions.rotateBy(-360, 0.5f, Interpolation.smooth), sequence(Actions.scaleTo(obj.defaultScale.x * 1.3f, obj.defaultScale.y * 1.3f, 0.3f, Interpolation.pow3Out), Actions.scaleTo(obj.defaultScale.x, obj.defaultScale.y, 0.2f, Interpolation.pow2In))));
        } else {
            // Otherwise a plain 0.1 s scale back to the default size.
            obj.addAction(scaleTo(obj.defaultScale.x, obj.defaultScale.y, 0.1f));
        }
    }
}
