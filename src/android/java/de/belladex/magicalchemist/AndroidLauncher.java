package de.belladex.magicalchemist;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import de.belladex.hasi.AndroidAdHandler;
import de.belladex.hasi.AndroidNativeTextView;
import de.belladex.stubs.StoreStandIn;

/**
 * The Android start: the game view in a RelativeLayout that also takes the banner, the ad handler,
 * the native text view over the game and the system locale.
 */
public class AndroidLauncher extends AndroidApplication {
	// Google's sample ids for test ads.
	public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
	public static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/9214589741";
	public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
	public static final String APPLICATION_NAME = "Magic Alchemist Springtime";

	public AndroidAdHandler adHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		// The content view is set before the native text view is created, because that view's
		// first UI-thread post adds its views to the content.
		setContentView(layout);

		adHandler = new AndroidAdHandler(this, layout, ADMOB_APP_ID, BANNER_AD_UNIT_ID, INTERSTITIAL_AD_UNIT_ID, "", true);
		AndroidNativeTextView nativeTextView = new AndroidNativeTextView(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The locale lambda reads the resources' configuration each time it is called, so the game
		// sees the current system locale rather than a value captured at start.
		View gameView = initializeForView(new MagicAlchemistSpringtime(() -> getResources().getConfiguration().locale,
				adHandler, nativeTextView, new StoreStandIn(), null, APPLICATION_NAME), config);
		// Index 0 puts the game view beneath any view the ad handler has already added to the
		// layout, so the banner draws over the game.
		layout.addView(gameView, 0);
	}

	@Override
	protected void onPause() {
		// Ads are paused before the superclass pauses, and resumed only after the superclass has
		// resumed.
		adHandler.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHandler.resume();
	}

	@Override
	protected void onDestroy() {
		adHandler.destroy();
		super.onDestroy();
	}
}
