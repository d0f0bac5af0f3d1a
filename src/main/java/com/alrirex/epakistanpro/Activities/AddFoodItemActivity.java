/*
 * Collects a product's text fields, category and up to three images, and writes them as one record
 * to the Realtime Database. onCreate reads the extras to choose between adding and editing,
 * pre-fills the form when editing, and then calls loadCategories to fill the category dropdown.
 * onClick either validates the form and calls saveItem, or opens an image picker whose request
 * code is the image slot. onActivityResult and uploadFile then upload the picked image straight
 * away and store its download URL in images[slot]. saveItem relies on businessId having been set
 * from the extras and on every slot of images holding either a URL or "no".
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.alrirex.epakistanpro.Helpers.ImageHelper;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds a product to a business ("FoodParcelBusiness"), or edits one ("FoodItem" with "update"
 * true), under FoodItem/<businessId>/<itemId>.
 */
public class AddFoodItemActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only when editing. saveItem reads its itemId and isApproved in that case, so it must be
     * non-null whenever isUpdate is true.
     */
    public FoodItem foodItem;
    public boolean isUpdate = false;
    /**
     * businessId comes from either extra and is used as a child key by loadCategories and
     * saveItem. category stays null until the user picks a dropdown entry or an edited item
     * supplies one, and onClick refuses to save while it is null.
     */
    public String businessId, category;
    /** Download URLs of the three images; "no" where none was picked. */
    public String[] images = {"no", "no", "no"};
    public TextView tvTitle;
    public EditText etItemName, etItemDescription, etPriceOld, etPriceNew, etDiscount, etQuantity;
    public AutoCompleteTextView spinnerCategory;
    /**
     * Index i is both the slot in images and the request code passed to the picker, which keeps
     * the two arrays aligned.
     */
    public ImageView[] ivImages = new ImageView[3];
    public Button btnSave;
    public ArrayList<String> categories = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Set by saveItem, either to the existing item's child when editing or to a fresh push key
     * when adding.
     */
    public DatabaseReference itemDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_item);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        tvTitle = findViewById(R.id.tvTitle);
        etItemName = findViewById(R.id.etItemName);
        etItemDescription = findViewById(R.id.etItemDescription);
        etPriceOld = findViewById(R.id.etPriceOld);
        etPriceNew = findViewById(R.id.etPriceNew);
        etDiscount = findViewById(R.id.etDiscount);
        etQuantity = findViewById(R.id.etQuantity);
        spinnerCategory = findViewById(R.id.spinnerCategory);
        ivImages[0] = findViewById(R.id.ivImg1);
        ivImages[1] = findViewById(R.id.ivImg2);
        ivImages[2] = findViewById(R.id.ivImg3);
        btnSave = findViewById(R.id.btnSave);
        for (ImageView iv : ivImages) {
            iv.setOnClickListener(this);
        }
        btnSave.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When both extras are present, the edited item's own businessId below overwrites the
            // one taken from this business.
            if (bundle.containsKey("FoodParcelBusiness")) {
                businessId = ((FoodParcelBusiness) bundle.getSerializable("FoodParcelBusiness")).getBusinessId();
            }
            isUpdate = bundle.getBoolean("update", false);
            if (isUpdate) {
                foodItem = (FoodItem) bundle.getSerializable("FoodItem");
                businessId = foodItem.getBusinessId();
                tvTitle.setText("Update \n" + foodItem.getItemName());
                etItemName.setText(foodItem.getItemName());
                etItemDescription.setText(foodItem.getItemDescription());
                etPriceOld.setText(foodItem.getPriceOld());
                etPriceNew.setText(foodItem.getPriceNew());
                etDiscount.setText(foodItem.getDiscount());
                etQuantity.setText(foodItem.getQuantity());
                category = foodItem.getCategory();
                // Passing false fills the field without running the dropdown's filtering on the
                // pre-filled text.
                spinnerCategory.setText(category, false);
                // Replacing the whole array with the stored URLs means that saving without picking
                // new images writes the same URLs back.
                images = new String[]{foodItem.getItemImg1(), foodItem.getItemImg2(), foodItem.getItemImg3()};
                for (int i = 0; i < 3; i++) {
                    Picasso.get().load(images[i]).into(ivImages[i]);
                }
                btnSave.setText("Update");
            }
        }

        spinnerCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a choice from the dropdown sets category; text typed but not picked from
                // the list leaves category unchanged.
                category = (String) parent.getItemAtPosition(position);
            }
        });
        // Must run after the extras are read, because the query path needs businessId.
        loadCategories();
    }

    public final void loadCategories() {
        // The listener stays attached for the life of the screen. Each change rebuilds the list
        // from every child's categoryName and installs a new adapter, so the dropdown follows
        // edits made while the form is open.
        FirebaseDatabase.getInstance().getReference("ProductCategory").child(businessId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                categories.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    categories.add(ds.child("categoryName").getValue(String.class));
                }
                spinnerCategory.setAdapter(new ArrayAdapter<>(AddFoodItemActivity.this, android.R.layout.simple_spinner_dropdown_item, categories));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toasty.error(AddFoodItemActivity.this, "Unable to load categories", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks stop at the first failure. For example, with a name but an empty description,
        // only the description gets "Required" and the later fields are not checked.
        if (v.getId() == R.id.btnSave) {
            // Only the first slot is required; slots 1 and 2 may stay "no" and are saved as "no".
            if (images[0].equals("no")) {
                Toasty.error(this, "Please upload the first image").show();
                return;
            }
            for (EditText field : new EditText[]{etItemName, etItemDescription, etPriceOld, etPriceNew, etDiscount, etQuantity}) {
                if (TextUtils.isEmpty(field.getText().toString())) {
                    field.setError("Required");
                    return;
                }
            }
            if (category == null) {
                Toasty.error(this, "Select category").show();
                return;
            }
            saveItem();
            return;
        }
        // Any other clicked view is matched against the three image views, and the matching index
        // becomes the request code so onActivityResult knows which slot to fill.
        for (int i = 0; i < 3; i++) {
            if (v == ivImages[i]) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned data there is no Uri to load, so the slot keeps its previous image and
        // URL.
        if (data == null) {
            return;
        }
        // The helper returns a bitmap or null. The view shows the local bitmap at once while the
        // upload runs in the background.
        Bitmap bitmap = ImageHelper.loadSizeLimitedBitmapFromUri(data.getData(), getContentResolver());
        if (bitmap == null) {
            Toast.makeText(this, "image not loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        ivImages[requestCode].setImageBitmap(bitmap);
        uploadFile(bitmap, requestCode);
    }

    public final void uploadFile(Bitmap bitmap, final int index) {
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        // The object name joins the signed-in user's id with the current time in milliseconds, so
        // uploads by the same user get different names unless they happen in the same millisecond.
        final StorageReference imageRef = FirebaseStorage.getInstance().getReference().child("FoodItem/" + FirebaseAuth.getInstance().getUid() + System.currentTimeMillis() + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 20 out of 100 keeps the uploaded file small at the cost of image detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        // If the upload fails, its exception is rethrown so the complete listener receives a
        // failed task; otherwise the chain continues with the download-URL request, and its result
        // is what the listener receives.
        imageRef.putBytes(baos.toByteArray()).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return imageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    // Only a successful chain stores the URL. On failure, images[index] keeps its
                    // previous value, either "no" or an earlier URL.
                    images[index] = task.getResult().toString();
                    Toast.makeText(AddFoodItemActivity.this, "image uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddFoodItemActivity.this, "image failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void saveItem() {
        DatabaseReference items = FirebaseDatabase.getInstance().getReference("FoodItem").child(businessId);
        // Editing writes over the item's existing key. Adding uses push(), which creates a new
        // unique key on the client before anything is written.
        itemDatabase = isUpdate ? items.child(foodItem.getItemId()) : items.push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Submitting...");
        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        // The record stores its own key so that later readers can address it directly.
        map.put("itemId", itemDatabase.getKey());
        map.put("businessId", businessId);
        map.put("itemName", etItemName.getText().toString());
        map.put("itemDescription", etItemDescription.getText().toString());
        map.put("itemImg1", images[0]);
        map.put("itemImg2", images[1]);
        map.put("itemImg3", images[2]);
        map.put("priceOld", etPriceOld.getText().toString());
        map.put("priceNew", etPriceNew.getText().toString());
        map.put("discount", etDiscount.getText().toString());
        map.put("quantity", etQuantity.getText().toString());
        map.put("category", category);
        // An edit keeps the item's current approval state, while a new item always starts as
        // "pending".
        map.put("isApproved", isUpdate ? foodItem.getIsApproved() : "pending");

        // setValue replaces the whole node with this map, so on update any stored field not listed
        // here is removed.
        itemDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                // Only a successful write closes the screen. On failure the form stays filled and
                // the failure listener shows the error message.
                if (task.isSuccessful()) {
                    Toasty.success(AddFoodItemActivity.this, "Saved!", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toasty.error(AddFoodItemActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
