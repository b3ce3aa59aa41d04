/*
 * Callable that closes a MessageStage. Whatever the mode, it makes the stage's overlay invisible,
 * hides the stage and returns false, so the stored mode never changes the outcome.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class MessageStageHideTask implements Callable{
	public final int mode;
	public final MessageStage stage;
	public MessageStageHideTask(MessageStage stageIn, int modeIn) {
		mode = modeIn;
		stage = stageIn;
	}
	
	@Override
	public final Object call() {
		switch(mode) {
		case 0:stage.overlay.setVisible(false);stage.hide();return false;
		case 1:stage.overlay.setVisible(false);stage.hide();return false;
		case 2:stage.overlay.setVisible(false);stage.hide();return false;
		case 3:stage.overlay.setVisible(false);stage.hide();return false;
		default:stage.overlay.setVisible(false);stage.hide();return false;
		}
	}

}
