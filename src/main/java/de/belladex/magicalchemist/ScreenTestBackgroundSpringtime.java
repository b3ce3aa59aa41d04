/*
 * Springtime game screen cut down to its background: it puts the styled background at the bottom
 * of the game group, removes the bar, object, emitter, playfield and info layers, and sets maxform
 * to 9.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PrefsAbstract;

public class ScreenTestBackgroundSpringtime extends ScreenGameSpringtime {

	public ScreenTestBackgroundSpringtime(GameAbstract game) {
		super(game);
		Singleton singleton = Singleton.getInstance();
		background=singleton.getStyles().getGameBackground( PrefsAbstract.styleSettings.get( PrefsAbstract.StyleOptions.BACKGROUND),this);
		gameGroup.addActorAt(0, background);

		topBar.remove();
		layerObjects.remove();
		layerEmitter.remove();
		playfieldLayer.remove();
		layerInfoImago.remove();
		
		((PlayfieldData)singleton.getPlayfieldData()).maxform = 9;
	}

	/**
	 * Left empty so none of the parent's transition-end behaviour runs.
	 */
	@Override
	public void screenTransitionFinish() {
	}

}
