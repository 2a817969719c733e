// Stand-in for DialogX's IOSStyle (no registry serves it): a plain style on DialogX's own default
// MaterialStyle.
package com.kongzue.dialogx.style;

/**
 * Gives MaterialStyle's look, while DialogX's IOSStyle has its own iOS-like layouts.
 */
public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
