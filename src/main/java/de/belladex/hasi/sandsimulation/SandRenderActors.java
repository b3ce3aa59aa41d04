/*
 * Draws scene actors with a "towhite" shader into an offscreen RGB framebuffer sized to the
 * simulation's cell grid, reads the pixels into a pixmap and marks matching simulation fields as
 * isolated. drawBegin, the batch draws and drawEnd must run in that order, because drawEnd reads
 * the pixels while the framebuffer is still bound. pixmapToField then turns the pixmap into field
 * flags. checkDraw limits the redraws to eight per second.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.Shaders;

public class SandRenderActors {
    public float frameTime = 0.0f;
    public final FrameBuffer frameBuffer;
    public final Pixmap pixmap;
    public final ShaderProgram shader;
    public final Vector2 scale = new Vector2();
    public final SandSimSimple sim;
    /**
     * Fields set isolated by the last pixmapToField pass, so the next pass can clear exactly those
     * before marking new ones.
     */
    public final Array<Integer> dirtyIndices = new Array<>(8464);

    public SandRenderActors(SandSimSimple sim, float width, float height) {
        ((GameAbstract) (Gdx.app.getApplicationListener())).getSingleton();

        this.sim = sim;

        // One buffer pixel per simulation cell: width 1000 with scaleX 4 gives 250.
        int gameWidth = MathUtils.ceil(width / sim.scaleX);
        int gameHeight = MathUtils.ceil(height / sim.scaleY);

        // Scene units per buffer pixel after rounding up, for example 1000 / 250 = 4.
        scale.set(width / gameWidth, height / gameHeight);

        frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, gameWidth, gameHeight, false);

        pixmap = new Pixmap(frameBuffer.getWidth(), frameBuffer.getHeight(), Pixmap.Format.RGB888);
        shader = Shaders.getShaderProgramm("towhite");
    }

    public boolean checkDraw(float time) {
        // Keeps the remainder, so dt 0.2 returns true and leaves 0.075; at most one true per call.
        frameTime += time;
        if (frameTime >= 1f / 8f) {
            frameTime -= 1f / 8f;
            return true;
        }
        return false;
    }

    public void createFromFrameBuffer() {
        // Alignment 1 is needed because RGB rows at 3 bytes per pixel need not be multiples of 4,
        // which would otherwise misalign the rows read into the pixmap.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        Gdx.gl.glReadPixels(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(),
                GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
    }


    public void dispose() {
        if (frameBuffer != null)
            frameBuffer.dispose();

        if (pixmap != null)
            pixmap.dispose();
    }


    public void drawBegin(Batch batch) {
        frameBuffer.begin();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Matrix4 mat = batch.getProjectionMatrix();
        // The projection spans the whole scene in scaled units, so the scene shrinks onto the
        // cell-sized buffer.
        mat.setToOrtho2D(0f, 0f, frameBuffer.getWidth() * scale.x, frameBuffer.getHeight() * scale.y);

        batch.begin();
        batch.setShader(shader);
        // Additive blending while drawing; drawEnd restores the normal alpha blend.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
    }

    public void drawEnd(Batch batch) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setShader(null);
        batch.end();

        createFromFrameBuffer();

        frameBuffer.end();

    }

    public void pixmapToField(float step, float offsetX, float offsetY) {

        for (Integer index : dirtyIndices) {
            sim.fields[index].isolated = false;
        }
        dirtyIndices.clear();

        // Maps pixel (x, y) to field (x*step+offsetX, y*step+offsetY): with step 2 and no offset,
        // pixel (3, 1) maps to field (6, 2).
        for (int i = 0; i < pixmap.getWidth() * pixmap.getHeight(); i++) {
            int x = i % pixmap.getWidth();
            int y = i / pixmap.getWidth();
            int fx = (int) (x * step + offsetX);
            int fy = (int) (y * step + offsetY);
            int index = fy * sim.width + fx;
            // getPixel returns an RGBA8888 int, so 255 is opaque black; only non-black pixels mark
            // fields.
            if (index >= 0 && index < sim.fields.length && pixmap.getPixel(x, y) != 255) {
                // Each pixel marks step consecutive cells along the row, starting at index, and
                // none past the row's end.
                for (int j = 0; j < step && fx + j < sim.width; j++) {
                    sim.fields[index + j].isolated = true;
                    dirtyIndices.add(index + j);
                }
            }
        }
    }
}
