/*
 * Checks a code the player typed. A few fixed codes are handled locally. Every other code is sent,
 * together with a hash and the current purchase flags, as a form POST to the code server, and a
 * CodeResponseListener holding this instance receives the response. handleCode turns an answer
 * into a message, an ad-free unlock, a style or background task posted to the render thread, or an
 * online redemption attempt. check opens a please-wait box before the request, and hidePleaseWait
 * closes it.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.MathUtils;

import java.util.Locale;

public class UserCode {
    /** The code server; a setting points it at this machine. */
    public static String codeServer = System.getProperty("belladex.codeserver", "http://127.0.0.1:8096");
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    /**
     * Set by check just before the request, and null until the first request.
     */
    public MessageGroup pleaseWait;

    public final void hidePleaseWait() {
        if (pleaseWait != null) pleaseWait.hide();
    }

    /**
     * Exact words are matched before substring tests. So any answer containing "style" goes to the
     * style task even if it also contains "background". Anything else is tried as an online code,
     * and an error box appears when that returns false.
     */
    public final void handleCode(String code) {
        if (code.equals("invalid")) {
            singleton.getMessageBox().showInfoOk("message_code_invalid");
        } else if (code.equals("adfree")) {
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.ADFREE, true);
            // Positions are recomputed right after the ADFREE flag is set.
            singleton.getPositions().init();

            String msg = singleton.getLocalString("message_code_adfree");
            msg += singleton.getLocalString("code_hint");
            singleton.getMessageBox().showInfoOk(msg);
        } else if (code.contains("style")) {
            Gdx.app.postRunnable(new StyleCodeTask(this, code, 0));
        } else if (code.contains("background")) {
            Gdx.app.postRunnable(new StyleCodeTask(this, code, 1));
        } else if (!singleton.reedemOnlineCode(code)) {
            singleton.getMessageBox().showInfoOk("message_code_error");
        }
    }

    public void check(String code) {
        // The lower-cased copy goes to the server and into the hash. The local checks below use
        // the code as typed, so "TEST" does not match "test".
        String lowerCode = code.toLowerCase(Locale.US);

        // Codes shorter than 4 characters are rejected before any request.
        if (code.length() < 4) {
            singleton.getMessageBox().showInfoOk("message_code_invalid");
            return;
        }
        // A code containing "off" clears the purchase named by the rest, upper-cased; for example,
        // "adfreeoff" gives "ADFREE". It then still falls through to the server request.
        if (code.contains("off")) {
            String purchase = code.replace("off", "").toUpperCase(Locale.US);
            singleton.getPurchases().setPurchase(purchase, false);
        } else if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS && (code.equals("classic9") || code.equals("springtime9")) && singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5)) {
            handleCode("style5");
            return;
        } else if (code.equals("test")) {
            singleton.getMessageBox().showInfoOk("Test 123");
            return;
        } else if (code.equals("debug")) {
            ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getHasiDebug().setOnAndBuild();
            ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_MENU);
            return;
        } else if (code.equals("familytest")) {
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE1, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE2, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE3, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE4, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE5, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE6, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE7, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.STYLE8, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND1, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND2, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND3, true);
            singleton.getPurchases().setPurchase(PurchasesAbstract.PurchaseOptions.BACKGROUND4, true);
            handleCode("style1");
            return;
        }

        pleaseWait = singleton.getMessageBox().showInfo("message_please_wait");

        String version = SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US);
        final String version1 = "magicalchemist_" + version;
        // The hash covers the lower-cased code followed by version1, the same two values sent as
        // fields a and b.
        final String hash = SingletonAbstract.getHash(lowerCode.toLowerCase(Locale.US) + version1);
        // Eleven true/false flags joined by ':' in a fixed order: ADFREE, then STYLE1 to STYLE10.
        String purchases = singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE1) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE2) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE3) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE4) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE5) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE6) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE7) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE8) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE9) + ":" +
                singleton.getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.STYLE10);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl(codeServer + "/redeemcode/code.php");
        // The body ends with a random float after a bare '&', so each request body differs.
        httpRequest.setContent("a=" + lowerCode + "&b=" + version1 + "&c=" + hash + "&d=" + purchases + "&" + MathUtils.random());
        httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The timeout is in milliseconds, so 10000 is 10 seconds.
        httpRequest.setTimeOut(10000);
        Gdx.net.sendHttpRequest(httpRequest, new CodeResponseListener(this));
    }
}
