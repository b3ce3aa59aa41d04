/*
 * Runs the check-scores and highscores scenes against a ScoreServer started on a free local port,
 * whose address is written into the static ScreenCheckScoresAbstract.scoreServer before each test.
 * setUp clears the stored preferences and local scores and sets the country to DE and the player
 * name to empty, so every test starts with no best scores and no name. Requests are answered on
 * other threads, so tests step frames in waitFor until the screen reaches a state. Scenes are
 * entered through showNewScreenWithTransition after a static score or start list is set, and the
 * screen reads that static when it opens.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract.ListModus;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.scoreserver.ScoreServer;

/**
 * The check-scores screen after a game over and the highscores screen, with the score server
 * stand-in on this machine.
 */
public class ScreenCheckScoresTest {

	private MagicAlchemistSpringtime game;
	private Singleton singleton;
	private ScoreServer server;

	@Before
	public void setUp() throws IOException {
		game = GdxTestSupport.bootGame();
		singleton = Singleton.getInstance();
		Preferences p = singleton.getPrefs().getPreferences();
		// Clearing and flushing drops scores and names stored by earlier tests before a fresh
		// LocalHighscores reads the preferences.
		p.clear();
		p.flush();
		singleton.localScores = new LocalHighscores();
		singleton.getCountryManager().setOptionCountryString("DE", false, false, false);
		PrefsAbstract.playerName = "";
		server = startServer();
	}

	@After
	public void tearDown() {
		// Tests that restart the server replace the field, so this stops whichever instance was
		// started last.
		server.stop();
	}

	private static ScoreServer startServer() throws IOException {
		// Port 0 lets the system pick a free port; getPort returns the one picked.
		ScoreServer s = new ScoreServer(0);
		s.start();
		ScreenCheckScoresAbstract.scoreServer = "http://127.0.0.1:" + s.getPort();
		return s;
	}

