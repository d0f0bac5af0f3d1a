/*
 * Shows a list of products, one row per product, each inflated from inner_product_item with name,
 * description, a price prefixed with "Rs. " and three images loaded by Picasso. The caller passes
 * the list in at construction and can swap it later through setProducts, which redraws every row.
 * Each row's view button is hidden when the product URL is the literal "no". Otherwise, tapping
 * the button reads that product's URL at click time and hands it to an ACTION_VIEW intent, so
 * another app opens the link.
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

import com.alrirex.epakistanpro.Models.Product;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InnerProductsAdapter extends RecyclerView.Adapter<InnerProductsAdapter.ProductViewHolder> {
    public Context context;
    public ArrayList<Product> products;
    public ProgressDialog progressDialog;
    public String businessId;

    public InnerProductsAdapter(Context context, ArrayList<Product> products, String businessId) {
        this.context = context;
        this.products = products;
        this.businessId = businessId;
        // The dialog is built once per adapter with a fixed message and made non-cancelable, so
        // the user cannot dismiss it with back while it is showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("deleting");
        progressDialog.setCancelable(false);

    }

    /**
     * The caller's list reference is stored as-is and a full data-change notice is sent, so every
     * visible row rebinds against the new list, with no per-item animations.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inner_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Rows are read from the adapter's current list by position, so the list must not change
        // size without a notify call, or get can run past its end.
        Product product = products.get(position);
        holder.tvProductName.setText(product.getName());
        holder.tvProductDesc.setText(product.getDesc());
        holder.tvProductPrice.setText("Rs. " + product.getPrice());
        Picasso.get().load(product.getImage1()).into(holder.ivProduct1);
        Picasso.get().load(product.getImage2()).into(holder.ivProduct2);
        Picasso.get().load(product.getImage3()).into(holder.ivProduct3);
        // The button's visibility is set in both branches because holders are recycled: a holder
        // last bound to a linked product would otherwise keep its button visible for a product
        // marked "no".
        if (product.getProductUrl().equals("no")) {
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
        public Button btnViewProduct;
        public ImageView ivProduct1, ivProduct2, ivProduct3;

        public ProductViewHolder(@NonNull View itemView) {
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
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before layout has run; returning here keeps -1 from being used as a list
                    // index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The URL is looked up from the current position on each tap rather than
                    // captured at bind time, so after setProducts the button opens the new
                    // product's link.
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(getAdapterPosition()).getProductUrl()));
                    // NEW_TASK is needed when the stored context is not an Activity, because
                    // starting an activity from such a context without it throws.
                    browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browseIntent);
                }
            });

        }

    }


}
