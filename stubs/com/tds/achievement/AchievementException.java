// Stand-in for the achievements SDK's exception (not in the first commit).
package com.tds.achievement;

public class AchievementException extends Exception {
    public int code;

    public AchievementException(String message) {
        super(message);
    }

    public AchievementException(String message, Throwable cause) {
        super(message, cause);
    }

    public AchievementException(AchievementServerError error) {
        super(error.msg);
        code = error.code;
    }
}
