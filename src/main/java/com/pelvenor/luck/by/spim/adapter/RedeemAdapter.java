/*
 * Shows coin packages as cards with a price and a coin amount; tapping one opens the rewards
 * details screen for that index. One interstitial is loaded in the constructor and shared by all
 * cards. openRewardDetails shows it if it has loaded and delays navigation until the user
 * dismisses it. In both branches it asks FacebookAdHelper to reload the ad, so a later tap can
 * show one again. The constructor's context must be an Activity, because it is cast.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINDetailsActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.CoinPackage;

import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.RedeemViewHolder> {

    private List<CoinPackage> items;
    Context context;
    /**
     * A single ad instance shared by every card and reloaded after each use.
     */
    InterstitialAd interstitialAd;

    public class RedeemViewHolder extends RecyclerView.ViewHolder {
        public TextView price, coin;
        CardView card;

        public RedeemViewHolder(View view) {
            super(view);
            price = (TextView) view.findViewById(R.id.tv_price);
            coin = (TextView) view.findViewById(R.id.tv_coin);
            card = (CardView) view.findViewById(R.id.card_main);
        }
    }


    public RedeemAdapter(Context context, List<CoinPackage> items) {
        this.items = items;
        this.context = context;
        Activity activity = (Activity) context;
        interstitialAd = FacebookAdHelper.loadInterstitial(activity);
    }

    @Override
    public RedeemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_redeem_box_item_pelvenor, parent, false);

        return new RedeemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RedeemViewHolder holder, final int position) {
        CoinPackage item = items.get(position);
        // Values are shown after two spaces, just as the model returns them; a null shows as
        // "null".
        holder.price.setText("  " + item.getAmount());
        holder.coin.setText("  " + item.getCoin());

        // Replaced on every bind; the listener captures the position the card had when it was
        // bound.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openRewardDetails(position);

            }
        });
    }

    /**
     * Works for any index of the list and passes that index on unchanged under PrefKeys.indexKey.
     */
    public void openRewardDetails(final int position) {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            // Set after show(). On dismissal it starts the details screen first and only then
            // reloads the ad.
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);

                    Intent intent = new Intent(context, PelveNorRewardsPTINDetailsActivity.class);
                    intent.putExtra(PrefKeys.indexKey, position);
                    context.startActivity(intent);



                    FacebookAdHelper.reloadInterstitial(interstitialAd);

                }
            });


        } else {

            // When the ad has not loaded, a reload is requested and the details screen opens at
            // once, without an ad.
            FacebookAdHelper.reloadInterstitial(interstitialAd);

            Intent intent = new Intent(context, PelveNorRewardsPTINDetailsActivity.class);
            intent.putExtra(PrefKeys.indexKey, position);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
