/*
 * Runnable for the undo button: mode 0 grants one more undo, and any other mode calls
 * undoButtonAlpha(false, false).
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class TopBarUndoTask implements Runnable{
	public final int mode;
	public final TopBar bar;
	public TopBarUndoTask(TopBar barIn, int modeIn) {
		mode = modeIn;
		bar = barIn;
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0:UndoSystem undo = bar.singleton.getPlayfieldDataStd().undoSystem;
						undo.undoCounter++;
						// UndoSystemTask in mode 2 runs after a 0.5 second delay, as an action on
						// the counter label.
						undo.counterLabel.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new UndoSystemTask(undo, 2))));
						// The emitter is placed at the undo button's centre in the bar's parent
						// coordinates: bar position plus button position plus half the button
						// size.
						bar.screen.getLayerEmitter().activateFusionEmitter(12, bar.getX()+bar.undoButton.getX()+bar.undoButton.getWidth()/2, bar.getY()+bar.undoButton.getY()+bar.undoButton.getHeight()/2);return;
		}
		bar.undoButtonAlpha(false, false);
	}

}
