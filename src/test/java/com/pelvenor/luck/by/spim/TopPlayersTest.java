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
        start(PelveNorAppCheckInActivity.class, new Intent()).findViewById(R.id.ll_1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_morespin) != null);
        signUp("t5-top-2", "Tom Top", "United States", "2025550103");
        List<String> shown = rows();
        for (int i = 0; i < shown.size(); i++) assertTrue(shown.get(i), shown.get(i).startsWith((i + 1) + ". "));
        int tara = shown.indexOf(shown.stream().filter(r -> r.endsWith(" Tara Top: 10")).findFirst().orElse("none"));
        int tom = shown.indexOf(shown.stream().filter(r -> r.endsWith(" Tom Top: 0")).findFirst().orElse("none"));
        assertTrue(shown.toString(), tara >= 0 && tom > tara);
    }

    /** The leaderboard rows as the screen binds them: "rank. name: coins". */
    private static List<String> rows() {
        RecyclerView list = start(PelveNorTopPlayerActivity.class, new Intent()).findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.tv_number) + ". " + text(holder.itemView, R.id.tv_user) + ": " + text(holder.itemView, R.id.tv_balance));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The coins the leaderboard shows for a player. */
    static String coinsOf(String name) {
        for (String row : rows()) if (row.contains(". " + name + ": ")) return row.substring(row.lastIndexOf(": ") + 2);
        return null;
    }
}
