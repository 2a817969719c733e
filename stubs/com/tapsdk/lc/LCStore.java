// Stand-in for the backend store's server (not rebuilt here): objects, statistics and the signed-in
// player are kept in a local JSON file. The file's path is the system property "lc.store" (default
// target/lc-store.json); a missing file is seeded from stubs/lc-seed.json.
package com.tapsdk.lc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LCStore {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** {"objects": {class: [{objectId, updatedAt, ...fields}]}, "statistics": {name: {userId: value}}, "session": userId} */
    public static synchronized Map<String, Object> load() {
        File file = new File(System.getProperty("lc.store", "target/lc-store.json"));
        try {
            if (!file.exists()) {
                File seed = new File(System.getProperty("lc.seed", "stubs/lc-seed.json"));
                String text = seed.exists() ? new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8) : "{}";
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) plain(GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Object.class));
            if (data == null) data = new LinkedHashMap<>();
            data.putIfAbsent("objects", new LinkedHashMap<String, Object>());
            data.putIfAbsent("statistics", new LinkedHashMap<String, Object>());
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void save(Map<String, Object> data) {
        File file = new File(System.getProperty("lc.store", "target/lc-store.json"));
        try {
            Files.write(file.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> section(Map<String, Object> data, String name, String key) {
        Map<String, Object> section = (Map<String, Object>) data.get(name);
        return (Map<String, Object>) section.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Map<String, Object> data, String className) {
        Map<String, Object> objects = (Map<String, Object>) data.get("objects");
        return (List<Map<String, Object>>) objects.computeIfAbsent(className, k -> new ArrayList<Map<String, Object>>());
    }

    public static Map<String, Object> find(List<Map<String, Object>> rows, String objectId) {
        for (Map<String, Object> row : rows) {
            if (objectId.equals(row.get("objectId"))) return row;
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** Stored values go through JSON, as on the server: beans come back as (hash) maps. */
    static Object toStored(Object value) {
        return plain(GSON.fromJson(GSON.toJson(value), Object.class));
    }

    private static Object plain(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), plain(e.getValue()));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(plain(o));
            return list;
        }
        return value;
    }

    private LCStore() {
    }
}
