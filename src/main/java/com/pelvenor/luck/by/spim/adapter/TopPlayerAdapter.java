/*
 * Shows a ranked list of players, each with a name, a coin balance and a rank number. The rank
 * comes from the row's position and not from the data, so the order of the list given to the
 * constructor is the ranking shown.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.model.PlayerEntry;

import java.util.List;

public class TopPlayerAdapter extends RecyclerView.Adapter<TopPlayerAdapter.TopPlayerViewHolder> {

    private List<PlayerEntry> players;
    Context context;

    public class TopPlayerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the name, balance and rank text views of one row.
         */
        public TextView user, balance, number;

        public TopPlayerViewHolder(View view) {
            super(view);
            user = (TextView) view.findViewById(R.id.tv_user);
            balance = (TextView) view.findViewById(R.id.tv_balance);
            number = (TextView) view.findViewById(R.id.tv_number);
        }
    }


    public TopPlayerAdapter(Context context, List<PlayerEntry> players) {
        this.players = players;
        this.context = context;
    }

    @Override
    public TopPlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topplayer_pelvenor, parent, false);

        return new TopPlayerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopPlayerViewHolder holder, int position) {
        PlayerEntry player = players.get(position);
        holder.user.setText(player.getName());
        // The balance is the reply text as is; the empty-string prefix shows a missing one as "null".
        holder.balance.setText("" + player.getTotalCoinBalance());
        // The position is zero-based, so the first row shows "1" and the tenth shows "10". The
        // empty-string prefix makes the argument text, so setText(CharSequence) is called;
        // setText(int) would instead treat the number as a string resource id.
        holder.number.setText("" + (position + 1));
    }


    @Override
    public int getItemCount() {
        return players.size();
    }
}
