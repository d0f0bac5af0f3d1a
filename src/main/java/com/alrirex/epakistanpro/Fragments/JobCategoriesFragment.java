/*
 * Lists job categories from the Firebase "Category" node in a three-column grid and passes the
 * user's picks upward. The category list and the current filter names go to a
 * JobCategoriesAdapter. The adapter reports each pick through this fragment's adapter-listener
 * methods, which hand it on to the CategoryFragListener set by the parent. setFilteredCategories
 * must be called before the view is created to reach the adapter at once. setListener must be
 * called before the first pick. loadCategories attaches a database listener, and onDestroyView
 * detaches it.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.AppAdapters.JobCategoriesAdapter;
import com.alrirex.epakistanpro.Listeners.CategoryFragListener;
import com.alrirex.epakistanpro.Models.Category;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;
import java.util.List;

public class JobCategoriesFragment extends Fragment implements JobCategoriesAdapter.CategoryAdapterListener {

    public RecyclerView recyclerCategory;

    public LinearProgressIndicator progressCategory;

    public JobCategoriesAdapter adapter;

    /**
     * The same list object is given to the adapter and later cleared and refilled, so after each
     * snapshot it holds exactly that snapshot's children.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * Names already picked; they reach the adapter only when the view is created or a new snapshot
     * arrives.
     */
    public ArrayList<String> filteredCategories = new ArrayList<>();

    public DatabaseReference categoryDatabase;
    public ValueEventListener categoryListener;

    public CategoryFragListener listener;

    public void setFilteredCategories(ArrayList<String> filteredCategories) {
        // Only swaps the reference; an adapter that already exists sees the new list at the next
        // snapshot.
        this.filteredCategories = filteredCategories;
    }

    public JobCategoriesFragment() {
        // Required empty public constructor
    }

    public void setListener(CategoryFragListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_job_categories, container, false);

        progressCategory = v.findViewById(R.id.progressCategory);

        recyclerCategory = v.findViewById(R.id.recyclerCategory);
        recyclerCategory.setHasFixedSize(true);
        // Three spans per row, so seven categories fill two full rows and leave one card on a
        // third.
        recyclerCategory.setLayoutManager(new GridLayoutManager(getContext(),3));

        adapter = new JobCategoriesAdapter(getContext(),categories,this);
        adapter.setFilteredCategories(filteredCategories);

        recyclerCategory.setAdapter(adapter);

        loadCategories();

        return v;
    }

    @Override
    public void onCategoryAdded(String category) {
        // The parent listener has no null check here, so setListener must have been called before
        // the adapter reports a pick.
        listener.onCategoryAdded(category);
    }

    @Override
    public void onCategoryRemoved(String category) {
        listener.onCategoryRemoved(category);
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener added in loadCategories so snapshots stop arriving once the views
        // are gone; it relies on onCreateView having run.
        categoryDatabase.removeEventListener(categoryListener);
        super.onDestroyView();
    }

    /**
     * Registers a persistent listener, so every change under "Category" rebuilds the list; it is
     * added each time the view is created and removed when the view is destroyed.
     */
    public final void loadCategories() {

        progressCategory.setVisibility(View.VISIBLE);

        categoryDatabase = FirebaseDatabase.getInstance().getReference().child("Category");
        categoryListener = categoryDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> categoryNamesList = new ArrayList<>();

                // Clearing in place keeps the field pointing at the list object the adapter was
                // built with.
                if(categories.size()>0){
                    categories.clear();
                }

                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    // Each child is read as four strings; a missing key yields null rather than an
                    // error.
                    String id = ds.child("categoryId").getValue(String.class);
                    String cateName = ds.child("categoryName").getValue(String.class);
                    String imgUrl = ds.child("categoryImg").getValue(String.class);
                    String jobs = ds.child("numberOfJobs").getValue(String.class);

                    Log.e("num",""+jobs);

                    categoryNamesList.add(cateName);

                    Category newCategory = new Category(id,cateName,imgUrl,jobs);
                    categories.add(newCategory);
                }

                // Pushes the rebuilt list and then the current filters to the adapter before
                // hiding the progress bar.
                adapter.setCategories(categories);
                adapter.setFilteredCategories(filteredCategories);
                progressCategory.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or denied read the bar is hidden and a long toast is shown, and the
                // grid keeps what it last held.
                progressCategory.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Failed to load Categories", Toast.LENGTH_LONG).show();
            }
        });
    }
}
