/*
 * Physics-mode counterpart of ScreenGameSpringtime, built on ScreenGamePhysics. It uses the same
 * springtime score, emitter and big-object layers, the same draw order and the same headline
 * rotation. LayerObjectsPhysics holds the objects. The static helpers of ScreenGameSpringtime
 * supply the border, seed bursts and sun scaling. As there, layers are assigned first, actors are
 * added back to front, and initGame runs last.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.magicalchemist.physics.LayerObjectsPhysics;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeLove;

public class ScreenGameSpringtimePhysics extends ScreenGamePhysics {

    public ScreenGameSpringtimePhysics(GameAbstract game) {
        super(game);

        layerScore = new LayerScoreSpringtime(this);

        layerEmitter = new LayerEmitterSpringtime(this);
        layerObjects = new LayerObjectsPhysics(this);
        bigObject = new BigObjectSpringtime(this, ObjectScales.getObjectSize(singleton).h);
        background = singleton.getStyles().getGameBackground(PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND), this);

        // Unlike the non-physics screen, the border height is the playfield's normal height rather
        // than the display height.
        border = ScreenGameSpringtime.buildBorder(singleton.getPositions().getPlayfield().sizeNormal().x, singleton.getPositions().getPlayfield().sizeNormal().y);

        gameGroup.addActor(background);
        // The cast holds because layerEmitter was just set to a LayerEmitterSpringtime.
        gameGroup.addActor(((LayerEmitterSpringtime) layerEmitter).seedEmitter);
        gameGroup.addActor(border);
        gameGroup.addActor(headline);
        gameGroup.addActor(layerObjects);
        gameGroup.addActor(effectLayer);
        gameGroup.addActor(playfieldLayer);
        gameGroup.addActor(layerScore);
        gameGroup.addActor(layerEmitter);

        headline.findActor("headlineSun").addAction(Actions.forever(Actions.rotateBy(-360, 30)));
        headline.findActor("headlineNova").addAction(Actions.forever(Actions.rotateBy(-360, 60)));

        initGame();
    }

    @Override
    public void changeOrientation(ScreenAbstract.SceneType newScene) {
        super.changeOrientation(newScene);
        GameBackgroundSpringtimeLove.clearHeartMask();
    }

    @Override
    public void showFusionSpecial(boolean withSeeds, float posX, float posY, int newForm, int fuseSound, int droppedForm, float waitingTime) {
        super.showFusionSpecial(withSeeds,posX,posY,newForm,fuseSound,droppedForm,waitingTime);
        // The superclass effect runs first, then the shared seed burst, which returns at once when
        // withSeeds is false.
        ScreenGameSpringtime.showFusionSpecial((LayerEmitterSpringtime) layerEmitter, withSeeds, posX, posY, newForm, fuseSound, droppedForm, waitingTime);
    }

    @Override
    public void showHeadlineEmitter(int length) {
        // Delegates straight to the background without calling the superclass.
        background.showHeadlineEmitter(length);
    }

    @Override
    public void sizeSun(boolean addSpecial) {
        super.sizeSun(addSpecial);

        ScreenGameSpringtime.sizeSun(addSpecial, headline);
    }
}
