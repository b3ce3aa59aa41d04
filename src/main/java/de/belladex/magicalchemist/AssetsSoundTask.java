/*
 * Runnable that plays one randomised sound effect picked by type: 0 is a rocket launch, 1 is a
 * rocket explosion layered with a fusion sound, and any other value plays explosion sparkles. The
 * random values are drawn again on every run, so repeated runs sound slightly different.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;

public final class AssetsSoundTask implements Runnable {
    public final int type;
    public final AssetsSpringtime assets;

    public AssetsSoundTask(AssetsSpringtime assets, int type){
        this.type = type;
        this.assets = assets;
    }

    @Override
    public final void run() {
        switch(type){
            case 0:
                assets.singleton.getSounds().playSound(
                        AssetsSoundsSpringtime.Sounds.rocket_launch.soundId,
                        MathUtils.random(0.05f, 0.15f),
                        MathUtils.random(0.7f, 1.3f));
                break;
            case 1:
                // One random draw feeds both sounds, and the explosion gets a quarter of it. For
                // example, 0.3 gives 0.075 for the explosion and 0.3 for the fusion.
                float explosionVolume = MathUtils.random(0.2f, 0.4f);

                assets.singleton.getSounds().playSound(AssetsSoundsSpringtime.Sounds.rocket_explosion.soundId,
                        explosionVolume/4,
                        MathUtils.random(1.4f, 1.8f));
                assets.singleton.getSounds().playSound(AssetsSoundsSpringtime.Sounds.fusion.soundId,
                        explosionVolume,
                        MathUtils.random(1.3f, 1.7f));
                break;
            // Every type other than 0 or 1 lands here, including negative values.
            default:
                assets.singleton.getSounds().playSound(AssetsSoundsSpringtime.Sounds.rocket_explosion_sparkles.soundId,
                        MathUtils.random(0.3f, 0.5f),
                        MathUtils.random(0.7f, 1f));
        }
    }
}
