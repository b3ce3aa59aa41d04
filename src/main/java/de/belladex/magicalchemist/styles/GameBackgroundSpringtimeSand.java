/*
 * Sand background: a SandSimSimple over a backdrop image, plus a top-bar button whose second call
 * is a SandCallbacks built with this background and 9. When an object is dropped, or when
 * renderActors.checkDraw allows it, renderShader draws the pending new objects between drawBegin
 * and drawEnd. It then passes the zoom and a stored position to pixmapToField. drawActor and
 * renderShader share tempPosition, which drawActor leaves holding that position in simulation
 * units.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.SandCallbacks;
import de.belladex.hasi.sandsimulation.SandRenderActors;
import de.belladex.hasi.sandsimulation.SandSimSimple;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;
import de.belladex.magicalchemist.GameBackgroundAbstract;
import de.belladex.magicalchemist.ScreenGameInterface;
import de.belladex.magicalchemist.Singleton;
import de.belladex.magicalchemist.physics.AlchemistObjectPhysic;

public class GameBackgroundSpringtimeSand extends GameBackgroundAbstract {

    public final SandRenderActors renderActors;
    public final SandSimSimple sandSim;
    public boolean needsRedraw = false;
    public final ScreenGameInterface screen;
    public final Vector2 tempPosition = new Vector2();
    public final Actor[] newObjects;
    final public Singleton singleton = Singleton.getInstance();

    public GameBackgroundSpringtimeSand(ScreenGameInterface screen) {
        this.screen = screen;
        Actor image = new Image(singleton.getAssets().getRegion("sand_background"));
        image.setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
        // In portrait the image takes a 16:9 width from the world height instead of the world
        // width.
        if (!SingletonAbstract.landscape)
            image.setWidth(SingletonAbstract.worldHeight * 1.7777778f);

        // The grid cell is an eighth of pixelUnit, at least 2 and at most pixelUnit; e.g.
        // pixelUnit 40 gives 5, pixelUnit 8 gives 1 raised to 2.
        final float gridsize = MathUtils.clamp(SingletonAbstract.pixelUnit / 8f, 2, SingletonAbstract.pixelUnit);
        sandSim = new SandSimSimple(SingletonAbstract.worldWidth, SingletonAbstract.worldHeight, gridsize, 0.02f);
        sandSim.setPosition(0, 0);
        sandSim.addSandSources(2, gridsize, 2 * 6f, 60f);

        sandSim.startSources();
        // The render area is twice the standard object's h, or in GRAVITY mode twice the physics
        // radius of object 5.
        float halfsize=singleton.getPositions().getStdObj().normal().h;
        if (Singleton.gameMode==Singleton.GAMEMODE.GRAVITY)
            halfsize= AlchemistObjectPhysic.getRadius(5);
        renderActors = new SandRenderActors(sandSim, 2*halfsize, 2*halfsize );
        
        screen.getLayerEmitter().scaleTouchEmitter(0.8f);
        
        addActor(image);
        addActor(sandSim);
        ExtendedButtonImage b = ScreenSandPaintingAbstract.getButton(ButtonsAbstract.buttonSize * 1.25f);
        b.setSecondCall(
                new SandCallbacks(this,9));
        // Placed just below the menu button; in landscape it is moved to the right of the button
        // instead.
        b.setPosition(screen.getTopbar().menuButton.getX(), screen.getTopbar().menuButton.getY() - b.getHeight());
        screen.getTopbar().addActor(b);
        if (SingletonAbstract.landscape) {
            b.setPosition(screen.getTopbar().menuButton.getRight(),
                    screen.getTopbar().menuButton.getY());
        }
        // drawActor reads entries 0 and 1 of this array, so outside GRAVITY mode it needs at least
        // two actors.
        newObjects = screen.getNewObjects();

        sandSim.setHeighestSandY();
    }

    @Override
    public void dispose() {
        if (renderActors != null)
            renderActors.dispose();
    }

    public void drawActor(Batch sb) {
        // Nothing is drawn while the first new object is hidden, and tempPosition keeps its
        // previous value for renderShader.
        if (!newObjects[0].isVisible())
            return;
        int index1 = 0;
        int RegularImageIndex=0;
        if(Singleton.gameMode==Singleton.GAMEMODE.GRAVITY) {
            RegularImageIndex=1;
        }
        // Outside GRAVITY mode the objects are drawn in a row from the origin, each one offset
        // from the last by the gap between objects 0 and 1. A negative gap starts the row that far
        // in: with diffx -30 object 0 goes to x 30 and object 1 to x 0.
        if (RegularImageIndex==0) {
            float shiftx = 0, shifty = 0;
            float diffx = newObjects[1].getX() - newObjects[0].getX();
            float diffy = newObjects[1].getY() - newObjects[0].getY();
            if (diffx < 0)
                shiftx += -diffx;
            if (diffy < 0)
                shifty += -diffy;
            for (Actor actor : newObjects) {
                tempPosition.set(actor.getX(), actor.getY());
                actor.setPosition(shiftx, shifty);
                actor.draw(sb, 1);
                actor.setPosition(tempPosition.x, tempPosition.y);
                shiftx += diffx;
                shifty += diffy;
            }
            // If either gap is negative, object 1 becomes the reference whose position is
            // reported; otherwise object 0.
            if (diffx < 0 || diffy < 0)
                index1 = 1;
            else
                index1 = 0;
        }
        else {
            // In GRAVITY mode object 0 is a group drawn alone at the origin with transform off;
            // its position and transform flag are then restored so the live scene is unchanged.
            Group reggroup=(Group)newObjects[0];
            if (reggroup==null)
                return;
            tempPosition.set(reggroup.getX(), reggroup.getY());
            boolean transform=reggroup.isTransform();
            reggroup.setTransform(false);
            reggroup.setPosition(0,0);
            reggroup.draw(sb, 1);
            reggroup.setPosition(tempPosition.x, tempPosition.y);
            reggroup.setTransform(transform);
        }
        // Converts the reference object's position to stage coordinates and divides by the
        // simulation scale, giving the position renderShader hands to pixmapToField.
        newObjects[index1].getParent().localToStageCoordinates(
                tempPosition.set(newObjects[index1].getX(), newObjects[index1].getY()));
        tempPosition.x/=sandSim.scaleX;
        tempPosition.y/=sandSim.scaleY;
    };

    @Override
    public void objectDown() {
        needsRedraw = true;
    }


    @Override
    public void renderShader(Batch batch, float dt) {
        // Because of short-circuiting, checkDraw(dt) is not called on frames where objectDown has
        // set needsRedraw.
        if (!needsRedraw && !renderActors.checkDraw(dt))
            return;

        // Cleared before drawing so one drop causes only one forced redraw.
        needsRedraw = false;
        renderActors.drawBegin(batch);
        drawActor(batch);
        renderActors.drawEnd(batch);

        renderActors.pixmapToField(singleton.getPositions().getZoomValue(), tempPosition.x, tempPosition.y);
    }



    @Override
    public void addActorAt(int index, Actor actor) {
        super.addActorAt(index, actor);
    }
}
