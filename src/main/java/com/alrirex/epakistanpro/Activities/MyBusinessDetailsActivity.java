/*
 * Owner's control page for one business, received in the "Business" extra. onCreate makes this
 * activity the click handler for nine buttons and starts two live listeners that keep the category
 * and product lists current for the dialogs. onClick then either builds an Intent that carries the
 * business to another screen, or runs one of the in-place actions. The three write actions (adding
 * a category, sending a transfer request and going live) show the shared progress dialog, start
 * their write and pass the task to whenSaved. whenSaved dismisses the dialog and then reports the
 * result or opens the next screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.Activities.BusinessStream.StartBusinessStreamActivity;
import com.alrirex.epakistanpro.AppAdapters.CategoriesAdapter;
import com.alrirex.epakistanpro.AppAdapters.ProductAnalyticAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.Models.ProductCategory;
import com.alrirex.epakistanpro.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import es.dmoral.toasty.Toasty;

/**
 * The owner's page of one business ("Business"): editing it, its products, categories and their
 * analytics, its bargain requests and stories, the stream criteria, going live and handing the
 * business over to another account.
 */
public class MyBusinessDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read from the "Business" extra and cast to FoodParcelBusiness. Every method uses its id as a
     * database key, so the extra must be present.
     */
    public FoodParcelBusiness business;
    public TextView tvBusinessName;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    /**
     * Filled by the listeners in loadCategories and loadProducts and shared with their adapters.
     * The dialogs reuse those adapters, so each dialog shows current data whenever it is opened.
     */
    public ArrayList<ProductCategory> categories = new ArrayList<>();
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public CategoriesAdapter categoriesAdapter;
    public ProductAnalyticAdapter analyticAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business_details);

        business = (FoodParcelBusiness) getIntent().getSerializableExtra("Business");
        auth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvBusinessName.setText(business.getBusinessName());

        int[] buttons = {R.id.btnEdit, R.id.btnManageProducts, R.id.btnCategories, R.id.btnAnalytics,
                R.id.btnBargainRequests, R.id.btnStories, R.id.btnStreamCriteria, R.id.btnGoLive, R.id.btnTransfer};
        // Every button routes to onClick below, whose switch tells them apart by view id.
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        // The adapters are created before the loaders start, so the first onDataChange has an
        // adapter to update.
        categoriesAdapter = new CategoriesAdapter(this, categories, business.getBusinessId());
        analyticAdapter = new ProductAnalyticAdapter(this, foodItems);
        loadCategories();
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        // Only the cases that open a screen set intent; the dialog and action cases leave it null,
        // so nothing is started for them. Extra keys differ by target: "FoodParcelBusiness" for
        // edit, products and stream criteria, and "Business" for bargains and stories.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnEdit:
                intent = new Intent(this, AddFoodParcelActivity.class);
                intent.putExtra("FoodParcelBusiness", business);
                intent.putExtra("update", true);
                break;
            case R.id.btnManageProducts:
                intent = new Intent(this, FoodParcelProductsActivity.class);
                intent.putExtra("FoodParcelBusiness", business);
                break;
            case R.id.btnBargainRequests:
                intent = new Intent(this, BargainRequestsActivity.class);
                intent.putExtra("Business", business);
                break;
            case R.id.btnStories:
                intent = new Intent(this, BusinessStoryAdActivity.class);
                intent.putExtra("Business", business);
                intent.putExtra("type", "admin");
                break;
            case R.id.btnStreamCriteria:
                intent = new Intent(this, StreamCriteriaActivity.class);
                intent.putExtra("FoodParcelBusiness", business);
                break;
            case R.id.btnCategories:
                showCategoriesDialog();
                break;
            case R.id.btnAnalytics:
                // A new RecyclerView is built on each press, but it reuses analyticAdapter, which
                // loadProducts keeps current.
                RecyclerView recyclerAnalytics = new RecyclerView(this);
                recyclerAnalytics.setLayoutManager(new LinearLayoutManager(this));
                recyclerAnalytics.setAdapter(analyticAdapter);
                new AlertDialog.Builder(this).setTitle(R.string.owner_analytics).setView(recyclerAnalytics).create().show();
                break;
            case R.id.btnGoLive:
                goLive();
                break;
            case R.id.btnTransfer:
                showTransferDialog();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final void loadCategories() {
        // Each change replaces the whole category list with every child of
        // ProductCategory/<businessId>. Errors are ignored and leave the previous list in place.
        FirebaseDatabase.getInstance().getReference("ProductCategory").child(business.getBusinessId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        categories.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            categories.add(ds.getValue(ProductCategory.class));
                        }
                        categoriesAdapter.setProductCategories(categories);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    public final void loadProducts() {
        // Each change replaces the whole product list with every child of FoodItem/<businessId>.
        // Errors are ignored and leave the previous list in place.
        FirebaseDatabase.getInstance().getReference("FoodItem").child(business.getBusinessId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        foodItems.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            foodItems.add(ds.getValue(FoodItem.class));
                        }
                        analyticAdapter.setFoodItems(foodItems);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    public final void showCategoriesDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.categories_dialog_lay, null);
        final EditText etCategoryName = view.findViewById(R.id.etCategoryName);
        RecyclerView recyclerCategories = view.findViewById(R.id.recyclerCategories);
        recyclerCategories.setLayoutManager(new LinearLayoutManager(this));
        // The list shows categoriesAdapter, so a category added here appears once the
        // ProductCategory listener reports the write; nothing is inserted locally.
        recyclerCategories.setAdapter(categoriesAdapter);
        view.findViewById(R.id.btnAddCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etCategoryName.getText().toString())) {
                    etCategoryName.setError("Enter category name");
                } else {
                    addCategory(etCategoryName.getText().toString());
                    // The field is cleared as soon as the write is started, not when it completes,
                    // so more categories can be typed at once.
                    etCategoryName.setText("");
                }
            }
        });
        new AlertDialog.Builder(this).setTitle(R.string.owner_categories).setView(view).create().show();
    }

    public final void addCategory(String categoryName) {
        // push() creates the new key on the client, and the record stores it as categoryId.
        // AddFoodItemActivity builds its category dropdown from the categoryName of these
        // children.
        DatabaseReference categoryDatabase = FirebaseDatabase.getInstance().getReference("ProductCategory")
                .child(business.getBusinessId()).push();
        HashMap<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryDatabase.getKey());
        map.put("categoryName", categoryName);
        progressDialog.setMessage("Adding category...");
        progressDialog.show();
        whenSaved(categoryDatabase.setValue(map), "Category added", null);
    }

    public final void showTransferDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_dialog_lay, null);
        final EditText etReceiverEmail = view.findViewById(R.id.etReceiverEmail);
        // The dialog is built before the listener is set so that the send button can dismiss it.
        // An empty email keeps the dialog open and shows an error.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.owner_transfer).setView(view).create();
        view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etReceiverEmail.getText().toString())) {
                    etReceiverEmail.setError("Enter receiver's email");
                } else {
                    dialog.dismiss();
                    // Only surrounding spaces are trimmed; the email is not otherwise checked
                    // before the request is written.
                    sendTransferRequest(etReceiverEmail.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /** A request for the receiver to take the business over, as the business request lists read it. */
    public final void sendTransferRequest(String receiverEmail) {
        // Requests are keyed under the shared BusinessRequests node, not under the business, and
        // each request stores its own key as requestId.
        DatabaseReference requestDatabase = FirebaseDatabase.getInstance().getReference("BusinessRequests").push();
        Calendar c = Calendar.getInstance();
        HashMap<String, Object> map = new HashMap<>();
        map.put("requestId", requestDatabase.getKey());
        map.put("businessId", business.getBusinessId());
        map.put("businessName", business.getBusinessName());
        map.put("senderName", business.getOwnerName());
        // Needs a signed-in user, since the sender's email comes from the current account.
        map.put("senderEmail", auth.getCurrentUser().getEmail());
        map.put("receiverEmail", receiverEmail);
        map.put("status", "Pending");
        map.put("isWithdrawn", "no");
        // The date and time are stored as separate strings taken from the device clock. The month
        // is Calendar.MONTH + 1 because Calendar counts months from 0, so March is stored as "3";
        // the hour uses the 24-hour clock.
        map.put("day", c.get(Calendar.DAY_OF_MONTH) + "");
        map.put("month", (c.get(Calendar.MONTH) + 1) + "");
        map.put("year", c.get(Calendar.YEAR) + "");
        map.put("hour", c.get(Calendar.HOUR_OF_DAY) + "");
        map.put("minute", c.get(Calendar.MINUTE) + "");
        progressDialog.setMessage("Sending request...");
        progressDialog.show();
        whenSaved(requestDatabase.setValue(map), "Request sent", null);
    }

    /** Marks the business as broadcasting, then starts the broadcast. */
    public final void goLive() {
        progressDialog.setMessage("Going live...");
        progressDialog.show();
        // updateChildren changes only isBroadcasting and leaves the business's other fields as
        // they are. The local copy is updated too, so the stream screen receives a business
        // already marked live. That screen opens only after the write succeeds.
        HashMap<String, Object> map = new HashMap<>();
        map.put("isBroadcasting", "yes");
        business.setIsBroadcasting("yes");
        Intent intent = new Intent(this, StartBusinessStreamActivity.class);
        intent.putExtra("FoodParcelBusiness", business);
        whenSaved(FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").child(business.getBusinessId())
                .updateChildren(map), null, intent);
    }

    /** After a write: the success message, or the next screen when there is one. */
    public final void whenSaved(Task<Void> write, final String success, final Intent next) {
        write.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Exactly one outcome runs. A failure shows an error, and a success opens next
                // when it is given; otherwise a success shows the success text.
                progressDialog.dismiss();
                if (!task.isSuccessful()) {
                    Toasty.error(MyBusinessDetailsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                } else if (next != null) {
                    startActivity(next);
                } else {
                    Toasty.success(MyBusinessDetailsActivity.this, success, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
