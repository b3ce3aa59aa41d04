/*
 * Puts a tutorial layer over the inherited game screen: the layer is built and added to the stage
 * after the game's own actors, shows its current step only once the entry transition has finished,
 * and has its hand taken off before the screen is left.
 */
package de.belladex.magicalchemist;

/**
 * The game screen with the tutorial layer on top; the pieces are preset by setTutorialScreen.
 */
public class ScreenTutorialSpringtime extends ScreenGameSpringtime {

	public final LayerTutorial layerTutorial;

	public ScreenTutorialSpringtime(MagicAlchemistSpringtime game) {
		super(game);
		layerTutorial = new LayerTutorial(this);
		stage.addActor(layerTutorial);
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();
		layerTutorial.showCurrentStep();
	}

	/** The hand lives on the message stage, which outlasts this screen. */
	@Override
	public void leaveScreen(SceneType nextScene) {
		layerTutorial.hand.remove();
		super.leaveScreen(nextScene);
	}
}
