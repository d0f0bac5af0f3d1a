/*
 * A PagerAdapter whose pages are plain views, one per image URL, each filled by Picasso. The
 * optional listener hears every page tap but is not told which page was tapped.
 */
package com.alrirex.epakistanpro.AppAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages of images loaded from their URLs; a tap on a page tells the listener, when there is one.
 */
public class ProductImageAdapter extends PagerAdapter {
    public interface ProductImageClickListener {
        void onImageClicked();
    }

    public Context context;
    public ArrayList<String> images;
    public int type;
    public ProductImageClickListener listener;

    /**
     * Without a listener, page taps are ignored.
     */
    public ProductImageAdapter(Context context, ArrayList<String> images, int type) {
        this(context, images, type, null);
    }

    public ProductImageAdapter(Context context, ArrayList<String> images, int type, ProductImageClickListener listener) {
        this.context = context;
        this.images = images;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        View page = LayoutInflater.from(context).inflate(R.layout.item_product_image, container, false);
        ImageView ivImage = page.findViewById(R.id.ivImage);
        // Picasso loads asynchronously; the page is returned at once and the image appears when it
        // arrives.
        Picasso.get().load(images.get(position)).into(ivImage);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClicked();
                }
            }
        });
        // PagerAdapter expects instantiateItem to attach the page itself; destroyItem removes it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
