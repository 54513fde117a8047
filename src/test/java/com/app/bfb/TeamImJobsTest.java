package com.app.bfb;

import android.app.Activity;

import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.TeamActivity;

import org.junit.Test;

public class TeamImJobsTest extends AppRun {
    static MainActivity member() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        main.findViewById(R.id.member_text).performClick();
        idleFor(500);
        return main;
    }

    @Test
    public void manageTeam() {
        MainActivity main = member();
        System.out.println("MEMBER " + texts(main));
        main.findViewById(R.id.team_management).performClick();
        TeamActivity team = next(main);
        idleFor(1000);
        System.out.println("TEAM " + texts(team));
    }
}
