/*
 * Shows every record under the "Showrooms" database node as a vertical list. onCreate sets up the
 * RecyclerView, a non-cancelable progress dialog and an AllShowroomsAdapter over the showRooms
 * list, then calls loadShowrooms. loadShowrooms attaches a value listener that rebuilds that list
 * from each snapshot, refreshes the adapter and closes the dialog. The reference and listener are
 * kept in fields so onDestroy can detach the same listener.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.AllShowroomsAdapter;
import com.alrirex.epakistanpro.Models.ShowRoom;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class AllShowRoomsActivity extends AppCompatActivity {
    public DatabaseReference showroomsDatabase;
    public ValueEventListener showroomsListener;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerShowrooms;
    public ArrayList<ShowRoom> showRooms = new ArrayList<>();
    public AllShowroomsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_show_rooms);

        recyclerShowrooms = findViewById(R.id.recyclerShowrooms);
        // Declares that item changes never resize the RecyclerView itself, so it can skip relayout
        // of its own bounds on updates.
        recyclerShowrooms.setHasFixedSize(true);
        recyclerShowrooms.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        // Back presses cannot close the dialog, so only onDataChange or onCancelled hides it.
        progressDialog.setCancelable(false);

        // The adapter holds this same list instance, so loadShowrooms must mutate showRooms in
        // place rather than replace it.
        adapter = new AllShowroomsAdapter(this, showRooms);
        recyclerShowrooms.setAdapter(adapter);
        loadShowrooms();
    }

    public final void loadShowrooms() {
        progressDialog.setMessage("Loading showrooms");
        progressDialog.show();

        showroomsDatabase = FirebaseDatabase.getInstance().getReference("Showrooms");
        // addValueEventListener fires once with the current data and again on every later change,
        // so this callback can run many times until onDestroy removes it.
        showroomsListener = showroomsDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing before refilling keeps each update from appending a second copy of
                // every showroom; clear on an empty list would change nothing either way.
                if (showRooms.size() > 0) {
                    showRooms.clear();
                }
                for (DataSnapshot snap : snapshot.getChildren()) {
                    // Firebase maps the child's fields onto ShowRoom by name, and rows keep the
                    // order in which the snapshot returns its children.
                    ShowRoom showRoom = snap.getValue(ShowRoom.class);
                    showRooms.add(showRoom);
                }
                Log.e("showroom",""+"size: "+showRooms.size());
                adapter.notifyDataSetChanged();
                // On later updates the dialog is already hidden, so this call has no visible
                // effect after the first load.
                progressDialog.dismiss();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
                Toast.makeText(AllShowRoomsActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // showroomsDatabase is set by loadShowrooms, which onCreate always calls, so it is
        // assigned by the time this runs; detaching stops updates from reaching this screen's
        // adapter and dialog.
        showroomsDatabase.removeEventListener(showroomsListener);
    }
}
