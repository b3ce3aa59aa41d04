/*
 * Tests the extended scene2d widgets without real drawing: the headless setup supplies a mocked
 * GL, labels use the default BitmapFont, and images use a 10 by 10 region of a mocked texture.
 * Drawing is checked by passing a Mockito Batch and verifying the exact draw and colour calls,
 * their order with InOrder, or the vertex arrays and matrices it captures. Input is simulated by
 * firing InputEvents directly at the target actor.
 */
package de.belladex.hasi;

import de.belladex.GdxTestSupport;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.InOrder;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

public class ExtendedUiTest {
    /**
     * Shared by every label; the first test checks that fitting leaves no scale behind on it.
     */
    static BitmapFont font;
    static TextureRegion region;

    @BeforeClass
    public static void boot() {
        // init runs first, so the default font's texture is created against the mocked GL.
        GdxTestSupport.init();
        font = new BitmapFont();
        region = new TextureRegion(mock(Texture.class), 0, 0, 10, 10);
    }

    static Label.LabelStyle style() {
        return new Label.LabelStyle(font, null);
    }

    @Test
    public void fitSizeFillsTheBoundsWithoutOverflowAndLeavesTheSharedFontAlone() {
        ExtendedLabel wide = ExtendedLabel.fitSize("Magic Alchemist", style(), 300, 200, false);
        // Here width is the limit: the text ends between 90 % and 100 % of 300, and its height
        // stays within 200.
        assertTrue(wide.getTextWidth() <= 300 && wide.getTextWidth() > 300 * 0.9f);
        assertTrue(wide.getPrefHeight() <= 200);
        ExtendedLabel flat = ExtendedLabel.fitSize("Magic Alchemist", style(), 3000, 40, false);
        // With a huge width, the 40-pixel height becomes the limit and is again filled to more
        // than 90 %.
        assertTrue(flat.getPrefHeight() <= 40 && flat.getPrefHeight() > 40 * 0.9f);
        flat.layout();
        // the label's scale is applied to the shared font only while laying out
        assertEquals(1f, font.getScaleX(), 0f);
        assertEquals(1f, font.getData().scaleY, 0f);
    }

    @Test
    public void fitIfBiggerOnlyShrinks() {
        // Starts at scale 1.5 with short text that fits, so the scale does not change.
        ExtendedLabel score = new ExtendedLabel("0", style(), 100, 30, 1.5f, false);
        score.fitFontSizeIfBigger(true, true);
        assertEquals(1.5f, score.getFontScale(), 0f);
        score.setText("123456789012345");
        score.fitFontSizeIfBigger(true, true);
        // Fifteen digits do not fit 100 pixels at 1.5, so the scale drops until the width fits.
        assertTrue(score.getFontScale() < 1.5f && score.getTextWidth() <= 100);
        float shrunk = score.getFontScale();
        score.setText("1");
        score.fitFontSizeIfBigger(true, true);
        // Shorter text later does not grow the scale back; the shrunk value stays.
        assertEquals(shrunk, score.getFontScale(), 0f);
    }

    static float[] drawnVertices(Label label) {
        Batch batch = mock(Batch.class);
        label.draw(batch, 1);
        org.mockito.ArgumentCaptor<float[]> vertices = org.mockito.ArgumentCaptor.forClass(float[].class);
        // A label draws its glyphs as one vertex array; the captor takes that array from the
        // single draw call with offset 0.
        verify(batch).draw(any(Texture.class), vertices.capture(), eq(0), anyInt());
        return vertices.getValue();
    }

    @Test
    public void labelCentresItsTextLikeScene2dLabel() {
        ExtendedLabel label = new ExtendedLabel("ab", style(), 200, 100, false);
        float[] v = drawnVertices(label);
        // glyph quads: 20 floats, x at 0, 5, 10, 15
        float minX = v[0], maxX = v[20 + 10];
        assertEquals(100, (minX + maxX) / 2, 2);
        Label plain = new Label("ab", style());
        plain.setSize(200, 100);
        // v[1] is the first vertex's y; it must match a plain Label of the same size within 0.01,
        // so vertical placement is unchanged.
        assertEquals(drawnVertices(plain)[1], v[1], 0.01f);
    }

