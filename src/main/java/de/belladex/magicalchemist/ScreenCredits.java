/*
 * Gives the credits screen the store id of this build, looked up in the local strings under a key
 * built from the game version and the platform.
 */
package de.belladex.magicalchemist;

import java.util.Locale;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenCreditsAbstract;
import de.belladex.hasi.SingletonAbstract;

public class ScreenCredits extends ScreenCreditsAbstract {

	public ScreenCredits(GameAbstract game) {
		super(game);
	}

	/**
	 * The store ids of the versions are kept with the local strings, as for the in-house ads.
	 */
	@Override
	public String getAppId() {
		// The key is "ad-", the version name in lower case and "-iOS" or "-Android", so every
		// platform other than iOS gets the Android id; Locale.US keeps the lowercasing independent
		// of the device language.
		return singleton.getLocalString("ad-" + SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US) + "-"
				+ (Gdx.app.getType() == Application.ApplicationType.iOS ? "iOS" : "Android"));
	}
}
