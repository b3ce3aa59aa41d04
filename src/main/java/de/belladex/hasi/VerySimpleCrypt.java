package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class VerySimpleCrypt {

    public static String obfuscate(String string) {
        // Desktop returns the text unchanged. Elsewhere there are 15 random characters on each
        // side of the Base64, so a reader strips 15 from both ends. An empty input gives an empty
        // result.
        return Gdx.app.getType() == Application.ApplicationType.Desktop ? string : randomSalt(string) + Base64Coder.encodeString(string) + randomSalt(string);
    }

    public static String randomSalt(String string) {
        if(string.equals("")) {
            return "";
        } else {
            StringBuilder randString = new StringBuilder();
            char[] letters = "0123456ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

            for(int i = 0; i < 15; ++i) {
                // MathUtils.random(int) includes its upper bound, so length - 1 keeps the index in
                // range.
                randString.append(letters[MathUtils.random(letters.length - 1)]);
            }
            return randString.toString();
        }
    }

    /**
     * The text (UTF-8) as gzip data.
     */
    public static byte[] zipCompress(String string) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources close writes the gzip trailer before toByteArray reads the
        // buffer.
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(string.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    public static String zipDecompress(byte[] compressed) throws IOException {
        // Input without a valid gzip header throws IOException to the caller.
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KB chunks until read reports no more data.
            while ((read = zip.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public VerySimpleCrypt() {}
}
