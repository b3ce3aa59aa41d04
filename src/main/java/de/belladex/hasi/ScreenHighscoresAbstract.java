/*
 * Keeps one text per list. The local lists are rebuilt each time they show; the online lists are
 * cached after the first answer and requested only while missing. A request runs on the network
 * thread, and its listener posts the result, with the list it was for, back to the render thread.
 * Leaving the screen cancels the open request and flags it, so the cancel callback posts nothing.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The highscore lists: the two local ones from LocalHighscores, the country and the global list
 * from the score server (loaded once per screen, when first shown).
 */
public abstract class ScreenHighscoresAbstract extends ScreenAbstract {

    public enum ListModus {
        LOCAL, COUNTRY, GLOBAL, LOCALGRAVITY
    }

    /**
     * Static, so the list chosen to show first persists between screens.
     */
    public static ListModus startOption = ListModus.LOCAL;
    /**
     * Updated by every showList; goOnline reads it to pick the list to request.
     */
    public static ListModus currentListModus = ListModus.LOCAL;

    public final ObjectMap<ListModus, String> listTexts = new ObjectMap<>(4);
    public final ObjectMap<ListModus, Integer> matchCounts = new ObjectMap<>(4);
    public final ExtendedLabel listLabel;
    public final ScrollPane listScroll;
    public ExtendedButton onlineButton;

    public Net.HttpRequest httpRequest;
    /**
     * Set only by leaveScreen, to tell the listener's cancel callback that the screen itself
     * cancelled.
     */
    public boolean requestCancelled;

    public ScreenHighscoresAbstract(final GameAbstract gam, float listX, float listY, float listWidth, float listHeight) {
        super(gam, SceneType.SCENE_HIGHSCORE);
        listLabel = new ExtendedLabel("", singleton.getFonts().getClearTextStyle(), listWidth, listHeight, singleton.getFonts().getClearFontScale(), true, Align.top);
        listScroll = new ScrollPane(listLabel);
        listScroll.setBounds(listX, listY, listWidth, listHeight);
        stage.addActor(listScroll);
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // Step 0 shows startOption itself, once the transition has ended.
        showList(startOption, 0);
    }

    /**
     * Shows the list of modus, or with step 1/-1 the next/previous one. An online list not loaded
     * yet is requested.
     */
    public void showList(ListModus modus, int step) {
        ListModus[] all = ListModus.values();
        // Wraps around: LOCAL with step -1 gives (0 - 1 + 4) % 4 = 3, which is LOCALGRAVITY. The
        // step must be at least -4 for the index to stay in range.
        modus = all[(modus.ordinal() + step + all.length) % all.length];
        currentListModus = modus;
        if (onlineButton != null) {
            // The retry button shows only after a load error, so every list change hides it.
            onlineButton.setVisible(false);
        }
        if (modus == ListModus.LOCAL || modus == ListModus.LOCALGRAVITY) {
            String name = singleton.getLocalString(modus == ListModus.LOCAL ? "button_local" : "button_gravity");
            // Rebuilt each time, so scores added since the last look appear.
            setListText(modus, "\n" + name.toUpperCase(Locale.US) + "\n\n" + singleton.getLocalScores().getListText(modus == ListModus.LOCALGRAVITY));
        }
        String text = listTexts.get(modus);
        // Only an online list can be missing here, since a local one was just set.
        if (text == null) {
            listLabel.setText("\n\n" + singleton.getLocalString("please_wait"));
            goOnline();
        } else {
            listLabel.setText(text);
        }
        listScroll.layout();
        // Layout comes first, so the pane knows the new text's height before it scrolls back to
        // the top.
        listScroll.setScrollY(0);
        onListShown(modus);
    }

    // OVERRIDE
    public void onListShown(ListModus modus) {

    }

    /**
     * Requests the current online list from the score server.
     */
    public void goOnline() {
        final ListModus modus = currentListModus;
        // Local lists need no server.
        if (modus != ListModus.COUNTRY && modus != ListModus.GLOBAL) {
            return;
        }
        listLabel.setText("\n\n" + singleton.getLocalString("please_wait"));
        // COUNTRY sends the option country as l; GLOBAL sends it empty.
        final String countryCode = modus == ListModus.COUNTRY ? singleton.getCountryManager().getOptionCountry() : "";
        httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(ScreenCheckScoresAbstract.scoreServer + "/pointsv3/get-list.php");
        httpRequest.setContent("l=" + formEncode(countryCode) + "&v=" + ScreenCheckScoresAbstract.getVersionString());
        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        httpRequest.setTimeOut(10000);
        // Each call replaces httpRequest, so only the latest request can be cancelled on leaving.
        Gdx.net.sendHttpRequest(httpRequest, new ListResponseListener(this, modus));
    }

    public static void showLoadError(ScreenHighscoresAbstract screen) {
        // Shows the load error in place of the list and offers the retry button on screens that
        // have one.
        screen.listLabel.setText("\n\n" + screen.singleton.getLocalString("load_error_data"));
        if (screen.onlineButton != null) {
            screen.onlineButton.setVisible(true);
        }
    }

    public void setListText(ListModus modus, String text) {
        listTexts.put(modus, text);
    }

    @Override
    public void leaveScreen(SceneType next) {
        if (httpRequest != null) {
            // The flag is set before cancelling, so the cancelled callback already sees it.
            requestCancelled = true;
            Gdx.net.cancelHttpRequest(httpRequest);
        }
        super.leaveScreen(next);
    }

    private static String formEncode(final String value) {
        try {
            // UTF-8 is a charset every JVM must support, so the fallback to the raw value is not
            // reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Hands the answer for one list to the render thread; null when it failed.
     */
    public static final class ListResponseListener implements Net.HttpResponseListener {
        public final ScreenHighscoresAbstract screen;
        public final ListModus modus;

        public ListResponseListener(ScreenHighscoresAbstract screen, ListModus modus) {
            this.screen = screen;
            this.modus = modus;
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            // Runs on a network thread, so the text is read here and the screen is touched only by
            // the posted runnable.
            final int status = httpResponse.getStatus().getStatusCode();
            final String text = httpResponse.getResultAsString();
            // Any status other than 200 counts as a failure and posts null.
            Gdx.app.postRunnable(new HighscoreListRunnable(this, status == HttpStatus.SC_OK ? text : null, modus));
        }

        @Override
        public void failed(Throwable t) {
            Gdx.app.postRunnable(new HighscoreListRunnable(this, null, modus));
        }

        @Override
        public void cancelled() {
            // A cancel caused by leaving the screen posts nothing.
            if (!screen.requestCancelled) {
                Gdx.app.postRunnable(new HighscoreListRunnable(this, null, modus));
            }
        }
    }
}
