/*
 * Lists the actor operations that ExtendedActorCopies and ExtendedActorShadow call through
 * ExtendedActorValues.actor. These are scene2d-style position, size, scale, rotation and colour
 * access, plus several drawing entry points.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public interface ExtendedActor {
    void setBounds(float x, float y, float width, float height);

    void setPosition(float x, float y);

    float getX();

    float getY();

    float getWidth();

    float getHeight();

    float getOriginX();

    float getOriginY();

    Vector2 localToStageCoordinates(Vector2 localCoords);

    void setScale(float scaleX, float scaleY);

    float getScaleX();

    float getScaleY();

    void setRotation(float degrees);

    float getRotation();

    void setColor(Color color);

    Color getColor();

    void addAction(Action action);


    /**
     * The shadow code passes only the shadow shift as x and y. The copy code uses the longer
     * overload, with a full position, size, scale and rotation for each copy.
     */
    void simpleDraw(Batch batch, float x, float y);

    void simpleDraw(Batch batch, int align, float x, float y, float width, float height, float scaleX, float scaleY, float rotation);

    /**
     * Called after the helpers set the actor's transform themselves, which they restore
     * afterwards.
     */
    void superDraw(Batch batch, float parentAlpha);

    void applyTransform(Batch batch, Matrix4 transform);

    void resetTransform(Batch batch);

    Matrix4 computeTransform();

    void drawChildren(Batch batch, float alpha);

    SnapshotArray<Actor> getChildren();

    float getImageWidth();

    float getImageHeight();

    ExtendedActorValues getExtendedActor();

    void setRegion(TextureAtlas.AtlasRegion region);
}
