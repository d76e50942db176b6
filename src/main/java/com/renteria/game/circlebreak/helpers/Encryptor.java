package com.renteria.game.circlebreak.helpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Names and reads the level files under levels/. The shipped level files are plain JSON, so
 * decrypt hands their text on unchanged.
 */
public class Encryptor {

    public static String toB64(String path) {
        return Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    public String decrypt(String content) {
        return content;
    }
}
