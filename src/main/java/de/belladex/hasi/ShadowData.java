/*
 * Holds the settings of one actor shadow and builds the one shader that all shadows share. The
 * shift is kept twice. baseShift is the value the caller set. shift is the pixel offset that
 * setPos derives from it for the actor's current size, so setPos has to run again after the size
 * changes. Scaling and colour are stored for the drawing code. reset brings an instance back to
 * its defaults so it can be used again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;

/**
 * Settings of one shadow: the shift (relative to the actor size unless fixed), extra scaling and
 * colour. The shader and the four outline directions are shared by all shadows.
 */
public class ShadowData {
    /**
     * Created lazily by createShadowShader and shared by every instance, so it is built only once.
     */
    public static ShaderProgram shader;
    public static final Vector2[] directions = {new Vector2(1, 0), new Vector2(-1, 0), new Vector2(0, 1), new Vector2(0, -1)};

    public boolean active;
    /**
     * True only when setScaling was given a non-zero factor.
     */
    public boolean scaled;
    public boolean fixed;
    public final Vector2 scaling = new Vector2(1, 1);
    public final Vector2 shift = new Vector2();
    public final Vector2 baseShift = new Vector2();
    public final Color color = new Color(0, 0, 0, 0.5f);

    /**
     * Draws every pixel in shadowColorRGBA, keeping the texture's coverage (alpha).
     */
    public void createShadowShader() {
        // A second call, from this or any other instance, keeps the existing program.
        if (shader != null) return;
        // Passes the colour and texture coordinates through and transforms the position by
        // u_projTrans, the matrix a libGDX SpriteBatch sets.
        String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "uniform mat4 u_projTrans;\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "void main() {\n"
                + "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
                + "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
                + "   gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
                + "}\n";
        // The texture's RGB is dropped. Each pixel takes the colour of shadowColorRGBA, with alpha
        // equal to texture alpha times vertex alpha times uniform alpha, so transparent parts of
        // the texture stay transparent.
        String fragment = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
                + "varying vec4 v_color;\n"
                + "varying vec2 v_texCoords;\n"
                + "uniform sampler2D u_texture;\n"
                + "uniform vec4 shadowColorRGBA;\n"
                + "void main() {\n"
                + "   float a = texture2D(u_texture, v_texCoords).a * v_color.a * shadowColorRGBA.a;\n"
                + "   gl_FragColor = vec4(shadowColorRGBA.rgb, a);\n"
                + "}\n";
        ShaderProgram program = new ShaderProgram(vertex, fragment);
        // When compiling fails, the compiler log is reported through errorMessage.
        if (!program.isCompiled()) SingletonAbstract.errorMessage("shadow shader: " + program.getLog());
        shader = program;
    }

    public void reset() {
        active = false;
        scaled = false;
        fixed = false;
        scaling.set(1, 1);
        shift.setZero();
        baseShift.setZero();
        color.set(0, 0, 0, 0.5f);
    }

    /**
     * Fractions of the actor size, or pixels when fixed.
     */
    public void setShift(float x, float y) {
        // Setting shift as well gives a usable value before the first setPos; setPos later
        // overwrites shift from baseShift.
        baseShift.set(x, y);
        shift.set(x, y);
    }

    public Vector2 getShift() {
        return baseShift;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setAlpha(float alpha) {
        color.a = alpha;
    }

    /**
     * 0 keeps the actor's scale.
     */
    public void setScaling(float x, float y) {
        // setScaling(0, 2) gives scaled true and scaling (1, 2); setScaling(0, 0) gives scaled
        // false and scaling (1, 1).
        scaled = x != 0 || y != 0;
        scaling.set(x == 0 ? 1 : x, y == 0 ? 1 : y);
    }

    /**
     * The pixel shift: the relative shift times the actor size, or the fixed shift itself.
     */
    public void setPos(float width, float height) {
        // With baseShift (0.1, -0.05) and a 200 by 100 actor, shift becomes (20, -5); when fixed,
        // it becomes (0.1, -0.05) as pixels.
        if (fixed) shift.set(baseShift);
        else shift.set(baseShift.x * width, baseShift.y * height);
    }
}
