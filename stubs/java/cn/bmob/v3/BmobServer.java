/*
 * Stand-in for the Bmob cloud, which can't be reached from here: one table per model class, kept in
 * memory and loaded at first use from <bmob.data>/<Table>.json (default stubs/bmob, the sample
 * data); a new application process starts from that data again. A File column whose url is a relative path points into that folder. Every answer is posted
 * to the main thread, and with no active network the answer is error 9016, as the SDK gives.
 */
package cn.bmob.v3;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class BmobServer {
    private static final Gson GSON = new Gson();
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static Context sApplication;

    private BmobServer() {
    }

    static <T> void find(Map<String, Object> where, final String order, int skip, int limit, final FindListener<T> listener) {
        final Class<T> type = typeOf(listener);
        if (!online()) {
            post(listener, null, offline());
            return;
        }
        List<JsonObject> rows = new ArrayList<>();
        synchronized (TABLES) {
            for (JsonObject row : table(type)) {
                if (matches(row, where)) {
                    rows.add(row.deepCopy());
                }
            }
        }
        if (order != null) {
            final boolean descending = order.startsWith("-");
            final String column = descending ? order.substring(1) : order;
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int result = compareValues(a.get(column), b.get(column));
                    return descending ? -result : result;
                }
            });
        }
        int from = Math.min(skip, rows.size());
        int to = limit > 0 ? Math.min(from + limit, rows.size()) : rows.size();
        List<T> list = new ArrayList<>();
        for (JsonObject row : rows.subList(from, to)) {
            list.add(GSON.fromJson(row, type));
        }
        post(listener, list, null);
    }

    static <T> void get(String objectId, QueryListener<T> listener) {
        Class<T> type = typeOf(listener);
        if (!online()) {
            post(listener, null, offline());
            return;
        }
        JsonObject row;
        synchronized (TABLES) {
            row = findRow(table(type), objectId);
        }
        if (row == null) {
            post(listener, null, notFound(objectId));
        } else {
            post(listener, GSON.fromJson(row, type), null);
        }
    }

    static void save(BmobObject object, SaveListener<String> listener) {
        if (!online()) {
            post(listener, null, offline());
            return;
        }
        object.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        object.createdAt = now();
        object.updatedAt = object.createdAt;
        synchronized (TABLES) {
            table(object.getClass()).add(GSON.toJsonTree(object).getAsJsonObject());
        }
        post(listener, object.objectId, null);
    }

    static void update(BmobObject object, String objectId, UpdateListener listener) {
        BmobException error = online() ? null : offline();
        if (error == null) {
            synchronized (TABLES) {
                JsonObject row = findRow(table(object.getClass()), objectId);
                if (row == null) {
                    error = notFound(objectId);
                } else {
                    for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
                        if (!entry.getKey().equals("objectId") && !entry.getKey().equals("createdAt")) {
                            row.add(entry.getKey(), entry.getValue());
                        }
                    }
                    row.addProperty("updatedAt", now());
                }
            }
        }
        post(listener, null, error);
    }

    private static List<JsonObject> table(Class<?> type) {
        // Tables are dropped whenever the current application object changes, so each test starts
        // again from the JSON sample data. Saves and updates are never written back to a file,
        // unlike the Bmob cloud, where stored rows persist between runs.
        if (sApplication != ActivityThread.currentApplication()) {
            sApplication = ActivityThread.currentApplication();
            TABLES.clear();
        }
        String name = type.getSimpleName();
        List<JsonObject> rows = TABLES.get(name);
        if (rows == null) {
            rows = load(name);
            TABLES.put(name, rows);
        }
        return rows;
    }

    private static List<JsonObject> load(String name) {
        File folder = new File(System.getProperty("bmob.data", "stubs/bmob"));
        File file = new File(folder, name + ".json");
        List<JsonObject> rows = new ArrayList<>();
        if (!file.exists()) {
            return rows;
        }
        try (Reader reader = new FileReader(file)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonObject() && "File".equals(value.getAsJsonObject().get("__type").getAsString())) {
                        JsonObject bmobFile = value.getAsJsonObject();
                        String url = bmobFile.get("url").getAsString();
                        if (!url.contains("://")) {
                            bmobFile.addProperty("url", new File(folder, url).getAbsolutePath());
                        }
                    }
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return rows;
    }

    private static boolean matches(JsonObject row, Map<String, Object> where) {
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            if (!GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        boolean nullA = a == null || a.isJsonNull();
        boolean nullB = b == null || b.isJsonNull();
        if (nullA || nullB) {
            return Boolean.compare(!nullA, !nullB);
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    private static JsonObject findRow(List<JsonObject> rows, String objectId) {
        for (JsonObject row : rows) {
            if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    private static boolean online() {
        Context context = ActivityThread.currentApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static BmobException offline() {
        return new BmobException(9016, "The network is not available");
    }

    private static BmobException notFound(String objectId) {
        return new BmobException(101, "object not found for " + objectId);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> typeOf(Object listener) {
        Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<T>) type;
    }

    private static <T> void post(final Object listener, final T result, final BmobException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (listener instanceof FindListener) {
                    ((FindListener<Object>) listener).done((List<Object>) result, error);
                } else if (listener instanceof QueryListener) {
                    ((QueryListener<Object>) listener).done(result, error);
                } else if (listener instanceof UpdateListener) {
                    ((UpdateListener) listener).done(error);
                } else {
                    ((SaveListener<Object>) listener).done(result, error);
                }
            }
        });
    }
}