	/** Game over with these points: the game goes to the check-scores scene. */
	private ScreenCheckScores checkScores(int points) {
		// The score must be set before the transition, because the screen reads it when it opens.
		ScreenCheckScoresAbstract.setScore(points);
		game.showNewScreenWithTransition(SceneType.SCENE_CHECKSCORES);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CHECKSCORES, 5));
		return (ScreenCheckScores) game.currentScreen;
	}

	private ScreenHighscores highscores(ListModus start) {
		ScreenHighscoresAbstract.startOption = start;
		game.showNewScreenWithTransition(SceneType.SCENE_HIGHSCORE);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_HIGHSCORE, 5));
		return (ScreenHighscores) game.currentScreen;
	}

	/** Frames until the condition holds; the server answers on other threads. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most ten seconds; each pass runs one frame and sleeps 2 ms so the server threads can
		// answer.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			GdxTestSupport.step();
			Thread.sleep(2);
		}
	}

	private static String text(Label label) {
		return label.getText().toString();
	}

	private String rank(String key, int position) {
		// The rank text as the screen shows it, with $POSITION$ filled by the formatted number.
		return singleton.getLocalString(key).replace("$POSITION$", SingletonAbstract.formatStringNumber(position));
	}

	@Test
	public void newLocalBestIsRankedCelebratedAndStored() {
		// An older best of 800, so 900 ranks first locally and pushes it to second.
		singleton.getLocalScores().add(800, "Old", false);
		// the game ends: its game-over runnable leads to the scores
		game.showNewScreenWithTransition(SceneType.SCENE_GAME);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 5));
		ScreenCheckScoresAbstract.setScore(900);
		((ScreenGameBase) game.currentScreen).gameOverRunnable.run();
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CHECKSCORES, 5));
		ScreenCheckScores screen = (ScreenCheckScores) game.currentScreen;

		assertEquals(1, screen.localRank);
		assertTrue(screen.fireworksStarted);
		GdxTestSupport.act(1);
		assertTrue(text(screen.infoLabel).contains(rank("score_rank_local", 1)));
		assertTrue(screen.continueButton.isVisible() && screen.rankButton.isVisible());
		// New LocalHighscores instances read from storage, so the entries were saved and not only
		// held in memory.
		assertEquals(900, new LocalHighscores().scores.get(0).points);
		assertEquals(800, new LocalHighscores().scores.get(1).points);
		// Without a name nothing is sent to the server.
		assertEquals(0, server.entries.size());

		// the highscores button opens the local list with the new entry
		GdxTestSupport.tap(screen.rankButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_HIGHSCORE, 5));
		// The entry has no name yet, hence the two spaces in "1.  (900)".
		assertTrue(text(((ScreenHighscores) game.currentScreen).listLabel).contains("1.  (900)"));
	}

	@Test
	public void scoreWithoutRankShowsOnlyTheScore() {
		// All SIZE places hold 700, so a score of 700 only ties with the lowest.
		for (int i = 0; i < LocalHighscores.SIZE; i++) {
			singleton.getLocalScores().add(700, "Best", false);
		}
		// a tie does not beat an entry
		ScreenCheckScores screen = checkScores(700);

		assertEquals(-1, screen.localRank);
		assertFalse(screen.fireworksStarted);
		GdxTestSupport.act(1);
		assertEquals("\n" + singleton.getLocalString("score_noposition").replace("$POINTS$", SingletonAbstract.formatStringNumber(700)),
				text(screen.infoLabel));
		assertFalse(screen.nameButton.isVisible());
		assertTrue(screen.continueButton.isVisible());
		assertEquals(LocalHighscores.SIZE, singleton.getLocalScores().scores.size);
		// The last entry still holds a 700 from the filled list, so the tie pushed nothing out.
		assertEquals("Best", singleton.getLocalScores().scores.peek().name);
	}

	@Test
	public void gravityScoreIsRankedOnlyLocally() {
		ScreenCheckScoresAbstract.setScoreGravity(400);
		game.showNewScreenWithTransition(SceneType.SCENE_CHECKSCORES);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CHECKSCORES, 5));
		ScreenCheckScores screen = (ScreenCheckScores) game.currentScreen;
		assertEquals(1, screen.gravityRank);
		assertEquals(400, singleton.getLocalScores().gravityScores.get(0).points);
		// The gravity score leaves the normal list as it was: its first entry still has 0 points.
		assertEquals(0, singleton.getLocalScores().scores.get(0).points);

		// Calling the listener directly gives the name without any dialog.
		screen.nameInputListener.input("Anna");
		GdxTestSupport.step();
		assertTrue(text(screen.infoLabel).contains(rank("score_rank_local", 1)));
		// a gravity score is not sent
		GdxTestSupport.tap(screen.submitButton);
		GdxTestSupport.act(1);
		assertEquals(0, server.entries.size());
		assertTrue(screen.rankButton.isVisible());

		GdxTestSupport.tap(screen.rankButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_HIGHSCORE, 5));
		// The ranking button opens the highscores on the local gravity list.
		assertEquals(ListModus.LOCALGRAVITY, ScreenHighscoresAbstract.currentListModus);
	}

	@Test
	public void nameIsEnteredAndTheScoreUploadedAndRanked() throws InterruptedException {
		final ScreenCheckScores screen = checkScores(3000);
		waitFor(() -> screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION);
		// Rank 1 because the fresh server holds no entries.
		assertEquals(1, screen.globalRank);
		// without a name the screen asks for one
		assertTrue(text(screen.infoLabel).contains(singleton.getLocalString("enter_name")));
		assertTrue(screen.nameButton.isVisible());
		assertFalse(screen.submitButton.isVisible());

		screen.nameInputListener.input("Anna");
		GdxTestSupport.step();
		assertEquals("Anna", PrefsAbstract.playerName);
		assertEquals("Anna", new LocalHighscores().scores.get(0).name);
		assertTrue(screen.submitButton.isVisible());

		GdxTestSupport.tap(screen.submitButton);
		// onlineSaved is a static flag the upload sets when it has finished.
		waitFor(() -> ScreenCheckScoresAbstract.onlineSaved);
		assertEquals(1, server.entries.size());
		assertEquals("Anna", server.entries.get(0).name);
		assertEquals(3000, server.entries.get(0).points);
		// The country sent is the one set in setUp.
		assertEquals("DE", server.entries.get(0).country);
		GdxTestSupport.act(2.5f);
		assertTrue(text(screen.infoLabel).contains(rank("score_rank_global", 1)));
		assertFalse(screen.submitButton.isVisible());

		// the next, lower score ranks behind it
		final ScreenCheckScores next = checkScores(2000);
		waitFor(() -> next.requestStatus == ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION);
		// 2000 after the stored 3000 ranks second both worldwide and in DE.
		assertEquals(2, next.globalRank);
		assertEquals(2, next.countryRank);
		// The name already stored shows the submit button at once.
		assertTrue(next.submitButton.isVisible());
	}

	@Test
	public void desktopDialogAnswerReachesTheNameListener() throws InterruptedException {
		final ScreenCheckScores screen = checkScores(3000);
		waitFor(() -> screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION);
		// the desktop launcher's text input hands the dialog's text to the listener on the render thread
		DesktopLauncher.answer(screen.nameInputListener, "Anna");
		// Two frames give the answer handed to the render thread time to run.
		GdxTestSupport.step(2);
		assertEquals("Anna", PrefsAbstract.playerName);
		assertTrue(screen.submitButton.isVisible());

		// a cancelled dialog keeps the name
		DesktopLauncher.answer(screen.nameInputListener, null);
		GdxTestSupport.step(2);
		assertEquals("Anna", PrefsAbstract.playerName);
		assertTrue(screen.submitButton.isVisible());
	}

	@Test
	public void emptyOrChangedNameIsRefused() throws InterruptedException {
		final ScreenCheckScores screen = checkScores(3000);
		waitFor(() -> screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION);

		// An empty name brings up the error_name box and leaves submit hidden.
		screen.nameInputListener.input("");
		GdxTestSupport.step();
		assertTrue(singleton.getMessageBox().showing);
		assertEquals(singleton.getLocalString("error_name"), singleton.getMessageBox().textLabel.getText().toString());
		assertFalse(screen.submitButton.isVisible());

		// a name the cleaning changes is refused too; the cleaned one is kept
		screen.nameInputListener.input(" Ben\n");
		GdxTestSupport.step();
		// The cleaned form is stored as the player name although the entry is refused, and submit
		// stays hidden.
		assertEquals("Ben", PrefsAbstract.playerName);
		assertFalse(screen.submitButton.isVisible());
		assertEquals(0, server.entries.size());
	}

	@Test
	public void serverDownShowsTheLoadErrorAndRetryWorks() throws InterruptedException, IOException {
		// Stopping the server before the screen opens makes the first request fail.
		server.stop();
		final ScreenCheckScores screen = checkScores(3000);
		waitFor(() -> screen.retryButton.isVisible());
		assertEquals("\n" + singleton.getLocalString("load_error_score"), text(screen.infoLabel));
		assertTrue(screen.continueButton.isVisible());

		// The new server has a new port, and startServer writes it to scoreServer, so the retry
		// reaches it.
		server = startServer();
		GdxTestSupport.tap(screen.retryButton);
		waitFor(() -> screen.requestStatus == ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION);
		assertEquals(1, screen.globalRank);
	}

	@Test
	public void highscoreListsShowLocalCountryGlobalAndGravity() throws InterruptedException {
		singleton.getLocalScores().add(1200, "Anna", false);
		singleton.getLocalScores().add(300, "Ben", true);
		PrefsAbstract.playerName = "Anna";
		// One server entry from FR and one from DE; only the DE one may appear in the country
		// list.
		server.entries.add(new ScoreServer.Entry(5000, "Carl", "FR", "12", "b", "x"));
		server.entries.add(new ScoreServer.Entry(4000, "Anna", "DE", "12", "b", "x"));
		final ScreenHighscores screen = highscores(ListModus.LOCAL);

		assertTrue(text(screen.listLabel).contains("1. Anna (" + SingletonAbstract.formatStringNumber(1200) + ")"));

		// Button 1 opens the country list, button 2 the global one and button 3 the local gravity
		// list.
		GdxTestSupport.tap(screen.listButtons.get(1));
		waitFor(() -> text(screen.listLabel).contains("1. Anna (4000)"));
		assertTrue(text(screen.listLabel).contains(singleton.getCountryManager().getCountryName("DE").toUpperCase()));
		assertFalse(text(screen.listLabel).contains("Carl"));
		// the player's own line is repeated above the list
		assertTrue(text(screen.listLabel).contains(singleton.getLocalString("score_matches") + "\n1. Anna (4000)\n---\n"));
		assertEquals(3, (int) screen.matchCounts.get(ListModus.COUNTRY));

		GdxTestSupport.tap(screen.listButtons.get(2));
		waitFor(() -> text(screen.listLabel).contains("1. Carl (5000, FR)\n2. Anna (4000, DE)"));

		GdxTestSupport.tap(screen.listButtons.get(3));
		assertTrue(text(screen.listLabel).contains("1. Ben (300)"));
		assertEquals(ListModus.LOCALGRAVITY, ScreenHighscoresAbstract.currentListModus);

		// next after the last list is the first
		new de.belladex.hasi.HighscoresTask(screen, 5).call();
		assertEquals(ListModus.LOCAL, ScreenHighscoresAbstract.currentListModus);
	}

	/** A country code with no name: the country list's heading shows no name. */
	@Test
	public void countryListWithNoCountryNamesNone() throws InterruptedException {
		singleton.getCountryManager().setOptionCountryString("", false, false, false);
		final ScreenHighscores screen = highscores(ListModus.COUNTRY);
		// The COUNTRY entry of listTexts is set only once its request has finished, which is what
		// the loop waits for.
		waitFor(() -> screen.listTexts.get(ListModus.COUNTRY) != null);
		assertTrue(text(screen.listLabel).startsWith("\n\n\n"));
	}

	@Test
	public void onlineListWithServerDownShowsErrorAndLoadsAgain() throws InterruptedException, IOException {
		server.stop();
		final ScreenHighscores screen = highscores(ListModus.GLOBAL);
		// The online button shows when loading failed and is used below to load again.
		waitFor(() -> screen.onlineButton.isVisible());
		assertEquals("\n\n" + singleton.getLocalString("load_error_data"), text(screen.listLabel));

		server = startServer();
		server.entries.add(new ScoreServer.Entry(5000, "Carl", "FR", "12", "b", "x"));
		GdxTestSupport.tap(screen.onlineButton);
		waitFor(() -> text(screen.listLabel).contains("1. Carl (5000, FR)"));
		// It hides again once the list has loaded.
		assertFalse(screen.onlineButton.isVisible());
	}
}
