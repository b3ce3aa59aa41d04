/*
 * Runs as a task that turns a redeemed code into a purchase and shows a confirmation message. Kind
 * selects the purchase prefix, and the digits after it in the code form the purchase name.
 */
package de.belladex.hasi;

import java.util.Locale;

/**
 * Unlocks the style set (kind 0) or background (kind 1) a code names, e.g. "style5" or
 * "background3", and tells the user.
 */
public final class StyleCodeTask implements Runnable {
    public final UserCode userCode;
    public final String code;
    public final int kind;

    public StyleCodeTask(UserCode userCode, String code, int kind) {
        this.userCode = userCode;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        String name = kind == 0 ? "style" : "background";
        // The digits after the name are kept and all other characters dropped; for example,
        // "style5" with kind 0 gives "5", and the purchase is "STYLE5".
        String number = code.substring(code.indexOf(name) + name.length()).replaceAll("[^0-9]", "");
        // Locale.US keeps the upper-casing free of locale-specific case rules.
        userCode.singleton.getPurchases().setPurchase((name + number).toUpperCase(Locale.US), true);
        userCode.singleton.getMessageBox().showInfoOk(userCode.singleton.getLocalString("message_code_" + name) + userCode.singleton.getLocalString("code_hint"));
    }
}