    @Test
    public void shadowIsDrawnShiftedAndTintedBeforeTheImage() {
        ExtendedImage image = new ExtendedImage(region);
        image.setBounds(50, 60, 10, 10);
        // Offset (2, -3) with alpha 0.5: the tint is 0.5 times the parent alpha 0.8, and the
        // shadow lands at (50 + 2, 60 - 3) = (52, 57) before the image is drawn in white at its
        // own position.
        image.actorValues.shadow.create(2, -3, true, 0.5f);
        Batch batch = mock(Batch.class);
        image.draw(batch, 0.8f);
        InOrder order = inOrder(batch);
        order.verify(batch).setColor(0, 0, 0, 0.5f * 0.8f);
        order.verify(batch).draw(region, 52, 57, 10, 10);
        order.verify(batch).setColor(1, 1, 1, 0.8f);
        order.verify(batch).draw(region, 50, 60, 10, 10);

        // default shift: 5 % of the width, 2.5 % of the height
        ExtendedImage object = new ExtendedImage(region);
        object.setBounds(0, 0, 100, 40);
        // For a 100 by 40 image the default shift works out to (5, 1).
        object.actorValues.shadow.create(0.5f);
        batch = mock(Batch.class);
        object.draw(batch, 1);
        verify(batch).draw(region, 5, 1, 100, 40);
    }

    @Test
    public void copiesAreDrawnAtTheirPositionsAndFollowTheActorWhenRelative() {
        ExtendedImage grass = new ExtendedImage(region);
        grass.setBounds(0, 5, 10, 10);
        // Absolute copies are drawn at their own coordinates, in addition to the actor at (0, 5).
        grass.actorValues.copies.addCopies(true, new float[][]{{100, 5}, {200, 5}});
        Batch batch = mock(Batch.class);
        grass.draw(batch, 1);
        verify(batch).draw(region, 100, 5, 10, 10);
        verify(batch).draw(region, 200, 5, 10, 10);
        verify(batch).draw(region, 0, 5, 10, 10);

        ExtendedImage heart = new ExtendedImage(region);
        heart.setBounds(0, 0, 10, 10);
        // A relative offset of (30, 0) is added to the actor's position at draw time, so moving
        // the actor to x 100 puts the copy at 130.
        heart.actorValues.copies.addCopiesRelative(true, new float[][]{{30, 0}});
        heart.setPosition(100, 0);
        batch = mock(Batch.class);
        heart.draw(batch, 1);
        verify(batch).draw(region, 130, 0, 10, 10);
    }

