/*
 * Lists notifications with a title, a message and a date on each row. Rows are inflated from one
 * layout, and the holder caches three text views. onBindViewHolder reads the NotificationMessage
 * at the position from the list given to the constructor, which is kept by reference, and passes
 * the date through formatDate.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.model.NotificationMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private List<NotificationMessage> notifications;
    Context context;

    /**
     * Holds the three text views of one row, looked up once when the row is created.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date, message;

        public NotificationViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            date = (TextView) view.findViewById(R.id.tv_date);
            message = (TextView) view.findViewById(R.id.tv_message);
        }
    }


    public NotificationAdapter(Context context, List<NotificationMessage> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_pelvenor, parent, false);

        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationMessage notification = notifications.get(position);
        // The empty-string prefix shows a null message or title as the text "null".
        holder.message.setText("" + notification.getMessage());
        holder.title.setText("" + notification.getTitle());
        // A date in "yyyy-MM-dd" form is reformatted; formatDate shows any other form as it is.
        holder.date.setText("" + formatDate(notification.getTodayDate()));

    }

    /**
     * Same conversion as in the chat list: "2020-03-05" becomes "05-Mar-2020", and a date in any
     * other form is returned as it is.
     */
    public String formatDate(String date) {
        // Only the start of the text must match, so "2021-07-09T08:00" gives "09-Jul-2021".
        // Leniency also rolls over bad days: "2021-02-30" gives "02-Mar-2021".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Binding goes on after the stack trace is logged, and the raw text is shown.
            return date;
        }

        // The month abbreviation follows the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

        return formatter.format(d);

    }


    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
