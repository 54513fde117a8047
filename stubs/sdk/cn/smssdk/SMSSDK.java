// Stand-in for the Mob SMS SDK, written from this app's calls: only the event/result constants
// MobSMSReceiveHandler compares (the app's own server sends the codes).
package cn.smssdk;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
}
