// Stand-in for the anti-addiction SDK (a sign-in-side service, not rebuilt here): exit() ends
// nothing, as no anti-addiction session runs here.
package com.tapsdk.antiaddictionui;

public class AntiAddictionUIKit {
    public static void exit() {
    }
}
