package com.app.bfb;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.app.bfb.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class GoodsJobsTest extends AppRun {
    @Test
    public void explore() {
        Activity g = launch();
        ViewPager p = g.findViewById(R.id.guide_pager);
        p.setCurrentItem(3);
        g.findViewById(R.id.btn_enter).performClick();
        MainActivity m = next(g);
        idleFor(3000);
        System.out.println("TEXTS " + texts(m));
    }
}
