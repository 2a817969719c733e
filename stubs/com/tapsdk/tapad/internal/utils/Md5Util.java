// Stand-in for the ad SDK's Md5Util (not in the first commit).
package com.tapsdk.tapad.internal.utils;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class Md5Util {
    public static String getFileMd5(File file) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
