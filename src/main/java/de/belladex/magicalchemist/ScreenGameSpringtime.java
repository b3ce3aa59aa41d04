/*
 * Builds the springtime game screen. The constructor assigns springtime score, emitter, object and
 * big-object layers. It takes the background from the style preference, builds a pink border with
 * flower ornaments, and stacks everything into gameGroup. initGame runs only after all of that is
 * in place. Overrides call the superclass first and then add springtime effects: the headline sun
 * and nova spin endlessly and rescale by the highest form, fusions spray seeds, and the border's
 * sidebar edge fades with the hideBorder preference. sizeSun, showFusionSpecial and buildBorder
 * are static so the physics screen can share them.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.GameBackgroundSpringtimeLove;
import util.MathHelper;

public class ScreenGameSpringtime extends ScreenGame {

    public ScreenGameSpringtime(GameAbstract game) {
        super(game);

        // The layers are assigned before any addActor call below, because the draw-order block
        // reads these fields.
        layerScore = new LayerScoreSpringtime(this);

        layerEmitter = new LayerEmitterSpringtime(this);
        layerObjects = new LayerObjectsSpringtime(this);
        bigObject = new BigObjectSpringtime(this, ObjectScales.getObjectSize(singleton).h);
        background = singleton.getStyles().getGameBackground(PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND), this);

        // The border spans the sidebar plus the normal playfield width, and the full display
        // height; the physics screen passes the playfield height instead.
        border = buildBorder(singleton.getPositions().getPlayfield().sizeNormal().x, singleton.getPositions().getDisplayHeight());

        // Add order is draw order: the background is at the back, the seed emitter is behind the
        // border and headline, and layerEmitter is on top.
        gameGroup.addActor(background);
        // The cast holds because layerEmitter was set to a LayerEmitterSpringtime a few lines
        // above.
        gameGroup.addActor(((LayerEmitterSpringtime) layerEmitter).seedEmitter);
        gameGroup.addActor(border);
        gameGroup.addActor(headline);
        gameGroup.addActor(layerObjects);
        gameGroup.addActor(effectLayer);
        gameGroup.addActor(playfieldLayer);
        gameGroup.addActor(layerScore);
        gameGroup.addActor(layerEmitter);

        // findActor returns null when no child has the name, so the headline must contain actors
        // named headlineSun and headlineNova, as ScreenHelperSpringtime.buildHeadline creates; the
        // sun turns clockwise once per 30 s and the nova once per 60 s, forever.
        headline.findActor("headlineSun").addAction(Actions.forever(Actions.rotateBy(-360, 30)));
        headline.findActor("headlineNova").addAction(Actions.forever(Actions.rotateBy(-360, 60)));

        initGame();
    }


    @Override
    public final void updateLayout(Vector2 wheelOrigin, float duration) {
        // The superclass lays out first; only the vertical border at the sidebar edge is then
        // faded, over the same duration as the layout change.
        super.updateLayout(wheelOrigin,duration);

        // child 2 of the border group is the vertical border next to the sidebar
        if(! Prefs.hideBorder)
            border.getChildren().get(2).addAction(Actions.fadeIn(duration));
        else {
            // With keepBorder set, a hidden-border preference leaves the border as it is instead
            // of fading it out.
            if (SingletonAbstract.keepBorder)
                return;
            border.getChildren().get(2).addAction(Actions.fadeOut(duration));
        }

    }

    @Override
    public void sizeSun(boolean addSpecial) {
        super.sizeSun(addSpecial);
        // The superclass sizes its own sun first, then the shared helper animates this screen's
        // headline.
        sizeSun(addSpecial, headline);

    }

    public static void sizeSun(boolean addSpecial, Group headline) {
        Singleton s = Singleton.getInstance();
        // The scale factor comes from the current highest form, and every target scale below is a
        // multiple of it.
        float ratio = MathHelper.calcScale(s.getPlayfieldData().getMaxform(), 3, 1 / 3f, 1);

        // Reaching form 12 with addSpecial gives the big burst: the sun swells to 12 x ratio in 1
        // s and settles back in 1.5 s, the nova flares to 16 x ratio and shrinks to 0.7 x ratio
        // over 8 s, and the last-object sound plays; these scale actions run alongside the endless
        // rotation.
        if(s.getPlayfieldData().getMaxform() == 12 && addSpecial) {
            headline.findActor("headlineSun").addAction(Actions.sequence(Actions.scaleTo(12 * ratio,12 * ratio,1,Interpolation.smooth), Actions.scaleTo(ratio,ratio,1.5f,Interpolation.smooth)));
            headline.findActor("headlineNova").addAction(Actions.sequence(Actions.scaleTo(16 * ratio,16 * ratio,1,Interpolation.pow2Out), Actions.scaleTo(ratio*0.7f,ratio*0.7f,8,Interpolation.smoother)));
            s.getSounds().playLastObjectSound();
        } else {
            // Otherwise the sun waits 1 s, pulses to 1.1 x ratio and back in 1 s each, while the
            // nova eases to ratio and then to 0.7 x ratio.
            headline.findActor("headlineSun").addAction(Actions.sequence(Actions.delay(1f),Actions.scaleTo(1.1f * ratio, 1.1f * ratio, 1), Actions.scaleTo(ratio, ratio, 1)));
            headline.findActor("headlineNova").addAction(Actions.sequence(Actions.scaleTo(ratio, ratio, 1, Interpolation.smooth2), Actions.scaleTo(ratio * 0.7f, ratio * 0.7f, 1, Interpolation.smooth2)));
        }

    }

    @Override
    public void showFusionSpecial(boolean withSeeds, float posX, float posY, int newForm, int fuseSound, int droppedForm, float waitingTime) {
        // The base fusion effect plays first; the seed burst is layered on top of it.
        super.showFusionSpecial(withSeeds,posX,posY,newForm,fuseSound,droppedForm,waitingTime);
        showFusionSpecial((LayerEmitterSpringtime) layerEmitter, withSeeds, posX, posY, newForm, fuseSound, droppedForm, waitingTime);
    }

    /**
     * Static so the physics screen can reuse it; only the seed emitter is driven here, and only
     * withSeeds.
     */
    public static void showFusionSpecial(LayerEmitterSpringtime layer, boolean withSeeds, float posX, float posY, int newForm, int fuseSound, int droppedForm, float waitingTime) {
        if (!withSeeds) return;
        // One seed per form above 2, capped at 5: newForm 4 gives 2, newForm 9 gives 5, and
        // newForm 2 gives 0.
        int particleCount = Math.min(newForm-2, 5);
        Emitter emitter = layer.seedEmitter;
        // The emitter is moved to the fusion point before the particles are added.
        emitter.setPosition(posX,posY);
        emitter.addParticles(0, particleCount);
    }


    /**
     * The returned group frames the sidebar and playfield; updateLayout relies on the add order at
     * the end to find child 2.
     */
    public static Group buildBorder(float playfieldWidth, float displayHeight) {
        Singleton s = Singleton.getInstance();
        ExtendedGroup borderGroup = new ExtendedGroup();
        borderGroup.setSize(s.getPositions().getSidebar().size().x + playfieldWidth, displayHeight);
        borderGroup.setPosition(s.getPositions().getBorder().pos().x, s.getPositions().getBorder().pos().y);
        // The 0.4 group alpha is multiplied into every child's drawing, so the whole frame shows
        // at 40% opacity.
        borderGroup.setColor(1, 1, 1, 0.4f);
        borderGroup.actorValues.setBlend(true);

        // Worked example with playfieldWidth 400: leftDistance is 420 and bottomWidth is 280; the
        // bottom strip starts at sidebar width + 200 - 140 = sidebar width + 60, which centres it
        // under the playfield.
        float leftDistance = playfieldWidth*1.05f;
        float borderThickness = SingletonAbstract.unitSize / 2f;
        Image leftBorder = new Image(s.getAssets().getRegion("border_simple"));
        leftBorder.setSize(leftDistance, borderThickness);
        // This strip lies horizontally along the group's top edge, starting at the sidebar and 5%
        // wider than the playfield.
        leftBorder.setPosition(
                s.getPositions().getSidebar().size().x,
                borderGroup.getHeight());
        Image bottomBorder = new Image(s.getAssets().getRegion("border_simple"));
        float bottomWidth = leftDistance / 1.5f;
        bottomBorder.setSize(bottomWidth, borderThickness);
        bottomBorder.setPosition(
                s.getPositions().getSidebar().size().x + playfieldWidth / 2f - bottomWidth / 2f,
                0);
        Image leftShortBorder = new Image(s.getAssets().getRegion("border_simple"));
        leftShortBorder.setSize(borderThickness, displayHeight);
        // Shifting left by half the thickness centres this line on the sidebar's right edge.
        leftShortBorder.setPosition(
                s.getPositions().getSidebar().size().x - borderThickness / 2f,
                0);
        Image rightBorder = new Image(s.getAssets().getRegion("border_simple"));
        rightBorder.setSize(borderThickness, displayHeight);
        // This line sits at the playfield's right edge, shifted left by a quarter of the
        // thickness.
        rightBorder.setPosition(
                s.getPositions().getSidebar().size().x + playfieldWidth - borderThickness / 4f,
                0);
        borderGroup.addActor(rightBorder);
        rightBorder.setName("BORDER_RIGHT");

        float flowerWidth = SingletonAbstract.unitSize * 16f;
        float flowerHeight = SingletonAbstract.unitSize * 14f;
        Image topLeftFlower = new Image(s.getAssets().getRegion("border_flowers"));
        // The large flower overlaps the top strip's left end, shifted left by a tenth of its
        // width.
        topLeftFlower.setBounds(
                leftBorder.getX() - flowerWidth / 10f,
                leftBorder.getY() - flowerHeight * 0.851562500f,
                flowerWidth,
                flowerHeight);

        float flowerBottomWidth = flowerWidth/2f;
        float flowerBottomHeight = flowerHeight/2f;
        Image bottomLeftFlower = new Image(s.getAssets().getRegion("border_flowers"));
        // The half-size flower sits at the bottom-left corner, offset by a tenth of its size.
        bottomLeftFlower.setBounds(
                leftBorder.getX() - flowerBottomWidth / 10f,
                bottomBorder.getY() - flowerBottomHeight / 10f,
                flowerBottomWidth,
                flowerBottomHeight);
        // A centred origin lets the vertical flip mirror the flower in place without moving its
        // bounds.
        bottomLeftFlower.setOrigin(Align.center);
        bottomLeftFlower.setScaleY(-1);

        // Every part except the right border gets the pink tint.
        Color c = DefinedColors.pink;
        leftBorder.setColor(c);
        bottomBorder.setColor(c);
        leftShortBorder.setColor(c);
        topLeftFlower.setColor(c);
        bottomLeftFlower.setColor(c);



        borderGroup.addActor(leftBorder);
        borderGroup.addActor(bottomBorder);
        borderGroup.addActor(leftShortBorder);
        borderGroup.addActor(rightBorder);
        borderGroup.addActor(topLeftFlower);
        borderGroup.addActor(bottomLeftFlower);
        return borderGroup;
    }

    @Override
    public void changeOrientation(ScreenAbstract.SceneType newScene) {
        super.changeOrientation(newScene);
        // The heart mask lives in a static on GameBackgroundSpringtimeLove, so it is cleared on
        // each orientation change after the superclass has switched scenes.
        GameBackgroundSpringtimeLove.clearHeartMask();
    }

    @Override
    public void showHeadlineEmitter(int length) {
        // Headline particles are left entirely to the background; the superclass version is not
        // called.
        background.showHeadlineEmitter(length);
    }
}
