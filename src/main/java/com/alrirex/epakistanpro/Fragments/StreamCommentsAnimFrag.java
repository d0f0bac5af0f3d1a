/*
 * Shows a live stream's comment thread as a bottom-sheet dialog where viewers post text comments
 * and stream admins can attach a product and block or unblock commenters. onCreate reads the
 * arguments; setupDialog binds the views and attaches two Firebase Realtime Database listeners,
 * one for comments under AllStreamComments/streamLink and one for block records under
 * BlockedOnStream/streamLink. Tapping the bag attaches a third listener for the business's items
 * under FoodItem/businessId. Choosing an item sets the shared product flag and foodItem, which
 * addComment copies into the next comment. All listeners are detached in onDestroyView.
 */
package com.alrirex.epakistanpro.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.BottomProductsAdapter;
import com.alrirex.epakistanpro.AppAdapters.BusinessStreamCommentAdapter;
import com.alrirex.epakistanpro.Listeners.StreamCommentsListener;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.StreamBlockedUsers;
import com.alrirex.epakistanpro.Models.StreamComment;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StreamCommentsAnimFrag extends AAH_FabulousFragment implements BusinessStreamCommentAdapter.CommentsAdapterListener, BottomProductsAdapter.BottomProductsAdapterListener {


    /**
     * commentDatabase holds the push reference of the latest comment write; blockDatabase holds
     * the reference of the latest block write or unblock removal.
     */
    public DatabaseReference commentDatabase, blockDatabase;
    public String businessId;
    public CircularProgressIndicator blockedProgressBar;
    public TextView tvProductName, tvProductPrice, tvTotalProducts;
    public EditText etComment;
    public LinearProgressIndicator progressComment;
    /**
     * Each reference is kept beside its listener in the next field so onDestroyView can detach the
     * listener from the same path.
     */
    public DatabaseReference commentsDatabase, blockedDbRef, foodParcelDatabase;
    public ValueEventListener commentsListener, blockedListener, productsListener;
    public TextView tvBlocked;
    public String streamLink, sender;
    /**
     * Rebuilt from scratch on every comments snapshot; the adapter is handed this same list
     * object.
     */
    public ArrayList<StreamComment> streamComments = new ArrayList<>();
    public String businessLogo;
    public boolean isStreamAdmin;
    /**
     * True only between choosing a product in setProductDetails and sending or closing; addComment
     * attaches foodItem only when this is true.
     */
    public boolean product = false;
    public LinearLayout layProduct;
    public RecyclerView recyclerComments, recyclerProducts;
    public ImageView ivClose, ivSend, ivCloseProductSelection, ivBag, ivProduct;
    public LinearLayout rootLay, layProductSelection;
    public BusinessStreamCommentAdapter commentAdapter;
    /**
     * Mirrors every record under BlockedOnStream/streamLink; onCommentClicked searches it to
     * decide between block and unblock.
     */
    public ArrayList<StreamBlockedUsers> blockedList = new ArrayList<StreamBlockedUsers>();
    /**
     * Set when the signed-in user's uid appears in the block records; it decides whether a
     * non-admin sees the comment box or the blocked notice.
     */
    public boolean isBlocked = false;
    /**
     * Scratch result of the last search in onCommentClicked.
     */
    public boolean isUserBlocked = false;
    public ProgressDialog progressDialog;
    public StreamCommentsListener listener;
    /**
     * Shared with BottomProductsAdapter. An empty list is read by the bag button as "not loaded
     * yet".
     */
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public BottomProductsAdapter adapter;
    /**
     * The product picked from the strip, or null when none is chosen.
     */
    public FoodItem foodItem;
    public LinearLayout layCommentBox;


    /**
     * Each argument is stored under its own key and read back in onCreate.
     */
    public static StreamCommentsAnimFrag newInstance(String streamLink, boolean isStreamAdmin, String businessLogo, String sender, String businessId) {
        StreamCommentsAnimFrag fragment = new StreamCommentsAnimFrag();
        Bundle args = new Bundle();
        args.putString("streamLink", streamLink);
        args.putBoolean("isStreamAdmin", isStreamAdmin);
        args.putString("businessLogo", businessLogo);
        args.putString("SENDER_KEY", sender);
        args.putString("BUSINESS_ID_KEY", businessId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(StreamCommentsListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here must match the ones written in newInstance; without arguments the
        // fields keep their null and false defaults.
        if (getArguments() != null) {
            streamLink = getArguments().getString("streamLink");
            businessLogo = getArguments().getString("businessLogo");
            isStreamAdmin = getArguments().getBoolean("isStreamAdmin");
            sender = getArguments().getString("SENDER_KEY");
            businessId = getArguments().getString("BUSINESS_ID_KEY");
        }

        setStyle(AAH_FabulousFragment.STYLE_NORMAL, R.style.DialogStyle);

        // Created once here. blockUser and unblockUser repeat the null check, so either can still
        // build the dialog if it was never created.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }

    }

    @Override
    public void setupDialog(Dialog dialog, int style) {


        View contentView = View.inflate(getContext(), R.layout.fragment_business_stream_comments_anim, null);

        tvBlocked = contentView.findViewById(R.id.tvBlocked);
        layCommentBox = contentView.findViewById(R.id.layCommentBox);
        blockedProgressBar = contentView.findViewById(R.id.blockedProgressBar);
        ivBag = contentView.findViewById(R.id.ivBag);
        ivProduct = contentView.findViewById(R.id.ivProduct);
        tvTotalProducts = contentView.findViewById(R.id.tvTotalProducts);
        tvProductName = contentView.findViewById(R.id.tvProductName);
        tvProductPrice = contentView.findViewById(R.id.tvProductPrice);
        ivClose = contentView.findViewById(R.id.ivClose);
        rootLay = contentView.findViewById(R.id.rootLay);
        layProduct = contentView.findViewById(R.id.layProduct);
        progressComment = contentView.findViewById(R.id.progressComment);
        etComment = contentView.findViewById(R.id.etComment);
        ivSend = contentView.findViewById(R.id.ivSend);
        ivCloseProductSelection = contentView.findViewById(R.id.ivCloseProductSelection);
        layProductSelection = contentView.findViewById(R.id.layProductSelection);

        // Records the sheet's layout state so the next layout changes inside rootLay are animated.
        TransitionManager.beginDelayedTransition(rootLay);

        ivCloseProductSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layProductSelection.setVisibility(View.GONE);
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for zero length, so a comment made only of spaces
                // is still posted.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    etComment.setError("Write something");
                } else {
                    // addComment copies product and foodItem into the comment before returning, so
                    // clearing them on the next lines does not affect the comment being sent.
                    addComment();
                    product = false;
                    foodItem = null;
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the chosen product without posting. The next comment goes out as plain
                // text.
                layProduct.setVisibility(View.GONE);
                product = false;
                foodItem = null;
            }
        });

        ivBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list triggers a load, which attaches a live listener. When the business
                // has no approved items, the list stays empty and every tap loads again.
                if (foodItems.size() == 0) {
                    loadItems();
                } else {
                    // Reuses the cached list. It hides the chosen-product card and clears product
                    // but keeps foodItem, so addComment will not attach it.
                    layProductSelection.setVisibility(View.VISIBLE);
                    tvTotalProducts.setText(foodItems.size() + " products");
                    adapter.setFoodItems(foodItems);
                    layProduct.setVisibility(View.GONE);
                    product = false;
                }
            }
        });

        // The bag is made visible only for stream admins. Other users keep the visibility set in
        // the layout.
        if (isStreamAdmin) {
            ivBag.setVisibility(View.VISIBLE);
        }

        recyclerComments = contentView.findViewById(R.id.recyclerComments);
        recyclerComments.setHasFixedSize(true);
        recyclerComments.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerProducts = contentView.findViewById(R.id.recyclerProducts);
        recyclerProducts.setHasFixedSize(true);
        recyclerProducts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter reports a pick back through onProductClicked on this fragment.
        adapter = new BottomProductsAdapter(getContext(), foodItems, this);
        recyclerProducts.setAdapter(adapter);


        // The adapter reports taps back through onCommentClicked, and it needs the admin flag to
        // know how to render comments.
        commentAdapter = new BusinessStreamCommentAdapter(getContext(), streamComments, StreamCommentsAnimFrag.this);
        commentAdapter.setStreamAdmin(isStreamAdmin);
        recyclerComments.setAdapter(commentAdapter);
        // Must run after progressComment and commentAdapter are assigned, because its first lines
        // and its callback use both.
        loadComments();

        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter("closed");
            }
        });

        setAnimationDuration(600);
        setPeekHeight(300);
        setViewMain(rootLay);//necessary; main bottlesheet view
        setMainContentView(contentView); // necessary; call at end before super
        // Called after the views are bound because it toggles blockedProgressBar, layCommentBox
        // and tvBlocked and feeds commentAdapter.
        checkBlockedUser();


        super.setupDialog(dialog, style);
    }

    public void addComment() {

        // push() creates a unique child key on the client before anything is written. The key
        // becomes the commentId, so the stored record carries its own key.
        commentDatabase = FirebaseDatabase.getInstance().getReference("AllStreamComments").child(streamLink).push();

        progressComment.setVisibility(View.VISIBLE);

        // Builds the record from the current input, admin flag, logo and sender name; the boolean
        // flags other than streamAdminComment are fixed to false.
        StreamComment comment = new StreamComment();
        comment.setCommentId(commentDatabase.getKey());
        comment.setTitle(etComment.getText().toString());
        comment.setCreatedMillis(System.currentTimeMillis());
        comment.setUpdate(false);
        comment.setOwnerId(FirebaseAuth.getInstance().getUid());
        comment.setPak360Comment(false);
        comment.setStreamAdminComment(isStreamAdmin);
        comment.setStreamId(streamLink);
        comment.setLogo(businessLogo);
        comment.setSecretComment(false);
        comment.setSenderName(sender);
        // The product flag is stored with the comment, and foodItem is written only when that flag
        // is set. A stale foodItem is never attached to a plain comment.
        comment.setProduct(product);
        if (product) {
            comment.setFoodItem(foodItem);
        } else {
            comment.setFoodItem(null);
        }


        // onComplete runs on both success and failure. The input and both product panels are
        // cleared either way, and a failure also raises a toast. The comment list itself is
        // refreshed by the loadComments listener, not here.
        commentDatabase.setValue(comment).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressComment.setVisibility(View.GONE);
                etComment.setText("");
                layProductSelection.setVisibility(View.GONE);
                layProduct.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressComment.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Unable to post comment", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public final void loadComments() {
        progressComment.setVisibility(View.VISIBLE);

        // A persistent listener: the full comment subtree for this stream arrives on attach and
        // again after every change, including this user's own posts.
        commentsDatabase = FirebaseDatabase.getInstance().getReference("AllStreamComments").child(streamLink);
        commentsListener = commentsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // The list is rebuilt from scratch on each snapshot, so the list object the
                // adapter holds always matches the database.
                if (streamComments.size() > 0)
                    streamComments.clear();

                // Children arrive in key order, and push keys sort by creation time, so comments
                // are listed oldest first.
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    String commentId = dataSnapshot.child("commentId").getValue(String.class);
                    String senderName = dataSnapshot.child("senderName").getValue(String.class);
                    String title = dataSnapshot.child("title").getValue(String.class);
                    long createdMillis = dataSnapshot.child("createdMillis").getValue(long.class);
                    boolean update = dataSnapshot.child("update").getValue(boolean.class);
                    String ownerId = dataSnapshot.child("ownerId").getValue(String.class);
                    boolean pak360Comment = dataSnapshot.child("pak360Comment").getValue(boolean.class);
                    boolean streamAdminComment = dataSnapshot.child("streamAdminComment").getValue(boolean.class);
                    String logo = dataSnapshot.child("logo").getValue(String.class);
                    String streamId = dataSnapshot.child("streamId").getValue(String.class);
                    boolean secretComment = dataSnapshot.child("secretComment").getValue(boolean.class);
                    boolean product = dataSnapshot.child("product").getValue(boolean.class);
                    // foodItem reads back as null for comments posted without a product, because
                    // addComment stored null for them.
                    FoodItem foodItem = dataSnapshot.child("foodItem").getValue(FoodItem.class);

                    StreamComment comment = new StreamComment();
                    comment.setCommentId(commentId);
                    comment.setSenderName(senderName);
                    comment.setTitle(title);
                    comment.setCreatedMillis(createdMillis);
                    comment.setUpdate(update);
                    comment.setOwnerId(ownerId);
                    comment.setPak360Comment(pak360Comment);
                    comment.setStreamAdminComment(streamAdminComment);
                    comment.setLogo(logo);
                    comment.setStreamId(streamId);
                    comment.setSecretComment(secretComment);
                    comment.setProduct(product);
                    comment.setFoodItem(foodItem);

                    streamComments.add(comment);
                }
                commentAdapter.setStreamComments(streamComments);
                progressComment.setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressComment.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Unable to load stream comments", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops callbacks from touching views after they are destroyed. The products
        // listener exists only if loadItems ran, hence the null check.
        commentsDatabase.removeEventListener(commentsListener);
        blockedDbRef.removeEventListener(blockedListener);
        if (productsListener != null) foodParcelDatabase.removeEventListener(productsListener);
    }

    @Override
    public void onCommentClicked(StreamComment comment) {
        // Taps on your own comments are ignored, and only stream admins can act on anyone else's.
        if (!comment.getOwnerId().equals(FirebaseAuth.getInstance().getUid())) {
            if (isStreamAdmin) {
                // Stays empty when no record matches. The block action ignores it.
                String blockedId = "";
                isUserBlocked = false;
                // The loop has no break, so the last matching record supplies blockedId. For
                // example, a user with records A then B yields B, and unblocking removes only B.
                for (int i = 0; i < blockedList.size(); i++) {
                    if (comment.getOwnerId().equals(blockedList.get(i).getUserId())) {
                        isUserBlocked = true;
                        blockedId = blockedList.get(i).getBlockedId();
                    }
                }

                if (isUserBlocked) {
                    showConfirmationDialog("unblock", comment, blockedId);
                } else {
                    showConfirmationDialog("block", comment, blockedId);
                }
            }
        }
    }

    /**
     * action is compared to "block"; any other value is treated as unblock, which uses blockedId, empty
     * when no block record was found.
     */
    public final void showConfirmationDialog(String action, StreamComment comment, String blockedId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(action.equals("block") ? "Are you sure want to BLOCK this user?" : "Are you sure want to UNBLOCK this user?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The listener uses action, comment and blockedId from the enclosing call, so the
                // choice made in the dialog applies to the comment that was tapped.
                if (action.equals("block")) {
                    blockUser(comment);
                } else {
                    unblockUser(blockedId);
                }
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    public final void blockUser(StreamComment streamComment) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        // The push key is also stored inside the record as blockedId. unblockUser later removes
        // the record through child(blockedId).
        blockDatabase = FirebaseDatabase.getInstance().getReference("BlockedOnStream").child(streamLink).push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Blocking comment for this user");
        progressDialog.show();

        // Writes the same three string fields that checkBlockedUser reads back.
        Map<String, String> map = new HashMap<>();
        map.put("userId", streamComment.getOwnerId());
        map.put("commentId", streamComment.getCommentId());
        map.put("blockedId", blockDatabase.getKey());

        // blockedList is not updated here. The checkBlockedUser listener receives the new child,
        // rebuilds the list and refreshes the adapter. On the blocked user's device the comment
        // box is swapped for tvBlocked.
        blockDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                Toasty.success(getContext(), "User blocked", Toast.LENGTH_LONG).show();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toasty.error(getContext(), "Unable to block this user. Try again later", Toast.LENGTH_LONG).show();
            }
        });

    }

    public final void unblockUser(String blockedId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
        }
        // Addresses one record at BlockedOnStream/streamLink/blockedId. An empty blockedId would
        // point at the stream's block node itself.
        blockDatabase = FirebaseDatabase.getInstance().getReference("BlockedOnStream").child(streamLink).child(blockedId);
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Unblocking comment for this user");
        progressDialog.show();

        // Removing the record fires the blocked listener again, which drops the user from
        // blockedList and shows their comment box again.
        blockDatabase.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                Toasty.success(getContext(), "User unblocked", Toast.LENGTH_LONG).show();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toasty.error(getContext(), "Unable to unblock this user. Try again later", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Requires foodItem to be set first, which onProductClicked does. Setting product here is what
     * makes addComment attach the item.
     */
    public void setProductDetails() {

        product = true;
        layProduct.setVisibility(View.VISIBLE);
        // priceNew is a string, so the label is plain concatenation; for example "1500" shows as
        // "Rs.1500".
        tvProductPrice.setText("Rs." + foodItem.getPriceNew());
        // Concatenating with "" turns a null name into the text "null" instead of failing in
        // setText.
        tvProductName.setText("" + foodItem.getItemName());
        // Picasso fetches the first image and places it into ivProduct asynchronously.
        Picasso.get().load(foodItem.getItemImg1()).into(ivProduct);
    }

    @Override
    public void onProductClicked(FoodItem foodItem) {
        // Closes the strip and shows the single chosen product in the card above the comment box.
        layProductSelection.setVisibility(View.GONE);
        Log.e("foodInfo", "onProductClicked:");
        this.foodItem = foodItem;
        setProductDetails();
    }

    /**
     * Also a persistent listener, so the product strip refreshes whenever the business's items
     * change; a new load replaces the last one's listener.
     */
    public final void loadItems() {
        // The strip opens at once with a placeholder count until the first snapshot arrives.
        layProductSelection.setVisibility(View.VISIBLE);
        tvTotalProducts.setText("Loading products...");

        // Any earlier listener is detached before the reference is replaced, so only one products
        // listener stays attached.
        if (productsListener != null) foodParcelDatabase.removeEventListener(productsListener);
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodItem").child(businessId);
        productsListener = foodParcelDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The list is cleared and rebuilt from scratch on every snapshot, so removed items
                // disappear from the strip.
                if (foodItems.size() > 0)
                    foodItems.clear();

                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    String itemId = snapshot.child("itemId").getValue(String.class);
                    String businessId = snapshot.child("businessId").getValue(String.class);
                    String itemName = snapshot.child("itemName").getValue(String.class);
                    String itemDescription = snapshot.child("itemDescription").getValue(String.class);
                    String itemImg1 = snapshot.child("itemImg1").getValue(String.class);
                    String itemImg2 = snapshot.child("itemImg2").getValue(String.class);
                    String itemImg3 = snapshot.child("itemImg3").getValue(String.class);
                    String priceOld = snapshot.child("priceOld").getValue(String.class);
                    String priceNew = snapshot.child("priceNew").getValue(String.class);
                    String discount = snapshot.child("discount").getValue(String.class);
                    String isApproved = snapshot.child("isApproved").getValue(String.class);
                    String category = snapshot.child("category").getValue(String.class);
                    String quantity = snapshot.child("quantity").getValue(String.class);

                    FoodItem model = new FoodItem();
                    model.setItemId(itemId);
                    model.setBusinessId(businessId);
                    model.setItemName(itemName);
                    model.setItemDescription(itemDescription);
                    model.setItemImg1(itemImg1);
                    model.setItemImg2(itemImg2);
                    model.setItemImg3(itemImg3);
                    model.setPriceOld(priceOld);
                    model.setPriceNew(priceNew);
                    model.setIsApproved(isApproved);
                    model.setDiscount(discount);
                    model.setCategory(category);
                    model.setQuantity(quantity);
                    // Only the exact value "no" excludes an item. For example, values "yes", "no"
                    // and "pending" give a count of 2 products.
                    if (!isApproved.equals("no"))
                        foodItems.add(model);
                }

                // The count shown covers only the items kept by the isApproved filter.
                tvTotalProducts.setText(foodItems.size() + " products");
                adapter.setFoodItems(foodItems);
                recyclerComments.scrollToPosition(foodItems.size());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read error the strip closes. foodItems keeps whatever it last held.
                layProductSelection.setVisibility(View.GONE);
                Toasty.error(getContext(), "Unable to load products", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void checkBlockedUser() {
        // Non-admins see a spinner and no comment box until the first block snapshot arrives, so
        // they cannot post before their status is known.
        if (!isStreamAdmin) {
            blockedProgressBar.setVisibility(View.VISIBLE);
            layCommentBox.setVisibility(View.GONE);
        }
        blockedDbRef = FirebaseDatabase.getInstance().getReference("BlockedOnStream").child(streamLink);
        blockedListener = blockedDbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (blockedList.size() > 0)
                    blockedList.clear();

                // Reset on each snapshot so that removing a block re-enables the box without
                // reopening the sheet.
                isBlocked = false;
                blockedProgressBar.setVisibility(View.GONE);

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    String userId = dataSnapshot.child("userId").getValue(String.class);
                    String commentId = dataSnapshot.child("commentId").getValue(String.class);
                    String blockedId = dataSnapshot.child("blockedId").getValue(String.class);

                    StreamBlockedUsers user = new StreamBlockedUsers();
                    user.setUserId(userId);
                    user.setCommentId(commentId);
                    user.setBlockedId(blockedId);

                    // Compares each record against the signed-in uid; any single match marks the
                    // current user as blocked.
                    if (userId.equals(FirebaseAuth.getInstance().getUid())) {
                        isBlocked = true;
                    }

                    blockedList.add(user);
                }

                // The adapter receives the same list object on every update.
                commentAdapter.setBlockedList(blockedList);

                // Admins' comment box is never hidden by block records.
                if (!isStreamAdmin) {
                    if (isBlocked) {
                        layCommentBox.setVisibility(View.GONE);
                        tvBlocked.setVisibility(View.VISIBLE);
                    } else {
                        layCommentBox.setVisibility(View.VISIBLE);
                        tvBlocked.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
