/*
 * The base group for the game background drawn behind the playfield. It has empty hooks that the
 * game screen calls on events such as a new highest form, a fusion, a zoom or a move. It also has
 * one hook for an off-screen shader pass before the stage draws. Subclasses override the hooks
 * they need, and loadShader and shaderBuffer serve shader backgrounds.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ShaderBuffer;

/**
 * Base of the game backgrounds: a group drawn behind the playfield. The game screen forwards its
 * events here; a background overrides the ones it reacts to.
 */
public abstract class GameBackgroundAbstract extends Group {

	public final Singleton singleton = Singleton.getInstance();
	/**
	 * Set by a shader background; disposed with the background.
	 */
	public ShaderBuffer shaderBuffer;

	public GameBackgroundAbstract() {
	}

	public ShaderProgram loadShader(String name) {
		// Reads shader/NAME.vert and shader/NAME.frag. ShaderProgram does not throw on a compile
		// error, so isCompiled tells whether it worked.
		return new ShaderProgram(Gdx.files.internal("shader/" + name + ".vert"), Gdx.files.internal("shader/" + name + ".frag"));
	}

	public void dispose() {
		// Only shaderBuffer is disposed here, and only if it was set.
		if (shaderBuffer != null)
			shaderBuffer.dispose();
	}

	/**
	 * New highest form (or game start when immediate): the background shows the progress.
	 */
	public void playfieldToBlack(boolean smooth, boolean immediate) {
	}

	public void showFusionSpecial(boolean newImago, float x, float y, int mergeCount, int newForm, int objectId, float waitTime) {
	}

	public void showHeadlineEmitter(int form) {
	}

	public void zoomAnimation(float delay, Vector2 position) {
	}

	public void objectMove(Vector2 position, float speedX) {
	}

	/**
	 * Off-screen pass before the stage is drawn.
	 */
	public void renderShader(Batch batch, float delta) {
	}
}
