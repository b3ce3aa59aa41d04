/*
 * Runnable that carries an emitter and a start position. Type 0 posts a copy of itself with type 1
 * through Gdx.app.postRunnable. Any other type starts the emitter at the stored position on
 * whatever thread runs the task.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

public final class LayerEmitterTask implements Runnable {
    public final int type;
    public final LayerEmitter emitter;
    public final int id;
    public final float posX;
    public final float posY;
    public final float posZ;

    public LayerEmitterTask(LayerEmitter emitter, int id, float posX, float posY, float posZ, int type){
        this.type = type;
        this.emitter = emitter;
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }

    @Override
    public final void run() {
        switch(type){
            case 0:
                // run the emitter start on the render thread
                Gdx.app.postRunnable(new LayerEmitterTask(emitter, id, posX, posY, posZ, 1));
                break;
            // Any nonzero type reaches this branch, not just 1.
            default:
                emitter.startEmitter(posX, posY, posZ);
        }
    }
}
