// Small working replacement for Fast Android Networking: a failed request. getResponse() is the
// HTTP response when the server answered with a non-2xx status, null when no answer came
// (connection failure); the cause is then the IOException.
package com.androidnetworking.error;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    /** An HTTP response: status code, status message, body text and the url it came from. */
    public static final class Response {
        private final int code;
        private final String message;
        private final String body;
        private final String url;

        public Response(int code, String message, String body, String url) {
            this.code = code;
            this.message = message;
            this.body = body;
            this.url = url;
        }

        public int code() {
            return code;
        }

        public String message() {
            return message;
        }

        public String body() {
            return body;
        }

        public String url() {
            return url;
        }

        @Override
        public String toString() {
            return "Response{code=" + code + ", message=" + message + ", url=" + url + "}";
        }
    }

    private final Response response;

    public ANError(Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.response = response;
    }

    public ANError(Throwable cause) {
        super(String.valueOf(cause), cause);
        this.response = null;
    }

    /**
     * The stub's own Response type; the library's ANError gives an OkHttp Response here.
     */
    public Response getResponse() {
        return response;
    }
}
