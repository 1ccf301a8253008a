/*
 * Supplies full-size ImageViews that load images from imageIdList through Universal Image Loader.
 * Tapping an image opens BaseWebActivity with the link at the same index in linkUrlArray, so the
 * two lists are used index for index. With infinite loop on, getCount reports Integer.MAX_VALUE
 * and getPosition wraps every position onto the real images with modulo size, which lets a pager
 * keep scrolling. size is read once in the constructor, while getCount in normal mode reads the
 * list directly.
 */
package com.selvotor.geshang_and.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.travel.activity.BaseWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ImagePagerAdapter extends BaseAdapter {

    private boolean isInfiniteLoop;
    private List<String> imageIdList;
    private Context context;
    /**
     * Taken from imgList at construction and left at 0 when imgList is null; later changes to the
     * list do not update it.
     */
    private int size;
    private List<String> linkUrlArray;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    public ImagePagerAdapter(Context ctx, List<String> imgList, List<String> linkUrlArray) {
        this.context = ctx;
        this.imageIdList = imgList;
        if (imgList != null) {
            size = imageIdList.size();
        }
        this.linkUrlArray = linkUrlArray;
        isInfiniteLoop = false;

        imageLoader = ImageLoader.getInstance();
        // Init is called on the shared singleton each time an adapter is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The same placeholder image is shown while loading, for an empty URI and on failure;
        // loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.guangao)
                .showImageForEmptyUri(R.mipmap.guangao).showImageOnFail(R.mipmap.guangao)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        // Infinite loop reports an unbounded count
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * Maps an adapter position to the real image index.
     */
    private int getPosition(int position) {
        // Example: with size 3, position 7 maps to 1.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = holder.imageView = new ImageView(context);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT)
            );
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        imageLoader.displayImage(imageIdList.get(getPosition(position)), holder.imageView, options);
        // The listener is set again on every bind, so a recycled view opens the link for its
        // current position rather than the one it was created for.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkUrlArray.get(getPosition(position));
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the image URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
