/*
 * Shows a grid of scratch boxes. Tapping one shows an interstitial ad when one is ready, then
 * opens the scratch screen for that box and finishes the current activity. Two ad sources are
 * chained: a Facebook interstitial loaded in the constructor, and a StartApp interstitial loaded
 * only if the first one reports an error. openScratchBox tries them in that order and opens the
 * scratch screen directly when neither is ready. Each path passes the same three extras: the user
 * box id given to the constructor, the box number as a string, and the box coin value.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchOpenActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.model.ScratchBox;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.List;

public class ScratchBoxAdapter extends RecyclerView.Adapter<ScratchBoxAdapter.ScratchBoxViewHolder> {

    private List<ScratchBox> boxes;
    Context context;
    /**
     * Given by the caller and forwarded unchanged as "user_box_id" each time a box is opened.
     */
    String userBoxId;

    InterstitialAd interstitialAd;
    /**
     * Stays null until the Facebook ad reports an error; openScratchBox checks it for null before
     * use.
     */
    StartAppAd startAppAd;

    public class ScratchBoxViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;

        public ScratchBoxViewHolder(View view) {
            super(view);
            card = (LinearLayout) view.findViewById(R.id.card_main);
        }
    }


    public ScratchBoxAdapter(Context context, List<ScratchBox> boxes, String userBoxId) {
        this.boxes = boxes;
        this.context = context;
        this.userBoxId = userBoxId;

        // The cast requires an Activity; openScratchBox also casts the context again to call
        // finish().
        Activity activity = (Activity) context;

        interstitialAd = FacebookAdHelper.loadInterstitial(activity);

        // Fall back to a StartApp interstitial when the Facebook one fails to load
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);

                startAppAd = AdHelper.loadInterstitial(activity);
            }
        });
    }

    @Override
    public ScratchBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scratch_card_box_pelvenor, parent, false);

        return new ScratchBoxViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ScratchBoxViewHolder holder, final int position) {
        // Rows bind no content, only a click listener that captures the position at bind time.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ScratchBoxAdapter.this.openScratchBox(position);

            }
        });
    }

    /**
     * Every path ends with the same intent and finish(): after the Facebook ad is dismissed, after
     * the StartApp ad is hidden, or at once when neither ad is ready. Finishing after
     * startActivity takes the box list off the back stack, so pressing back on the scratch screen
     * does not return here.
     */
    public void openScratchBox(final int position) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);

                    Intent intent = new Intent(context, PelveNorScratchOpenActivity.class);
                    intent.putExtra("user_box_id", userBoxId);
                    // The box number is turned into a String by the prefix, while the box coin
                    // keeps its model type, so the receiver must read each with the matching
                    // getter.
                    intent.putExtra("box_no", "" + boxes.get(position).getBoxNo());
                    intent.putExtra("box_coin", boxes.get(position).getBoxCoin());
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            });



        } else {
            // The StartApp ad is used only if the error-time load created it and it reports ready.
            if (startAppAd != null && startAppAd.isReady()) {

                // Only adHidden opens the scratch screen; the other three callbacks do nothing.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        Intent intent = new Intent(context, PelveNorScratchOpenActivity.class);
                        intent.putExtra("user_box_id", userBoxId);
                        intent.putExtra("box_no", "" + boxes.get(position).getBoxNo());
                        intent.putExtra("box_coin", boxes.get(position).getBoxCoin());
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                    }
                });
            } else {

                Intent intent = new Intent(context, PelveNorScratchOpenActivity.class);
                intent.putExtra("user_box_id", userBoxId);
                intent.putExtra("box_no", "" + boxes.get(position).getBoxNo());
                intent.putExtra("box_coin", boxes.get(position).getBoxCoin());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public int getItemCount() {
        return boxes.size();
    }
}
