package de.belladex.magicalchemist;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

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
				new StoreStandIn(), new StoreStandIn(), APPLICATION_NAME), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					// libGDX's desktop input cancels at once: a Swing dialog asks, on its own thread
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) {
						// showInputDialog blocks until it is closed. It shows the hint as its
						// message and the text as the preset value, and returns null on cancel.
						new Thread(() -> answer(listener, (String) JOptionPane.showInputDialog(null, hint, title,
								JOptionPane.QUESTION_MESSAGE, null, null, text))).start();
					}
				};
			}
		};
	}

	/**
	 * Hands the dialog's text, or its cancel (null), to the listener on the render thread.
	 */
	static void answer(TextInputListener listener, String text) {
		// The listener always runs on the render thread, where game state may be touched, and
		// never on the dialog thread.
		Gdx.app.postRunnable(() -> {
			if (text == null) {
				listener.canceled();
			} else {
				listener.input(text);
			}
		});
	}
}
