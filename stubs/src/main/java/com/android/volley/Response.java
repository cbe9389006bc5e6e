// Stand-in for the modified Volley library's Response: a parsed result or an error. Its listeners
// take the request code that the request was made with.
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, int reqCode);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, int reqCode);
    }

    public interface CacheListener<T> {
        void cacheListener(T response, int reqCode);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
