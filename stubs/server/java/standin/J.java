// Stand-in for the app's backend (used by the tests and the start command): a small JSON helper on gson.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.function.Function;

final class J {
    static final Gson GSON = new Gson();

    private J() {
    }

    /** An object from key/value pairs; null values become "" (the app calls methods on strings it reads). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], v(kv[i + 1]));
        return o;
    }

    static JsonElement v(Object x) {
        if (x == null) return new JsonPrimitive("");
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof String) return new JsonPrimitive((String) x);
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) x) a.add(v(e));
            return a;
        }
        return GSON.toJsonTree(x);
    }

    static <T> JsonArray a(Collection<T> items, Function<T, ?> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(v(f.apply(t)));
        return a;
    }

    /** The success envelope: {"ret":0,"msg":"",...}. */
    static JsonObject ok(Object... kv) {
        JsonObject o = o("ret", 0, "msg", "");
        JsonObject rest = o(kv);
        for (String k : rest.keySet()) o.add(k, rest.get(k));
        return o;
    }

    static JsonObject list(Collection<?> items) {
        return ok("list", items);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A ret/msg answer that stops a route: 2 = rule failure shown as a toast, 4 = token expired, 5 = SMS check. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ret;

        ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }

        JsonObject json() {
            return o("ret", ret, "msg", getMessage());
        }
    }
}
