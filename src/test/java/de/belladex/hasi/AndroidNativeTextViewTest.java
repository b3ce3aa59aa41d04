package de.belladex.hasi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeTextViewTest {

    @Test
    public void showsHidesFadesAndTakesTextBoundsAndSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new RelativeLayout(activity));
        AndroidNativeTextView view = new AndroidNativeTextView(activity);
        assertSame(activity.findViewById(android.R.id.content), view.scrollView.getParent());
        assertEquals(View.GONE, view.scrollView.getVisibility());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AndroidNativeTextView.DEFAULT_FONTSIZE,
                activity.getResources().getDisplayMetrics()), view.textView.getTextSize(), .01f);

        view.setText("1. <b>Anna</b> 1200");
        assertEquals("1. Anna 1200", view.textView.getText().toString());

        SingletonAbstract.marginWidth = 50;
        SingletonAbstract.screenHeight = 1920;
        view.setBounds(new Rectangle(40, 100, 400, 600));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.scrollView.getLayoutParams();
        assertEquals(375, params.width);
        assertEquals(600, params.height);
        assertEquals(40, params.leftMargin);
        assertEquals(1220, params.topMargin);

        view.setFontsize(33);
        assertEquals(33, view.textView.getTextSize(), .01f);

        view.show();
        assertEquals(View.VISIBLE, view.scrollView.getVisibility());
        view.hide();
        assertEquals(View.GONE, view.scrollView.getVisibility());

        view.show();
        view.fadeOut();
        assertEquals(View.VISIBLE, view.scrollView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view.scrollView.getVisibility());
    }
}
