package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MoreAppsTest extends AppTestBase {
    @Test
    public void mainFillsTheGridATapOpensTheLinkAndExitClosesTheApp() throws Exception {
        start(PelveNorMainActivity.class, signUp("t6-more-1", "Mo Apps", "India", "9876500011"));
        waitFor(() -> PelveNorMoreAppsActivity.moreAppsList.size() == 3); // the stand-in's four, less this app

        PelveNorMoreAppsActivity more = start(PelveNorMoreAppsActivity.class, new Intent());
        RecyclerView grid = more.findViewById(R.id.recyclerview_main_list);
        // All three rows are laid out, one per app in the list.
        assertEquals(3, grid.getChildCount());
        assertEquals("Daily Quiz Master", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_appname)).getText().toString());
        // The second row, the quiz app, is tapped.
        grid.getChildAt(1).performClick();
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The store link is built from that app's package id.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.dailyquiz", link.getDataString());

        more.findViewById(R.id.tv_exit).performClick();
        assertTrue(more.isFinishing());
    }
}
