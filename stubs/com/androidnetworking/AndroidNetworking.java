// Small working replacement for Fast Android Networking: the entry point of the one call the app
// makes, an HTTP POST answered as a String (see common.ANRequest).
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts building a POST request to the url. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
