/*
 * Lists team members with a name, a join date and a round avatar whose border colour shows the
 * member's state. When an icon URL is present, onBindViewHolder loads the avatar with Picasso,
 * cropped to a circle. Otherwise it cancels any pending load into that image view before setting
 * the default image, so a recycled row cannot later receive the previous member's picture. Join
 * dates go through AppUtils.reformatDate.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.R;
import com.squareup.picasso.Picasso;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.CircleCropTransformation;
import com.pelvenor.luck.by.spim.model.MemberInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    private List<MemberInfo> members;
    Context context;

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        public TextView user, fromDate;
        /**
         * Its border colour is set on every bind, so no colour carries over between members.
         */
        CircleImageView avatar;

        public TeamViewHolder(View view) {
            super(view);
            user = (TextView) view.findViewById(R.id.tv_user);
            fromDate = (TextView) view.findViewById(R.id.tv_from_date);
            avatar = (CircleImageView) view.findViewById(R.id.iv_profile);
        }
    }


    public TeamAdapter(Context context, List<MemberInfo> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_team_pelvenor, parent, false);

        return new TeamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        MemberInfo member = members.get(position);
        holder.user.setText(member.getName());
        holder.fromDate.setText("" + AppUtils.reformatDate(member.getCreated()));

        // The icon is loaded only when it is non-empty and not the literal text "null"; otherwise
        // the row shows the default avatar.
        if (member.getIcon() != null && !member.getIcon().isEmpty() && !member.getIcon().equals("null") && !member.getIcon().equalsIgnoreCase("")) {
            // The placeholder shows the default avatar until the download completes; the
            // empty-string prefix turns the URL into a String.
            Picasso.with(context)
                    .load("" + member.getIcon())
                    .transform(new CircleCropTransformation())
                    .placeholder(R.drawable.iv_user)
                    .into(holder.avatar);

        } else {
            // Cancelling first matters on recycled rows: an earlier load still in flight would
            // otherwise overwrite the default image.
            Picasso.with(context).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.iv_user);
        }

        // Border colour reflects the member's active state
        if (member.getIsActive() != null && !member.getIsActive().isEmpty() && !member.getIsActive().equals("null")) {

            // "0" gives blue, "1" gives green, and any other non-empty value gives red; a missing
            // value gives no border colour.
            if (member.getIsActive().equalsIgnoreCase("0")) {
                holder.avatar.setBorderColor(Color.parseColor("#083ba1"));
            } else if (member.getIsActive().equalsIgnoreCase("1")) {
                holder.avatar.setBorderColor(Color.parseColor("#00a651"));
            } else {
                holder.avatar.setBorderColor(Color.parseColor("#d61d04"));
            }
        } else {
            // A transparent border clears a colour left behind by the previous member on a
            // recycled row.
            holder.avatar.setBorderColor(Color.TRANSPARENT);
        }


    }


    @Override
    public int getItemCount() {
        return members.size();
    }
}
