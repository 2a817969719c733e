// Stand-in for the backend store's cloud functions: each call is recorded as a "_CloudCall" object
// in LCStore's local file, and its parameters are the result.
package com.tapsdk.lc;

import java.util.Map;

import io.reactivex.Observable;

public class LCCloud {
    public static <T> Observable<T> callFunctionInBackground(String name, Map<String, Object> params) {
        LCObject call = new LCObject("_CloudCall");
        call.put("function", name);
        call.put("params", params);
        return call.saveInBackground().map(saved -> (T) saved.get("params"));
    }
}
