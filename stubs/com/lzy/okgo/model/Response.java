/* Stand-in for the OkGo HTTP library (not served by any registry): the result of one request; the project's HTTPUtil/HTTPUtils build it with the response body. */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
