// Stand-in for the backend store's LCQuery: finds the objects of a class in LCStore's local file.
// Results are delivered on the main thread, as the real SDK does on Android.
package com.tapsdk.lc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LCQuery<T extends LCObject> {
    private final String className;
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();

    public LCQuery(String className) {
        this.className = className;
    }

    static <R> Observable<R> deliver(Callable<R> work) {
        return Observable.fromCallable(work).observeOn(AndroidSchedulers.mainThread());
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    public LCQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(row -> row.get(key) != null && (Objects.equals(row.get(key), value) || compare(row.get(key), value) == 0));
        return this;
    }

    public LCQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        conditions.add(row -> row.get(key) != null && compare(row.get(key), value) >= 0);
        return this;
    }

    public static <T extends LCObject> LCQuery<T> or(List<LCQuery<T>> queries) {
        LCQuery<T> or = new LCQuery<>(queries.get(0).className);
        or.conditions.add(row -> {
            for (LCQuery<T> q : queries) {
                if (q.matches(row)) return true;
            }
            return false;
        });
        return or;
    }

    private boolean matches(Map<String, Object> row) {
        for (Predicate<Map<String, Object>> c : conditions) {
            if (!c.test(row)) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public Observable<List<T>> findInBackground() {
        return deliver(() -> {
            List<T> found = new ArrayList<>();
            // Every matching row comes back in file order. The server returns at most 100 by
            // default, and in no fixed order without an order clause.
            for (Map<String, Object> row : LCStore.rows(LCStore.load(), className)) {
                if (matches(row)) {
                    found.add((T) (LCUser.CLASS_NAME.equals(className) ? new LCUser(row) : new LCObject(className, row)));
                }
            }
            return found;
        });
    }
}
