/*
 * Full-screen country picker that slides up over the screen. It lists every country from
 * CountryManager as a tappable label inside a scroll pane and writes the chosen one to the country
 * manager. Each label carries its country key as user object. scrollToCountry matches that key to
 * colour the chosen label red, move the highlight and compute a scroll offset that centres it.
 * setCoutryLayerVisible animates the group in or out, and the OK button runs a MenuButtonAction.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class LayerCountryMenu extends Group {
    public static final int defaultIndex = 0;
    public final SingletonAbstract singleton;
    public final ScrollPane countryScroll;
    public final ExtendedLabel countryLabel;
    public final ExtendedImage highlight;

    public LayerCountryMenu(ExtendedLabel countryLabel) {
        this.singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
        // Starts hidden and screen-sized; setCoutryLayerVisible moves it below the screen before
        // sliding it in.
        this.setBounds(0.0F, 0.0F, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        this.setTransform(false);
        this.setVisible(false);
        Actor background = new Image(this.singleton.getAssets().getRegion("black"));
        // The MINDSENSUS version uses a background region instead of plain black, and it is also
        // the only version that shows the highlight bar.
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
            background = new Image(this.singleton.getAssets().getRegion("background"));
        }

        background.setBounds(0.0F, 0.0F, this.getWidth(), this.getHeight());
        this.highlight = new ExtendedImage(this.singleton.getAssets().getRegion("white"));
        // The highlight bar starts one font line high; scrollToCountry resizes it to the selected
        // label.
        this.highlight.setBounds(0.0F, 0.0F, SingletonAbstract.screenWidth, this.singleton.getFonts().getClearTextStyle().font.getLineHeight());
        this.highlight.setVisible(false);
        Label.LabelStyle style = this.singleton.getFonts().getClearTextStyle();
        Array<Actor> countryLabelButtons = new Array<>(CountryManager.countries.size);

        for (int i = 0; i < CountryManager.countries.size; ++i) {
            // Keys follow the map's ordered key list, so labels appear in that order; each label's
            // text is the mapped display name.
            final String key = CountryManager.countries.orderedKeys().size > i ? CountryManager.countries.orderedKeys().get(i) : null;
            String name = CountryManager.countries.orderedKeys().size > i ? CountryManager.countries.get(key) : null;
            ExtendedLabel countryLabelButton = new ExtendedLabel(name, style, this.singleton.getFonts().getClearFontScale(), false);
            countryLabelButton.setUserObject(key);
            countryLabelButton.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A touch is taken only when the click filter is off or ClickBlocker.test
                    // passes, and the touched actor has no name; otherwise returning false leaves
                    // the touch to other listeners.
                    if ((!ClickBlocker.useFilter || ClickBlocker.test(this)) && event.getTarget().getName() == null) {
                        if (ClickBlocker.useFilter) {
                            ClickBlocker.block();
                        }

                        // Selecting recolours the list and marks the key as selected; the returned
                        // scroll offset is ignored here, so a tap does not scroll.
                        LayerCountryMenu.this.scrollToCountry(key);
                        LayerCountryMenu.this.singleton.getCountryManager().setOptionCountryString(key, false, false, true);
                        event.stop();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            countryLabelButtons.add(countryLabelButton);
        }

        // buildButtonGroup returns an array whose first element is the scroll pane holding the
        // labels; its content is a Group, and inserting the highlight at index 0 draws it behind
        // every label.
        this.countryScroll = (ScrollPane)this.singleton.getButtons().buildButtonGroup(SingletonAbstract.screenHeight, 0.0F, countryLabelButtons, false, true)[0];
        ((Group)this.countryScroll.getActor()).addActorAt(0, this.highlight);
        Actor okButton = this.singleton.getButtons().createLabelButton(this.singleton.getLocalString("ok"), ButtonsAbstract.buttonWidth, new MenuButtonAction(this, 2));
        okButton.setPosition(SingletonAbstract.screenWidth / 2.0F - okButton.getWidth() / 2.0F, SingletonAbstract.bottomMargin);
        this.addActor(background);
        this.addActor(this.countryScroll);
        this.addActor(okButton);
        this.countryLabel = countryLabel;
        String optionCountry = this.singleton.getCountryManager().getOptionCountry();
        // If the stored option key is not in the country map, the label text is set to null.
        countryLabel.setText(CountryManager.countries.containsKey(optionCountry) ? CountryManager.countries.get(optionCountry) : null);
    }

    public void setCoutryLayerVisible(boolean visible) {
        Action action;
        if (visible) {
            float yOffset = this.scrollToCountry(this.singleton.getCountryManager().getOptionCountry());
            // The pane is laid out before scrolling so the offset applies to its current content
            // size; updateVisualScroll then jumps straight there instead of animating.
            this.countryScroll.layout();
            this.countryScroll.setScrollY(yOffset);
            this.countryScroll.updateVisualScroll();
            this.setVisible(true);
            // The layer starts one full height below the screen and slides to 0 over 0.5 s; hiding
            // slides it back down, then hides it.
            this.setPosition(0.0F, -this.getHeight());
            this.toFront();
            action = Actions.moveTo(0.0F, 0.0F, 0.5F, Interpolation.pow2Out);
        } else {
            action = Actions.sequence(new Action[]{Actions.moveTo(0.0F, -this.getHeight(), 0.5F, Interpolation.pow2In), Actions.hide()});
        }

        this.addAction(action);
    }

    /**
     * Every child, including the highlight, is reset to white, and the child whose user object
     * equals countryKey turns red; countryKey must be non-null because equals is called on it.
     */
    public final float scrollToCountry(String countryKey) {
        float buttonY = 0.0F;
        Iterator iterator = ((Group)this.countryScroll.getActor()).getChildren().iterator();

        while (iterator.hasNext()) {
            Actor child = (Actor) iterator.next();
            child.setColor(DefinedColors.white);
            if (countryKey.equals(child.getUserObject())) {
                child.setColor(DefinedColors.red);
                // If no child matches, buttonY stays 0 and the returned offset lies beyond the
                // bottom of the content.
                buttonY = child.getY();
                if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
                    this.highlight.setHeight(child.getHeight());
                    this.highlight.setPosition(child.getX(), child.getY());
                    this.highlight.setVisible(true);
                }
            }
        }

        // The key is stored even when no label matched.
        this.singleton.getCountryManager().selectedCountry = countryKey;
        // Scroll Y counts down from the top while child Y counts up from the bottom, so this
        // centres the button's bottom edge: content 2000, buttonY 600 and pane height 800 give
        // 2000 - 600 - 400 = 1000.
        return this.countryScroll.getActor().getHeight() - buttonY - this.countryScroll.getHeight() / 2.0F;
    }
}
