// Stand-in for the ad SDK's ShakeAnimator (not in the first commit): watches the sensors for the
// registered shakes. No sensor here: it reports the shake as unavailable.
package com.tapsdk.tapad.internal.animation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimator {
    private final List<Object> shakes = new ArrayList<>();

    public static ShakeAnimator create(Activity activity, ShakeListener listener) {
        listener.onShakeUnavailable();
        return new ShakeAnimator();
    }

    public void attach(Object shake) { shakes.add(shake); }
    public void register(Object shake) { shakes.add(shake); }
    public void stop() { shakes.clear(); }
}
