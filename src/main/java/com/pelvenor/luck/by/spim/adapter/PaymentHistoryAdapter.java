/*
 * Lists the user's payment requests with date, amount, payment type and status, and opens a
 * details screen when a row is tapped. The constructor keeps the list and loads one interstitial
 * ad, which every row's click handler shares. A tap shows that ad if it has loaded and opens the
 * details activity only after the ad is dismissed; otherwise it opens the details screen at once.
 * The details screen receives the row's index, not the payment itself.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceHistoryDetailsActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.PaymentRequest;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    /**
     * Used to start the details activity; it must be an Activity, because loadInterstitialAd casts
     * it.
     */
    Context context;
    private List<PaymentRequest> payments;
    /**
     * Created once in the constructor and shared by all rows.
     */
    InterstitialAd interstitialAd;

    /**
     * The color view is a text view used only as a coloured strip, through its background.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView type, color, payment, date, status;
        ImageView typeIcon, rupeeSymbol;

        CardView cardView;

        public PaymentHistoryViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.tv_type);
            color = (TextView) view.findViewById(R.id.tv_color);
            payment = (TextView) view.findViewById(R.id.tv_payment);
            date = (TextView) view.findViewById(R.id.tv_date);
            typeIcon = (ImageView) view.findViewById(R.id.iv_type);
            rupeeSymbol = (ImageView) view.findViewById(R.id.imgv_rs_symbol);
            status = (TextView) view.findViewById(R.id.tv_status);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }


    /**
     * Passing a Context that is not an Activity throws ClassCastException here, inside
     * loadInterstitialAd.
     */
    public PaymentHistoryAdapter(Context context, List<PaymentRequest> payments) {
        this.payments = payments;
        this.context = context;

        loadInterstitialAd(context);
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_history_pelvenor, parent, false);

        return new PaymentHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, final int position) {
        PaymentRequest payment = payments.get(position);
        holder.date.setText("" + AppUtils.reformatDate(payment.getTodayDate()));
        holder.payment.setText("" + payments.get(position).getAmount());
        // Payment type "1" and "2" each pick a label and an icon; any other value leaves the type
        // views as they were bound for an earlier row.
        if (payment.getPaymentType().equalsIgnoreCase("1")) {
            holder.type.setText("Paytm");
            holder.typeIcon.setImageResource(R.drawable.iv_paytm_tra);
        }else if (payment.getPaymentType().equalsIgnoreCase("2")) {
            holder.type.setText("PayPal");
            holder.typeIcon.setImageResource(R.drawable.iv_pay_pal_tra);
        }
        // Status "0" means processing, "1" success and "2" rejected. The same colour goes to the
        // status text and to the strip, so the two always match; other values leave both
        // untouched.
        if (payment.getIsStatus().equalsIgnoreCase("0")) {
            holder.status.setText("Processing");
            holder.status.setTextColor(Color.parseColor("#469BDB"));
            holder.color.setBackgroundColor(Color.parseColor("#469BDB"));
        } else if (payment.getIsStatus().equalsIgnoreCase("1")) {
            holder.status.setText("Success");
            holder.status.setTextColor(Color.parseColor("#00a651"));
            holder.color.setBackgroundColor(Color.parseColor("#00a651"));
        } else if (payment.getIsStatus().equalsIgnoreCase("2")) {
            holder.status.setText("Rejected");
            holder.status.setTextColor(Color.parseColor("#d61d04"));
            holder.color.setBackgroundColor(Color.parseColor("#d61d04"));
        }

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position; it captures the position at bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show the interstitial first if ready, open details once it is dismissed
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                    // Set after show() and handles only dismissal, so the details screen opens
                    // when the user closes the ad.
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);

                            Intent intent = new Intent(context, PelveNorBalanceHistoryDetailsActivity.class);
                            // The details activity gets the row's zero-based index under
                            // PrefKeys.indexKey.
                            intent.putExtra(PrefKeys.indexKey, position);
                            context.startActivity(intent);


                        }
                    });

                } else {

                    // With no ad ready, the details screen opens at once, so the tap still
                    // navigates.
                    Intent intent = new Intent(context, PelveNorBalanceHistoryDetailsActivity.class);
                    intent.putExtra(PrefKeys.indexKey, position);
                    context.startActivity(intent);
                }
            }
        });

    }

    private void loadInterstitialAd(Context context) {

        // FacebookAdHelper needs an Activity, so any other Context type fails here.
        Activity activity = (Activity) context;

        interstitialAd = FacebookAdHelper.loadInterstitial(activity);


    }

    @Override
    public int getItemCount() {
        return payments.size();
    }
}
