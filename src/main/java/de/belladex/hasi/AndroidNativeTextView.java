/*
 * Implements NativeTextView by turning each call into a small runnable posted through
 * runOnUiThread. The runnables' integer codes choose the action: 1 builds the views, 2 shows, 3
 * hides, 0 fades out, 4 sets the text and 5 sets the bounds. All of them work on the textView and
 * scrollView fields. Posts run in order on the UI thread, so calls made from the game thread take
 * effect in the order they were made.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badlogic.gdx.math.Rectangle;

/**
 * An Android TextView in a ScrollView laid over the game. Every change is posted to the UI thread;
 * the views are built by the first post, so the activity's content view must be set before.
 */
public class AndroidNativeTextView implements NativeTextView {
    public static final float DEFAULT_FONTSIZE = 14;

    public final Activity activity;
    /**
     * textView and scrollView stay null until the constructor's post has run on the UI thread.
     */
    public TextView textView;
    public ScrollView scrollView;

    public AndroidNativeTextView(Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(new NativeTextViewRunnable(this, 1));
    }

    public void resetFontsize() {
        // Unlike the other methods this one is not posted, so it must run on the UI thread after
        // the views exist. The size is in scaled pixels, so it follows the user's font scale
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_FONTSIZE);
    }

    @Override
    public void show() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 2));
    }

    @Override
    public void hide() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 3));
    }

    @Override
    public void fadeOut() {
        activity.runOnUiThread(new NativeTextViewRunnable(this, 0));
    }

    @Override
    public void setText(String text) {
        activity.runOnUiThread(new MultiActionRunnable(4, this, text));
    }

    @Override
    public void setBounds(Rectangle bounds) {
        activity.runOnUiThread(new MultiActionRunnable(5, this, bounds));
    }

    @Override
    public void setFontsize(float size) {
        // Mode 0 of TextSizeRunnable, with the requested size passed along.
        activity.runOnUiThread(new TextSizeRunnable(this, size, 0));
    }
}
