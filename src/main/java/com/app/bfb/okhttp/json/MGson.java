/*
 * Single factory point for a Gson with default settings, new on each call.
 */
package com.app.bfb.okhttp.json;

import com.google.gson.Gson;

public class MGson {

    public static Gson newGson() {
        return new Gson();
    }
}
