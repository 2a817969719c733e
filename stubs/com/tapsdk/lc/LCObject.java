// Stand-in for the backend store's LCObject: an object of a class, kept in LCStore's local file.
package com.tapsdk.lc;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class LCObject {
    protected final String className;
    protected String objectId;
    protected final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> changes = new LinkedHashMap<>();

    public LCObject(String className) {
        this.className = className;
    }

    LCObject(String className, Map<String, Object> row) {
        this(className);
        data.putAll(row);
        objectId = (String) row.get("objectId");
    }

    public static LCObject createWithoutData(String className, String objectId) {
        LCObject object = new LCObject(className);
        object.objectId = objectId;
        return object;
    }

    public void put(String key, Object value) {
        // Values are stored as a JSON copy. A Date or bean put here reads back as a string or a
        // map, and an int reads back as a Long, while the server SDK returns a Date for date
        // fields.
        Object stored = LCStore.toStored(value);
        data.put(key, stored);
        changes.put(key, stored);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public List getList(String key) {
        return (List) data.get(key);
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getUpdatedAt() {
        Object time = data.get("updatedAt");
        return time == null ? null : new Date(((Number) time).longValue());
    }

    /** Creates the object, or updates the changed fields of an existing one. */
    public Observable<LCObject> saveInBackground() {
        return LCQuery.deliver(() -> {
            Map<String, Object> store = LCStore.load();
            List<Map<String, Object>> rows = LCStore.rows(store, className);
            Map<String, Object> row = objectId == null ? null : LCStore.find(rows, objectId);
            if (row == null) {
                if (objectId != null) throw new IllegalStateException("Object not found: " + className + " " + objectId);
                objectId = LCStore.newId();
                row = new LinkedHashMap<>();
                row.put("objectId", objectId);
                rows.add(row);
            }
            row.putAll(changes);
            row.put("updatedAt", System.currentTimeMillis());
            LCStore.save(store);
            changes.clear();
            data.putAll(row);
            return this;
        });
    }
}
