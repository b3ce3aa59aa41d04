/*
 * Builds the consent settings as three label-and-button rows stacked from the top. All rows start
 * invisible and untouchable. Each time a transition into the screen ends, and again after a tap on
 * the consent button, the ad handler's consent form is shown and checkConsentStatus runs; the
 * class comment ties the rows appearing to that status.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import de.belladex.hasi.ButtonImage;
import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenConsentAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The consent settings: the consent form of the ad handler is asked for again when the screen is
 * shown; the rows (consent form, ad-free, back) appear once its status is known.
 */
public class ScreenConsent extends ScreenConsentAbstract {

	public ScreenConsent(GameAbstract game) {
		super(game);
		consentGroup = createConsentRow(singleton.getLocalString("consent_text"), new ButtonImage("button_consent", () -> {
			singleton.getAdHandler().showUMP();
			checkConsentStatus();
			return false;
		}));
		adGroup = createConsentRow(singleton.getLocalString("consent_ads"), new ButtonImage("button_buy", () -> {
			game.showNewScreenWithTransition(SceneType.SCENE_PURCHASE);
			return false;
		}));
		infoGroup = createConsentRow(singleton.getLocalString("consent_info"), new ButtonImage("button_menu", () -> {
			goBack();
			return false;
		}));
		// Rows stack downward, each one its own height plus one unitSize below the last:
		// screenHeight 1000, buttonSize 100, row heights 80 and unitSize 10 give y 810, 720 and
		// 630.
		float y = SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize;
		for (Group row : new Group[] { consentGroup, adGroup, infoGroup }) {
			y -= row.getHeight() + SingletonAbstract.unitSize;
			row.setPosition(ButtonsAbstract.buttonArea.x, y);
			row.getColor().a = 0;
			row.setTouchable(Touchable.disabled);
			stage.addActor(row);
		}
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();
		singleton.getAdHandler().showUMP();
		checkConsentStatus();
	}
}
