/*
 * Shows a stream's live comments in a bottom-sheet dialog and lets the user post new ones, reading
 * and writing Firebase Realtime Database under AllStreamComments/<streamLink>. Stream admins can
 * also attach a product picked from the business's FoodItem/<businessId> catalogue. The flow runs
 * from the arguments set in newInstance and read in onCreate, to onCreateView, which wires the
 * views and adapters and starts loadComments. Tapping the bag opens the picker, through loadItems
 * the first time. onProductClicked then calls setProductDetails, which sets the product and
 * foodItem pair that addComment reads when the user sends. Both database listeners are kept in
 * fields so onDestroyView can detach them.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.BottomProductsAdapter;
import com.alrirex.epakistanpro.AppAdapters.BusinessStreamCommentAdapter;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.Models.StreamComment;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Acts as the callback target for both adapters: the comment adapter reports comment taps and the
 * products adapter reports which product was picked.
 */
public class BusinessStreamCommentsFrag extends BottomSheetDialogFragment implements BusinessStreamCommentAdapter.CommentsAdapterListener, BottomProductsAdapter.BottomProductsAdapterListener {
    /**
     * Child key of the comments node, and also copied into the streamId of every comment this
     * sheet posts.
     */
    public String streamLink;
    public String businessLogo;
    public String businessId;
    public String sender;
    /**
     * Controls three things: whether the bag button is shown, the admin mode of the comment
     * adapter, and the streamAdminComment flag on posted comments.
     */
    public boolean isStreamAdmin;
    public RecyclerView recyclerComments;
    public BusinessStreamCommentAdapter commentAdapter;
    public ArrayList<StreamComment> streamComments = new ArrayList<>();
    public DatabaseReference commentDatabase;
    public DatabaseReference commentsDatabase;
    public LinearProgressIndicator progressComment;
    public EditText etComment;
    public ImageView ivSend;
    public LinearLayout rootLay;
    public ImageView ivBag;
    public ImageView ivProduct;
    public TextView tvProductName;
    public TextView tvProductPrice;
    public ImageView ivClose;
    public LinearLayout layProduct;
    /**
     * Paired with foodItem below. It is true only after setProductDetails runs, and the send,
     * close and bag-reopen actions set it back to false; addComment attaches foodItem only while
     * this is true.
     */
    public boolean product =false;
    public FoodItem foodItem;

    public LinearLayout layProductSelection;
    public ImageView ivCloseProductSelection;
    public RecyclerView recyclerProducts;
    public ArrayList<FoodItem> foodItems = new ArrayList<>();
    public DatabaseReference foodParcelDatabase;
    /**
     * Kept so onDestroyView can detach them. productsListener stays null until loadItems runs for
     * the first time.
     */
    public ValueEventListener commentsListener, productsListener;
    public TextView tvTotalProducts;
    public BottomProductsAdapter adapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the argument bundle built by newInstance.
     */
    public BusinessStreamCommentsFrag() {

    }

