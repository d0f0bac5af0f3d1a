/*
 * Shows a business's products with name, description, price and three images. Each row has a
 * button that opens the product's link in another app through the system. The constructor creates
 * an AdMob interstitial with the unit id from resources and starts loading it through `loadAd`.
 * The product list is the caller's own list, replaced wholesale by `setProducts`.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alrirex.epakistanpro.Models.Product;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {
    public ArrayList<Product> products;
    public ProgressDialog progressDialog;
    public Context context;
    public String businessId;

    public InterstitialAd mInterstitialAd;


    public ProductsAdapter(Context context, ArrayList<Product> myProducts,String businessId) {
        this.context = context;
        this.products = myProducts;
        this.businessId=businessId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("deleting");
        progressDialog.setCancelable(false);

        // The ad unit id has to be set on the interstitial before `loadAd` requests an ad.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        loadAd();
    }

    /**
     * Replaces the list reference and redraws all rows, so positions used by click handlers refer
     * to the new list.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        Product pd = products.get(position);

        holder.tvProductName.setText(pd.getName());
        holder.tvProductDesc.setText(pd.getDesc());
        holder.tvProductPrice.setText("Rs. " + pd.getPrice());
        Picasso.get().load(pd.getImage1()).into(holder.ivProduct1);
        Picasso.get().load(pd.getImage2()).into(holder.ivProduct2);
        Picasso.get().load(pd.getImage3()).into(holder.ivProduct3);
        // The value "no" marks a product without a link. Visibility is set in both branches
        // because a recycled holder would otherwise keep the previous product's state.
        if (pd.getProductUrl().equals("no")){
            holder.btnViewProduct.setVisibility(View.GONE);
        } else {
            holder.btnViewProduct.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvProductDesc, tvProductPrice;
        public ImageView ivProduct1, ivProduct2, ivProduct3;
        public Button btnViewProduct;


        public ProductViewHolder(View itemView) {
            super(itemView);
            tvProductDesc = itemView.findViewById(R.id.tvProductDesc);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductPrice = itemView.findViewById(R.id.tvProductPrice);
            ivProduct1 = itemView.findViewById(R.id.ivProduct1);
            ivProduct2 = itemView.findViewById(R.id.ivProduct2);
            ivProduct3 = itemView.findViewById(R.id.ivProduct3);
            btnViewProduct = itemView.findViewById(R.id.btnViewProduct);



            btnViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is looked up at click time from the current adapter position, so it
                    // always follows the product now shown in the row. `FLAG_ACTIVITY_NEW_TASK`
                    // lets the start succeed even when the adapter's context is not an Activity.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(getAdapterPosition()).getProductUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });


        }

    }

    /**
     * Each call builds a fresh default `AdRequest` and asks the same interstitial to load again.
     */
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

}
