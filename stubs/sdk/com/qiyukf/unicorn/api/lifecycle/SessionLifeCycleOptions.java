// Stand-in for the Qiyu session options, written from this app's calls; it keeps its values.
package com.qiyukf.unicorn.api.lifecycle;

public class SessionLifeCycleOptions {
    public boolean canCloseSession;
    public boolean canQuitQueue;
    public String quitQueuePrompt;

    public SessionLifeCycleOptions setCanCloseSession(boolean can) {
        canCloseSession = can;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean can) {
        canQuitQueue = can;
        return this;
    }

    public SessionLifeCycleOptions setQuitQueuePrompt(String prompt) {
        quitQueuePrompt = prompt;
        return this;
    }
}
