/*
 * Shows one business's profile page: logo, description, contact actions and a card that opens its
 * live stream. The business arrives serialized in the fragment arguments through newInstance and
 * is read back in onCreate, and onCreateView relies on it being set. Each contact row hides when
 * its stored value is "no", and each click builds an intent from the business fields; the website
 * and Facebook rows both go through goToWeb. checkLiveStatus subscribes to the business's database
 * record, keeping the live card's visibility and the object's stream fields in step until
 * onDestroyView removes the subscription.
 */
package com.alrirex.epakistanpro.Fragments.Business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Activities.BusinessStream.ViewBusinessStreamActivity;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.Map;

public class BusinessOverviewFragment extends Fragment {

    public CardView cardLive;
    public CircleImageView ivLogo;
    public TextView tvDesc;
    public LinearLayout layWhatsApp,layCall,layEmail,layFacebook,layWebsite;

    private static final String ARG_PARAM1 = "param1";
    /**
     * The business shown on this page. The live listener writes the latest stream status, token
     * and link into it, and the live card passes this same updated object on.
     */
    public FoodParcelBusiness business;
    public DatabaseReference businessDatabase;
    /**
     * Kept so onDestroyView can detach exactly this listener from businessDatabase.
     */
    public ValueEventListener liveListener;

    public BusinessOverviewFragment() {
        // Required empty public constructor
    }

    /**
     * The business goes into the arguments Bundle rather than a field, because the framework
     * recreates fragments through the empty constructor and restores only their arguments. That is
     * also why the model must be Serializable.
     */
    public static BusinessOverviewFragment newInstance(FoodParcelBusiness param1) {
        BusinessOverviewFragment fragment = new BusinessOverviewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            business = (FoodParcelBusiness) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business_overview, container, false);

        cardLive = view.findViewById(R.id.cardLive);
        ivLogo = view.findViewById(R.id.ivLogo);
        tvDesc = view.findViewById(R.id.tvDesc);
        layWhatsApp = view.findViewById(R.id.layWhatsApp);
        layCall = view.findViewById(R.id.layCall);
        layEmail = view.findViewById(R.id.layEmail);
        layFacebook = view.findViewById(R.id.layFacebook);
        layWebsite = view.findViewById(R.id.layWebsite);


        // "no" marks a missing value. Contact and email are compared case-sensitively, while the
        // Facebook and website links are lowercased first, so "No" hides the Facebook row but not
        // the email row. An empty contact hides both the WhatsApp and the call row.
        if (business.getBusinessContact().equals("no")) {
            layWhatsApp.setVisibility(View.GONE);
            layCall.setVisibility(View.GONE);
        }

        if (business.getOwnerEmail().equals("no")) {
            layEmail.setVisibility(View.GONE);
        }

        if (business.getFbLink().toLowerCase().equals("no")) {
            layFacebook.setVisibility(View.GONE);
        }

        if (business.getWebLink().toLowerCase().equals("no")) {
            layWebsite.setVisibility(View.GONE);
        }

        tvDesc.setText(business.getDescription());

        // Picasso fetches the logo in the background and sets it on ivLogo when it arrives.
        Picasso.get().load(business.getBusinessLogo()).into(ivLogo);

        layWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    try {
                        // The stored contact goes as-is into the phone parameter, with a fixed
                        // greeting as the text. If no app can handle the link, startActivity
                        // throws and the catch shows an error toast instead.
                        String url = "https://api.whatsapp.com/send?phone="+business.getBusinessContact()+"&text="+"Hi, I saw your business on Pakistan 360 app. I'm interested to buy something from your business";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }catch (Exception e) {
                        e.printStackTrace();
                        Toasty.error(getContext(), "WhatsApp not installed",Toast.LENGTH_SHORT).show();
                    }
            }
        });

        layWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String url;
                    if (business.getWebLink().contains("www.")) {
                        url = business.getWebLink();
                        goToWeb(url);
                    } else {
                        url  = "https://www.google.com/search?q="+business.getWebLink();
                        goToWeb(url);
                    }
            }
        });

        layFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String url;
                    // A value naming facebook.com is opened as a link; a bare page name such as
                    // "shopname" becomes a Facebook search for it.
                    if (business.getFbLink().contains("facebook.com")) {
                        url = business.getFbLink();
                        goToWeb(url);
                    } else {
                        url  = "https://www.facebook.com/search/top/?q="+business.getFbLink();
                        goToWeb(url);
                    }
            }
        });

        layEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI is offered only to apps that send email. The
                // chooser lets the user pick one and fills in the subject and body.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + business.getOwnerEmail()));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Hi, I'm interested to buy");
                intent.putExtra(Intent.EXTRA_TEXT, "via Pakistan 360 app.");
                startActivity(Intent.createChooser(intent, "Send Us Email"));
            }
        });

        layCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so it needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + business.getBusinessContact()));
                    startActivity(intent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cardLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the business object, which already carries the stream link and token set
                // by the live listener.
                Intent intent = new Intent(getContext(),ViewBusinessStreamActivity.class);
                intent.putExtra("FoodParcelBusiness",business);
                startActivity(intent);
            }
        });

        // Runs after all the views are found, because the listener's callback changes cardLive's
        // visibility.
        checkLiveStatus();

        return view;
    }

    /**
     * NEW_TASK lets the link open even when the target app is started from outside an activity
     * task. A link stored without a scheme, such as "www.shop.pk", is opened as http.
     */
    public final void goToWeb(String url) {
        if (Uri.parse(url).getScheme() == null) url = "http://" + url;
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webIntent);
    }

    public final void checkLiveStatus() {
        // Listens on FoodParcelBusiness/<businessId>. addValueEventListener delivers the current
        // record once and then again on every change.
        businessDatabase = FirebaseDatabase.getInstance().getReference().child("FoodParcelBusiness").child(business.getBusinessId());
        liveListener = businessDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A deleted or missing record gives a null map; the card then stays as it is.
                Map data = (Map) snapshot.getValue();
                if (data == null) return;
                String streamStatus;
                String engineToken;
                final String businessId = (String) data.get("businessId");
                String businessName = (String) data.get("businessName");
                String businessContact = (String) data.get("businessContact");
                String ownerName = (String) data.get("ownerName");
                String ownerEmail = (String) data.get("ownerEmail");
                String ownerId = (String) data.get("ownerId");
                String country = (String) data.get("country");
                String city = (String) data.get("city");
                String province = (String) data.get("province");
                String completeAddress = (String) data.get("completeAddress");
                String lat = (String) data.get("lat");
                String lng = (String) data.get("lng");
                String isApproved = (String) data.get("isApproved");
                String adminMessage = (String) data.get("adminMessage");
                String type = (String) data.get("type");
                String businessLogo = (String) data.get("businessLogo");
                String coverPhoto1 = (String) data.get("coverPhoto1");
                String description = (String) data.get("description");
                String fbLink = (String) data.get("fbLink");
                String webLink = (String) data.get("webLink");
                String rating = (String) data.get("rating");
                String totalReviews = (String) data.get("totalReviews");
                String followers = (String) data.get("followers");
                String discount = (String) data.get("discount");
                String isLive = (String) data.get("isLive");
                String isBroadcasting = (String) data.get("isBroadcasting");
                String streamLink = (String) data.get("streamLink");
                 streamStatus = (String) data.get("streamStatus");
                 engineToken = (String) data.get("engineToken");

                // Status and token are copied on every update, even when they are absent from the
                // record.
                business.setStreamStatus(streamStatus);
                business.setEngineToken(engineToken);
                // With "yes", the card is shown and the stream link is refreshed. With any other
                // value, the card is hidden. If the field is missing, the card keeps its current
                // visibility; for example, a record without isBroadcasting leaves the card as the
                // layout or the last update set it.
                if (isBroadcasting != null) {
                    if (isBroadcasting.equals("yes")) {
                        cardLive.setVisibility(View.VISIBLE);
                        business.setStreamLink(streamLink);
                    } else {
                        cardLive.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        businessDatabase.removeEventListener(liveListener);
    }
}
