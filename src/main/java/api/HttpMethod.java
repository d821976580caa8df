/*
 * Maps the SDK's two verbs to Volley's integer method codes, which sendWithBody passes on.
 */
package api;

import com.android.volley.Request;

public enum HttpMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST);

    private final int volleyMethod;

    HttpMethod(int volleyMethod) {
        this.volleyMethod = volleyMethod;
    }

    public int getVolleyMethod() {
        return volleyMethod;
    }
}
