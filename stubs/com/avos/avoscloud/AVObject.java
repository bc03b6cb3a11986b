/*
 * Stand-in for the cloud SDK, in memory: an object of a class with fields. save() copies the
 * fields put since the last save into the in-memory server (AVOSCloud's tables).
 */
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject {
    final String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    final Map<String, Object> data = new LinkedHashMap<>();
    /** False for a bare pointer (createWithoutData) until it is fetched. */
    boolean dataAvailable = true;
    /** Keys put (or removed) since the last save. */
    private final Set<String> dirty = new HashSet<>();
    /** Amounts to add on the server at the next save. */
    private final Map<String, Number> increments = new HashMap<>();

    AVObject(String className) {
        this.className = className;
    }

    /** A new object of the class (users and installations get their own types). */
    static AVObject newInstance(String className) {
        if (className.equals("_User")) {
            return new AVUser();
        }
        if (className.equals("_Installation")) {
            return new AVInstallation();
        }
        return new AVObject(className);
    }

    public static AVObject create(String className) {
        return newInstance(className);
    }

    /** A pointer to a stored object, with no fields until fetched; saving it writes what is put. */
    public static AVObject createWithoutData(String className, String objectId) {
        AVObject obj = newInstance(className);
        obj.objectId = objectId;
        obj.dataAvailable = false;
        return obj;
    }

    /** Sets a field; null removes it. */
    public void put(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
        dirty.add(key);
        increments.remove(key);
    }

    /** Adds to a number field here and, at the next save, to the stored value on the server. */
    public void increment(String key, Number amount) {
        increments.put(key, add(increments.get(key), amount));
        data.put(key, add(getNumber(key), amount));
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.intValue();
    }

    public double getDouble(String key) {
        Number value = getNumber(key);
        return value == null ? 0 : value.doubleValue();
    }

    public Number getNumber(String key) {
        Object value = data.get(key);
        return value instanceof Number ? (Number) value : null;
    }

    /** The list at key as an ArrayList (the stored one, so changes show until put again). */
    public List getList(String key) {
        Object value = data.get(key);
        if (!(value instanceof List)) {
            return null;
        }
        if (!(value instanceof ArrayList)) {
            value = new ArrayList<Object>((List<?>) value);
            data.put(key, value);
        }
        return (List) value;
    }

    /** The map or JSONObject at key as an org.json JSONObject. */
    public JSONObject getJSONObject(String key) {
        Object value = data.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return value instanceof Map ? new JSONObject((Map) value) : null;
    }

    /** The object at key; a pointer is filled from the server the first time it is read. */
    public AVObject getAVObject(String key) {
        Object value = data.get(key);
        if (!(value instanceof AVObject)) {
            return null;
        }
        AVObject obj = (AVObject) value;
        if (!obj.dataAvailable) {
            obj.fetch();
        }
        return obj;
    }

    public AVFile getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVFile ? (AVFile) value : null;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Saves to the server: a new object gets an objectId and dates; a stored one gets the fields
     * put since the last save and the increments. Fails if the server lacks the objectId.
     */
    public void save() throws AVException {
        AVOSCloud.connect();
        synchronized (AVOSCloud.LOCK) {
            Date now = AVOSCloud.now();
            if (objectId == null) {
                AVObject record = newInstance(className);
                record.objectId = AVOSCloud.newId();
                record.createdAt = now;
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    record.data.put(entry.getKey(), AVOSCloud.copy(entry.getValue()));
                }
                record.updatedAt = now;
                AVOSCloud.table(className).put(record.objectId, record);
                objectId = record.objectId;
                createdAt = now;
            } else {
                AVObject record = AVOSCloud.stored(className, objectId);
                if (record == null) {
                    throw new AVException(AVException.OBJECT_NOT_FOUND, "Could not find object " + className + " " + objectId);
                }
                for (String key : dirty) {
                    if (data.containsKey(key)) {
                        record.data.put(key, AVOSCloud.copy(data.get(key)));
                    } else {
                        record.data.remove(key);
                    }
                }
                for (Map.Entry<String, Number> entry : increments.entrySet()) {
                    if (!dirty.contains(entry.getKey())) {
                        record.data.put(entry.getKey(), add(record.getNumber(entry.getKey()), entry.getValue()));
                        data.put(entry.getKey(), record.data.get(entry.getKey()));
                    }
                }
                record.updatedAt = now;
                createdAt = record.createdAt;
            }
            updatedAt = now;
            dirty.clear();
            increments.clear();
        }
    }

    /** Saves at once on the calling thread; the callback comes on the main thread. */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(result);
                }
            }
        });
    }

    /** Fills a bare pointer from the server; the callback comes on the main thread. */
    @SuppressWarnings("unchecked")
    public <T extends AVObject> void fetchIfNeededInBackground(final GetCallback<T> callback) {
        final AVException error = dataAvailable || fetch() ? null
                : new AVException(AVException.OBJECT_NOT_FOUND, "Could not find object " + className + " " + objectId);
        final T result = error == null ? (T) this : null;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, error);
            }
        });
    }

    /** Copies the stored fields in (keeping those put and not saved); false if not stored. */
    boolean fetch() {
        synchronized (AVOSCloud.LOCK) {
            AVObject record = AVOSCloud.stored(className, objectId);
            if (record == null || AVOSCloud.offline) {
                return false;
            }
            for (Map.Entry<String, Object> entry : record.data.entrySet()) {
                if (!dirty.contains(entry.getKey())) {
                    data.put(entry.getKey(), AVOSCloud.copy(entry.getValue()));
                }
            }
            createdAt = record.createdAt;
            updatedAt = record.updatedAt;
            dataAvailable = true;
            return true;
        }
    }

    /** A copy of a stored object, for handing out (call with the lock held). */
    AVObject copyOut() {
        AVObject obj = newInstance(className);
        obj.objectId = objectId;
        obj.createdAt = createdAt;
        obj.updatedAt = updatedAt;
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            obj.data.put(entry.getKey(), AVOSCloud.copy(entry.getValue()));
        }
        return obj;
    }

    /** The value a query looks at: a field, or objectId, createdAt, updatedAt. */
    Object valueOf(String key) {
        switch (key) {
            case "objectId":
                return objectId;
            case "createdAt":
                return createdAt;
            case "updatedAt":
                return updatedAt;
            default:
                return data.get(key);
        }
    }

    /** Sum of two numbers, kept whole when both are whole. */
    static Number add(Number a, Number b) {
        if (a == null) {
            return b;
        }
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return a.doubleValue() + b.doubleValue();
        }
        long sum = a.longValue() + b.longValue();
        if (sum == (int) sum) {
            return (int) sum;
        }
        return sum;
    }

    @Override
    public String toString() {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof AVObject) {
                value = ((AVObject) value).className + "#" + ((AVObject) value).objectId;
            }
            fields.append(", ").append(entry.getKey()).append('=').append(value);
        }
        return className + "{objectId=" + objectId + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + fields + "}";
    }
}
