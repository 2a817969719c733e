// Stand-in for the achievements SDK's common library (not served): the language of the lists,
// from the device's locale.
package com.tds.common.localize;

import java.util.Locale;

public class LocalizeManager {
    public static String getPreferredLanguageString() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
