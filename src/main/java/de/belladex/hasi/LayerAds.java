/*
 * Manages a screen's banner area. Once the launch count reaches the banner threshold and the user
 * has neither the ad-free purchase nor a trial, it asks the ad handler for a platform banner. If
 * that banner is not loaded, it builds an in-house group of cross-promotion images at the banner
 * position in the screen's stage. The group shows a short-lived notice label, rotates through a
 * shuffled list of atlas regions via showNextAd and timed actions, and opens a platform-specific
 * store link when tapped. stopMoneyMaking and hideAd take it down again.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

public final class LayerAds {
    public final SingletonAbstract singleton;
    public final ScreenAbstract screen;
    public Group adGroup;
    public ExtendedImage adImage;
    /**
     * Index into adRegionNames of the image on display; it is not reset when the ad is rebuilt.
     */
    public int adIndex;
    public Array<String> adRegionNames;

    public LayerAds(ScreenAbstract screen) {
        this.singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
        this.screen = screen;
        this.adIndex = 0;
    }

    public void hideAd() {
        if (this.adImage != null) {
            // Clearing actions first stops the timed cycling before the group leaves the stage.
            this.adGroup.clearActions();
            this.adGroup.setVisible(false);
            this.adGroup.remove();
        }

    }

    public void startMoneyMaking(boolean forceStart) {
        if (PrefsAbstract.launchCount >= PrefsAbstract.ADCONDS.SHOW_BANNER.threshold && !this.singleton.getPurchases().isAdfree() && !this.singleton.getPurchases().isTrial()) {
            if (this.singleton.getAdHandler().canShowAds()) {
                this.singleton.getAdHandler().showBannerAd();
            }
            // Checked separately from the show call, so the in-house ad fills the slot whenever
            // the platform banner is not reported LOADED, including when ads cannot be shown.
            if (this.singleton.getAdHandler().adLoadStatus() != AdHandler.AdLoadingstatus.LOADED) {
                buildInHouseAd();
            }
        }

    }

    public void stopMoneyMaking() {
        if (!this.singleton.getPurchases().isAdfree() && !this.singleton.getPurchases().isTrial()) {
            if (this.adGroup != null) {
                this.hideAd();
            }

            this.singleton.getAdHandler().hideBannerAd();
        }

    }


    /**
     * Creates an in-house cross-promotion banner ad
     */
    public void buildInHouseAd() {
        if (adGroup == null) {
            adGroup = new Group();
        }
        Rectangle adPos = singleton.getPositions().getBannerAdPosition();
        // Height is capped by the button width, e.g. a 90-high slot with buttonWidth 60 gives a
        // 60-high group.
        adGroup.setBounds(adPos.x, adPos.y, adPos.width, Math.min(ButtonsAbstract.buttonWidth, adPos.height));
        adGroup.setTransform(false);
        // clear removes the previous children and actions, so rebuilding does not stack images or
        // timers.
        adGroup.clear();

        String[] adRegions = new String[]{"ad-animalkingdom", "ad-halloween", "ad-classic", "ad-mindsensus", "ad-shuffle",
                "ad-springtime", "ad-underthesea", "ad-xmas", "ad-z101"};
        adRegionNames = new Array(adRegions);
        adRegionNames.shuffle();

        // Only the first shuffled name is checked; if its region is absent, nothing is added to
        // the stage.
        if (singleton.getAssets().getRegion(adRegionNames.get(0)) == null) {
            // texture missing
            return;
        }
        adImage = new ExtendedImage(singleton.getAssets().getRegion(adRegionNames.get(0)));
        adImage.setScaling(Scaling.fit);
        adImage.setTouchable(Touchable.enabled);
        adImage.addListener(new InputListener() {

            // touchUp only reaches a listener whose touchDown took the touch.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Application.ApplicationType type = Gdx.app.getType();

                // Any platform other than Android or iOS uses the Desktop link string.
                if (type != Application.ApplicationType.Android && type != Application.ApplicationType.iOS) {
                    type = Application.ApplicationType.Desktop;
                }

                // The link comes from a localized string keyed by region name and platform, e.g.
                // "ad-xmas-Android", for the image currently at adIndex.
                String link = singleton.getLocalString(adRegionNames.get(adIndex) + "-" + type);
                // On Android, a value containing the package-id prefix becomes a store details
                // URL; on iOS, a value without "http" is treated as an app id and prefixed
                // likewise.
                if (type == Application.ApplicationType.Android && link.contains("de.belladex.")) {
                    link = "https://play.google.com/store/apps/details?id=" + link;
                } else if (type == Application.ApplicationType.iOS && !link.contains("http")) {
                    link = "https://apps.apple.com/app/id" + link;
                }
                Gdx.net.openURI(link);
            }
        });
        adImage.setAlpha(0.0F);
        // The group and image both start transparent; the image fades in after a 2 s delay, while
        // the notice label waits 2 s, fades out and removes itself.
        adImage.addAction(Actions.sequence(Actions.delay(2.0F), Actions.fadeIn(1.0F)));
        ExtendedLabel noticeLabel = new ExtendedLabel(singleton.getLocalString("advertisement"), singleton.getFonts().getClearTextStyle(), adGroup.getWidth(), adGroup.getHeight(), singleton.getFonts().getClearFontScale() / 2.0F, false);
        noticeLabel.setAlignment(Align.top);
        noticeLabel.setTouchable(Touchable.disabled);
        if (SingletonAbstract.useLabelOffset) {
            noticeLabel.setY(noticeLabel.getLabelBounds().y);
        }

        noticeLabel.addAction(Actions.sequence(Actions.delay(2.0F), Actions.fadeOut(0.5F), Actions.removeActor()));
        screen.stage.addActor(adGroup);
        adGroup.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        adGroup.setVisible(true);
        adGroup.addAction(Actions.fadeIn(0.3F));
        // showNextAd advances from the current adIndex, so on a first build with index 0 the
        // second shuffled name is shown first.
        this.showNextAd();
        // Every 2 seconds, as long as the group keeps its actions, an AdCycleAction with argument
        // 0 runs.
        adGroup.addAction(Actions.forever(Actions.sequence(Actions.delay(2.0F), Actions.run(new AdCycleAction(this, 0)))));
        adGroup.addActor(adImage);
        adGroup.addActor(noticeLabel);
    }

    public final void showNextAd() {
        // Requires the adImage, adGroup and adRegionNames set by buildInHouseAd.
        ++this.adIndex;
        // Wraps around: with nine names, index 8 advances to 9 and resets to 0.
        if (this.adIndex >= this.adRegionNames.size) {
            this.adIndex = 0;
        }

        TextureAtlas.AtlasRegion adRegion = this.singleton.getAssets().getRegion(this.adRegionNames.get(this.adIndex));
        this.adImage.setBounds(0.0F, 0.0F, this.adGroup.getWidth(), this.adGroup.getHeight());
        this.adImage.setAlign(Align.bottom);
        this.adImage.setRotation(0.0F);
        // A region packed rotated gets a box with swapped width and height, placed at the group's
        // top edge and turned -90 degrees so it lies over the group's area.
        if (adRegion.rotate) {
            this.adImage.setBounds(0.0F, this.adGroup.getHeight(), this.adGroup.getHeight(), this.adGroup.getWidth());
            this.adImage.setAlign(Align.right);
            this.adImage.setRotation(-90.0F);
        }

        this.adImage.setRegion(adRegion);
        this.adGroup.toFront();
        // Each call also queues a one-shot AdCycleAction with argument 1 after 20 seconds.
        this.adGroup.addAction(Actions.sequence(Actions.delay(20.0F), Actions.run(new AdCycleAction(this, 1))));
    }

}
