// Stand-in for the Mob SMS event handler, written from this app's calls (MobSMSReceiveHandler
// extends it and overrides afterEvent).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
