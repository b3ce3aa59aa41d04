/*
 * Ocean background drawn by a fragment shader through a ShaderBuffer. Each frame it passes the
 * shader a progress value built from the playfield's maxform plus a slow fade-in, and a horizontal
 * offset that objectMove sets swinging. The actor itself fades from transparent to opaque over two
 * seconds.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ShaderBuffer;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.GameBackgroundAbstract;

public class GameBackgroundSpringtimeOcean extends GameBackgroundAbstract {

	public float angle = 0, mouseX = 0, waveDirection = 0;
	public float formProgress = 0,fadeProgress=0;

	public GameBackgroundSpringtimeOcean() {
		int maxForm = singleton.getPlayfieldData().getMaxform();
		// Starting at maxform - 1 makes progress open near the current level; maxform of 1 or less
		// leaves it at 0.
		if (maxForm > 1)
			formProgress = maxForm - 1;

		shaderBuffer = new ShaderBuffer((SingletonAbstract.displaySize < 1024 ? 256 : 384), loadShader( "ocean_shader"), MathUtils.random(0, 20),
				0.01f, "white16.png", true, true, 256, (int) SingletonAbstract.displaySize);
		shaderBuffer.reuseBuffer=false;
		addActor(shaderBuffer.getImage());
		getColor().a = 0;
		addAction(Actions.alpha( 1, 2));
	}

	@Override
	public ShaderProgram loadShader(String name) {
		ShaderProgram shader = super.loadShader(name);
		shader.setUniformf("mouse", Vector2.Zero);
		return shader;
	}

	@Override
	public void objectMove(Vector2 pos, float speedx) {
		if (speedx > 0) {
			angle = 90;
			waveDirection = -1;
		} else if (speedx < 0) {
			angle = 90;
			waveDirection = 1;
		}
	}

	@Override
	public void renderShader(Batch batch, float dt) {
		if (!shaderBuffer.renderShaderStart( batch, dt))
			return;
		float progress;
		
		// Example: maxform 4 gives formProgress 3, so with fadeProgress 0 progress is 3/12 = 0.25;
		// the clamp caps the sum at 1.
		progress=MathUtils.clamp(fadeProgress+formProgress / 12f, 0, 1);
		
		shaderBuffer.shader.setUniformf("mouse", new Vector2(mouseX, 0.52f));
		shaderBuffer.shader.setUniformf("progress", progress);

		shaderBuffer.renderShaderEnd( batch);
		if (formProgress < singleton.getPlayfieldData().getMaxform()) {
			if (fadeProgress<0.01f*21)
				formProgress+=  0.009f;
			else
				formProgress+=  0.01f;
		}
		if (fadeProgress<0.1f)
			fadeProgress+=0.001f;
		
		// After a move, angle runs from 90 to 180, so sin falls from 1 to 0 and mouseX shifts by
		// at most 1/80 per frame in waveDirection's sign; past 180 the direction resets to 0 and
		// the offset stops changing.
		mouseX += MathUtils.sinDeg(angle * waveDirection) / 80f;
		angle += 1;
		if (angle > 180) {
			angle = 0;
			waveDirection = 0;
		}
	}
}
