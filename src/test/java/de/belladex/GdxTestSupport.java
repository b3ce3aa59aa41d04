/*
 * Lets JUnit tests run the real game with no window or GPU. One headless application is created
 * per JVM and reused, while the mocked GL, the fixed-size graphics and the per-test flags are
 * replaced on every init. The test thread drives everything: step runs the posted runnables and
 * one render, and act, runUntilScene and tap build on it in fixed 1/60 second frames. Keys and
 * touches go straight into the game's input multiplexer, so they take the same path as real input.
 */
package de.belladex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.Locale;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Clipboard;

import de.belladex.hasi.DesktopAdHandler;
import de.belladex.hasi.DesktopLocale;
import de.belladex.hasi.DesktopNativeTextView;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.MagicAlchemistSpringtime;
import de.belladex.stubs.StoreStandIn;

/**
 * Shared test support: a headless libGDX application with a Mockito GL20, and the real game
 * booted on it, driven frame by frame on the test's thread.
 */
public final class GdxTestSupport {

	/**
	 * StepGraphics reports this size for both the window and the back buffer.
	 */
	public static final int WIDTH = 540, HEIGHT = 960;
	/**
	 * Every frame moves game time forward by exactly this amount, so timers and animations depend
	 * only on the number of frames stepped.
	 */
	public static final float FRAME = 1 / 60f;

	/**
	 * Created once and shared by all tests, since init only builds it while it is null.
	 */
	private static TestApplication app;

	private GdxTestSupport() {
	}

	/**
	 * The application reports the game as its listener; the game itself is run by the test.
	 */
	public static final class TestApplication extends HeadlessApplication {
		/**
		 * Set to the running game by restartGame and cleared by init; while it is null, the empty
		 * adapter given to the constructor is returned instead.
		 */
		public ApplicationListener game;
		public boolean exitRequested;

		TestApplication(HeadlessApplicationConfiguration config) {
			// An empty adapter satisfies the backend's need for a listener, while the real game is
			// rendered only through step.
			super(new ApplicationAdapter() {
			}, config);
		}

		@Override
		public ApplicationListener getApplicationListener() {
			// game() reaches the running game through this override.
			return game != null ? game : listener;
		}

		@Override
		public void exit() {
			// Records the request instead of stopping the backend, so a test can check that the
			// game asked to quit and still keep stepping it.
			exitRequested = true;
		}

		/** The headless backend has no clipboard; this one keeps the text. */
		@Override
		public Clipboard getClipboard() {
			return clipboard;
		}

		/**
		 * Keeps text only in memory; hasContents stays false until setContents is called with
		 * non-null text.
		 */
		private final Clipboard clipboard = new Clipboard() {
			private String contents;

			@Override
			public boolean hasContents() {
				return contents != null;
			}

			@Override
			public String getContents() {
				return contents;
			}

			@Override
			public void setContents(String text) {
				contents = text;
			}
		};
	}

	/**
	 * Graphics of a fixed size whose frames last FRAME seconds.
	 */
	public static final class StepGraphics extends MockGraphics {
		public int width = WIDTH, height = HEIGHT;

		@Override
		public float getDeltaTime() {
			// A constant delta replaces wall-clock time.
			return FRAME;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public int getBackBufferWidth() {
			return width;
		}

		@Override
		public int getBackBufferHeight() {
			return height;
		}

		@Override
		public DisplayMode getDisplayMode() {
			// Reports a 60 Hz, 32-bit mode at the current size.
			return new DisplayMode(width, height, 60, 32) {
			};
		}
	}

