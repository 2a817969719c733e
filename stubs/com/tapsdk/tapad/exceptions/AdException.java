// Stand-in for the ad SDK's AdException (not in the first commit).
package com.tapsdk.tapad.exceptions;

public class AdException extends RuntimeException {
    public final int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }
}
