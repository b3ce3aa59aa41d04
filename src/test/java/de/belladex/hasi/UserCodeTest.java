/*
 * Calls UserCode.check with fixed codes and checks the message box text, the purchase flags and
 * what is kept across a restart. Before each test a CodeServer is started with port 0, and
 * UserCode.codeServer is pointed at the port it reports, so codes not known locally go over HTTP
 * and are answered from what the test registered with addCode. Server answers are waited for in
 * answer(), which sleeps and steps frames until the box shows; local answers only need the two
 * frames of boxText(). After each test the server is stopped and the game version is set back to
 * SPRINGTIME, because one test switches it to FORKIDS.
 */
package de.belladex.hasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.belladex.GdxTestSupport;
import de.belladex.codeserver.CodeServer;
import de.belladex.hasi.PurchasesAbstract.PurchaseOptions;
import de.belladex.magicalchemist.Singleton;

/**
 * Each branch of UserCode.check, the online ones answered by the code server stand-in.
 */
public class UserCodeTest {
	private MessageStageAbstract box;
	private PurchasesAbstract purchases;
	private CodeServer server;

	@Before
	public void boot() throws Exception {
		GdxTestSupport.bootGame();
		box = Singleton.getInstance().getMessageBox();
		purchases = Singleton.getInstance().getPurchases();
		// Hidden first so that showing, read by boxText and answer, only turns true for a message
		// raised in this test.
		box.hide();
		server = new CodeServer(0);
		server.start();
		UserCode.codeServer = "http://127.0.0.1:" + server.getPort();
	}

	@After
	public void stop() {
		server.stop();
		SingletonAbstract.gameVersion = SingletonAbstract.GameVersions.SPRINGTIME;
	}

	private String boxText() {
		// Two frames pass before showing is read, so a message raised by check has time to appear.
		GdxTestSupport.step(2);
		assertTrue(box.showing);
		return box.textLabel.getText().toString();
	}

	private String local(String key) {
		return Singleton.getInstance().getLocalString(key);
	}

	/** Runs frames until the server's answer is handled. */
	private String answer() throws InterruptedException {
		// Up to 200 rounds of a 10 ms sleep and one frame; if the box never shows, boxText fails
		// the test.
		for (int i = 0; i < 200 && !box.showing; i++) {
			Thread.sleep(10);
			GdxTestSupport.step();
		}
		return boxText();
	}

	@Test
	public void localCodes() throws Exception {
		UserCode code = new UserCode();
		code.check("abc");
		assertEquals(local("message_code_invalid"), boxText());

		purchases.setPurchase(PurchaseOptions.ADFREE, true);
		// Hidden so that the later answer() waits for the server's reply instead of returning at
		// once on the earlier invalid-code message.
		box.hide();
		code.check("adfreeoff");
		assertFalse(purchases.getPurchase(PurchaseOptions.ADFREE));
		// the code then goes on to the server, which does not know it
		assertEquals(local("message_code_invalid"), answer());

		code.check("test");
		assertEquals("Test 123", boxText());

		code.check("familytest");
		assertTrue(purchases.getPurchase(PurchaseOptions.STYLE8) && purchases.getPurchase(PurchaseOptions.BACKGROUND4));
		assertEquals(local("message_code_style") + local("code_hint"), boxText());
	}

	/** What a code unlocks or takes back is kept in the preferences and read back at the next start. */
	@Test
	public void unlocksAreReadBackAtTheNextStart() {
		new UserCode().check("familytest");
		new UserCode().check("style2off");
		GdxTestSupport.restartGame();
		// restartGame builds a new game, so the purchases are fetched again from the new singleton
		// rather than read from the old object.
		purchases = Singleton.getInstance().getPurchases();
		assertTrue(purchases.getPurchase(PurchaseOptions.STYLE5));
		assertFalse(purchases.getPurchase(PurchaseOptions.STYLE2) || purchases.getPurchase(PurchaseOptions.ADFREE));
	}

	@Test
	public void theForKidsVersionGivesStyleFive() {
		SingletonAbstract.gameVersion = SingletonAbstract.GameVersions.FORKIDS;
		purchases.setPurchase(PurchaseOptions.STYLE5, true);
		new UserCode().check("springtime9");
		assertEquals(local("message_code_style") + local("code_hint"), boxText());
	}

	@Test
	public void debugOpensTheDebugOverlayAndGoesToTheMenu() {
		new UserCode().check("debug");
		assertTrue(Singleton.getInstance().getHasiDebug().isDebug());
		// the panel, sized in uiScale units, is a readable part of the 540 wide screen
		float width = Singleton.getInstance().getHasiDebug().debugGroup.getWidth();
		assertTrue(width > GdxTestSupport.WIDTH / 3f && width < GdxTestSupport.WIDTH);
		assertTrue(GdxTestSupport.game().transitionRunning);
		Singleton.getInstance().getHasiDebug().enabled = false;
	}

	@Test
	public void onlineCodesAreAnsweredByTheServer() throws Exception {
		// Each code is registered with what it unlocks; Spring24 is then accepted for spring24, so
		// the code matches regardless of case.
		server.addCode("spring24", "adfree");
		server.addCode("flowers", "background3");
		UserCode code = new UserCode();
		code.check("Spring24");
		// While the request runs, the please-wait actor sits on the message box's stage; half a
		// second after the answer it has been removed.
		assertTrue(code.pleaseWait.getStage() == box);
		assertEquals(local("message_code_adfree") + local("code_hint"), answer());
		assertTrue(purchases.getPurchase(PurchaseOptions.ADFREE));
		GdxTestSupport.act(0.5f);
		assertTrue(code.pleaseWait.getStage() == null);

		box.hide();
		new UserCode().check("flowers");
		assertEquals(local("message_code_background") + local("code_hint"), answer());
		assertTrue(purchases.getPurchase(PurchaseOptions.BACKGROUND3));

		box.hide();
		// With the server stopped the request fails to connect, which gives the error message
		// rather than the invalid-code one.
		server.stop();
		new UserCode().check("nothere");
		assertEquals(local("message_code_error"), answer());
	}
}
