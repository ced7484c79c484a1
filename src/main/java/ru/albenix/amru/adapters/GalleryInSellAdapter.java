/*
 * Keeps an ordered list of local image file paths picked for an advert being added and shows each
 * one as a thumbnail with a delete button. getView tags each button with its row position and
 * sends clicks to onClick, which deletes that entry. After a deletion the list refreshes and, when
 * an AMAddingAdvert was supplied, the advert's images are set to the path list and the advert is
 * saved. addImage only appends, so callers must call notifyDataSetChanged to show new images.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import ru.albenix.amru.R;
import ru.albenix.amru.models.advert.AMAddingAdvert;

public class GalleryInSellAdapter extends BaseAdapter implements View.OnClickListener {

    private static class ViewHolder {
        public ImageView imageView;
        public Button button;
    }

    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * getImagesPaths returns this same list object, so changes made through it also change the
     * adapter and any advert it was given to.
     */
    private final ArrayList<String> mImagesPaths;

    private AMAddingAdvert mAdvert;

    @SuppressWarnings("unused")
    @Inject
    public GalleryInSellAdapter(Context context) {
        // Injection constructor with no advert; deletions are then not saved anywhere.
        this(context, null);
    }

    public GalleryInSellAdapter(Context context, AMAddingAdvert advert) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImagesPaths = new ArrayList<String>();
        mAdvert = advert;
    }

    @Override
    public int getCount() {
        return mImagesPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagesPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gallery_in_sell_item, null);
            viewHolder = new ViewHolder();
            viewHolder.button = (Button)convertView.findViewById(R.id.btnDelete);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The position tag is refreshed on every bind because a reused view may now stand for a
        // different row; onClick reads it back as an Integer.
        viewHolder.button.setTag(position);
        viewHolder.button.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("file://"+mImagesPaths.get(position), viewHolder.imageView);
        return convertView;
    }

    public void addImage(String path) {
        mImagesPaths.add(path);
        Log.e("PATH", path);
    }

    public void deleteImage(int position) {
        // An empty list is skipped, but the position must still be in range or remove throws. For
        // example, with three paths, deleting position 1 moves the former position 2 to position
        // 1.
        if (mImagesPaths.size() != 0) {
            mImagesPaths.remove(position);
            notifyDataSetChanged();
            if(null != mAdvert) {
                // The advert receives the adapter's own list object and is saved with the context
                // right after the removal.
                mAdvert.setImages(getImagesPaths());
                mAdvert.save(mContext);
            }
        }
    }

    public ArrayList<String> getImagesPaths() {
        return mImagesPaths;
    }

    @Override
    public void onClick(View view) {
        deleteImage((Integer)view.getTag());
    }
}
