/*
 * Builds and controls an Android TextView inside a ScrollView that overlays the game window,
 * chosen by type. Type 1 creates both views and adds them hidden to the activity, type 2 shows
 * them, type 0 fades them out, and any other value hides them at once. Every type except 1 uses
 * view.scrollView, so a type-1 run has to come first.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

public final class NativeTextViewRunnable implements Runnable {

    public final AndroidNativeTextView view;
    public final int type;

    public NativeTextViewRunnable(AndroidNativeTextView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public void run() {
        if (type == 0) {
            // Clearing first stops a fade still running from an earlier call before the new one
            // starts.
            view.scrollView.clearAnimation();
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view leaves the layout only after the 100 ms fade has ended.
                    view.scrollView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.scrollView.startAnimation(animation);
        } else if (type == 1) {
            Activity activity = view.activity;
            view.textView = new TextView(activity);

            view.textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.textView.setGravity(Gravity.CENTER_HORIZONTAL);
            view.textView.setTextColor(Color.WHITE);

            view.resetFontsize();

            if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                // This game version replaces the white text colour set above with black.
                view.textView.setTextColor(Color.BLACK);
            }

            view.scrollView = new ScrollView(activity);
            view.scrollView.setBackgroundColor(Color.TRANSPARENT);
            view.scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.scrollView.addView(view.textView);
            // The view starts hidden; a type-2 run makes it visible.
            view.scrollView.setVisibility(View.GONE);
            view.scrollView.setScrollbarFadingEnabled(true);
            view.scrollView.setHorizontalScrollBarEnabled(false);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // addContentView adds the scroll view on top of the activity's existing content
            // instead of replacing it.
            activity.getWindow().addContentView(view.scrollView, layoutParams);
        } else if (type == 2) {
            view.scrollView.setVisibility(View.VISIBLE);
        } else {
            view.scrollView.setVisibility(View.GONE);
        }
    }
}
