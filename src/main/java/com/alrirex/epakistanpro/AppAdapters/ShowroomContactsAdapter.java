/*
 * Shows a list of contact strings, each row with a delete icon. The adapter never removes a
 * contact itself. A tap on the icon passes the row position to the listener, which must change the
 * list and notify the adapter.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class ShowroomContactsAdapter extends RecyclerView.Adapter<ShowroomContactsAdapter.OfficeViewHolder> {

    public Context context;
    public ArrayList<String> contacts;
    public ShowroomContactAdapterListener listener;

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface ShowroomContactAdapterListener{
        void onContactDelete(int position);
    }

    public ShowroomContactsAdapter(Context context, ArrayList<String> contacts,
                                   ShowroomContactAdapterListener listener) {
        this.context = context;
        // The list is kept by reference, so removals the listener makes show up once the adapter
        // is notified.
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public OfficeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.showroom_contact_item,parent,false);
        return new OfficeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfficeViewHolder holder, int position) {
        holder.tvContact.setText(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public class OfficeViewHolder extends RecyclerView.ViewHolder{

        public TextView tvContact;
        public ImageView ivDelete;
        public OfficeViewHolder(View itemView) {
            super(itemView);
            tvContact = itemView.findViewById(R.id.tvContact);
            ivDelete = itemView.findViewById(R.id.ivDelete);

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null, in which case the tap does nothing.
                    if (listener!=null){
                        // The position is read at tap time, so it matches the row's current place
                        // in the list.
                        listener.onContactDelete(getAdapterPosition());
                    }
                }
            });

        }
    }
}
