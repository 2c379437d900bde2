/*
 * Shows a help chat as a list in which each row pairs one question on the left with its answer or
 * state on the right. The constructor keeps the list by reference. onCreateViewHolder inflates one
 * row layout, and the holder looks up its four text views once. onBindViewHolder then fills them
 * from the ChatMessage at that position and passes both dates through formatDate.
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
import com.pelvenor.luck.by.spim.model.ChatMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private List<ChatMessage> messages;
    Context context;

    /**
     * Caches the row's text views so binding does no view lookups; the left views hold the
     * question side and the right views hold the answer side.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView leftDate, rightDate, leftChat, rightChat;

        public ChatViewHolder(View view) {
            super(view);
            leftDate = (TextView) view.findViewById(R.id.tv_left_date);
            leftChat = (TextView) view.findViewById(R.id.tv_left_chat);
            rightDate = (TextView) view.findViewById(R.id.tv_right_date);
            rightChat = (TextView) view.findViewById(R.id.tv_right_chat);
        }
    }


    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chathelp_pelvenor, parent, false);

        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // getQueDate, getAnsDate and getIsStatus are called without null checks, so the model must
        // return strings; an empty string stands for "no value".
        ChatMessage message = messages.get(position);
        // An empty date clears the view, so a recycled row never keeps the date of an earlier
        // message.
        if (!message.getQueDate().equalsIgnoreCase("")) {
            holder.leftDate.setText(formatDate(message.getQueDate()));
        } else {
            holder.leftDate.setText("");
        }
        if (!message.getAnsDate().equalsIgnoreCase("")) {
            holder.rightDate.setText(formatDate(message.getAnsDate()));
        } else {
            holder.rightDate.setText("");
        }
        holder.leftChat.setText("" + message.getQuestion());

        // Status "1" shows the answer in the theme text colour, "0" a pending note and "2" a
        // rejection note; any other status leaves the right-hand text and colour as they were.
        if (message.getIsStatus().equalsIgnoreCase("1")) {
            holder.rightChat.setText("" + message.getQuestionAns());
            holder.rightChat.setTextColor(context.getResources().getColor(R.color.text));
        } else if (message.getIsStatus().equalsIgnoreCase("0")) {
            holder.rightChat.setText("Pending........");
            holder.rightChat.setTextColor(Color.parseColor("#083ba1"));
        } else if (message.getIsStatus().equalsIgnoreCase("2")) {
            holder.rightChat.setText("Rejected...");
            holder.rightChat.setTextColor(Color.parseColor("#d61d04"));
        }

    }

    /**
     * Turns "yyyy-MM-dd" into "dd-MMM-yyyy", so "2020-03-05" becomes "05-Mar-2020"; a date in any
     * other form is returned as it is.
     */
    public String formatDate(String date) {
        // Parsing is lenient by default, so an out-of-range part rolls over: "2020-13-05" becomes
        // "05-Jan-2021". Only the start of the text has to match, so "2020-03-05 10:00" still
        // gives "05-Mar-2020".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // The stack trace is only logged, so a bad date never stops the row from binding.
            return date;
        }

        // Neither formatter is given a locale, so the month abbreviation follows the device's
        // default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

        return formatter.format(d);

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
