// Stand-in for the Qiyu consult source, written from this app's calls; it keeps its values.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public SessionLifeCycleOptions sessionLifeCycleOptions;
    public int vipLevel;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
