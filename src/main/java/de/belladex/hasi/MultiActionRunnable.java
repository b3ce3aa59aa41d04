/*
 * Applies results and layout changes to screens and Android views: loading a banner, reading rank
 * and upload replies from the score server, accepting a typed player name, setting or placing the
 * native text view, and updating a countdown message. Server replies that are null, malformed or
 * not "ok" all end in ScreenCheckScoresAbstract.handleServerResponse, with an empty string or the
 * reply itself.
 */
package de.belladex.hasi;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;

import com.badlogic.gdx.math.Rectangle;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Runs one of several UI actions chosen by type. subject and argument must have the types cast in that
 * branch, or run throws ClassCastException. Any type above 5 takes the countdown-message branch.
 */
public final class MultiActionRunnable implements Runnable {

    public final Object subject;
    /**
     * Holds a Bundle, a server reply, a name, HTML text, a Rectangle or a message template,
     * depending on type.
     */
    public final Object argument;
    public final int type;

    public MultiActionRunnable(int type, Object subject, Object argument) {
        this.type = type;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (type == 0) {
            AdBannerAndroid adBanner = (AdBannerAndroid) subject;
            Bundle bundle = (Bundle) argument;

            adBanner.adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
        } else if (type == 1) {
            ScreenCheckScoresAbstract.RankResponseListener l = (ScreenCheckScoresAbstract.RankResponseListener) subject;
            ScreenCheckScoresAbstract screen = l.outer;
            String httpResult = (String) argument;

            if (httpResult == null) {
                // A null reply is reported with an empty string and leaves every rank unchanged.
                ScreenCheckScoresAbstract.handleServerResponse(screen, "");
                return;
            }

            // Ranks are separated by '#'. "12#40" sets global rank 12 and country rank 40, and
            // "12#40#3#1" also sets the two version ranks to 3 and 1.
            String[] ranks = httpResult.split("#");
            try {
                screen.globalRank = Integer.parseInt(ranks[0]);
                screen.countryRank = Integer.parseInt(ranks[1]);

                if (ranks.length > 2) {
                    screen.globalVersionRank = Integer.parseInt(ranks[2]);
                    screen.countryVersionRank = Integer.parseInt(ranks[3]);
                }

                screen.requestStatus = ScreenCheckScoresAbstract.RequestStatus.GOT_ONLINEPOSITION;
            } catch (Exception e) {
                ScreenCheckScoresAbstract.handleServerResponse(screen, "");
                return;
            }

            screen.showPositionText();
        } else if (type == 2) {
            ScreenCheckScoresAbstract.UploadResponseListener l = (ScreenCheckScoresAbstract.UploadResponseListener) subject;
            ScreenCheckScoresAbstract screen = l.outer;
            final String httpResult = (String) argument;
            if (httpResult == null) {
                /**
                 * houston wir haben ein problem. mal intern gucken
                 */
                ScreenCheckScoresAbstract.handleServerResponse(screen, "");
            } else {
                // Only the exact reply "ok" counts as saved; any other text is passed on to
                // handleServerResponse as it came.
                if (httpResult.equals("ok")) {
                    ScreenCheckScoresAbstract.onlineSaved = true;
                    screen.showResultAfterDelay(true);
                } else {
                    ScreenCheckScoresAbstract.handleServerResponse(screen, httpResult);
                }
            }
        } else if (type == 3) {
            ScreenCheckScoresAbstract.NameInputListener l = (ScreenCheckScoresAbstract.NameInputListener) subject;
            ScreenCheckScoresAbstract screen = l.outer;
            String name = (String) argument;

            if (screen.sceneType == ScreenAbstract.SceneType.SCENE_CHECKSCORES) {
                // The cleaned name is stored before the check, so it stays saved even when the
                // name is then rejected.
                PrefsAbstract.playerName = LocalHighscores.cleanName(name);
                screen.onPlayerNameChanged();

                // a name changed by the filter is rejected
                if (PrefsAbstract.playerName.equals(name) && ScreenCheckScoresAbstract.isNameConfirmed(screen, PrefsAbstract.playerName)) {
                    // A scoreGravity other than -1 selects the gravity score text instead of the
                    // position text.
                    if (ScreenCheckScoresAbstract.scoreGravity != -1) {
                        screen.buildScoreTextGravity();
                    } else {
                        screen.showPositionText();
                    }
                } else {
                    ScreenCheckScoresAbstract.handleServerResponse(screen, "noname");
                }
            }
        } else if (type == 4) {
            AndroidNativeTextView view = (AndroidNativeTextView) subject;
            String parameter = (String) argument;

            // From Android N on, the text goes through Html.fromHtml. Older versions set it unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.textView.setText(Html.fromHtml(parameter, Html.FROM_HTML_MODE_LEGACY));
            } else {
                view.textView.setText(parameter);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.scrollView.stopNestedScroll();
            }

            // The view is scrolled back to the top, so new text starts at its first line.
            view.scrollView.scrollTo(0, 0);
        } else if (type == 5) {
            AndroidNativeTextView view = (AndroidNativeTextView) subject;
            Rectangle rect = (Rectangle) argument;

            // The view is narrowed by half the margin width: with marginWidth 100, a rectangle 600
            // wide gives a width of 550.
            final int adSize = Math.round(SingletonAbstract.marginWidth / 2f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(rect.width - adSize), Math.round(rect.height));
            layoutParams.leftMargin = Math.round(rect.x);
            // Android measures from the top, the rectangle from the bottom
            layoutParams.topMargin = Math.round(SingletonAbstract.screenHeight - rect.y - rect.height);
            view.scrollView.setLayoutParams(layoutParams);
        } else {
            ScreenStylesAbstract screen = (ScreenStylesAbstract) subject;
            String msg = (String) argument;
            SingletonAbstract singleton = screen.singleton;

            // %SECONDS% is replaced with the count before it is lowered, so with secondsLeft 5 the
            // box shows 5 and the next run shows 4.
            singleton.getMessageBox().setLabelText(msg.replace("%SECONDS%", "" + screen.secondsLeft));
            screen.secondsLeft--;
        }
    }

}
