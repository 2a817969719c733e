// Stand-in for the achievements SDK's common library (not served): small file helpers.
package com.tds.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class IoUtil {
    public static boolean mkdirs(File dir) {
        return dir.mkdirs();
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeString(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
