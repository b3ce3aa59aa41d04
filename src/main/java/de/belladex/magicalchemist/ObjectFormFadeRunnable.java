/*
 * Runs after a preview object has faded out. It gives newPreviewObject the form of previewObject,
 * redraws it with that texture, hides it at alpha 0 and fades it in over 0.2 seconds. Its stored
 * form is then replaced by a random one, so the texture on screen and the form differ until
 * changeTexture is called again.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ObjectFormFadeRunnable implements Runnable {

    public final AlchemistObject newPreviewObject, previewObject;
    public final LayerObjects layerObjects;

    public ObjectFormFadeRunnable(LayerObjects layerObjects, AlchemistObject newPreviewObject, AlchemistObject previewObject) {
        super();
        this.layerObjects = layerObjects;
        this.newPreviewObject = newPreviewObject;
        this.previewObject = previewObject;
    }

    @Override
    public final void run() {
        newPreviewObject.form = previewObject.form;
        newPreviewObject.changeTexture();
        newPreviewObject.setAlpha(0f);
        newPreviewObject.form = layerObjects.singleton.getPlayfieldDataStd().getRandomForm();
        newPreviewObject.addAction(Actions.fadeIn(0.2f));
    }
}
