/*
 * Result screen after a round: it finds where the last score falls in the local highscore lists
 * and, for normal scores from 1000 points, asks the score server for country and world positions,
 * then lets the player submit under a name. Score state is static and set through setScore or
 * setScoreGravity before the screen opens; scoreGravity other than -1 marks a gravity score, which
 * is ranked locally only. screenTransitionFinish starts the flow, checkOnlinePosition and
 * saveOnlinePosition send form-encoded POSTs, and their listeners pass each answer to the render
 * thread through MultiActionRunnable with mode 1 or 2. The info text and visible buttons are
 * rebuilt at each step.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ScreenCheckScoresAbstract extends ScreenAbstract {

    public ExtendedLabel infoLabel;
    public ExtendedLabel positionLabel;
    public ExtendedButtonLabel nameButton, rankButton, shareButton;
    public ExtendedButton mainMenuButton, gravityButton;
    public ExtendedButtonLabel retryButton, continueButton, submitButton;
    /**
     * Static, so every instance shares these values and they are set before the screen exists.
     */
    public static int score, scoreGravity;
    public static boolean savedLocal, onlineSaved;
    /**
     * Each rank is a 1-based position, with -1 meaning no position.
     */
    public int globalRank, countryRank, globalVersionRank, countryVersionRank;
    public int localRank, gravityRank;
    public final Array<ExtendedButton> buttons;
    public final float infoHeight;
    
    
    public Net.HttpRequest httpRequest;
    /**
     * Set only by cancelRequest, letting positionListener tell that cancel apart from any other.
     */
    public boolean requestCancelled;
    /**
     * Address of the score server; the system property belladex.scoreserver sets it.
     */
    public static String scoreServer = System.getProperty("belladex.scoreserver", "http://127.0.0.1:8095");
    
    public static boolean getSavedLocal(){
        return savedLocal;
    }
    public static int getScoreGravity(){
        return scoreGravity;
    }
    
    public static void setScore(int newScore){
            score = newScore;
            // -1 in the other score marks which kind is active; the flags are reset so the new
            // score is checked and saved again.
            scoreGravity = -1;
            savedLocal = false;
            onlineSaved = false;
    }
    public static void setScoreGravity(int newGravityScore){
            score = -1;
            scoreGravity = newGravityScore;
            savedLocal = false;
    }
    
    /**
     * Marks how far the check and submit flow has got.
     */
    public enum RequestStatus{
        NONE,
        GOT_ONLINEPOSITION,
        CHECK_POSITION,
        SAVE_POSITION,
        FINISH,
        ONLY_LOCAL
    }
    public RequestStatus requestStatus;
    

    public ScreenCheckScoresAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_CHECKSCORES);
        infoHeight = 6.0f * SingletonAbstract.unitSize;
        buttons = new Array<>(7);
        requestCancelled = false;
        requestStatus = RequestStatus.NONE;

        // The stored name is cleaned up front so later comparisons, such as in isNameConfirmed,
        // see the cleaned form.
        PrefsAbstract.playerName = LocalHighscores.cleanName(PrefsAbstract.playerName);
    }
            
    // OVERRIDE
    public void startFireworks(){
        
    }

    // OVERRIDE
    public void onPlayerNameChanged(){

    }

    // MultiActionRunnable finds the screen of a response through these listener types.
    public abstract class RankResponseListener implements Net.HttpResponseListener {
        public final ScreenCheckScoresAbstract outer = ScreenCheckScoresAbstract.this;
    }

    public abstract class UploadResponseListener implements Net.HttpResponseListener {
        public final ScreenCheckScoresAbstract outer = ScreenCheckScoresAbstract.this;
    }

    public abstract class NameInputListener implements Input.TextInputListener {
        public final ScreenCheckScoresAbstract outer = ScreenCheckScoresAbstract.this;
    }
    
    public void buildScoreText(int highscorePosLocal, int highscorePosCountry, int highscorePosWorld, int highscorePosCountryVersion, int highscorePosWorldVersion){
        StringBuilder text = new StringBuilder();
        
        // All five ranks being -1 means nothing qualified, so only the main menu button is shown
        // and the result follows after 0.5 s.
        final boolean nopos = highscorePosLocal == -1 && highscorePosCountry == -1 && highscorePosWorld == -1 && highscorePosCountryVersion == -1 && highscorePosWorldVersion == -1; 
        
        if(nopos){
            requestStatus = RequestStatus.FINISH;
            showOnlyButtons(mainMenuButton);
            showResultAfterDelay(false);
        } else {
            startFireworks();
            
            text.append("\n");
            
            text.append(singleton.getLocalString("score_base"));
            text.append("\n");
            
            if(highscorePosLocal != -1){
               // Local and universal ranks go through formatStringNumber, while the version ranks
               // below use plain String.valueOf.
               text.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(highscorePosLocal)));
               text.append("\n");
            }
            
            if(highscorePosCountryVersion != -1){ 
                text.append(singleton.getLocalString("score_rank_country_version").replace("$POSITION$", String.valueOf(highscorePosCountryVersion)));
                text.append("\n");
            }
            if(highscorePosWorldVersion != -1){ 
                text.append(singleton.getLocalString("score_rank_global_version").replace("$POSITION$", String.valueOf(highscorePosWorldVersion)));
                text.append("\n");
            }
            
            // The universal heading appears only outside ANIMALKINGDOM and only when a country or
            // world rank exists.
            if(SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.ANIMALKINGDOM && (highscorePosCountry != -1 || highscorePosWorld != -1)){
                text.append("\n");
                text.append(singleton.getLocalString("score_base_universal"));
                text.append("\n");
            }
            
            if(highscorePosCountry != -1){ 
               text.append(singleton.getLocalString("score_rank_country").replace("$POSITION$", SingletonAbstract.formatStringNumber(highscorePosCountry)));
               text.append("\n");
            }
            if(highscorePosWorld != -1){ 
               text.append(singleton.getLocalString("score_rank_global").replace("$POSITION$", SingletonAbstract.formatStringNumber(highscorePosWorld)));
               text.append("\n");
            }
            
            // Without a name the player is prompted and the name button pulses instead of showing
            // submit.
            if(PrefsAbstract.playerName.isEmpty()){
               text.append("\n");
               text.append(singleton.getLocalString("enter_name"));
               pulseNameButton();
            } else {
                showOnlyButtons(nameButton, submitButton, gravityButton, mainMenuButton);
            }
        }
        setInfoText(text.toString());
    }
    
    public void buildScoreTextGravity(){
        buildScoreTextGravity(gravityRank);
    }
    
    /**
     * Only a local rank exists for gravity scores, so one rank line is built.
     */
    public void buildScoreTextGravity(final int rank) {
        StringBuilder text = new StringBuilder();

        if(rank == -1){
            requestStatus = RequestStatus.FINISH;
            showOnlyButtons(mainMenuButton);
            showResultAfterDelay(false);
        } else {
            startFireworks();

            text.append("\n");

            text.append(singleton.getLocalString("score_base"));
            text.append("\n");

            text.append(singleton.getLocalString("score_rank_local").replace("$POSITION$", SingletonAbstract.formatStringNumber(rank)));
            text.append("\n");

            if(PrefsAbstract.playerName.isEmpty()){
                text.append("\n");
                text.append(singleton.getLocalString("enter_name"));
                pulseNameButton();
            } else {
                showOnlyButtons(nameButton, submitButton, gravityButton, mainMenuButton);
            }
        }
        setInfoText(text.toString());
    }
    
    public final void pulseNameButton(){
        // Only the name and main menu buttons are laid out; clearing first keeps repeated calls
        // from stacking pulse loops of 0.6 s each.
        ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{nameButton, mainMenuButton});

        nameButton.clearActions();
        nameButton.addAction(Actions.forever(Actions.sequence( 
            Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.pow2In),
            Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)
        )));
    }
    
    public void cancelRequest(){
        if(httpRequest != null){
            // The flag is set before cancelling so the cancelled callback sees it.
            requestCancelled = true;    
            Gdx.net.cancelHttpRequest(httpRequest);         
        }
        // The native text view and on-screen keyboard are closed even when no request is open.
        singleton.nativeTextView.fadeOut();        
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
    
    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        
        // Rank is the 1-based index of the first entry with fewer points, scanning in list order;
        // with gravity scores 500, 300, 100 a score of 400 gives rank 2, a score of 50 or an empty
        // list gives -1, and a tie does not count.
        if(scoreGravity != -1){
            int rank = -1;
            LocalHighscores localHighscores = singleton.getLocalScores();
            for(int i = 0; i < localHighscores.gravityScores.size; i++){
                LocalHighscores.HighscoresEntry e = localHighscores.gravityScores.get(i);
                if(scoreGravity > e.points){
                    rank = i + 1;
                    break;
                }
            }
            gravityRank = rank;

            buildScoreTextGravity();
            return;
        }
    
        LocalHighscores localHighscores = singleton.getLocalScores();
        int rank = -1;

        // Same strictly-greater scan as for gravity scores, on the normal list.
        for(int i = 0; i < localHighscores.scores.size; i++){
            LocalHighscores.HighscoresEntry e = localHighscores.scores.get(i);
            if(score > e.points){
                rank = i + 1;
                break;
            }
        }
        localRank = rank;

        checkOnlinePosition();
    }
     
  
    public final void checkOnlinePosition() {

        showWaitingText();
        showOnlyButtons(mainMenuButton);

        requestStatus = RequestStatus.CHECK_POSITION;

        // Cleared before any request so ranks from an earlier check never show.
        countryRank = -1;
        globalRank = -1;
        globalVersionRank = -1;
        countryVersionRank = -1;


        // Already-saved scores skip the server; gravity rounds never get here because score is -1
        // then.
        if(score >= 1000 && !onlineSaved){ // online from 1000 points on
            final String checkScore = Integer.toString(score);
            final String countryCode = singleton.getCountryManager().getOptionCountry();
            final String versionNo = getVersionString();
            // URL-safe Base64, so the value needs no further form encoding.
            final String achievementEncoded = Base64Coder.encodeString(singleton.getAchievements().serialize(), true);

            // An empty name is sent as the placeholder noname.
            String containedPlayerName = (PrefsAbstract.playerName.isEmpty())? "noname" : PrefsAbstract.playerName;

            httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(scoreServer + "/pointsv3/score-get-position.php");
            // Numeric fields go raw, free-text fields through formEncode.
            httpRequest.setContent("a="+checkScore+"&l="+formEncode(countryCode)+"&v="+versionNo+"&d="+formEncode(containedPlayerName)+"&ac="+achievementEncoded);
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Ten seconds, in milliseconds.
            httpRequest.setTimeOut(10000);

            Gdx.net.sendHttpRequest(httpRequest, positionListener);

        } else {

            // Without a request only the local rank can appear, and the result follows after 0.5
            // s.
            showPositionText();

            showResultAfterDelay(false);
        }
    }
    
    public final void showResultAfterDelay(boolean recognized){
        
        // Nothing is scheduled while the screen is untouchable, for example after leaveScreen has
        // started.
        if(!isTouchable())
            return;
        showWaitingText();
        showOnlyButtons(mainMenuButton);
        // A recognized result waits 2 s, otherwise 0.5 s.
        float delay = recognized? 2.0f : 0.5f;
        stage.addAction(Actions.delay(delay, Actions.run(new CheckScoresRunnable(this,0))));
    }

    /**
     * The callbacks run off the render thread; postRunnable moves the answer onto it, and null
     * stands for failure.
     */
    public final Net.HttpResponseListener positionListener = new RankResponseListener(){
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            final String answer = httpResponse.getResultAsString();
            Gdx.app.postRunnable(new MultiActionRunnable(1, this, answer));
        }

        @Override
        public void failed(Throwable t) {
            Gdx.app.postRunnable(new MultiActionRunnable(1, this, null));
        }

        @Override
        public void cancelled() {
            // A cancel started by cancelRequest posts nothing, since the screen is being left.
            if(!requestCancelled){
                Gdx.app.postRunnable(new MultiActionRunnable(1, this, null));
            }
        }
    };
   
    public final void showPositionText() {
        buildScoreText(localRank, countryRank, globalRank, countryVersionRank, globalVersionRank);

    }
    
    public final Net.HttpResponseListener submitListener = new UploadResponseListener(){
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            final String answer = httpResponse.getResultAsString();
            Gdx.app.postRunnable(new MultiActionRunnable(2, this, answer));
        }

        @Override
        public void failed(Throwable t) {
            Gdx.app.postRunnable(new MultiActionRunnable(2, this, null));
        }

        @Override
        public void cancelled() {
            // This listener posts on every cancel, including one from cancelRequest.
            Gdx.app.postRunnable(new MultiActionRunnable(2, this, null));
        }
    };
    
    public final Input.TextInputListener nameInputListener = new NameInputListener(){
        
        @Override
        public void input (String text) {
            Gdx.app.postRunnable(new MultiActionRunnable(3, this, text));
        }

        @Override
        public void canceled () {
            
            // Submit is laid out only when the stored name counts as confirmed.
            if(!isNameConfirmed(ScreenCheckScoresAbstract.this, PrefsAbstract.playerName)){    
                    ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{nameButton, mainMenuButton});
            } else {
                    ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{nameButton, submitButton, mainMenuButton});
            }
        }
    };
    
    public final void showOnlyButtons(final ExtendedButton... buttonsToShow){
        
        for(ExtendedButton e : buttons){
            if(e != null){
                e.setVisible(false);
            }
        }
        // The main menu button is made visible even when the caller does not list it.
        mainMenuButton.setVisible(true);
        ButtonsAbstract.distributeButtonsEdges(buttonsToShow);
    }
    
    public final void saveOnlinePosition(){
        
        showWaitingText();
        
        // With no online rank there is nothing to submit, so the score is marked saved and the
        // flow moves on.
        if (onlineSaved || (countryRank == -1 && globalRank == -1 && countryVersionRank == -1 && globalVersionRank == -1)) {
            onlineSaved = true;
            showResultAfterDelay(false);
        } else {
            
            requestStatus = RequestStatus.SAVE_POSITION;

            final String submitScore = Integer.toString(score);
            // A checksum over the score plus a fixed suffix goes along with the score.
            final String submitKey = SingletonAbstract.createChecksum(submitScore + "et");
            final String playerName = PrefsAbstract.playerName;
            final String countryCode = singleton.getCountryManager().getOptionCountry();
            final String versionNo = getVersionString();
            // a for Android, i for iOS, b for any other platform.
            final String platform = (Gdx.app.getType() == Application.ApplicationType.Android)? "a" : ( (Gdx.app.getType() == Application.ApplicationType.iOS)? "i" : "b");
            // The version ranks from the position check are sent back, -1 when none was found.
            final String versionCode = Integer.toString(globalVersionRank);
            final String countryVersionCode = Integer.toString(countryVersionRank);
            
            httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(scoreServer + "/pointsv3/set_score.php");

            httpRequest.setContent("a="+submitScore+"&b="+formEncode(submitKey)+"&d="+formEncode(playerName)+"&l="+formEncode(countryCode)+"&s="+platform+"&v="+versionNo+"&pv="+versionCode+"&pcv="+countryVersionCode+"");
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            httpRequest.setTimeOut(10000);

            Gdx.net.sendHttpRequest(httpRequest, submitListener);
        }
    }
    
    
    private static String formEncode(final String value){
        // Null becomes an empty string; UTF-8 is always supported, so the raw-value fallback is
        // only a formality.
        if(value == null){
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getVersionString(){
        final String versionNo;
        // Maps each game version to its numeric server code, 99 for any version not listed.
        switch(SingletonAbstract.gameVersion){
            case CLASSIC:
                versionNo = "10";
                break;
            case XMAS:
                versionNo = "11";
                break;
            case SPRINGTIME:
                versionNo = "12";
                break;
            case HALLOWEEN:
                versionNo = "13";
                break;
            case UNDERTHESEA:
                versionNo = "14";
                break;
            case FORKIDS:
                versionNo = "15";
                break;
            case MINDSENSUS:
                versionNo = "40";
                break;
            case ANIMALKINGDOM:
                versionNo = "50";
                break;
            case SHUFFLE:
                versionNo = "30";
                break;
            default:
                versionNo = "99";
                break;
        }
        return versionNo;
    }

    public static boolean isNameConfirmed(final ScreenCheckScoresAbstract screen, String nameToTest){
        // A name is confirmed when the cleaned candidate equals the stored name, the raw candidate
        // is not empty and it is not the localized enter_name prompt.
        return (PrefsAbstract.playerName.equals(LocalHighscores.cleanName(nameToTest)) && nameToTest.length() != 0 && !nameToTest.equals(screen.singleton.getLocalString("enter_name")));
    }
    
    // handles an error answer of the score server
    public static void handleServerResponse(final ScreenCheckScoresAbstract screen, final String answer) {
        // For noname the stored name keeps only ASCII letters and digits, capped at 20 characters,
        // so a name such as Anna-Lena 2! becomes AnnaLena2.
        if (answer.equals("noname")) {       
                PrefsAbstract.playerName = PrefsAbstract.playerName.replaceAll("[^0-9a-zA-Z]", "");  
                if(PrefsAbstract.playerName.length() > 20){
                    PrefsAbstract.playerName = PrefsAbstract.playerName.substring(0, 20);
                }
                
                screen.singleton.nativeTextView.hide();
                
                screen.pulseNameButton();

                ButtonsAbstract.distributeButtonsEdges(new ExtendedButton[]{screen.nameButton, screen.mainMenuButton});
                // The NAMEERROR tag comes back as NAMEERROR#OK in messageReceiver once the player
                // confirms.
                screen.singleton.getMessageBox().showInfoOkBlockTouch("error_name", "NAMEERROR");
        } else if(answer.equals("nok")){
            screen.setInfoText("\n"+screen.singleton.getLocalString("load_error_data"));           
            screen.showOnlyButtons(screen.retryButton, screen.continueButton, screen.mainMenuButton);      
        } else {
            screen.setInfoText("\n"+screen.singleton.getLocalString("load_error_score"));            
            screen.showOnlyButtons(screen.retryButton, screen.continueButton, screen.mainMenuButton);
        }
    }
    
    public final void setInfoText(String text){
        infoLabel.setText(text);
    }
    
    public final void showNoPositionInfo() {

        // The points placeholder and line breaks are removed, because the number itself is drawn
        // in the native text view.
        positionLabel.setText(singleton.getLocalString("score_noposition").replace("$POINTS$", "").replace("\n", ""));

        // The native view covers the label's position and width, with infoHeight as height.
        Rectangle rectangle = new Rectangle(positionLabel.getX(), positionLabel.getY(), positionLabel.getWidth(), infoHeight);
        singleton.nativeTextView.setBounds(rectangle);
        singleton.nativeTextView.setFontsize(SingletonAbstract.unitSize * 2.f);

        // The gravity score is shown when set, otherwise the normal score.
        singleton.nativeTextView.setText(SingletonAbstract.formatStringNumber(scoreGravity == -1? score : scoreGravity) + "\n" + PrefsAbstract.playerName);
        singleton.nativeTextView.show();
    }
    
    public final void showWaitingText() {
    
        setInfoText("\n\n"+singleton.getLocalString("please_wait"));
    }
    
    @Override
    public void leaveScreen(SceneType next){
        // The request is cancelled before the parent check, so it stops even when an active
        // purchase keeps the screen from closing.
        cancelRequest();
        super.leaveScreen(next);

    }

    @Override
    public void messageReceiver(String message) {
        if(message.equals("NAMEERROR#OK")){
            showNoPositionInfo();
        }
    }
}
