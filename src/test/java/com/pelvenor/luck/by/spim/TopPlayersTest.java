package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.pelvenor.PelveNorTopPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class TopPlayersTest extends AppTestBase {
    @Test
    public void serverListShowsNamesCoinsAndRanks() throws Exception {
        signUp("t5-top-1", "Tara Top", "India", "9876500003");
        // One check-in earns 10 coins (checked below), which puts the user on the board.
        start(PelveNorAppCheckInActivity.class, new Intent()).findViewById(R.id.ll_1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_morespin) != null);
        List<String> shown = rows();
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < shown.size(); i++) {
            // Splitting on ". " or ": " gives rank, name and coins. A name containing either one
            // would shift the fields.
            String[] row = shown.get(i).split("\\. |: ");
            assertEquals(shown.toString(), "" + (i + 1), row[0]);
            // Coins never rise down the list.
            assertTrue(shown.toString(), Integer.parseInt(row[2]) <= last);
            last = Integer.parseInt(row[2]);
        }
        assertTrue(shown.toString(), shown.stream().anyMatch(r -> r.endsWith(". Tara Top: 10")));
    }

    /** The leaderboard rows as the screen binds them: "rank. name: coins". */
    private static List<String> rows() {
        RecyclerView list = start(PelveNorTopPlayerActivity.class, new Intent()).findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound to a fresh holder, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.tv_number) + ". " + text(holder.itemView, R.id.tv_user) + ": " + text(holder.itemView, R.id.tv_balance));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
