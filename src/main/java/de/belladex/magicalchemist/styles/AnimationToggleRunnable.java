/*
 * Runnable that starts an alchemist object's animation, forward for mode 0 and in reverse for
 * every other mode value.
 */
package de.belladex.magicalchemist.styles;

import de.belladex.magicalchemist.AlchemistObject;

public final class AnimationToggleRunnable implements Runnable {
    public final int mode;
    public final AlchemistObject object;

    public AnimationToggleRunnable(AlchemistObject alchemistObject, int mode) {
        super();
        this.mode = mode;
        this.object = alchemistObject;
    }

    @Override
    public final void run() {
        // Only 0 selects forward; 1, -1 or any other value all play in reverse.
        switch (mode) {
            case 0: {
                object.startAnimationNormal();
                break;
            }
            default: {
                object.startAnimationReverse();
            }
        }
    }
}
