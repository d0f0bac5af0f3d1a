/*
 * Renders story ads as cards in a card slider. getItemViewType maps each ad's style id to a layout
 * resource, which onCreateViewHolder inflates directly. bindVH fills the logo and text and shows
 * the Facebook and Instagram icons only for links with the expected prefixes. When the type is
 * "admin", bindVH also calls loadViewers, which registers a live listener on the ad's node under
 * BusinessStoryAnalysis and writes the count of its children into the card. That registration is
 * copied from the adapter's fields onto the holder so the next bind can remove it. Icon taps open
 * WhatsApp, Facebook or Instagram for the ad.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Models.StoryAd;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class StorySliderAdapter extends CardSliderAdapter<StorySliderAdapter.StoryViewHolder> {

    public ArrayList<StoryAd> storyAds;
    public Context context;
    public String type;
    /**
     * Shared by every card's listener; each listener resets and recounts it before writing it out,
     * so between callbacks it holds the count of whichever snapshot ran last.
     */
    public int totalViewers = 0;
    /**
     * These two fields hold the last registration made by loadViewers; bindVH copies both onto the
     * holder straight after the call, before another bind can overwrite them.
     */
    public DatabaseReference viewersDatabase;
    public ValueEventListener viewersListener;

    public StorySliderAdapter(Context context, ArrayList<StoryAd> storyAds) {
        this.context = context;
        this.storyAds = storyAds;
    }

    /**
     * Only the value "admin" turns on the viewer count. No redraw is requested, so the type must
     * be set before cards are bound.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setStoryAds(ArrayList<StoryAd> storyAds) {
        this.storyAds = storyAds;
        notifyDataSetChanged();
    }

    @Override
    public void bindVH(StoryViewHolder storyViewHolder, int position) {
        StoryAd ad = storyAds.get(position);
        // Picasso loads the logo asynchronously into the image view.
        Picasso.get().load(ad.getLogo()).into(storyViewHolder.ivLogo);


        storyViewHolder.tvBusinessName.setText(ad.getBusinessName());
        storyViewHolder.tvDesc.setText(ad.getDescription());
        storyViewHolder.tvTitle.setText(ad.getTitle());

        if (!ad.getFbLink().startsWith("https://web.facebook.com/") && !ad.getFbLink().startsWith("https://www.facebook.com/")){
            storyViewHolder.ivFacebook.setVisibility(View.GONE);
        } else {
            // A recycled holder may have hidden the icon for an earlier ad.
            storyViewHolder.ivFacebook.setVisibility(View.VISIBLE);
        }

        if (!ad.getInstaLink().startsWith("https://www.instagram.com/")){
            storyViewHolder.ivInstagram.setVisibility(View.GONE);
        } else {
            storyViewHolder.ivInstagram.setVisibility(View.VISIBLE);
        }

        // Other types leave the viewer row as the layout defines it and register no listener.
        if (type!=null && type.equals("admin")){
            storyViewHolder.layViewer.setVisibility(View.VISIBLE);
            // A rebound card first drops the listener of the story it showed before.
            if (storyViewHolder.viewersListener != null) {
                storyViewHolder.viewersDatabase.removeEventListener(storyViewHolder.viewersListener);
            }
            loadViewers(storyViewHolder.tvViews,ad);
            // Copied at once because the next loadViewers call replaces these adapter fields.
            storyViewHolder.viewersDatabase = viewersDatabase;
            storyViewHolder.viewersListener = viewersListener;
        }
    }

    // Shows the number of viewer entries recorded for the story
    public final void loadViewers(TextView textView , StoryAd story){
        // Each bind adds a new persistent listener; bindVH keeps it on the card and removes it
        // when the card is bound again.
        viewersDatabase = FirebaseDatabase.getInstance().getReference("BusinessStoryAnalysis")
                .child(story.getAdId());
        viewersListener = viewersDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the whole node, so counting starts from zero. A node with 3
                // children shows "3", and a missing node shows "0".
                totalViewers = 0;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                    totalViewers = totalViewers + 1;
                }
                textView.setText(""+totalViewers);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(context, "Unable to load viewers", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated as is.
        View v = LayoutInflater.from(context).inflate(viewType,parent,false);
        return new StoryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        StoryAd storyAd = storyAds.get(position);
        // styleId is text, so a non-numeric value throws NumberFormatException. Values 1 to 15
        // pick story_lay1 to story_lay15, and any other number, such as 0 or 16, falls back to
        // story_lay1.
        int id = Integer.parseInt(storyAd.getStyleId());
        switch (id){
            case 1:
                return R.layout.story_lay1;

            case 2:
                return R.layout.story_lay2;

            case 3:
                return R.layout.story_lay3;

            case 4:
                return R.layout.story_lay4;

            case 5:
                return R.layout.story_lay5;

            case 6:
                return R.layout.story_lay6;

            case 7:
                return R.layout.story_lay7;

            case 8:
                return R.layout.story_lay8;

            case 9:
                return R.layout.story_lay9;

            case 10:
                return R.layout.story_lay10;

            case 11:
                return R.layout.story_lay11;

            case 12:
                return R.layout.story_lay12;

            case 13:
                return R.layout.story_lay13;

            case 14:
                return R.layout.story_lay14;

            case 15:
                return R.layout.story_lay15;

                default:
                    return R.layout.story_lay1;
        }

    }

    @Override
    public int getItemCount() {
        return storyAds.size();
    }

    /**
     * viewersDatabase and viewersListener here remember the listener this card registered, so
     * bindVH can remove it when the card is bound to another story.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder{

        public ImageView ivLogo;
        public TextView tvBusinessName;
        public TextView tvDesc;
        public TextView tvTitle;
        public LinearLayout layViewer;
        public ImageView ivWhatsApp,ivFacebook,ivInstagram;
        public TextView tvViews;
        public DatabaseReference viewersDatabase;
        public ValueEventListener viewersListener;

        public StoryViewHolder(View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layViewer = itemView.findViewById(R.id.layViewer);
            ivWhatsApp = itemView.findViewById(R.id.ivWhatsApp);
            ivFacebook = itemView.findViewById(R.id.ivFacebook);
            ivInstagram = itemView.findViewById(R.id.ivInstagram);
            tvViews = itemView.findViewById(R.id.tvViews);

       ivWhatsApp.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               PackageManager manager = context.getPackageManager();
               Intent intent = new Intent(Intent.ACTION_VIEW);
               try {
                   StoryAd storyAd = storyAds.get(getAdapterPosition());
                   // The greeting, which includes the business name, is URL-encoded as UTF-8 and
                   // appended as the text parameter after the phone number. encode declares a
                   // checked exception, which the try catches.
                   String url = "https://api.whatsapp.com/send?phone=" +storyAd.getWhatsAppNo()
                           +"&text="+ URLEncoder.encode("Hi "+storyAds.get(getAdapterPosition()).getBusinessName()+
                           ", I just saw your story in Pakistan 360 app", "UTF-8");

                   // setPackage limits the intent to the WhatsApp app. resolveActivity returns
                   // null when no installed app can take it, and the tap then does nothing.
                   intent.setPackage("com.whatsapp");
                   intent.setData(Uri.parse(url));
                   if (intent.resolveActivity(manager) != null) {
                       context.startActivity(intent);
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }

           }
       });


            ivFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoryAd storyAd = storyAds.get(getAdapterPosition());
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getFbLink()));
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity. Any exception, such as no app handling the link, is caught and
                        // the tap does nothing.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                }
            });

            ivInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoryAd storyAd = storyAds.get(getAdapterPosition());
                    try{
                        // Opens the stored Instagram link the same way as the Facebook icon, with
                        // the same new-task flag and ignored exceptions.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storyAd.getInstaLink()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch (Exception e){

                    }
                }
            });
        }
    }
}