	public static synchronized void init() {
		// The application and its preferences folder are made only once; later calls only reset
		// the GL, the graphics and the fields at the end.
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the backend's loop from driving frames, so frames happen only
			// when step is called.
			config.updatesPerSecond = -1;
			try {
				// Preferences are written to a new temporary folder, kept apart from any stored
				// outside the test run.
				config.preferencesDirectory = Files.createTempDirectory("gdxprefs").toString() + File.separator;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			app = new TestApplication(config);
		}
		// Every create and gen call returns handle 1, and status queries write GL_TRUE only for
		// compile or link status and 0 for anything else, so shaders, textures, buffers and frame
		// buffers build without errors.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			IntBuffer out = inv.getArgument(2);
			out.put(0, pname == GL20.GL_COMPILE_STATUS ? GL20.GL_TRUE : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			IntBuffer out = inv.getArgument(2);
			out.put(0, pname == GL20.GL_LINK_STATUS ? GL20.GL_TRUE : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		when(gl.glGetShaderInfoLog(anyInt())).thenReturn("");
		when(gl.glGetProgramInfoLog(anyInt())).thenReturn("");
		when(gl.glGetString(anyInt())).thenReturn("mock");
		when(gl.glGenTexture()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		when(gl.glGenFramebuffer()).thenReturn(1);
		when(gl.glGenRenderbuffer()).thenReturn(1);
		when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		// gl30 stays null, so only GL20 functions are available.
		Gdx.gl30 = null;
		Gdx.graphics = new StepGraphics();
		// With game cleared, getApplicationListener falls back to the empty adapter until a new
		// game is set.
		app.game = null;
		app.exitRequested = false;
	}

	public static TestApplication app() {
		return app;
	}

	/**
	 * A new game with the desktop's parts and no stored settings, started and run until its menu
	 * is shown and touchable.
	 */
	public static MagicAlchemistSpringtime bootGame() {
		init();
		// Clears the prefs named after the game version in lower case; the US locale keeps the
		// case conversion independent of the machine's language.
		app.getPreferences("de.belladex." + SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US)).clear();
		return restartGame();
	}

	/**
	 * Like bootGame, but the settings the last game stored are kept.
	 */
	public static MagicAlchemistSpringtime restartGame() {
		init();
		// Desktop classes stand in for the platform services, and a StoreStandIn is passed for
		// both store arguments.
		MagicAlchemistSpringtime game = new MagicAlchemistSpringtime(new DesktopLocale(), new DesktopAdHandler(),
				new DesktopNativeTextView(), new StoreStandIn(), new StoreStandIn(), "test");
		// The game is registered before create, so code running during create can already reach it
		// as the application listener.
		app.game = game;
		game.create();
		// Allows up to 10 seconds of game time, i.e. 600 frames; the result is ignored, so callers
		// that need the menu must check for it themselves.
		runUntilScene(ScreenAbstract.SceneType.SCENE_MENU, 10);
		return game;
	}

	public static GameAbstract game() {
		return (GameAbstract) app.getApplicationListener();
	}

	/**
	 * One frame: the posted runnables, then the game's render.
	 */
	public static void step() {
		// Runnables posted since the last frame run before render, the same order as a real frame.
		app.executeRunnables();
		game().render();
	}

	public static void step(int frames) {
		for (int i = 0; i < frames; i++) {
			step();
		}
	}

	public static void act(float seconds) {
		// Seconds are rounded to whole frames: act(0.5f) runs 30 frames, act(0.01f) runs one, and
		// anything below half a frame runs none.
		step(Math.round(seconds / FRAME));
	}

	/**
	 * Runs frames until the scene's screen is shown and its transition has finished; false if
	 * that takes longer than the given seconds.
	 */
	public static boolean runUntilScene(ScreenAbstract.SceneType scene, float seconds) {
		// Allows seconds / FRAME checks, e.g. 600 for 10 seconds; the scene is checked before each
		// step, so a scene already showing returns true without any frame being run.
		for (int i = 0; i < seconds / FRAME; i++) {
			ScreenAbstract screen = game().currentScreen;
			if (screen != null && screen.sceneType == scene && screen.isScreenTransitionFinish()
					&& !game().transitionRunning) {
				return true;
			}
			step();
		}
		return false;
	}

	public static void key(int keycode) {
		// Down and up are sent back to back, with no frame in between.
		game().inputMultiplexer.keyDown(keycode);
		game().inputMultiplexer.keyUp(keycode);
	}

	/**
	 * Touches the centre of the actor as a finger would, through the game's input.
	 */
	public static void tap(Actor actor) {
		// The centre is converted from local to stage to screen coordinates, including the y flip
		// of screen space, so the touch goes through the same conversions as a real finger.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		game().inputMultiplexer.touchDown((int) p.x, (int) p.y, 0, 0);
		// The frame between down and up lets pressed-state handling run before the release.
		step();
		game().inputMultiplexer.touchUp((int) p.x, (int) p.y, 0, 0);
		step();
	}
}
