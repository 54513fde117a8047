package com.app.bfb;

import com.app.bfb.util.aes.StorageUserInfo;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppRun {
    @Test
    public void startAndLogin() {
        startMain();
        login("13800000001", "123456");
        assertTrue(StorageUserInfo.getUID().equals("10001"));
    }
}