    @Test
    public void groupShadowUsesTheShadowShaderAndResetsIt() {
        ExtendedGroup group = new ExtendedGroup();
        ExtendedImage child = new ExtendedImage(region);
        child.setSize(10, 10);
        group.addActor(child);
        group.setSize(10, 10);
        // The child is drawn twice: first with the shadow shader set, then again after the shader
        // is reset to null.
        group.actorValues.shadow.create(0.1f, 0.1f, 0.5f);
        Batch batch = mock(Batch.class);
        // The transform matrix is stubbed, because a mock batch would otherwise return null for
        // it.
        when(batch.getTransformMatrix()).thenReturn(new com.badlogic.gdx.math.Matrix4());
        group.draw(batch, 1);
        InOrder order = inOrder(batch);
        order.verify(batch).setShader(ShadowData.shader);
        order.verify(batch).draw(eq(region), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        order.verify(batch).setShader(null);
        order.verify(batch).draw(eq(region), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        // The shadow pass leaves the group's own x at 0.
        assertEquals(0, group.getX(), 0f);

        // a scaled shadow leaves the group at its own scale
        group.actorValues.shadow.create(0.1f, 0.1f, 1.5f, 1.5f, false, 0.5f);
        group.draw(batch, 1);
        // After a shadow at scale 1.5 is drawn, the group's own scale is back to 1.
        assertEquals(1, group.getScaleX(), 0f);
    }

    static void touch(Stage stage, com.badlogic.gdx.scenes.scene2d.Actor target, InputEvent.Type type, float x, float y) {
        // Firing at the target skips hit detection on the stage, so the target receives the event
        // whatever its coordinates.
        InputEvent event = new InputEvent();
        event.setStage(stage);
        event.setType(type);
        event.setStageX(x);
        event.setStageY(y);
        target.fire(event);
    }

    @Test
    public void buttonRunsSecondCallOnClickAndAnimationCallOnPress() {
        AtomicInteger clicks = new AtomicInteger(), presses = new AtomicInteger();
        // Both callbacks return false; their counters show which one runs on press and which on
        // release.
        ExtendedButtonLabel button = new ExtendedButtonLabel("X", 100, 0, 50, style(), region, () -> {
            clicks.incrementAndGet();
            return false;
        });
        button.setAnimationCall(() -> {
            presses.incrementAndGet();
            return false;
        });
        Stage stage = new Stage(new StretchViewport(200, 200), mock(Batch.class));
        // The viewport maps 200 by 200 stage units onto 200 by 200 pixels, so stage and screen
        // coordinates match.
        stage.getViewport().update(200, 200, true);
        stage.addActor(button);
        touch(stage, button, InputEvent.Type.touchDown, 10, 10);
        assertEquals(1, presses.get());
        assertEquals(0, clicks.get());
        touch(stage, button, InputEvent.Type.touchUp, 10, 10);
        assertEquals(1, clicks.get());
        // released outside: no click
        touch(stage, button, InputEvent.Type.touchDown, 10, 10);
        // Released at (190, 190), outside the button, so the click callback does not run.
        touch(stage, button, InputEvent.Type.touchUp, 190, 190);
        assertEquals(1, clicks.get());
        assertTrue(button.label.getFontScale() > 0);
    }
    @Test
    public void shearSwaysAroundTheOriginAndRestoresTheBatch() {
        ExtendedImage grass = new ExtendedImage(region);
        grass.setBounds(20, 0, 10, 10);
        grass.setOrigin(Align.bottom);
        grass.actorValues.shear.setShearing(true);
        // Shear 0.5 around the bottom-centre origin: local (5, 0) stays at x 20 + 5 = 25, while
        // local (5, 10) moves by 0.5 times 10, to 30.
        grass.actorValues.shear.setShearValues(0.5f, 0);
        Batch batch = mock(Batch.class);
        com.badlogic.gdx.math.Matrix4 identity = new com.badlogic.gdx.math.Matrix4();
        when(batch.getTransformMatrix()).thenReturn(identity);
        grass.draw(batch, 1);
        org.mockito.ArgumentCaptor<com.badlogic.gdx.math.Matrix4> m = org.mockito.ArgumentCaptor.forClass(com.badlogic.gdx.math.Matrix4.class);
        // Called twice: first with the sheared matrix before drawing, then with the original one
        // after, which the last assertion compares with identity.
        verify(batch, times(2)).setTransformMatrix(m.capture());
        com.badlogic.gdx.math.Vector3 root = new com.badlogic.gdx.math.Vector3(5, 0, 0).mul(m.getAllValues().get(0));
        com.badlogic.gdx.math.Vector3 top = new com.badlogic.gdx.math.Vector3(5, 10, 0).mul(m.getAllValues().get(0));
        assertEquals(25, root.x, 0.001f);
        assertEquals(30, top.x, 0.001f);
        assertTrue(m.getAllValues().get(1).equals(identity) || java.util.Arrays.equals(m.getAllValues().get(1).val, identity.val));
    }

    @Test
    public void trailDrawsRecordedPositionsOnceSwitchedOn() {
        ExtendedImage object = new ExtendedImage(region);
        object.setSize(10, 10);
        object.actorValues.trails.add(2, 0.1f, true, 0, true);
        // With trail drawing off, only the image itself is drawn, once.
        object.actorValues.trails.setDraw(false);
        object.act(0.5f);
        Batch batch = mock(Batch.class);
        object.draw(batch, 1);
        verify(batch, times(1)).draw(eq(region), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        object.actorValues.trails.setDraw(true);
        // Three steps of 0.1 s record x 100, 200 and 300; only the two newest, 200 and 300, are
        // drawn, oldest first, before the image at 400, and 100 is no longer drawn.
        for (int i = 1; i <= 3; i++) {
            object.setX(i * 100);
            object.act(0.1f);
        }
        object.setX(400);
        batch = mock(Batch.class);
        object.draw(batch, 1);
        InOrder order = inOrder(batch);
        order.verify(batch).draw(region, 200, 0, 10, 10);
        order.verify(batch).draw(region, 300, 0, 10, 10);
        order.verify(batch).draw(region, 400, 0, 10, 10);
        verify(batch, never()).draw(region, 100, 0, 10, 10);
        // Drawing the trail leaves the actor's x at 400.
        assertEquals(400, object.getX(), 0f);
    }
}
