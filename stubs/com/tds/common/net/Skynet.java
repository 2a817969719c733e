// Stand-in for the achievements service (not rebuilt here) behind the SDK's API client: the
// achievement catalogue ("achievements/languages/<lang>") comes from a data file, the system
// property "achievements.file" (default stubs/achievements.json). Answers are decoded into the
// data class of ResponseBean<T> through its JSONObject constructor.
package com.tds.common.net;

import com.tds.common.net.exception.ServerException;
import com.tds.common.net.json.TypeRef;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import rx.Observable;

public class Skynet {
    private static final Skynet INSTANCE = new Skynet();

    public static Skynet getInstance() {
        return INSTANCE;
    }

    public ApiClient getTdsApiClient(String service) {
        return new ApiClient();
    }

    public static class ApiClient {
        public <T> Observable<T> getAsync(TypeRef<T> type, String path) {
            return Observable.fromCallable(() -> {
                if (!path.startsWith("achievements/languages/")) {
                    throw new ServerException("{\"code\":404,\"msg\":\"not found: " + path + "\"}");
                }
                String text = new String(Files.readAllBytes(Paths.get(System.getProperty("achievements.file", "stubs/achievements.json"))), StandardCharsets.UTF_8);
                return decode(type.getType(), new JSONObject(text));
            });
        }

        @SuppressWarnings("unchecked")
        private static <T> T decode(Type type, JSONObject data) throws ReflectiveOperationException {
            ResponseBean<Object> bean = new ResponseBean<>();
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            bean.data = ((Class<?>) dataType).getConstructor(JSONObject.class).newInstance(data);
            bean.success = true;
            return (T) bean;
        }
    }
}
