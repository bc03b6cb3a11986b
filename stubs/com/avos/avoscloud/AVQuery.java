/*
 * Stand-in for the cloud SDK, in memory: a query over one class of the in-memory server.
 * Pointers in the results are filled when read (getAVObject), so include needs no work.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AVQuery<T extends AVObject> {
    private final String className;
    /** Conditions as (key, operator, value); the operator is "=", ">", "<" or "matches". */
    private final List<Object[]> conditions = new ArrayList<>();
    /** Sort keys, each as (key, ascending). */
    private final List<Object[]> orders = new ArrayList<>();
    private int limit = -1;
    private int skip;

    AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    /** Matches a field equal to value; an object matches by class and objectId. */
    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, "=", value});
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(new Object[]{key, ">", value});
        return this;
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        conditions.add(new Object[]{key, "<", value});
        return this;
    }

    /** Matches a pointer field whose object the inner query finds. */
    public AVQuery<T> whereMatchesQuery(String key, AVQuery<?> query) {
        conditions.add(new Object[]{key, "matches", query});
        return this;
    }

    /** Pointed objects always come back whole here, so this does nothing. */
    public AVQuery<T> include(String key) {
        return this;
    }

    /** All fields always come back, so this does nothing. */
    public AVQuery<T> selectKeys(Collection<String> keys) {
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        orders.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orders.add(new Object[]{key, false});
        return this;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /** Copies of the matching objects, sorted, after skip and limit. */
    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        AVOSCloud.connect();
        synchronized (AVOSCloud.LOCK) {
            List<AVObject> found = matches();
            Collections.sort(found, new Comparator<AVObject>() {
                @Override
                public int compare(AVObject a, AVObject b) {
                    for (Object[] order : orders) {
                        int result = AVQuery.compare(a.valueOf((String) order[0]), b.valueOf((String) order[0]));
                        if (result != 0) {
                            return (Boolean) order[1] ? result : -result;
                        }
                    }
                    return 0;
                }
            });
            List<T> result = new ArrayList<>();
            for (int i = Math.max(skip, 0); i < found.size() && (limit < 0 || result.size() < limit); i++) {
                result.add((T) found.get(i).copyOut());
            }
            return result;
        }
    }

    /** Runs find at once; the callback comes on the main thread. */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> list = null;
        AVException error = null;
        try {
            list = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> result = list;
        final AVException failure = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, failure);
            }
        });
    }

    /** Counts all matches, whatever the limit and skip; the callback comes on the main thread. */
    public void countInBackground(final CountCallback callback) {
        int found = 0;
        AVException error = null;
        try {
            AVOSCloud.connect();
            synchronized (AVOSCloud.LOCK) {
                found = matches().size();
            }
        } catch (AVException e) {
            error = e;
        }
        final int count = found;
        final AVException failure = error;
        AVOSCloud.post(new Runnable() {
            @Override
            public void run() {
                callback.done(count, failure);
            }
        });
    }

    /** The stored objects that meet every condition (call with the lock held). */
    private List<AVObject> matches() {
        List<AVObject> found = new ArrayList<>();
        for (AVObject obj : AVOSCloud.table(className).values()) {
            if (matches(obj)) {
                found.add(obj);
            }
        }
        return found;
    }

    private boolean matches(AVObject obj) {
        for (Object[] condition : conditions) {
            Object actual = obj.valueOf((String) condition[0]);
            Object expected = condition[2];
            switch ((String) condition[1]) {
                case "=":
                    if (!same(actual, expected)) {
                        return false;
                    }
                    break;
                case ">":
                    if (actual == null || expected == null || compare(actual, expected) <= 0) {
                        return false;
                    }
                    break;
                case "<":
                    if (actual == null || expected == null || compare(actual, expected) >= 0) {
                        return false;
                    }
                    break;
                default:
                    AVQuery<?> inner = (AVQuery<?>) expected;
                    if (!(actual instanceof AVObject)) {
                        return false;
                    }
                    AVObject target = AVOSCloud.stored(((AVObject) actual).className, ((AVObject) actual).objectId);
                    if (target == null || !target.className.equals(inner.className) || !inner.matches(target)) {
                        return false;
                    }
            }
        }
        return true;
    }

    private static boolean same(Object actual, Object expected) {
        if (expected instanceof AVObject) {
            if (!(actual instanceof AVObject)) {
                return false;
            }
            AVObject a = (AVObject) actual;
            AVObject b = (AVObject) expected;
            return b.objectId != null && a.className.equals(b.className) && b.objectId.equals(a.objectId);
        }
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return actual == null ? expected == null : actual.equals(expected);
    }

    /** Orders numbers, dates and strings; null comes first; other values count as equal. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
