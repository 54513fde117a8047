package com.app.bfb;

import android.app.Activity;

import com.app.bfb.activity.MainActivity;

import org.junit.Test;

public class MoneyJobsTest extends AppRun {
    /** launch → guide → MainActivity, logged in as 13800000001, on the member tab with its data loaded */
    static MainActivity member() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        main.findViewById(R.id.member_text).performClick();
        waitUntil(() -> main.<android.widget.TextView>findViewById(R.id.user_id).getText().length() > 0);
        return main;
    }

    @Test
    public void earningsSummary() {
        MainActivity main = member();
        System.out.println(texts(main));
    }
}
