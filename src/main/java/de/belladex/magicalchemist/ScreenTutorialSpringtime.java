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
}
