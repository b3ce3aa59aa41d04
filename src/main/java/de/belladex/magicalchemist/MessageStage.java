/*
 * Builds and lays out the message popup's graphics for the current game version. initGraphics
 * picks the background, headline and close button per version, and for springtime and halloween
 * also corner images. updateLayout places those corners for the same two versions, then lets the
 * superclass lay out the rest. createTutorialHand reuses one hand image across calls, and hide
 * takes it off the stage.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.SingletonAbstract;

class MessageStage extends MessageStageAbstract {
	public Image tutorialHand;

	public MessageStage(Viewport viewport, Batch batch, Label.LabelStyle labelStyle, String close, String title) {
		super(viewport, batch, labelStyle, close, title);
	}

	@Override
	public void initGraphics(float width, Label.LabelStyle labelStyle) {
		NinePatch np;
		TextureAtlas.AtlasRegion region;
		// Corners are only created for SPRINGTIME and HALLOWEEN, the only versions whose corners
		// updateLayout touches.
		switch (SingletonAbstract.gameVersion) {
			case CLASSIC:
			case XMAS:
				np = gameSingleton.getAssets().getNinePatch("message_border");
				messageBackground = new ExtendedImage(np);
				np = gameSingleton.getAssets().getNinePatch("message_border", 200, 200);
				headline = new Image(np);
				// The width of 1 is a placeholder; the height is the text label's height plus 1.5
				// size units.
				headline.setSize(1, textLabel.getHeight() + SingletonAbstract.sizeUnit * 1.5f);
				closeButton = gameSingleton.getButtons().createLabelButton("X", ButtonsAbstract.buttonSize / 2.8f, new MessageStageHideTask(this, 0));
				closeButton.background.setRegion(gameSingleton.getAssets().getRegion("message_border"));
				break;
			case SPRINGTIME:
				np = gameSingleton.getAssets().getNinePatch("message_border", SingletonAbstract.sizeUnit * 2);
				messageBackground = new ExtendedImage(np);
				np = gameSingleton.getAssets().getNinePatch("message_border", 200, 200);
				headline = new Image(np);
				headline.setSize(1, textLabel.getHeight() + SingletonAbstract.sizeUnit * 1.5f);
				closeButton = gameSingleton.getButtons().createLabelButton("X", ButtonsAbstract.buttonSize / 2.8f, new MessageStageHideTask(this, 1));
				closeButton.background.setRegion(gameSingleton.getAssets().getRegion("message_border"));

				// Both corners use the top-left region; the bottom-right one is turned into a
				// mirror by the -1, -1 scale in updateLayout.
				region = gameSingleton.getAssets().getRegion("message_border_topleft");
				cornerTopLeft = new Image(region);
				region = gameSingleton.getAssets().getRegion("message_border_topleft");
				cornerBottomRight = new Image(region);
				break;
			case HALLOWEEN:
				np = gameSingleton.getAssets().getNinePatch("message_border", SingletonAbstract.marginUnit * 2);
				messageBackground = new ExtendedImage(np);
				np = gameSingleton.getAssets().getNinePatch("message_border", SingletonAbstract.marginUnit);
				headline = new Image(np);
				headline.setSize(1, textLabel.getHeight() + SingletonAbstract.sizeUnit * 1.25f);

				closeButton = gameSingleton.getButtons().createLabelButton("X", ButtonsAbstract.buttonSize / 2f, new MessageStageHideTask(this, 2));

				region = gameSingleton.getAssets().getRegion("message_border_topleft");
				cornerTopLeft = new Image(region);
				// Halloween has its own bottom-right region, so updateLayout does not flip it.
				region = gameSingleton.getAssets().getRegion("message_border_bottomright");
				cornerBottomRight = new Image(region);
				break;
			case UNDERTHESEA:
				labelStyle = gameSingleton.getFonts().getStandardTextStyle();

				float lineHeight = 2.5f * SingletonAbstract.marginUnit ;
				float scaleFont = lineHeight / gameSingleton.getFonts().getStandardTextStyle().font.getLineHeight();
				textLabel = new ExtendedLabel("XXX", labelStyle, width, SingletonAbstract.marginUnit * 2, scaleFont, false);

				np = gameSingleton.getAssets().getNinePatch("message_border");
				messageBackground = new ExtendedImage(np);

				// Here the headline patch is sized from half the popup width and the new label's
				// height.
				np = gameSingleton.getAssets().getNinePatch("message_border", width / 2, textLabel.getHeight() + SingletonAbstract.marginUnit * 1.5f);
				headline = new Image(np);
				headline.setSize(1, textLabel.getHeight() + SingletonAbstract.sizeUnit * 1.5f);
				closeButton = gameSingleton.getButtons().createLabelButton("X", ButtonsAbstract.buttonSize / 2.8f, gameSingleton.getFonts().getClearTextStyle(), new MessageStageHideTask(this, 3));
				closeButton.background.setRegion(gameSingleton.getAssets().getRegion("message_border"));
				// The 1.5 boost is applied on top of the scale the button was created with.
				closeButton.label.setFontScale(closeButton.label.getFontScale() * 1.5f);
				break;
			case FORKIDS:
				np = gameSingleton.getAssets().getNinePatch("message_border");
				messageBackground = new ExtendedImage(np);

				// This version alone uses a separate headline patch, sized to the label.
				np = gameSingleton.getAssets().getNinePatch("message_headline", textLabel.getWidth(), textLabel.getHeight() + SingletonAbstract.marginUnit);
				headline = new Image(np);
				headline.setSize(1, textLabel.getHeight() + SingletonAbstract.sizeUnit * 1.5f);
				closeButton = gameSingleton.getButtons().createLabelButton("x", ButtonsAbstract.buttonSize / 2f, new MessageStageHideTask(this, 4));
				break;
			default:
				break;
		}


		closeButton.setVisible(false);
		messageBackground.setSize(width, SingletonAbstract.screenHeight);
		messageBackground.setOrigin(Align.center);
		// The shadow is offset a third of a margin unit right and down.
		messageBackground.actorValues.shadow.create(SingletonAbstract.marginUnit / 3, -SingletonAbstract.marginUnit / 3, true, 0.5f);

	}

	public final Image createTutorialHand(float x, float y) {
		// The hand is built once; later calls only reset its actions and position.
		if (tutorialHand == null) {
			float size = ButtonsAbstract.buttonSize / 1.5f;
			if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
				size = ButtonsAbstract.buttonSize;
			}

			tutorialHand = new Image(gameSingleton.getAssets().getRegion("tutorialhand"));
			tutorialHand.setSize(size, size);
			tutorialHand.setTouchable(Touchable.disabled);
			tutorialHand.setOrigin(Align.center);
		}
		tutorialHand.clearActions();
		// Puts the hand's horizontal centre and its top edge at (x, y).
		tutorialHand.setPosition(x - tutorialHand.getWidth() / 2, y - tutorialHand.getHeight());

		tutorialHand.setVisible(false);
		// In scene2d, addActor first detaches the actor from its old parent, so repeated calls
		// never add it twice.
		addActor(tutorialHand);
		return tutorialHand;
	}

	@Override
	public final void updateLayout() {
		if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN) {
			float sizeX = 0;
			// Only an exact NinePatchDrawable gets the inset, which is half the patch's left
			// border width.
			if (messageBackground.getDrawable().getClass() == NinePatchDrawable.class) {
				sizeX += ((NinePatchDrawable) messageBackground.getDrawable()).getPatch().getLeftWidth() / 2;
			}

			// The corner is 10 margin units, capped by the group height minus the inset; e.g.
			// margin 8, height 60 and inset 4 give min(80, 56) = 56.
			float size = MathUtils.clamp(10 * SingletonAbstract.marginUnit, 0, messageGroup.getHeight() - sizeX);
			cornerTopLeft.setSize(size, size);
			cornerBottomRight.setSize(size, size);
			cornerTopLeft.setPosition(sizeX, messageGroup.getHeight() - size - sizeX);
			cornerBottomRight.setPosition(messageGroup.getWidth() - size - sizeX, sizeX);

		} else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME) {
			float sizeY = MathUtils.clamp(10 * SingletonAbstract.marginUnit, 0, messageGroup.getHeight() - SingletonAbstract.marginUnit);

			// The wider side is capped by the group's height, not its width.
			float sizeX = MathUtils.clamp(1.27f * sizeY, 0, messageGroup.getHeight() - SingletonAbstract.marginUnit);
			cornerTopLeft.setSize(sizeX, sizeY);
			cornerBottomRight.setSize(sizeX, sizeY);
			cornerTopLeft.setPosition(-SingletonAbstract.marginUnit, messageGroup.getHeight() - sizeY+SingletonAbstract.marginUnit);
			// With the origin at 0,0, the -1 scale draws leftward and downward from this point, so
			// the corner spans x from width+margin-sizeX to width+margin and y from -margin up,
			// overhanging the bottom-right by one margin.
			cornerBottomRight.setPosition(messageGroup.getWidth()+SingletonAbstract.marginUnit, cornerBottomRight.getHeight() - SingletonAbstract.marginUnit);
			cornerBottomRight.setScale(-1, -1);
		}

		// Called last, after the version-specific corner placement.
		super.updateLayout();
	}

	@Override
	public void hide() {
		super.hide();
		// The hand exists only once createTutorialHand has run.
		if (tutorialHand != null) {
			tutorialHand.remove();
		}
	}
}
