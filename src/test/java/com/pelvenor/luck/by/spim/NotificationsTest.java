package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.adapter.NotificationAdapter;
import com.pelvenor.luck.by.spim.model.NotificationMessage;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class NotificationsTest extends AppTestBase {
    @Test
    public void theServersListShowsTitleMessageAndDate() throws Exception {
        signUp("t6-alert-1", "Nell Note", "India", "9876500021");
        PelveNorAlertActivity alerts = start(PelveNorAlertActivity.class, new Intent());
        RecyclerView list = alerts.findViewById(R.id.recycler_view);
        // The server's list for a new account has one row.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_message)).getText().toString().startsWith("Welcome Nell Note!"));
        // The date arrives as today and is shown in dd-MMM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aDateInAnotherFormIsShownAsItCame() {
        NotificationMessage note = new NotificationMessage();
        // A date not in the expected form is shown exactly as it arrived.
        note.setTodayDate("05/03/2020");
        NotificationAdapter adapter = new NotificationAdapter(app(), Collections.singletonList(note));
        // A bare FrameLayout is enough as the parent for inflating the row.
        NotificationAdapter.NotificationViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("05/03/2020", row.date.getText().toString());
    }
}
