package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

public class VerySimpleCrypt {

    public static String obfuscate(String string) {
        return Gdx.app.getType() == Application.ApplicationType.Desktop ? string : randomSalt(string) + Base64Coder.encodeString(string) + randomSalt(string);
    }

    public static String randomSalt(String string) {
        if(string.equals("")) {
            return "";
        } else {
            StringBuilder randString = new StringBuilder();
            char[] letters = "0123456ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

            for(int i = 0; i < 15; ++i) {
                randString.append(letters[MathUtils.random(letters.length - 1)]);
            }
            return randString.toString();
        }
    }

    public VerySimpleCrypt() {}
}
