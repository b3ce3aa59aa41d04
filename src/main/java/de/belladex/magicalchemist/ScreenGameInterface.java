/*
 * Lets layers, the top bar and backgrounds reach a game screen's parts, touch state, zoom and undo
 * without depending on a concrete screen; ScreenGameBase implements it for both modes.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * What the layers, the top bar and the backgrounds need of a game screen, in both game modes.
 */
public interface ScreenGameInterface {

	LayerScore getLayerScore();

	LayerEmitter getLayerEmitter();

	Sidebar getSidebar();

	TopBar getTopbar();

	Stage getStage();

	Actor getBorderActor();

	Vector2 getPosBackground();

	boolean isTouchable();

	void setScreenTouchable(boolean touchable);

	void zoomPlayfield(boolean immediately);

	void undo();
}
