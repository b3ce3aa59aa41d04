/*
 * Builds the springtime headlines as one group centred at the top of the screen. The group holds a
 * fitted "Magic Alchemist" title, an optional row of one-letter sub-headline labels, and a sun
 * over a supernova image. The menu and loading variants use a box of baseSize/1.05 by 7 units. The
 * loading variant spells the localized loading text instead of "Springtime". The images are named
 * headlineSun and headlineNova so the game screens can find, rotate and scale them.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.styles.MenuBackgroundSpringtime;

class ScreenHelperSpringtime extends ScreenHelper {

    @Override
    public final MenuBackgroundSpringtime createBackground() {
        return new MenuBackgroundSpringtime(0.3f);
    }

    @Override
    public final Group getTitleGroup() {
        // The title group is the menu headline with the sub-headline at 80% alpha.
        return getMenuHeadline(0.8f);
    }

    @Override
    public final Group getMenuHeadline(float subHeadlineAlpha) {
        return buildHeadline(subHeadlineAlpha,  SingletonAbstract.baseSize/1.05f, SingletonAbstract.unitSize*7f, false, false);
    }

    @Override
    public final Group buildHeadline(float subHeadlineAlpha, float width,  float height, boolean isLoadingScreen, boolean isInGame ){
        // The title takes the whole height on the loading screen or when there is no sub-headline,
        // otherwise height/2.5; a 7-unit menu box thus gets 2.8-unit title letters, and the rest
        // is left for the sub-headline.
        float lettersHeight = (isLoadingScreen ? height : (height / (subHeadlineAlpha == -1 ? 1 : 2.5f)));
        Label.LabelStyle mainHeadlineStyle = singleton.getFonts().getStandardTextStyle();
        ExtendedLabel title = new ExtendedLabel( "Magic Alchemist", mainHeadlineStyle, width, lettersHeight, false);
        title.fitFontSizeWithoutDescent();
        title.setName("headline");

        // The leftover height is the sub-headline's space; on the loading screen it is a third of
        // the title height instead.
        float space = height - title.getHeight();
        ExtendedLabel[] subHeadlineList = null;
        float sunCenterX = title.getX();
        float sunCenterY = 0;
        if (isLoadingScreen)
            space = title.getHeight() / 3f;
        if(subHeadlineAlpha != -1) {
            float lineHeight = mainHeadlineStyle.font.getLineHeight();
            // The space divided by the font's line height plus descent gives the size passed to
            // each letter label.
            float letterHeight = space / (lineHeight + mainHeadlineStyle.font.getDescent());
            String sub = isLoadingScreen ? singleton.getLocalString("is_loading") : "Springtime";
            subHeadlineList = new ExtendedLabel[sub.length()];
            float fullWidth =0;
            // Each character gets its own label named subHeadline plus its index, and the widths
            // are summed so the row can be centred.
            for (int i = 0; i < sub.length(); i++) {
                subHeadlineList[i] = new ExtendedLabel( sub.substring(i, i+1), mainHeadlineStyle,letterHeight , false);

                subHeadlineList[i].setColor(1,1,1,subHeadlineAlpha);
                subHeadlineList[i].fitFontSizeWithoutDescent();
                subHeadlineList[i].setName("subHeadline"+i);
                fullWidth += subHeadlineList[i].getWidth();
            }
            // Centres the row, e.g. width 300 with letters totalling 200 starts at x 50.
            float x = (width/2) - (fullWidth / 2);
            float y = 0;
            for (int i = 0; i < sub.length(); i++) {
                subHeadlineList[i].setPosition(x,
                        y - subHeadlineList[i].getDescent()/2);
                // On the loading screen the letters are tinted pink and moved to sit fully below
                // the group's bottom edge.
                if (isLoadingScreen) {
                    subHeadlineList[i].setColor(1f,0.8f,0.8f, 1);
                    subHeadlineList[i].setY(-subHeadlineList[i].getHeight());
                }
                x += subHeadlineList[i].getWidth();
                // The sun centers on the fourth letter of "Springtime". A later check overrides this
                // for the loading and in-game headlines.
                if( i == 3){
                    sunCenterX = subHeadlineList[i].getX() + subHeadlineList[i].getWidth()/2.08f;
                    sunCenterY = subHeadlineList[i].getY() + subHeadlineList[i].getHeight()/1.49f;
                }
            }
        }
        // Menu and loading headlines use a large nova (2 x baseSize) and sun (baseSize/4); in game
        // they shrink to baseSize/3 and baseSize/12.
        float novaSize = SingletonAbstract.baseSize*2f;
        float sunSize = SingletonAbstract.baseSize/4f;
        if(isInGame) {
            novaSize = SingletonAbstract.baseSize/3f;
            sunSize = SingletonAbstract.baseSize/12f;
        }
        Image supernova = new Image(singleton.getAssets().getRegion("background_supernova"));
        ExtendedImage sun = new ExtendedImage(singleton.getAssets().getRegion("background_sonne"));

        supernova.setSize(novaSize, novaSize);
        // Centred origins make the rotation and scale actions from the game screens act in place.
        supernova.setOrigin(Align.center);
        supernova.setTouchable(Touchable.disabled);
        supernova.setName("headlineNova");

        sun.setSize(sunSize, sunSize);
        sun.setOrigin(Align.center);
        sun.actorValues.setBlend(true);
        sun.setTouchable(Touchable.disabled);
        sun.setName("headlineSun");

        // The title is centred and pinned to the top of the box; this must happen before the
        // override below reads its position.
        title.setPosition(
                width/2f - title.getWidth() / 2f, height - title.getHeight());

        // For these headlines the sun centres slightly left of the title's middle instead of on
        // the fourth sub-headline letter.
        if(isInGame || isLoadingScreen || subHeadlineAlpha == -1) {
            sunCenterX = title.getX() + title.getWidth() / 2f - title.getLabelBounds().width/9.2f;
            sunCenterY = title.getY() + title.getHeight() / 2.24f;
        }
        // Both images share one centre, so the sun sits in the middle of the nova.
        sun.setPosition(sunCenterX - sun.getWidth()/2f, sunCenterY - sun.getHeight()/2f);
        supernova.setPosition(sunCenterX - supernova.getWidth()/2f, sunCenterY - supernova.getHeight()/2f);

        Group headlineGroup = new Group();
        // With transform off, children are drawn without the group's rotation or scale.
        headlineGroup.setTransform(false);
        headlineGroup.setSize(width, height);
        headlineGroup.setPosition(
                SingletonAbstract.screenWidth/2f - width/2f,
                SingletonAbstract.screenHeight - SingletonAbstract.topOffset - height);
        // The starting Y is kept as the user object, so it can be read back after the group has
        // moved.
        headlineGroup.setUserObject(headlineGroup.getY());

        headlineGroup.addActor(title);
        if(subHeadlineList != null)
            for(Label label :subHeadlineList)
                headlineGroup.addActor(label);
        // The nova is added before the sun, so the sun draws on top of it.
        headlineGroup.addActor(supernova);
        headlineGroup.addActor(sun);
        return headlineGroup;
    }

    @Override
    public final Group getLoadingHeadline() {
        // Alpha 1 together with isLoadingScreen shows the localized loading text as the
        // sub-headline.
        return buildHeadline(1, SingletonAbstract.baseSize/1.05f, SingletonAbstract.unitSize*7f, true, false);
    }

}
