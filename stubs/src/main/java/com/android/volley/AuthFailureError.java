// Stand-in for the modified Volley library's AuthFailureError: a request could not build its
// headers or body.
package com.android.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }

    @Override
    public TYPE getType() {
        return TYPE.UNKNOW;
    }
}
