package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;

public class ScreenTestBackgroundSpringtime extends ScreenGameSpringtime {

	public ScreenTestBackgroundSpringtime(GameAbstract g) {
		super(g);
		Singleton singleton = Singleton.getInstance();
		gameBackground=singleton.getStyles().getGameBackground( (int) PrefsAbstract.styleOptions.get( PrefsAbstract.StyleOptions.BACKGROUND),this);
		layerBackground.addActor(gameBackground);

		// Removes every gameplay layer so that only the background is shown.
		layerTopbar.remove();
		layerMessages.remove();
		layerObjects.remove();
		layerEmitter.remove();
		layerButtons.remove();
		layerPlayfield.remove();
		layerInfo.remove();
		
		((PlayfieldData)singleton.getPlayfieldData()).maxForm = 9;
	}

	/**
	 * Left empty so none of the parent's transition-finish steps run.
	 */
	@Override
	public void screenTransitionFinish() {
	}

}
