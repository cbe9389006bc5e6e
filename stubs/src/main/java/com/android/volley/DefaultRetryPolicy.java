// Stand-in for the modified Volley library's DefaultRetryPolicy: a timeout and how often a request
// that timed out or lost its connection is sent again, each time with the timeout grown by the
// multiplier.
package com.android.volley;

public class DefaultRetryPolicy {
    private int currentTimeoutMs;
    private int retries;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * Counts one more try, or throws the error when none is left.
     */
    public void retry(VolleyError error) throws VolleyError {
        if (retries >= maxNumRetries) {
            throw error;
        }
        retries++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
    }
}
