/*
 * Shows a three-column grid of apps taken from the static moreAppsList. Each cell shows a title
 * and an icon that Picasso loads from a URL, and tapping a cell opens the app's link through
 * ACTION_VIEW. The adapter reads the list directly on every count and bind, so the list must hold
 * entries before the grid is shown. Cancel closes only this screen, while Exit closes every
 * activity in the task below it with the same affinity.
 */
package com.pelvenor.luck.by.spim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pelvenor.luck.by.spim.moreapps.MoreApp;

import java.util.ArrayList;

public class PelveNorMoreAppsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Static and shared. The adapter reads it on every getItemCount and onBindViewHolder call, so
     * an empty list shows an empty grid.
     */
    public static  ArrayList<MoreApp> moreAppsList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    Context context;
    MoreAppsAdapter adapter;
    int screenWidth;
    int screenHeight;
    Toolbar toolbar;
    TextView cancelButton,exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_moreapps_pelvenor);
        context=PelveNorMoreAppsActivity.this;
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        recyclerView=findViewById(R.id.recyclerview_main_list);
        cancelButton=findViewById(R.id.tv_cancel);
        exitButton=findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those beneath it in the same task that
                // share its affinity, not just this screen.
                androidx.core.app.ActivityCompat.finishAffinity(PelveNorMoreAppsActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // setHasFixedSize tells RecyclerView that content changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so it fits this field and lays the cells
        // out three per row.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreAppsAdapter(context);
        recyclerView.setAdapter(adapter);


    }



    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

        Context context;
        private String tag = "MyRecyclerViewAdapter";


        public MoreAppsAdapter(Context contextElements) {
            super();
            context = contextElements;
        }


        @Override
        public void onBindViewHolder(AppViewHolder viewHolder, int position) {
            viewHolder.titleView.setText(moreAppsList.get(position).getTitle());
            // Picasso loads the icon asynchronously and reuses the holder's ImageView.
            Picasso.with(context).load(moreAppsList.get(position).getIconUrl()).into(viewHolder.iconView);

        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing false keeps the parent's layout params without attaching the view, which
            // RecyclerView does itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dataview_pelvenor, viewGroup, false);
            return new AppViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return moreAppsList.size();
        }

        public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleView;
            ImageView iconView;
            public AppViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView)itemView.findViewById(R.id.tv_appname);
                // Marquee text only scrolls while its view is selected, so this allows long titles
                // to scroll if the layout uses marquee ellipsizing.
                titleView.setSelected(true);
                iconView = (ImageView) itemView.findViewById(R.id.iv_app);

                itemView.setOnClickListener(this);
            }

           @Override
            public void onClick(View view) {
                // getAdapterPosition gives the holder's current position, which indexes
                // moreAppsList.
                int position = getAdapterPosition();
                // The link is parsed as a URI and opened with ACTION_VIEW, letting the system
                // choose which app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(moreAppsList.get(position).getLink())));
            }


        }
    }
}
