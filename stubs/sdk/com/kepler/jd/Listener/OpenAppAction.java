// Stand-in for the JD Kepler open-app listener, written from this app's calls. The app reads
// status 3 as "open the URL in the in-app web view", 4 / 2 / -1100 as errors.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
