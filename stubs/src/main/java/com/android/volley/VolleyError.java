// Stand-in for the modified Volley library's VolleyError (not served by any registry): an error
// with a type that the callers switch on. A reply with a status outside 2xx is SERVER; a failure
// with no reply (no connection, timeout) is NETWORK.
package com.android.volley;

public class VolleyError extends Exception {

    public enum TYPE {
        NETWORK,
        SERVER,
        UNKNOW,
    }

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public TYPE getType() {
        return networkResponse != null ? TYPE.SERVER : TYPE.NETWORK;
    }
}
