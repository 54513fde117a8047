package com.app.bfb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppRun {
    /** launch → guide (swiped to its last page, "立即体验") → MainActivity on the home tab, feed loaded */
    static MainActivity home() {
        Activity guide = launch();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.btn_enter).performClick();
        MainActivity main = next(guide);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() > 1);
        return main;
    }

    /** scrolls the list to the row and taps it (its root view) */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void browseHomeFeed() {
        MainActivity main = home();
        System.out.println(texts(main));
        System.out.println(ShadowDialog.getLatestDialog());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        for (int i = 1; i < 6; i++) {
            tapRow(grid, i);
            waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent in = shadowOf(main).getNextStartedActivity();
            System.out.println(i + " " + ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText() + " -> " + in + " " + in.getExtras());
        }
    }
}
