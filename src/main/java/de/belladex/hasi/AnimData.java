/*
 * The defaults give a looping animation at 0.1 s per frame from a 1×1 grid, which is a single
 * frame.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * How a style animates an object: play mode, frame duration and the frame grid.
 */
public class AnimData {
    public Animation.PlayMode playMode = Animation.PlayMode.LOOP;
    public float frameDuration = 0.1f;
    public int columns = 1;
    public int rows = 1;
}
