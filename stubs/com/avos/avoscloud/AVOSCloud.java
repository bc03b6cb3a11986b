/*
 * Stand-in for the cloud SDK, in memory: the "server" is a table of objects per class in this
 * process, optionally seeded from a JSON data file.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class AVOSCloud {
    public static Context applicationContext;

    /** Guards the server's tables; blocking calls may come from several threads. */
    static final Object LOCK = new Object();
    /** The server: class name to (objectId to stored object). */
    private static final Map<String, Map<String, AVObject>> tables = new HashMap<>();
    static AVUser currentUser;
    static AVInstallation currentInstallation;
    private static long lastTime;
    /** While true the server can't be reached: every call to it fails. */
    static boolean offline;

    /**
     * Starts afresh (no data, nobody logged in, a new installation), then loads the data file
     * named by the system property avoscloud.data, if set.
     */
    public static void initialize(Context context, String appId, String appKey) {
        synchronized (LOCK) {
            applicationContext = context;
            tables.clear();
            offline = false;
            currentUser = null;
            currentInstallation = new AVInstallation();
            String path = System.getProperty("avoscloud.data");
            if (path != null && !path.isEmpty()) {
                try {
                    load(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException("cannot load avoscloud.data " + path, e);
                }
            }
        }
    }

    /** Reads {className: [object, ...]} into the tables. */
    private static void load(String text) throws Exception {
        JSONObject root = new JSONObject(text);
        for (Iterator<String> it = root.keys(); it.hasNext(); ) {
            String className = it.next();
            JSONArray rows = root.getJSONArray(className);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                AVObject obj = AVObject.newInstance(className);
                obj.objectId = row.has("objectId") ? row.getString("objectId") : newId();
                obj.createdAt = row.has("createdAt") ? parseDate(row.getString("createdAt")) : now();
                obj.updatedAt = row.has("updatedAt") ? parseDate(row.getString("updatedAt")) : now();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = fromJson(row.get(key));
                    if (!key.equals("objectId") && !key.equals("createdAt") && !key.equals("updatedAt") && value != null) {
                        obj.data.put(key, value);
                    }
                }
                table(className).put(obj.objectId, obj);
            }
        }
    }

    /** Turns a value of the data file into a stored value: pointers, files, maps, lists, numbers. */
    private static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            String type = json.optString("__type");
            if (type.equals("Pointer")) {
                AVObject pointer = AVObject.newInstance(json.getString("className"));
                pointer.objectId = json.getString("objectId");
                pointer.dataAvailable = false;
                return pointer;
            }
            if (type.equals("File")) {
                String url = json.getString("url");
                return new AVFile(json.optString("name", url.substring(url.lastIndexOf('/') + 1)), url);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number && !(value instanceof Integer || value instanceof Long)) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    private static Date parseDate(String iso) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(iso);
    }

    /** The stored objects of a class, by objectId (call with LOCK held). */
    static Map<String, AVObject> table(String className) {
        Map<String, AVObject> table = tables.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(className, table);
        }
        return table;
    }

    /** The stored object, or null (call with LOCK held). */
    static AVObject stored(String className, String objectId) {
        Map<String, AVObject> table = tables.get(className);
        return table == null || objectId == null ? null : table.get(objectId);
    }

    /** Fails as the SDK does when the server can't be reached. */
    static void connect() throws AVException {
        if (offline) {
            throw new AVException(AVException.CONNECTION_FAILED, "Connection failed");
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** The time now, always later than the last one handed out, so saves are strictly ordered. */
    static synchronized Date now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new Date(lastTime);
    }

    /** Delivers a callback on the main thread, as the SDK does. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A copy of a value for storing or handing out: objects become pointers, containers are copied. */
    static Object copy(Object value) {
        if (value instanceof AVObject) {
            AVObject obj = (AVObject) value;
            AVObject pointer = AVObject.newInstance(obj.className);
            pointer.objectId = obj.objectId;
            pointer.dataAvailable = false;
            return pointer;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, copy(json.opt(key) == JSONObject.NULL ? null : json.opt(key)));
            }
            return map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }
}
