package de.belladex.magicalchemist;

/**
 * Fires the fusion emitter of a form at a point, e.g. for each object of the game-over wave.
 */
public final class EmitterRunnable implements Runnable {
	public final LayerEmitter layerEmitter;
	public final int form;
	public final float x, y;

	public EmitterRunnable(LayerEmitter layerEmitter, int form, float x, float y, float z, int type) {
		this.layerEmitter = layerEmitter;
		this.form = form;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		layerEmitter.activateFusionEmitter(form, x, y);
	}
}
