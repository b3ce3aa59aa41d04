package de.belladex.magicalchemist;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.belladex.hasi.DesktopAdHandler;
import de.belladex.hasi.DesktopLocale;
import de.belladex.hasi.DesktopNativeTextView;
import de.belladex.stubs.StoreStandIn;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {
	public static final String APPLICATION_NAME = "Magic Alchemist Springtime";

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(APPLICATION_NAME);
		config.setWindowedMode(540, 960);
		config.useVsync(true);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MagicAlchemistSpringtime(new DesktopLocale(), new DesktopAdHandler(), new DesktopNativeTextView(),
				new StoreStandIn(), new StoreStandIn(), APPLICATION_NAME), config);
	}
}
