/*
 * Shows FoodParcelBusiness records as cards inflated from my_business_item, each with name, type,
 * city and province, the first cover photo and a colored approval badge. Rows are read from the
 * list reference passed to the constructor or to setFoodParcelBusinesses, which swaps that list
 * and redraws every row. Tapping a card opens MyBusinessDetailsActivity with that row's business
 * as the "Business" extra. The constructor also sets up a non-cancelable progress dialog, starts
 * an interstitial ad request and gets the FirebaseAuth instance, all held in public fields.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.alrirex.epakistanpro.Activities.MyBusinessDetailsActivity;
import com.alrirex.epakistanpro.Models.BusinessRequest;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyBusinessAdapter extends RecyclerView.Adapter<MyBusinessAdapter.BusinessViewHolder> {

    public Context context;
    public ArrayList<BusinessRequest> businessRequests = new ArrayList<>();
    public ArrayList<FoodParcelBusiness> foodParcelBusinesses;
    public ProgressDialog progressDialog;
    public InterstitialAd mInterstitialAd;
    public FirebaseAuth auth;

    /**
     * Keeps the caller's list without copying it, so changes the caller later makes to that same
     * list appear once the adapter is notified.
     */
    public MyBusinessAdapter(Context context, ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.context = context;
        this.foodParcelBusinesses = foodParcelBusinesses;
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        loadAd();
        auth = FirebaseAuth.getInstance();
    }

    /**
     * Replaces the reference rather than merging into the old list, then notifyDataSetChanged
     * rebinds all visible rows because no per-item change information is given.
     */
    public void setFoodParcelBusinesses(ArrayList<FoodParcelBusiness> foodParcelBusinesses) {
        this.foodParcelBusinesses = foodParcelBusinesses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_business_item, parent, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int position) {
        FoodParcelBusiness business = foodParcelBusinesses.get(position);

        holder.tvBusinessName.setText(business.getBusinessName());
        holder.tvCategory.setText(business.getType());
        // Address is built as "<city>, <province>", so city Lahore and province Punjab show as
        // "Lahore, Punjab".
        holder.tvAddress.setText(business.getCity() + ", " + business.getProvince());
        // Only the first cover photo is loaded here, and Picasso fetches it asynchronously into
        // the image view.
        Picasso.get().load(business.getCoverPhoto1()).into(holder.ivPromotional1);

        // Status strings are compared exactly and case-sensitively: "no" gives a red Rejected
        // badge, "yes" a green Approved one, and "pending" a blue Pending one. Any other value
        // sets nothing, so a recycled holder keeps whatever badge it last showed. A null status
        // throws a NullPointerException here.
        if (business.getIsApproved().equals("no")) {
            holder.tvStatus.setText("Rejected");
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.redClr));
            holder.layStatus.setBackgroundResource(R.drawable.red_stroke12);
        } else if (business.getIsApproved().equals("yes")) {
            holder.tvStatus.setText("Approved");
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.greenNew2));
            holder.layStatus.setBackgroundResource(R.drawable.green_stroke12);
        } else if (business.getIsApproved().equals("pending")) {
            holder.tvStatus.setText("Pending");
            holder.tvStatus.setBackgroundColor(context.getResources().getColor(R.color.blueClr));
            holder.layStatus.setBackgroundResource(R.drawable.blue_stroke12);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows whichever list is current, so that list must be non-null whenever
        // RecyclerView asks.
        return foodParcelBusinesses.size();
    }

    public class BusinessViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBusinessName, tvStatus, tvCategory, tvAddress;
        public ImageView ivPromotional1, ivPromotional2, ivPromotional3, ivBlocked, ivVerified, btnEdit;
        public Button btnViewProduct, btnViewBusiness, btnManageProducts, btnTransfer, btnAnalytics, btnBargainRequests;
        public LinearLayout layStatus;
        public ProgressBar progressBar;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            progressBar = itemView.findViewById(R.id.progressBar);
            layStatus = itemView.findViewById(R.id.layStatus);
            ivPromotional1 = itemView.findViewById(R.id.ivPromotional1);
            ivPromotional2 = itemView.findViewById(R.id.ivPromotional2);
            ivPromotional3 = itemView.findViewById(R.id.ivPromotional3);
            ivBlocked = itemView.findViewById(R.id.ivBlocked);
            ivVerified = itemView.findViewById(R.id.ivVerified);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnViewProduct = itemView.findViewById(R.id.btnViewProduct);
            btnViewBusiness = itemView.findViewById(R.id.btnViewBusiness);
            btnManageProducts = itemView.findViewById(R.id.btnManageProducts);
            btnTransfer = itemView.findViewById(R.id.btnTransfer);
            btnAnalytics = itemView.findViewById(R.id.btnAnalytics);
            btnBargainRequests = itemView.findViewById(R.id.btnBargainRequests);


            // getAdapterPosition is read at click time, not when the holder is built, because one
            // holder is reused for many rows. The business is then taken from the adapter's
            // current list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyBusinessDetailsActivity.class);
                    intent.putExtra("Business", foodParcelBusinesses.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a default AdRequest and asks the shared interstitial to load it. The result arrives
     * asynchronously, so the ad is not loaded yet when this returns.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


}
