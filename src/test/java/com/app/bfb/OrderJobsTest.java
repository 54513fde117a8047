package com.app.bfb;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.app.bfb.activity.MainActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderJobsTest extends AppRun {
    /** opens the orders screen behind the given member-tab entry and waits for its first page of orders */
    static Activity orders(int entry) {
        MainActivity main = MoneyJobsTest.member();
        main.findViewById(entry).performClick();
        Activity a = next(main);
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    @Test
    public void taobaoOrders() {
        Activity a = orders(R.id.tb_indent);
        System.out.println(texts(a));
    }
}
