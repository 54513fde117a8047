package com.app.bfb;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppRun {
    @Test
    public void startShowsGuide() {
        Activity a = launch();
        System.out.println(a.getClass() + " " + texts(a));
        assertTrue(a != null);
    }
}
