/*
 * Shows a drop-down popup listing photo folders, one row per PhotoDirectory with its cover image,
 * its name, its image count and a dot when any of its images is selected. showDirs snapshots the
 * given map into a DirAdapter and anchors the popup under a view. Tapping a row puts that
 * PhotoDirectory on the row view's tag and passes the view to itemClickListener, so the caller
 * reads the chosen folder from v.getTag().
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mellario.LCDWatch.Pro.R;

import java.util.HashMap;

import mellario.com.digitalclockdomo.MyApplication;

public class DirPopupWindow extends PopupWindow {

    LayoutInflater inflater;
    Context context;
    ListView dirList;
    HashMap<String, PhotoDirectory> dirMap;
    public View.OnClickListener itemClickListener;

    public DirPopupWindow(Context context, int width, int height) {
        // The inflater has to exist before inflateContent runs, since that method uses it to build
        // the list layout.
        inflater = LayoutInflater.from(context);
        setContentView(this.inflateContent());
        setHeight(height);
        setWidth(width);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background, together with the focusable and outside-touchable flags, lets
        // taps outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    class DirAdapter extends BaseAdapter {

        PhotoDirectory[] dirs;

        @Override
        public Object getItem(int position) {
            return getDirAt(position);
        }

        public DirAdapter(HashMap<String, PhotoDirectory> map) {
            // Copies the map's values into an array once, so rows keep HashMap iteration order and
            // later changes to the map do not reach this adapter.
            dirs = map.values().toArray(new PhotoDirectory[map.size()]);
        }

        @Override
        public int getCount() {
            return dirs.length;
        }

        public PhotoDirectory getDirAt(int pos) {
            return dirs[pos];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PhotoDirectory dir = getDirAt(position);
            DirViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.photoablumlib_list_item_dir_pop_window, null);
                holder = new DirViewHolder();
                holder.header = (ImageView) convertView.findViewById(R.id.img_dir_header);
                holder.title = (TextView) convertView.findViewById(R.id.tv_dir_title);
                holder.dot = (ImageView) convertView.findViewById(R.id.img_dir_dot);
                convertView.setTag(holder);
            } else {
                holder = (DirAdapter.DirViewHolder) convertView.getTag();
            }
            // The row title is the folder name followed by its image count; a folder named Camera
            // with 12 images reads "Camera (12)".
            holder.title.setText(dir.getName() + " (" + dir.getImages().size() + ")");
            // dir.path holds the first image file recorded for the folder and serves as its cover
            // here, loaded with disk caching turned off.
            Glide.with(MyApplication.getContext()).load(dir.path).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.header);
            if (dir.selectedPaths.size() > 0) holder.dot.setVisibility(View.VISIBLE);
            else holder.dot.setVisibility(View.INVISIBLE);
            // A fresh listener is attached on each bind so a recycled row reports the folder it
            // currently shows; itemClickListener must be set before any row is tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(dir);
                    itemClickListener.onClick(v);
                }
            });
            return convertView;
        }

        public class DirViewHolder {
            ImageView header, dot;
            TextView title;
        }
    }

    private View inflateContent() {
        View view = inflater.inflate(R.layout.photoablumlib_popwindow_img_dir, null);
        dirList = (ListView) view.findViewById(R.id.lv_img_dir);
        return view;
    }

    public void showDirs(HashMap<String, PhotoDirectory> map, View anchor) {
        this.dirMap = map;
        dirList.setAdapter(new DirAdapter(map));
        this.showAsDropDown(anchor);
    }
}
