/*
 * Checks the Android text overlay under Robolectric: where its scroll view is attached, that
 * markup is stripped from the shown text, and that fadeOut hides the view once the looper clock
 * moves on.
 */
package de.belladex.hasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeTextViewTest {

    @Test
    public void showsTheTextOverTheGameAndFadesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new RelativeLayout(activity));
        AndroidNativeTextView view = new AndroidNativeTextView(activity);
        // The scroll view is attached directly to the activity's content frame rather than to the
        // layout given to setContentView, so it lies on top of it.
        assertSame(activity.findViewById(android.R.id.content), view.scrollView.getParent());
        assertEquals(View.GONE, view.scrollView.getVisibility());
        view.setText("1. <b>Anna</b> 1200");
        // The bold tags do not appear in the text the view returns; only the plain characters are
        // left.
        assertEquals("1. Anna 1200", view.textView.getText().toString());

        view.show();
        view.fadeOut();
        assertEquals(View.VISIBLE, view.scrollView.getVisibility());
        // The view is still visible right after fadeOut; 300 ms of looper time is enough for it to
        // end up GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view.scrollView.getVisibility());
    }
}
