/*
 * Builds a libGDX shader program from the internal vertex and fragment files shader/NAME.vert and
 * shader/NAME.frag; it does not check whether compiling succeeded.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader programs shared by the engine.
 */
public class Shaders {

    /**
     * The program of shader/NAME.vert and shader/NAME.frag.
     */
    public static ShaderProgram getShaderProgramm(String name) {
        return new ShaderProgram(Gdx.files.internal("shader/" + name + ".vert"), Gdx.files.internal("shader/" + name + ".frag"));
    }
}