    /**
     * The bundle keys here must match the ones onCreate reads back, for example "SENDER_KEY" for
     * the sender name and "BUSINESS_ID_KEY" for the business id.
     */
    public static BusinessStreamCommentsFrag newInstance(String streamLink, boolean isStreamAdmin, String logo, String SenderName, String businessId) {
        BusinessStreamCommentsFrag fragment = new BusinessStreamCommentsFrag();
        Bundle arg = new Bundle();
        arg.putString("streamLink", streamLink);
        arg.putBoolean("isStreamAdmin", isStreamAdmin);
        arg.putString("businessLogo", logo);
        arg.putString("SENDER_KEY", SenderName);
        arg.putString("BUSINESS_ID_KEY", businessId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance; the fields then keep
        // their defaults, null or false.
        if (getArguments() != null) {
            streamLink = getArguments().getString("streamLink");
            businessLogo = getArguments().getString("businessLogo");
            isStreamAdmin = getArguments().getBoolean("isStreamAdmin");
            sender = getArguments().getString("SENDER_KEY");
            businessId = getArguments().getString("BUSINESS_ID_KEY");
        }
        // The dialog style must be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_stream_comments, container, false);


        ivBag = view.findViewById(R.id.ivBag);
        ivProduct = view.findViewById(R.id.ivProduct);
        tvTotalProducts = view.findViewById(R.id.tvTotalProducts);
        tvProductName = view.findViewById(R.id.tvProductName);
        tvProductPrice = view.findViewById(R.id.tvProductPrice);
        ivClose = view.findViewById(R.id.ivClose);

        rootLay = view.findViewById(R.id.rootLay);
        layProduct = view.findViewById(R.id.layProduct);
        progressComment = view.findViewById(R.id.progressComment);
        etComment = view.findViewById(R.id.etComment);
        ivSend = view.findViewById(R.id.ivSend);

        ivCloseProductSelection = view.findViewById(R.id.ivCloseProductSelection);
        layProductSelection = view.findViewById(R.id.layProductSelection);

        // Makes the framework animate layout changes that happen inside rootLay before the next
        // frame is drawn.
        TransitionManager.beginDelayedTransition(rootLay);

        ivCloseProductSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layProductSelection.setVisibility(View.GONE);
            }
        });


        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty checks only for zero length, so a comment made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    etComment.setError("Write something");
                } else {
                    addComment();
                    // The reset is safe here because addComment has already copied product and
                    // foodItem into the new comment before it returns; the pending write is not
                    // affected.
                    product =false;
                    foodItem=null;
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layProduct.setVisibility(View.GONE);
                product =false;
                foodItem=null;
            }
        });


        // The catalogue is fetched only while the list is empty. Once loaded, the listener from
        // loadItems keeps foodItems current, so later taps just reopen the picker. A business with
        // no approved items triggers a new fetch on every tap, which replaces the last listener.
        ivBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(foodItems.size()==0){
                    loadItems();
                }else{
                    layProductSelection.setVisibility(View.VISIBLE);
                    tvTotalProducts.setText(foodItems.size()+" products");
                    adapter.setFoodItems(foodItems);
                    // Reopening the picker hides the attached-product card and clears the flag.
                    // foodItem is left as it is, which is harmless because addComment ignores it
                    // while product is false.
                    layProduct.setVisibility(View.GONE);
                    product =false;
                }
            }
        });


        // Only admins get the bag made visible here; for other users it keeps the visibility set
        // in the layout.
        if (isStreamAdmin) {
            ivBag.setVisibility(View.VISIBLE);
        }

        recyclerComments = view.findViewById(R.id.recyclerComments);
        recyclerComments.setHasFixedSize(true);
        recyclerComments.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerProducts = view.findViewById(R.id.recyclerProducts);
        recyclerProducts.setHasFixedSize(true);
        // Products scroll sideways in a single row under the picker header.
        recyclerProducts.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // The adapter is given the same foodItems list instance that the products listener clears
        // and refills.
        adapter = new BottomProductsAdapter(getContext(), foodItems, this);
        recyclerProducts.setAdapter(adapter);

        commentAdapter = new BusinessStreamCommentAdapter(getContext(), streamComments, this);
        commentAdapter.setStreamAdmin(isStreamAdmin);
        recyclerComments.setAdapter(commentAdapter);
        // This must run last: its callbacks use commentAdapter and progressComment, which are
        // assigned above.
        loadComments();
        return view;
    }

    public void addComment() {
        // push() creates a new unique key on the client, so the comment can store its own id
        // before the write reaches the server.
        commentDatabase = FirebaseDatabase.getInstance().getReference("AllStreamComments").child(streamLink).push();
        progressComment.setVisibility(View.VISIBLE);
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
        comment.setProduct(product);
        // A plain comment stores a null foodItem, so no foodItem child is written; loadComments
        // then reads comItem as null for it.
        comment.setFoodItem(product?foodItem:null);
        // onComplete runs whether the write succeeds or fails, so the input and both product
        // panels are cleared either way. On failure the failure listener also hides the progress
        // bar and shows a toast.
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


    /**
     * This listener stays attached until onDestroyView removes it. Every change under the stream
     * rebuilds the whole list.
     */
    public final void loadComments() {
        // The bar stays visible until the first snapshot arrives or the read is cancelled.
        progressComment.setVisibility(View.VISIBLE);
        commentsDatabase = FirebaseDatabase.getInstance().getReference("AllStreamComments").child(streamLink);
        commentsListener = commentsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each snapshot holds the whole node, so the list is emptied and rebuilt in place;
                // the adapter still holds the same instance.
                if (streamComments.size() > 0) streamComments.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Each key matches the property name Firebase derives from StreamComment when
                    // addComment writes it, for example setPak360Comment is stored as
                    // "pak360Comment".
                    String commentId = ds.child("commentId").getValue(String.class);
                    String senderName = ds.child("senderName").getValue(String.class);
                    String title = ds.child("title").getValue(String.class);
                    long millis = ds.child("createdMillis").getValue(long.class);
                    boolean isUpdate = ds.child("update").getValue(boolean.class);
                    String ownerId = ds.child("ownerId").getValue(String.class);
                    boolean isPak360Comment = ds.child("pak360Comment").getValue(boolean.class);
                    boolean isAdmin = ds.child("streamAdminComment").getValue(boolean.class);
                    String logo = ds.child("logo").getValue(String.class);
                    String streamId = ds.child("streamId").getValue(String.class);
                    boolean isSecretComment = ds.child("secretComment").getValue(boolean.class);
                    boolean isProduct = ds.child("product").getValue(boolean.class);
                    FoodItem comItem = ds.child("foodItem").getValue(FoodItem.class);

                    StreamComment streamComment = new StreamComment();
                    streamComment.setCommentId(commentId);
                    streamComment.setSenderName(senderName);
                    streamComment.setTitle(title);
                    streamComment.setCreatedMillis(millis);
                    streamComment.setUpdate(isUpdate);
                    streamComment.setOwnerId(ownerId);
                    streamComment.setPak360Comment(isPak360Comment);
                    streamComment.setStreamAdminComment(isAdmin);
                    streamComment.setLogo(logo);
                    streamComment.setStreamId(streamId);
                    streamComment.setSecretComment(isSecretComment);
                    streamComment.setProduct(isProduct);
                    streamComment.setFoodItem(comItem);
                    streamComments.add(streamComment);
                }
                // Children arrive ordered by key, and push keys grow with time, so comments are
                // listed in the order they were posted.
                commentAdapter.setStreamComments(streamComments);
                progressComment.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressComment.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Unable to load stream comments", Toast.LENGTH_LONG).show();
                // A cancelled read, such as one denied by database rules, closes the whole sheet
                // rather than leaving an empty list.
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // commentsListener is always set, because onCreateView calls loadComments. The products
        // listener exists only if the bag was tapped, which is why it has a null check.
        commentsDatabase.removeEventListener(commentsListener);
        if (productsListener != null) foodParcelDatabase.removeEventListener(productsListener);
    }

    /**
     * Comment taps have no effect in this sheet.
     */
    @Override
    public void onCommentClicked(StreamComment comment) {
    }

    /**
     * Picking a product closes the picker and shows the chosen item as a card above the input; it
     * is sent with the next comment.
     */
    @Override
    public void onProductClicked(FoodItem foodItem) {
        layProductSelection.setVisibility(View.GONE);
        Log.e("foodInfo", "onProductClicked:");
        this.foodItem = foodItem;
        setProductDetails();
    }


    /**
     * Requires foodItem to be non-null. Setting product here is what makes the next addComment
     * attach the item.
     */
    public void setProductDetails() {
        product = true;
        layProduct.setVisibility(View.VISIBLE);
        // Price is shown with a plain prefix: a priceNew of "250" is displayed as "Rs.250".
        tvProductPrice.setText("Rs." + foodItem.getPriceNew());
        tvProductName.setText(foodItem.getItemName());
        // Picasso loads the image in the background and sets it on ivProduct when ready.
        Picasso.get().load(foodItem.getItemImg1()).into(ivProduct);
    }

    /**
     * Opens the picker at once with a loading label, then fills it when the first snapshot
     * arrives.
     */
    public final void loadItems() {
        layProductSelection.setVisibility(View.VISIBLE);
        tvTotalProducts.setText("Loading products...");
        // The previous listener is removed before a new one is attached, so at most one products
        // listener is active and onDestroyView has only one to remove.
        if (productsListener != null) foodParcelDatabase.removeEventListener(productsListener);
        foodParcelDatabase = FirebaseDatabase.getInstance().getReference("FoodItem").child(businessId);
        productsListener = foodParcelDatabase.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The list is cleared and refilled in place for the same reason as in
                        // loadComments: the adapter holds this instance.
                        if (foodItems.size() > 0) foodItems.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            String itemId = ds.child("itemId").getValue(String.class);
                            // This local variable hides the businessId field; it holds the value
                            // stored on each item.
                            String businessId = ds.child("businessId").getValue(String.class);
                            String itemName = ds.child("itemName").getValue(String.class);
                            String itemDescription = ds.child("itemDescription").getValue(String.class);
                            String itemImg1 = ds.child("itemImg1").getValue(String.class);
                            String itemImg2 = ds.child("itemImg2").getValue(String.class);
                            String itemImg3 = ds.child("itemImg3").getValue(String.class);
                            String priceOld = ds.child("priceOld").getValue(String.class);
                            String priceNew = ds.child("priceNew").getValue(String.class);
                            String discount = ds.child("discount").getValue(String.class);
                            String isApproved = ds.child("isApproved").getValue(String.class);
                            String category = ds.child("category").getValue(String.class);
                            String quantity = ds.child("quantity").getValue(String.class);

                            FoodItem foodItem = new FoodItem();
                            foodItem.setItemId(itemId);
                            foodItem.setBusinessId(businessId);
                            foodItem.setItemName(itemName);
                            foodItem.setItemDescription(itemDescription);
                            foodItem.setItemImg1(itemImg1);
                            foodItem.setItemImg2(itemImg2);
                            foodItem.setItemImg3(itemImg3);
                            foodItem.setPriceOld(priceOld);
                            foodItem.setPriceNew(priceNew);
                            foodItem.setIsApproved(isApproved);
                            foodItem.setDiscount(discount);
                            foodItem.setCategory(category);
                            foodItem.setQuantity(quantity);
                            // rejected items are not offered for selection
                            if (!isApproved.equals("no")) {
                                // Only the exact string "no" excludes an item, so a value such as
                                // "pending" or "No" is still listed.
                                foodItems.add(foodItem);
                            }
                        }
                        // The count covers kept items only: five items with two marked "no" show
                        // "3 products".
                        tvTotalProducts.setText(foodItems.size()+" products");
                        adapter.setFoodItems(foodItems);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a cancelled read the picker is closed and foodItems keeps whatever it
                        // held before.
                        layProductSelection.setVisibility(View.GONE);
                        Toasty.error(getContext(), "Unable to load products", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
