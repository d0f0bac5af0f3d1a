// Small working replacement for Fast Android Networking: receives a request's answer on the main
// thread, the body of a 2xx response or the error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError anError);
}
