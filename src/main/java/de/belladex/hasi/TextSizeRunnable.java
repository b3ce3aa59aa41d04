/*
 * Runs one of two small actions by type: 0 sets the native text view's size, and any other value
 * plays the fall sound and ignores size.
 */
package de.belladex.hasi;

import android.util.TypedValue;

import de.belladex.magicalchemist.AssetsSounds;

public final class TextSizeRunnable implements Runnable {

    public final Object obj;
    public final float size;
    public final int type;

    public TextSizeRunnable(Object obj, float size, int type) {
        this.type = type;
        this.obj = obj;
        this.size = size;
    }

    @Override
    public void run() {
        if (type == 0) {
            AndroidNativeTextView view = (AndroidNativeTextView) obj;
            // COMPLEX_UNIT_PX takes size as raw pixels, with no density scaling.
            view.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            AssetsSounds sounds = (AssetsSounds) obj;
            sounds.playFallSound();
        }
    }
}
