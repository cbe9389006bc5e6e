// Stand-in for the modified Volley library's ParseError: the server's reply could not be parsed.
package com.android.volley;

public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }

    @Override
    public TYPE getType() {
        return TYPE.SERVER;
    }
}
