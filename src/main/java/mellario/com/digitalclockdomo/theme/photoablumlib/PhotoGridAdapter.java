/*
 * Binds one PhotoDirectory's image paths to grid cells, each showing the image through Glide plus
 * a checkbox whose state is read from the folder's selectedPaths. Taps on the image and checkbox
 * changes are not handled here. They are forwarded, with the cell's path, to the
 * OnPhotoActionListener given through setListener, which must be set before the user touches a
 * cell. The adapter reads the folder live on each bind, so selection changes show once the grid is
 * rebound.
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mellario.LCDWatch.Pro.R;

public class PhotoGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Activity activity;
    PhotoDirectory dir;
    OnPhotoActionListener listener;

    public PhotoGridAdapter(Activity activity, PhotoDirectory dir) {
        this.dir = dir;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null folder yields an empty grid; every other method assumes a non-null one.
        return dir == null ? 0 : dir.getImages().size();
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    public String getPathAt(int position) {
        return dir.getImages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photoablumlib_grid_item_photo, null);
            holder = new GridViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ch_photo_select);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setTag(position);
        String path = getPathAt(position);
        // The old listener is removed before setChecked, or restoring the state of a recycled cell
        // would report a check change for the position that cell showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(dir.selectedPaths.contains(path));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onPhotoChecked(buttonView, isChecked, dir, getPathAt(position));
            }
        });

        // Both media types load the path the same way with disk caching off; Glide's memory cache
        // still applies.
        if (dir.getMediaType() == PhotoDirectory.MediaType.VEDIO) {
            Glide.with(activity).load(getPathAt(position)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.photo);
        }else {
            Glide.with(activity).load(getPathAt(position)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.photo);

        }
        // Listeners are rebuilt on every bind so they capture this call's final position rather
        // than the one a recycled view was first created for.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClicked(getPathAt(position));
            }
        });
        return convertView;
    }

    public static class GridViewHolder {
        ImageView photo;
        CheckBox checkBox;
    }

    //选择照片
    public interface OnPhotoActionListener {

        void onPhotoClicked(String path);

        void onPhotoChecked(CompoundButton buttonView, boolean isChecked, PhotoDirectory dir, String path);
    }
}
