/*
 * Shows a selectable list in a RecyclerView in one of two modes: a list of MusicInfo entries or an
 * array of built-in ringtone keys, chosen by which constructor ran. Both modes inflate the same
 * row layout in createHolder. bindHolder fills the title, shows the check image on the selected
 * row and wires a click handler. The click updates the selection, calls notifyDataSetChanged so
 * every row rebinds, then reports the choice through OnMusicSelectListener. getItemCount reads
 * whichever source the mode points at.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.LCDWatch.Pro.R;

import java.util.List;

import mellario.com.digitalclockdomo.bean.MusicInfo;

public class MusicListAdapter extends RecyclerView.Adapter {
	private List<MusicInfo> musicInfos;
	private Context context;
	private String selectedName;
	private String[] ringNames;
	private OnMusicSelectListener listener;
	/**
	 * Picks the data source for binding and counting; only the array constructor can set it, so
	 * the list constructor always runs in music mode.
	 */
	private boolean ringMode = false;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((MusicViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Music mode: propName is the title of the song to mark as chosen when its row is bound, and
	 * ringNames stays null.
	 */
	public MusicListAdapter(List<MusicInfo> musicList, Context context, String propName) {
		this.musicInfos = musicList;
		this.context = context;
		this.selectedName = propName;
	}

	/**
	 * Ringtone mode when ringMode is true; musicInfos stays null, so passing false here makes
	 * getItemCount return 0.
	 */
	public MusicListAdapter(String[] ringtoneNames, Context context, String propName, boolean ringMode) {
		this.ringMode = ringMode;
		this.ringNames = ringtoneNames;
		this.context = context;
		this.selectedName = propName;
	}

	public void setOnMusicSelectListener(OnMusicSelectListener listener) {
		this.listener = listener;
	}

	//点击监听器接口
	public interface OnMusicSelectListener {
		void onMusicSelected(MusicInfo musicInfo);

		void onRingSelected(String ringTone);
	}

	//viewholder封装
	class MusicViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout itemLayout;
		private TextView titleView; // 歌曲名
		private ImageView choiceImg;  //已选中标志图片

		public MusicViewHolder(View v) {
			super(v);
			itemLayout = (RelativeLayout) v.findViewById(R.id.item_view);
			titleView = (TextView) v.findViewById(R.id.title_tv);
			choiceImg = (ImageView) v.findViewById(R.id.choice_img);
		}
	}

	//加载子条目布局、创建viewholder
	public MusicViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.ring_list_item, parent, false);
		return new MusicViewHolder(v);
	}

	//对viewholder绑定数据、设置监听器
	public void bindHolder(final MusicViewHolder holder, final int position) {
		if (ringMode) {
			//内置铃声
			if (ringNames[position].equals("adidi")) {
				holder.titleView.setText(R.string.ring_name_didi);
			} else if (ringNames[position].equals("bigben")) {
				holder.titleView.setText(R.string.ring_name_bigben);
			} else if (ringNames[position].equals("bugu")) {
				holder.titleView.setText(R.string.ring_name_bugu);
			} else if (ringNames[position].equals("clockChime")) {
				holder.titleView.setText(R.string.ring_name_clockchime);
			} else if (ringNames[position].equals("dang")) {
				holder.titleView.setText(R.string.ring_name_dang);
			} else if (ringNames[position].equals("robot")) {
				holder.titleView.setText(R.string.ring_name_locale);
			} else if (ringNames[position].equals("chgirl")) {
				holder.titleView.setText(R.string.ring_name_chgirl);
			} else if (ringNames[position].equals("she")) {
				holder.titleView.setText(R.string.ring_name_she);
			} else if (ringNames[position].equals("tr")) {
				holder.titleView.setText(R.string.ring_name_tr);
			} else if (ringNames[position].equals("twboy")) {
				holder.titleView.setText(R.string.ring_name_twboy);
			}
			holder.choiceImg.setVisibility(ringNames[position].equals(selectedName) ? View.VISIBLE : View.INVISIBLE);
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Storing the key before the full refresh makes the rebind move the check
					// image to this row.
					MusicListAdapter.this.selectedName = ringNames[position];
					MusicListAdapter.this.notifyDataSetChanged();
					listener.onRingSelected(selectedName);
				}
			});
		} else {
			final MusicInfo info = musicInfos.get(position);
			holder.titleView.setText(info.getmTitle()); //为item设置歌曲名

			// The saved title marks its row once, and selectedName is then emptied so no later
			// bind matches it again.
			if (info.getmTitle().equals(selectedName)) { //此时为重新加载adapter的情况【非初始化】，说明该歌曲是已曾经选中的，需重新设置
				info.setHasChoosen(true);
				selectedName = "";
			}

			//设置选中标志状态
			holder.choiceImg.setVisibility(info.isHasChoosen() ? View.VISIBLE : View.INVISIBLE);

			// The flag is reset right after it is read, so it marks a row only for the bind that
			// follows the click's notifyDataSetChanged.
			info.setHasChoosen(false);
			//设置点击监听
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					info.setHasChoosen(true);
					MusicListAdapter.this.notifyDataSetChanged(); // 通知改变界面，重新加载数据
					listener.onMusicSelected(info); // 调用回调接口
				}
			});
		}

	}

	/**
	 * 条目数量
	 */
	@Override
	public int getItemCount() {
		int size = 0;
		if (ringMode) {
			// A null source counts as zero rows.
			size = (ringNames == null) ? 0 : (ringNames.length);
		} else {
			size = (musicInfos == null) ? 0 : (musicInfos.size());
		}
		return size > 0 ? size : 0;
	}
}
