/*
 * Remembers one value per Mode and reports whether the current value differs from it. The values
 * are a hash of the localized update text and the counts of purchased styles and backgrounds. The
 * constructor sets per-version defaults, init overwrites them from a saved string, checkStatus
 * compares and optionally stores, and getData writes everything back as key=value pairs joined by
 * §.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public final class UpdateMessages {

    public enum Mode {
        UPDATE,
        NEWSTYLE,
        NEWBACKGROUND,
    }

    public final ObjectMap<Mode, String> messages = new ObjectMap<>(3);
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

    /**
     * Every mode starts empty, then the game version's defaults replace the style and background
     * entries; versions not listed keep empty strings.
     */
    public UpdateMessages() {
        messages.put(Mode.UPDATE, "");

        messages.put(Mode.NEWSTYLE, "");
        messages.put(Mode.NEWBACKGROUND, "");

        switch (SingletonAbstract.gameVersion) {
        case CLASSIC:
            messages.put(Mode.NEWSTYLE, "9");
            messages.put(Mode.NEWBACKGROUND, "4");
            break;
        case SPRINGTIME:
        case HALLOWEEN:
            messages.put(Mode.NEWSTYLE, "8");
            messages.put(Mode.NEWBACKGROUND, "4");
            break;
        case XMAS:
            messages.put(Mode.NEWSTYLE, "9");
            messages.put(Mode.NEWBACKGROUND, "3");
            break;
        case UNDERTHESEA:
            messages.put(Mode.NEWSTYLE, "6");
            messages.put(Mode.NEWBACKGROUND, "3");
            break;
        case FORKIDS:
            messages.put(Mode.NEWSTYLE, "8");
            messages.put(Mode.NEWBACKGROUND, "3");
            break;
        case SHUFFLE:
            messages.put(Mode.NEWSTYLE, "5");
            messages.put(Mode.NEWBACKGROUND, "0");
            break;
        case ANIMALKINGDOM:
            messages.put(Mode.NEWSTYLE, "6");
            messages.put(Mode.NEWBACKGROUND, "0");
            break;
        }
    }

    public boolean checkStatus(Mode mode, boolean newStatus) {
        String message = switch (mode) {
            case UPDATE -> {
                // The hash covers the platform-specific text, so changing the Android text alone
                // changes only Android's hash.
                String hash = SingletonAbstract.getHash(singleton.getLocalString("menu_message_update_" + (Gdx.app.getType() == Application.ApplicationType.iOS ? "ios" : "android")));
                // showUpdateMessage is true only when a stored hash exists and differs; on a first
                // start the stored value is empty, so it stays false.
                PrefsAbstract.showUpdateMessage = !(hash.equals(messages.get(Mode.UPDATE)) || messages.get(Mode.UPDATE).isEmpty());
                // a first start has no update to tell of
                if (messages.get(Mode.UPDATE).isEmpty()) messages.put(Mode.UPDATE, hash);
                yield hash;
            }
            case NEWSTYLE -> "" + singleton.getPurchases().getPurchasesStyleSize();
            case NEWBACKGROUND -> "" + singleton.getPurchases().getPurchasesBackgroundSize();
        };
        // Returns true when the value is unchanged. With newStatus false nothing is stored, so a
        // change keeps being reported until a call with true. Example: stored "5" with 6 styles
        // bought gives "6", and false is returned.
        boolean unchanged = message.equals(messages.get(mode));
        if (newStatus)
            messages.put(mode, message);
        return unchanged;
    }

    public String getData() {
        return "update=" + messages.get(Mode.UPDATE) + "§newstyle=" + messages.get(Mode.NEWSTYLE) + "§newbackground=" + messages.get(Mode.NEWBACKGROUND);
    }

    public void init(String data) {
        // Empty or separator-free data splits into a single entry, so the defaults stay.
        String[] entries = data.split("§");
        if (entries.length <= 1)
            return;
        for (String entry : entries) {
            // An entry without '=' or with an empty value is skipped. For "a=b=c" only "b" is
            // kept, and unknown keys are ignored.
            String[] keyValue = entry.split("=");
            if (keyValue.length <= 1)
                continue;
            try {
                switch (keyValue[0]) {
                case "update":
                    messages.put(Mode.UPDATE, keyValue[1]);
                    break;
                case "newstyle":
                    messages.put(Mode.NEWSTYLE, keyValue[1]);
                    break;
                case "newbackground":
                    messages.put(Mode.NEWBACKGROUND, keyValue[1]);
                    break;
                default:
                    break;
                }
            } catch (Exception ignored) {
                // Ignore error if data not available.
            }
        }
    }
}
