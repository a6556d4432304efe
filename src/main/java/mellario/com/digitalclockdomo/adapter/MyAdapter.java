/*
 * Fills a RecyclerView grid with theme tiles from one of several lists, chosen by itemType: colour
 * themes with animated gradient text, simulation themes, preset, custom or network backgrounds, or
 * one mixed background list. The constructors and the update methods set itemType and the matching
 * list, then refresh the whole list. getItemCount, the grid span lookup, onBindViewHolder and
 * onClick all read the same itemType, isVip and showDailog flags to decide where ad slots, add
 * tiles and download tiles sit. Each bound tile button carries its raw adapter position as a tag.
 * onClick reads that tag back, maps it to a list index, saves the choice in shared preferences and
 * calls the listeners. Selection, download progress and checkbox changes are redrawn through
 * notifyItemChanged calls, most of them carrying the CHANGE_SELECTED_STATE payload.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.wm.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.ABTest;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.CustomDigitalTheme;
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.NetworkDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.PresetSimulationTheme;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.dialog.HintDialog;
import mellario.com.digitalclockdomo.utils.dialog.SelfDialog;
import mellario.com.digitalclockdomo.view.ColorPickerView;
import mellario.com.digitalclockdomo.view.RoundProgressbar;

/**
 * One adapter class serves every theme list, and it is also the click listener for every tile
 * button it binds.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Receives selections, add-image taps and unlock-dialog requests. onClick checks it for null
     * first; aliPayDialogShow, aliPayNotShow, performClick and selectItem call it without a check.
     */
    private OnItemSelectedListener   onItemSelectedListener;
    /**
     * Told when a custom tile's checkbox changes, together with that tile's image path.
     */
    private OnItemSelectedDeleteListener onItemSelectedDeleteListener;

    private Context                      context;
    /**
     * Backgrounds for ITEM_TYPE_BG_PRESET. getItemCount also falls back to this list's size when
     * no simulation list is set.
     */
    private List<PresetDigitalTheme>     mPresetDigitalThemeList;
    /**
     * Simulation themes. getItemCount also uses this list's size whenever a header or footer is
     * set, whatever the itemType.
     */
    private List<PresetSimulationTheme>  mPresetSimulationThemesList;
    /**
     * Custom backgrounds for ITEM_TYPE_BG_CUSTOM. Tile 0 is the add button, so tile n shows
     * element n-1.
     */
    private List<CustomDigitalTheme>     mCustomitalThemeList;
    /**
     * Colour themes for ITEM_TYPE_COLOR. It is indexed in step with presetGradientAnimators, and
     * grid positions are turned into indices here by removing ad slots.
     */
    private List<PresetDigitalTheme>     mDigitalThemeList;
    /**
     * Downloaded backgrounds for ITEM_TYPE_BG_NETWORK. When more can be fetched, a download tile
     * sits at index size().
     */
    private List<NetworkDigitalTheme>    mNetworkDigitalThemeList;
    /**
     * Mixed list for ITEM_TYPE_BG, which may hold custom, preset and network themes. The add tile
     * comes first, so tile n shows element n-1.
     */
    private List<DigitalTheme>           mThemeList;
    /**
     * One animator per entry of mDigitalThemeList, at the same index. Binding starts it and
     * attaches the tile's text view to it.
     */
    private List<GradientAnimator>       presetGradientAnimators;
    private OnDownLoadThemeListener      onDownLoadThemeListener;
    private ColorPickerView.OnColorChangeListener mOnColorChangeListener;

    /**
     * Raw adapter position of the highlighted tile, or -1 for none. Binding marks borderBtn as
     * selected when its position equals this value.
     */
    private int    selectedPosition  = -1;
    /**
     * Raw grid position of the last colour tap, ad slots included. aliPayNotShow uses it to
     * restore the highlight after applying the theme.
     */
    private int    currentPositon;
    /**
     * Chooses which list, count rule, layout and click branch apply. The constructors and every
     * update method overwrite it.
     */
    private int    itemType          = 0;
    /**
     * Data index of the last click. For colour tiles the ad slots are removed from it.
     * aliPayDialogShow, aliPayNotShow and performClick read it as shared state, so onClick has to
     * set it before calling them.
     */
    private int    realPosition;
    private Intent intent;
    /**
     * Mids whose VIP badge is hidden on colour tiles. refreshData replaces the list.
     */
    private List<String> unlockedSkins   = new ArrayList<>();
    /**
     * When true, custom-list checkboxes are hidden. showCheckBox changes it.
     */
    private        boolean           hide                    = true;
    /**
     * Range and value drawn on the download tile's progress ring. onClick resets them to 100 and
     * 0, and updataDownLoadProgrees updates them.
     */
    private        int               progreesMax             = 0;
    private        int               downLoadProgrees        = 0;
    /**
     * While true, the download tile hides its button and the payload bind shows the progress ring.
     */
    private        boolean           isLoading               = false;
    /**
     * Payload that limits a rebind to selection and download state, without reloading images.
     */
    private static final String      CHANGE_SELECTED_STATE   = "CHANGE_SELECTED_STATE";
    /**
     * Last gradient mode worked out from a theme's mode code. It keeps its previous value when a
     * code outside 152 to 155 is met.
     */
    private GradientAnimator.GradientMode gradientMode           = null;
    private static final String      TAG                     = MyAdapter.class.getName();
    private HintDialog               hintDialog;
    private SelfDialog               selfDialog;
    private GooglePayManager         googlePayManager        = GooglePayManager.getInstance();
    //VIP用户标识
    private boolean                  isVip                   = false;
    /**
     * Set to the inverse of the SKIN_DIALOG preference by the preset and colour constructors; the
     * simulation constructor leaves it false. When it is true, colour lists get no ad slots and
     * every colour tap is applied directly.
     */
    private boolean                  showDailog              = false;

    // 皮肤item
    public static final int ITEM_TYPE_BG = 37;
    // 预设item
    public static final int ITEM_TYPE_BG_PRESET = 34;
    // 自定义item
    public static final int ITEM_TYPE_BG_CUSTOM = 35;
    // 网络下载item
    public static final int ITEM_TYPE_BG_NETWORK = 36;
    // 模拟时间item
    public static final int ITEM_TYPE_SIMULATION = 881;
    //内置颜色
    public static final int ITEM_TYPE_COLOR = 60;

//==============================数字背景使用==============================
    //自定义item的间隔
    private int      intervalCount = 7;
    /**
     * Counts custom themes seen while binding ITEM_TYPE_BG tiles, and updateBackground resets it.
     * onClick's lock threshold (postion > addposition + 5) and the isvip_off badge (currentIndex >
     * addposition + 4) both move with it.
     */
    private int      addposition   = 0;

    //数字背景使用
    public MyAdapter(Context mContext, List<PresetDigitalTheme> presetDigitalThemeList) {
        this.context = mContext;
        this.mPresetDigitalThemeList = presetDigitalThemeList;
        // The preference is read once, here. Later changes to it have no effect on this adapter.
        showDailog = !SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
        // Preset backgrounds use skin_item tiles without text, and any position maps directly to
        // its list index.
        itemType = ITEM_TYPE_BG_PRESET;
    }

    //模拟时间使用
    public MyAdapter(Context mContext, List<PresetSimulationTheme> presetSimulationTheme,int type) {
        this.context = mContext;
        // A null list is replaced with an empty one, so the size() calls in getItemCount and
        // binding work.
        if(presetSimulationTheme==null){
            this.mPresetSimulationThemesList = new ArrayList<>();
        }else {
            this.mPresetSimulationThemesList = presetSimulationTheme;
        }
        // type is normally ITEM_TYPE_SIMULATION, which selects the simulation_item layout and the
        // trailing ad tile rules.
        itemType=type;
    }

    /**
     * Colour-theme constructor. A null theme list becomes an empty list and leaves
     * presetGradientAnimators null. itemType is set to type on both paths because of the last
     * line.
     */
    public MyAdapter(Context mContext, List<PresetDigitalTheme> presetDigitalThemeList, int type, List<GradientAnimator> presetGradientAnimators) {
        this.context = mContext;
        if (presetDigitalThemeList == null) {
            this.mDigitalThemeList = new ArrayList<>();
        } else {
            this.itemType = type;
            this.mDigitalThemeList = presetDigitalThemeList;
            this.presetGradientAnimators = presetGradientAnimators;
        }
        // Same dialog flag as the preset constructor. It decides whether ad slots are mixed into
        // the colour grid.
        showDailog = !SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
        this.itemType = type;
    }

//====================================顶部分割线=====================
    /**
     * item显示类型
     */
    private static final int TYPE_NORMAL = 2;

    /**
     * Optional full-width header. When it is set, position 0 shows it and getItemCount switches to
     * counting the simulation list.
     */
    private View mHeaderView;
    private View mFooterView;

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Reports an insertion at 0. The header only takes part in counting once it is non-null.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * getItemCount already includes the footer once mFooterView is assigned, so getItemCount() - 1
     * is the footer's own position.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * With no header and no footer, the count depends on itemType. With either one set, the count
     * comes only from mPresetSimulationThemesList plus one or two.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            if (itemType == ITEM_TYPE_COLOR) {
                //内置颜色，谷歌版非VIP时每隔intervalCount个插入一个广告位
                int presetThemesCount = GlobalConfigure.getInstance().getPresetThemesCount();
                // Ad slots are counted only in this case. onBindViewHolder and onClick test the
                // same three conditions before undoing the slot shift with (position + 1) /
                // intervalCount.
                if (!showDailog && googlePayManager.isGooglePlay() && !isVip) {
                    // With ads shown, (presetThemesCount - 1) / (intervalCount - 1) + 1 slots are added
                    // to the themes. 20 preset themes with intervalCount 7 give 20 + 3 + 1 = 24 items.
                    return presetThemesCount + (presetThemesCount - 1) / (intervalCount - 1) + 1;
                }
                // Binding looks up mDigitalThemeList at every position below this count, so the
                // list needs at least the preset count reported by GlobalConfigure.
                return presetThemesCount;
            }
            // Mixed background list: the add tile comes first, then the themes, then a download
            // tile when the HAVEMORE preference is set.
            if (itemType == ITEM_TYPE_BG) {
                //首位为添加按钮，有更多时末位为下载按钮
                if (SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE)) {
                    // A null list still counts two tiles, the add tile and the download tile. For
                    // example, 5 themes with more available give 7 tiles: add, 5 themes, download.
                    return mThemeList == null ? 2 : mThemeList.size() + 2;
                }
                // Without more to fetch, n themes give n + 1 tiles, the add tile plus the themes.
                // A null list still reports 2.
                return mThemeList == null ? 2 : mThemeList.size() + 1;
            }
            if (itemType == ITEM_TYPE_BG_PRESET) {
                // Preset backgrounds map one to one, with no extra tiles, and a null list gives an
                // empty grid.
                return mPresetDigitalThemeList != null ? mPresetDigitalThemeList.size() : 0;
            }
            if (itemType == ITEM_TYPE_BG_NETWORK) {
                // When more can be fetched, a download tile follows the themes. So 3 themes give 4
                // tiles, and an empty or null list gives only the download tile.
                if (SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE)) {
                    return mNetworkDigitalThemeList != null && mNetworkDigitalThemeList.size() > 0
                            ? mNetworkDigitalThemeList.size() + 1 : 1;
                }
                // Nothing more to fetch: only the themes are counted.
                return mNetworkDigitalThemeList != null ? mNetworkDigitalThemeList.size() : 0;
            }
            if (itemType == ITEM_TYPE_BG_CUSTOM) {
                // The add tile comes first, so n custom themes give n + 1 tiles, and an empty or
                // null list gives only the add tile.
                return mCustomitalThemeList != null && mCustomitalThemeList.size() > 0
                        ? mCustomitalThemeList.size() + 1 : 1;
            }
            // Reached for simulation lists and any other type. When no simulation list is set, it
            // falls back to the preset background list.
            if (mPresetSimulationThemesList == null) {
                return mPresetDigitalThemeList.size();
            }
            //模拟时间，谷歌版非VIP时末尾多一个广告位
            if (!isVip && googlePayManager.isGooglePlay()) {
                // The extra trailing tile is the ad. The span lookup stretches it across the row,
                // and binding shows the ad layout at position size().
                return mPresetSimulationThemesList.size() + 1;
            }
            return mPresetSimulationThemesList.size();
        }
        // Exactly one of header and footer is set here, so one extra position is added.
        if (mHeaderView == null) {
            return mPresetSimulationThemesList.size() + 1;
        }
        if (mFooterView == null) {
            return mPresetSimulationThemesList.size() + 1;
        }
        return mPresetSimulationThemesList.size() + 2;
    }

    /**
     * Header at 0 and footer at the last position. Every other tile, including ad slots and add or
     * download tiles, is TYPE_NORMAL and differs only in how binding fills it.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // getItemCount is called again here, so the footer check follows whatever count rule
        // applies to the current itemType.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

//====================================底部分割线=====================

    //点击事件
    @Override
    public void onClick(View v) {
        // color_click counts every click that reaches this listener, on any tile and any list.
        // getclickcolor exposes the total.
        color_click++;
        // Only the tile button id is handled. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.border_bg_btn:
                // The tag is the raw adapter position set during binding. Header and ad slots are
                // included, and each branch below removes them itself.
                final int postion = (int) v.getTag(R.id.imageloader_id);
                //避免重复点击
                if (postion == selectedPosition) { return; }
                // Positions past addposition + 5 are gated: users UserManager does not report as
                // VIP only get the VIP dialog. With addposition 0, positions 0 to 5 take the
                // ungated else branch and 6 onward need VIP. Both branches then run the same
                // selection steps.
                if (postion > addposition + 5) {
                    if (UserManager.getInstance().isVip()) {

                        //判断内置颜色所选择的item是否为了线性渐变
                        if (itemType == ITEM_TYPE_COLOR) {
                            //判断当前点击的item的模式
                            int PresetThemeGradientMode;
                            // When ad slots are present, the grid position is mapped back to a
                            // theme index. Every intervalCount-th slot is an ad, so (postion + 1)
                            // / intervalCount ads lie at or before it. With intervalCount 7,
                            // postion 8 gives 9 / 7 = 1, so index 7.
                            if (!googlePayManager.isGooglePlay() || (showDailog) || isVip) {
                                PresetThemeGradientMode = mDigitalThemeList.get(postion).getPresetThemeGradientMode();

                            } else {
                                int num = (postion + 1) / intervalCount;
                                int acutlPostion = postion - num;
                                PresetThemeGradientMode = mDigitalThemeList.get(acutlPostion).getPresetThemeGradientMode();
                            }

                            // Mode 151, which aliPayNotShow stores as GRADIENTMODE_SINGLE, is
                            // skipped here. Other modes are highlighted only when VIP or an unlock
                            // is already held, so a locked tap keeps the old highlight.
                            if (PresetThemeGradientMode != 151) {
                                if (googlePayManager.isGooglePlay()) {
                                    if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                        setSelectedItem(postion);
                                    }

                                } else {
                                    if (UserManager.getInstance().isVip()) {
                                        setSelectedItem(postion);
                                    }
                                }
                            }

                        }
                        else {
                            // Every other list type highlights the tapped tile immediately.
                            setSelectedItem(postion);
                        }

                        if (onItemSelectedListener != null) {
                            // realPosition starts as the raw position and is reduced only for
                            // colour tiles while ad slots are on. For the other types it stays the
                            // adapter position.
                            realPosition = postion;
                            if (itemType == ITEM_TYPE_COLOR) {
                                currentPositon = postion;
                                if (googlePayManager.isGooglePlay() && (!showDailog) && (!isVip)) {
                                    int num = (postion + 1) / intervalCount;
                                    realPosition = postion - num;
                                }

                                // Internal testing or the dialog flag skips every lock check and
                                // applies the theme at once.
                                if (GlobalConfigure.getInstance().internalTestIsopend() || showDailog) {
                                    //内部测试打开
                                    aliPayNotShow(realPosition);
                                } else {
                                    //判断当前点击的item是否是免费的item
                                    int PresetThemeGradientMode = mDigitalThemeList.get(realPosition).getPresetThemeGradientMode();
                                    // A locked mode opens the unlock dialog through
                                    // aliPayDialogShow with the raw position. Unlocked or
                                    // single-mode themes are applied through aliPayNotShow with
                                    // the data index.
                                    if (PresetThemeGradientMode != 151) {
                                        if (googlePayManager.isGooglePlay()) {
                                            if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                                //解锁了Vip功能
                                                aliPayNotShow(realPosition);
                                            } else {
                                                //未解锁Vip功能
                                                aliPayDialogShow(postion);
                                            }
                                        } else {
                                            if (UserManager.getInstance().isVip()) {
                                                aliPayNotShow(realPosition);
                                            } else {
                                                aliPayDialogShow(postion);
                                            }
                                        }
                                    } else {
                                        aliPayNotShow(realPosition);
                                    }
                                }
                            } else if (itemType == ITEM_TYPE_BG) {
                                // Any tap in the mixed list clears isLoading. Only the download
                                // tile sets it again.
                                isLoading = false;
                                if (postion == 0) {
                                    //选择自定义图片
                                    onItemSelectedListener.onAddImageClick();
                                } else if (postion == mThemeList.size() + 1) {
                                    // The last tile (mThemeList.size() + 1) starts a download.
                                    // Progress resets to 0 of 100, and the payload rebind shows
                                    // the ring before the listener begins the work.
                                    if (onDownLoadThemeListener != null) {
                                        progreesMax = 100;
                                        downLoadProgrees = 0;
                                        isLoading = true;
                                        //开始下载
                                        notifyItemChanged(postion, CHANGE_SELECTED_STATE);
                                        onDownLoadThemeListener.onDownLoadTheme();
                                    }
                                } else {
                                    // Themes follow the add tile, so tile n is element n-1 of
                                    // mThemeList. The listener still receives the tile position.
                                    String mid = mThemeList.get(postion - 1).getDigitaId();
                                    SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                    onItemSelectedListener.onItemSelected(realPosition);
                                    EventTrackingConfigure.ChangeBgEvent.trackSelectBrackGround(context);
                                    EventTrackingConfigure.ChangeBgEvent.trackChangeBrackGround(context);
                                }
                            } else if (itemType == ITEM_TYPE_BG_PRESET) {
                                //预设
                                String mid = mPresetDigitalThemeList.get(postion).getDigitaId();
                                // The stored id is the one later read back under
                                // CURRENT_BACKGROUND_ID. Preset taps leave BRACKGROUND_TYPE
                                // unchanged.
                                SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                onItemSelectedListener.onItemSelected(realPosition);
                                EventTrackingConfigure.ChangeBgEvent.trackSelectBrackGround(context);
                                EventTrackingConfigure.ChangeBgEvent.trackChangeBrackGround(context);
                            } else if (itemType == ITEM_TYPE_BG_CUSTOM) {
                                //自定义
                                if (postion == 0) {
                                    //选择自定义图片
                                    onItemSelectedListener.onAddImageClick();
                                } else {
                                    // Custom taps store their id with type code 3, report -1 to
                                    // the listener, and then highlight the tile.
                                    String mid = mCustomitalThemeList.get(postion - 1).getDigitaId();
                                    SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                    SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 3);
                                    onItemSelectedListener.onItemSelected(-1);
                                    setSelectedItem(postion);
                                }
                            } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                                //=======================背景下载===========================================
                                //下载的item
                                if (postion == mNetworkDigitalThemeList.size()) {
                                    //开始下载为默认设置
                                    if (onDownLoadThemeListener != null) {
                                        // In the network list, the download tile sits right after
                                        // the themes, at index size().
                                        progreesMax = 100;
                                        downLoadProgrees = 0;
                                        isLoading = true;
                                        //开始下载
                                        notifyItemChanged(postion, CHANGE_SELECTED_STATE);
                                        onDownLoadThemeListener.onDownLoadTheme();
                                    }
                                } else if (postion <= 4) {
                                    // The postion <= 4 branch and the else branch below do the
                                    // same work: store the theme's id and type code 2, then report
                                    // -1. This list has no ad slots, so realPosition equals
                                    // postion.
                                    isLoading = false;
                                    String mid = mNetworkDigitalThemeList.get(realPosition).getDigitaId();
                                    //数字背景下载之后保存mid，id为皮肤mid
                                    SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                    SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 2);
                                    onItemSelectedListener.onItemSelected(-1);
                                } else {
                                    isLoading = false;
                                    String mid = mNetworkDigitalThemeList.get(realPosition).getDigitaId();
                                    //数字背景下载之后保存mid，id为皮肤mid
                                    SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                    SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 2);
                                    onItemSelectedListener.onItemSelected(-1);
                                }
                            } else {
                                // Simulation and other lists: with a header, position 0 is the
                                // header, so the data index is postion - 1.
                                if (mHeaderView != null) {
                                    realPosition = postion - 1;
                                }
                                onItemSelectedListener.onItemSelected(realPosition);
                            }
                        }
                    } else {
                        //非VIP用户弹出VIP提示框
                        ABTest.showUseVipDialog(context);
                    }
                } else {
                    //内置颜色
                    if (itemType == ITEM_TYPE_COLOR) {
                        //判断当前点击的item的模式
                        int PresetThemeGradientMode;
                        // Ungated path. It repeats the VIP branch above step for step and is
                        // reached for the first addposition + 6 positions.
                        if (!googlePayManager.isGooglePlay() || (showDailog) || isVip) {
                            PresetThemeGradientMode = mDigitalThemeList.get(postion).getPresetThemeGradientMode();
                        } else {
                            int num = (postion + 1) / intervalCount;
                            int acutlPostion = postion - num;
                            PresetThemeGradientMode = mDigitalThemeList.get(acutlPostion).getPresetThemeGradientMode();
                        }
                        if (PresetThemeGradientMode != 151) {
                            if (googlePayManager.isGooglePlay()) {
                                if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                    setSelectedItem(postion);
                                }

                            } else {
                                if (UserManager.getInstance().isVip()) {
                                    setSelectedItem(postion);
                                }
                            }
                        }

                    }
                    else {
                        setSelectedItem(postion);
                    }

                    if (onItemSelectedListener != null) {
                        realPosition = postion;
                        if (itemType == ITEM_TYPE_COLOR) {
                            //判断当前点击的item是否是免费的item
                            currentPositon = postion;
                            if (googlePayManager.isGooglePlay() && (!showDailog) && (!isVip)) {
                                // A second example of the mapping: with intervalCount 7, postion
                                // 13 gives 14 / 7 = 2, so data index 11. Positions 6 and 13
                                // themselves are ad slots and have no button tag of their own.
                                int num = (postion + 1) / intervalCount;
                                realPosition = postion - num;
                            }

                            // A single-mode theme is applied even for non-VIP users. Only locked
                            // modes go through the dialog.
                            if (GlobalConfigure.getInstance().internalTestIsopend() || showDailog) {
                                //内部测试打开
                                aliPayNotShow(realPosition);
                            } else {
                                // 判断当前点击的item是否是免费的item
                                int PresetThemeGradientMode = mDigitalThemeList.get(realPosition).getPresetThemeGradientMode();
                                if (PresetThemeGradientMode != 151) {
                                    //判断是GooglePay/AliPay
                                    if (googlePayManager.isGooglePlay()) {
                                        //判断是谷歌 判断是否订阅或者内购
                                        if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                                            //解锁了Vip功能，没有弹框
                                            aliPayNotShow(realPosition);
                                        } else {
                                            //未解锁Vip功能
                                            aliPayDialogShow(postion);
                                        }
                                    } else {
                                        if (UserManager.getInstance().isVip()) {
                                            aliPayNotShow(realPosition);
                                        } else {
                                            aliPayDialogShow(postion);
                                        }
                                    }
                                } else {
                                    aliPayNotShow(realPosition);
                                }
                            }
                        } else if (itemType == ITEM_TYPE_BG) {
                            // Same mixed-list handling as the gated branch: add tile at 0,
                            // download tile at size() + 1, themes in between.
                            isLoading = false;
                            if (postion == 0) {
                                //选择自定义图片
                                onItemSelectedListener.onAddImageClick();
                            } else if (postion == mThemeList.size() + 1) {
                                if (onDownLoadThemeListener != null) {
                                    progreesMax = 100;
                                    downLoadProgrees = 0;
                                    isLoading = true;
                                    //开始下载
                                    notifyItemChanged(postion, CHANGE_SELECTED_STATE);
                                    onDownLoadThemeListener.onDownLoadTheme();
                                }
                            } else {
                                String mid = mThemeList.get(postion - 1).getDigitaId();
                                SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                onItemSelectedListener.onItemSelected(realPosition);
                                EventTrackingConfigure.ChangeBgEvent.trackSelectBrackGround(context);
                                EventTrackingConfigure.ChangeBgEvent.trackChangeBrackGround(context);
                            }
                        } else if (itemType == ITEM_TYPE_BG_PRESET) {
                            //预设
                            String mid = mPresetDigitalThemeList.get(postion).getDigitaId();
                            // Preset tiles have no offset, so the raw position is both the list
                            // index and what the listener receives.
                            SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                            onItemSelectedListener.onItemSelected(realPosition);
                            EventTrackingConfigure.ChangeBgEvent.trackSelectBrackGround(context);
                            EventTrackingConfigure.ChangeBgEvent.trackChangeBrackGround(context);
                        } else if (itemType == ITEM_TYPE_BG_CUSTOM) {
                            //自定义
                            if (postion == 0) {
                                //选择自定义图片
                                onItemSelectedListener.onAddImageClick();
                            } else {
                                String mid = mCustomitalThemeList.get(postion - 1).getDigitaId();
                                SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 3);
                                onItemSelectedListener.onItemSelected(-1);
                                setSelectedItem(postion);
                            }
                        } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                            //=======================背景下载===========================================
                            //下载的item
                            if (postion == mNetworkDigitalThemeList.size()) {
                                //开始下载为默认设置
                                if (onDownLoadThemeListener != null) {
                                    progreesMax = 100;
                                    downLoadProgrees = 0;
                                    isLoading = true;
                                    //开始下载
                                    notifyItemChanged(postion, CHANGE_SELECTED_STATE);
                                    onDownLoadThemeListener.onDownLoadTheme();
                                }
                            } else if (postion <= 4) {
                                isLoading = false;
                                String mid = mNetworkDigitalThemeList.get(realPosition).getDigitaId();
                                //数字背景下载之后保存mid，id为皮肤mid
                                SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 2);
                                onItemSelectedListener.onItemSelected(-1);
                            } else {
                                isLoading = false;
                                String mid = mNetworkDigitalThemeList.get(realPosition).getDigitaId();
                                //数字背景下载之后保存mid，id为皮肤mid
                                SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
                                SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, 2);
                                onItemSelectedListener.onItemSelected(-1);
                            }
                        } else {
                            if (mHeaderView != null) {
                                realPosition = postion - 1;
                            }
                            onItemSelectedListener.onItemSelected(realPosition);
                        }
                    }
                }
        }
    }

    /**
     * A static Handler bound to the looper of the thread that first initializes this class. It is
     * shared by every adapter instance.
     */
    static final Handler handler = new Handler();

    /**
     * Replaces the unlocked list at once but redraws the grid 200 ms later through the handler.
     * Any bind in that gap already sees the new list.
     */
    public void refreshData(List<String> unlockedSkins) {
        this.unlockedSkins = unlockedSkins;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 200);
    }

    // ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout  borderItem;
        ImageView       borderImage;
        ImageButton     borderBtn;
        CheckBox        selectCheckBox;
        GradientColorTextView       borderText;
        RoundProgressbar            mLoadingSeekbar;
        ImageView       iv_vip_icon;
        LinearLayout    facebookNativeAd;
        ImageView       isvip_off;

        /**
         * Header and footer holders skip the lookups, so all their fields stay null, and binding
         * only fills TYPE_NORMAL positions. An id missing from the inflated layout also leaves its
         * field null, and binding null-checks most fields.
         */
        ViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            borderItem = itemView.findViewById(R.id.border_item);
            borderImage = itemView.findViewById(R.id.border_item_img);
            mLoadingSeekbar = itemView.findViewById(R.id.ic_skin_loadingSeekbar);
            borderBtn = itemView.findViewById(R.id.border_bg_btn);
            borderText = itemView.findViewById(R.id.border_text_btn);
            selectCheckBox = itemView.findViewById(R.id.border_deleteSelect_btn);
            iv_vip_icon = itemView.findViewById(R.id.iv_vip_icon);
            // Container that shows in place of the theme tile on ad slots. Binding switches
            // between it and borderItem.
            facebookNativeAd = itemView.findViewById(R.id.facebook_itme_layout);
            isvip_off = itemView.findViewById(R.id.isvip_off);
        }
    }

    //生成ViewHolder 加载布局item的实现(根据不同的item生成不同的data)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. Header and footer views are wrapped as given, not
        // inflated.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }


        // Every normal tile uses skin_item except simulation lists, which use simulation_item. In
        // that case the first inflation is thrown away.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skin_item, parent, false);

        if (itemType == ITEM_TYPE_SIMULATION){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simulation_item, parent, false);
        }


        return new ViewHolder(view);

    }

    /**
     * Sets a span lookup on grid layouts so header, footer and ad tiles fill a whole row while
     * theme tiles take one span. Other layout managers are left alone.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Possible ad slot: every intervalCount-th position (6, 13, 20 with
                    // intervalCount 7) or the last item. With 24 colour items, positions 6, 13, 20
                    // and 23 span the full row.
                    boolean isFacebookNativeAd = (position + 1) % intervalCount == 0 || (getItemCount() == (position + 1));


                    boolean checkFacebookNativeAd = getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER || isFacebookNativeAd ? true : false;
                    //内置颜色item
                    if (itemType == ITEM_TYPE_COLOR) {
                        // In colour lists those slots span only while ads are on (isGooglePlay
                        // true, no dialog flag, not VIP) and only when position > 0. Header and
                        // footer always span.
                        return (checkFacebookNativeAd && (!showDailog) && (position > 0) && googlePayManager.isGooglePlay() && (!isVip)) || (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                    }
                    //模拟界面
                    else if (itemType == ITEM_TYPE_SIMULATION){
                        // In simulation lists, the tile at index size() spans the row for non-VIP
                        // users. That is where binding puts the trailing ad.
                        return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) || (itemType == ITEM_TYPE_SIMULATION)&&(position==mPresetSimulationThemesList.size())&&(!isVip)?gridManager.getSpanCount():1;
                    } else {
                        return getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                    }
                }
            });
        }
    }

    //绑定ViewHolder (根据不同的item显示的data显示到UI上)
    @Override
    public void onBindViewHolder(ViewHolder holder, int postion, List<Object> payloads) {
        // The base method forwards to the two-argument onBindViewHolder, which is empty here, so
        // all binding happens in this method.
        super.onBindViewHolder(holder, postion, payloads);

        // An empty payload means a full bind. A CHANGE_SELECTED_STATE payload only refreshes the
        // selection and the progress ring.
        if (payloads.isEmpty()) {
            if (getItemViewType(postion) == TYPE_NORMAL) {

                //去掉Header后的位置
                int itemPosition = postion;
                // itemPosition drops the header. Several branches below still use the raw postion,
                // including the button tag and the VIP-badge thresholds.
                if (mHeaderView != null) {
                    itemPosition = postion - 1;
                }

                int       num;
                //内置颜色
                if (itemType == ITEM_TYPE_COLOR) {
                    // num is (position + 1) modulo intervalCount, and 0 marks an ad slot. For
                    // example, position 6 gives 7 % 7 = 0.
                    num = (itemPosition + 1) % intervalCount;
                    int acutlPostion = itemPosition;

                    // Shows a theme tile unless ads are on and this is an ad slot. A slot is an ad
                    // when itemPosition + 1 is a multiple of intervalCount or it is the last item,
                    // and itemPosition is above 0.
                    if (((num != 0 && getItemCount() != itemPosition + 1) || (itemPosition <= 0)) || !googlePayManager.isGooglePlay() || showDailog || isVip) {
                        if (holder.facebookNativeAd != null) {
                            holder.facebookNativeAd.setVisibility(View.GONE);
                        }
                        if (holder.borderItem != null) {
                            holder.borderItem.setVisibility(View.VISIBLE);
                        }
                        //去掉广告位后计算出实际的position值
                        if (googlePayManager.isGooglePlay() && (!showDailog) && (!isVip)) {
                            // Removes the earlier ad slots from the index and clamps it to the
                            // last theme, so the index stays inside mDigitalThemeList when the
                            // preset count from GlobalConfigure is larger than the list.
                            num = (itemPosition + 1) / intervalCount;
                            acutlPostion = itemPosition - num;
                            if(acutlPostion>=mDigitalThemeList.size()){
                                acutlPostion = mDigitalThemeList.size()-1;
                            }
                        }
                        if (holder.borderText != null) {
                            holder.borderText.setVisibility(View.VISIBLE);
                        }
                        // The theme's background is looked up as a drawable resource by name and
                        // loaded as a rounded image.
                        int    backgroundImageResource = BitmapUtil.getResourceByDrawable(mDigitalThemeList.get(acutlPostion).getDigittBackground().getBackgroundImageResourceName());
                        //设置图片
                        BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImageResource, holder.borderImage);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        //设置文字的渐变动画
                        presetGradientAnimators.get(acutlPostion).start();
                        // A recycled holder leaves the animator of the preset it showed before.
                        for (GradientAnimator gradientAnimator : presetGradientAnimators) {
                            gradientAnimator.removeTarget(holder.borderText);
                        }
                        // The text view is then attached to the animator of its own theme, so one
                        // animator drives it at a time even after recycling.
                        presetGradientAnimators.get(acutlPostion).addTarget(holder.borderText);
                        // Linear themes with speed 0 get speed 60000, applied through the animator's
                        // config.
                        if (mDigitalThemeList.get(acutlPostion).getPresetThemeGradientMode() == Constants.GRADIENTMODE_LINEAR
                                && mDigitalThemeList.get(acutlPostion).getPresetThemeSpeed() == 0) {
                            presetGradientAnimators.get(acutlPostion).getConfig().setSpeed(60000);
                            presetGradientAnimators.get(acutlPostion).getConfig().apply();
                        }

                        // The font asset name depends on the italic setting. Each bind loads the
                        // file from assets/fonts/<name>.ttf again, with no cached Typeface.
                        String PRESET_TYPEFACE;
                        if (GlobalConfigure.getInstance().isItalicTypeface()) {
                            PRESET_TYPEFACE = "Digital-7Mono";
                        } else {
                            PRESET_TYPEFACE = "Digital-7Mono-Italic";
                        }
                        final Typeface typeFaces = Typeface.createFromAsset(context.getAssets(), "fonts/" + PRESET_TYPEFACE + ".ttf");
                        holder.borderText.setTypeface(typeFaces);
                        // Single-colour themes, except the last three in the list, get a tint. The
                        // colour is blended 70% toward black twice, passed to getSkinColor with
                        // 65, and applied with SRC_ATOP. A white channel of 255 becomes 76 after
                        // the first blend and 22 after the second.
                        if (mDigitalThemeList.get(acutlPostion).getPresetThemeColors().length == 1
                                && acutlPostion < mDigitalThemeList.size() - 3) {
                            int color = ColorUtils.blendARGB(mDigitalThemeList.get(acutlPostion).getPresetThemeColors()[0], Color.BLACK, 0.7f);
                            color = GlobalConfigure.getInstance().getSkinColor(ColorUtils.blendARGB(color, Color.BLACK, 0.7f), 65);
                            holder.borderImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }

                        // AB types 1 and 2 use the list_vip badge image. Otherwise only a
                        // Build.MANUFACTURER match sets it, and other holders keep the image their
                        // layout or an earlier bind gave them.
                        int abType = ABTest.getAbType();
                        if (abType == 1 || abType == 2) {
                            holder.iv_vip_icon.setImageResource(R.drawable.list_vip);
                        } else {
                            if ("vivo".equals(getMobileType())) {
                                holder.iv_vip_icon.setImageResource(R.drawable.list_vip);
                            }
                        }

                        // Non-single themes show the VIP badge unless their mid is in
                        // unlockedSkins. Single-colour themes, the dialog flag or VIP status hide
                        // it.
                        if (mDigitalThemeList.get(acutlPostion).getPresetThemeGradientMode() != Constants.GRADIENTMODE_SINGLE &&
                                !showDailog && !isVip) {
                            if (unlockedSkins.contains(mDigitalThemeList.get(acutlPostion).getMid())) {
                                if (holder.iv_vip_icon != null) {
                                    holder.iv_vip_icon.setVisibility(View.GONE);
                                }
                            } else {
                                if (holder.iv_vip_icon != null) {
                                    holder.iv_vip_icon.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (holder.iv_vip_icon != null) {
                                holder.iv_vip_icon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Ad slot: the ad container replaces the theme tile. The theme views are
                        // not reloaded.
                        if (holder.facebookNativeAd != null) {
                            holder.facebookNativeAd.setVisibility(View.VISIBLE);
                        }
                        if (holder.borderItem != null) {
                            holder.borderItem.setVisibility(View.GONE);
                        }
                    }

                    // isvip_off follows the data index: hidden for indices 0 to 4, and from index
                    // 5 on shown only to non-VIP users. On an ad slot, acutlPostion still holds
                    // the raw position.
                    if(acutlPostion<5){
                        holder.isvip_off.setVisibility(View.GONE);
                    }else{
                        holder.isvip_off.setVisibility(View.VISIBLE);
                        if(isVip){
                            holder.isvip_off.setVisibility(View.GONE);
                        }else {
                            holder.isvip_off.setVisibility(View.VISIBLE);
                        }
                    }

                }
                //模拟时间
                else if(itemType == ITEM_TYPE_SIMULATION){
                    // In simulation lists with ads on, position size() is the trailing ad tile,
                    // the extra item getItemCount adds. Every other position shows its preview
                    // image without text.
                    int    backgroundImageResource;
                    //对返回的位置进行设置
                    if(googlePayManager.isGooglePlay() && mPresetSimulationThemesList.size()==itemPosition && (!isVip)){
                        if (holder.facebookNativeAd != null) {
                            holder.facebookNativeAd.setVisibility(View.VISIBLE);
                        }
                        if (holder.borderItem != null) {
                            holder.borderItem.setVisibility(View.GONE);
                        }
                    }else {
                        if (holder.facebookNativeAd != null) {
                            holder.facebookNativeAd.setVisibility(View.GONE);
                        }
                        if (holder.borderItem != null) {
                            holder.borderItem.setVisibility(View.VISIBLE);
                        }
                        backgroundImageResource = mPresetSimulationThemesList.get(itemPosition).getPreviewBackgroundImageId();
                        //设置图片
                        BitmapUtil.loadRoundImage(MyApplication.getContext(),backgroundImageResource,holder.borderImage);
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        if(holder.borderText!=null){
                            holder.borderText.setVisibility(View.GONE);
                        }
                    }
                    //超出五张背景才flag
                    if(postion <= 5){
                        // The VIP badge here uses the raw adapter position with the header
                        // included. Positions up to 5 hide it.
                        if(holder.iv_vip_icon!=null){
                            holder.iv_vip_icon.setVisibility(View.GONE);
                        }
                    }
                    else{
                        if(holder.iv_vip_icon!=null){
                            holder.iv_vip_icon.setVisibility(View.VISIBLE);
                        }


                        // Past position 5, the VIP flag settles the badge and overrides the
                        // visible state set just above.
                        if(isVip){
                            holder.iv_vip_icon.setVisibility(View.GONE);
                        }else {
                            holder.iv_vip_icon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (itemType == ITEM_TYPE_BG) {
                    // Shared views are reset first because holders are recycled between add,
                    // download and theme tiles.
                    if (holder.borderText != null) {
                        holder.borderText.setVisibility(View.GONE);
                    }
                    holder.borderBtn.setImageResource(R.drawable.skin_button);

                    if (holder.iv_vip_icon != null) {
                        holder.iv_vip_icon.setVisibility(View.GONE);
                    }
                    if (holder.selectCheckBox != null) {
                        holder.selectCheckBox.setVisibility(View.GONE);
                    }


                    // Add tile: transparent button with the plus icon, and no image, progress ring
                    // or lock badge.
                    if (itemPosition == 0) {
                        holder.borderBtn.setImageResource(R.drawable.ic_add);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.GONE);
                        }
                        if (holder.mLoadingSeekbar != null) {
                            holder.mLoadingSeekbar.setVisibility(View.GONE);
                        }
                        if (holder.isvip_off != null) {
                            holder.isvip_off.setVisibility(View.GONE);
                        }
                    } else if (itemPosition == (mThemeList.size() + 1)) {
                        // Download tile: its button hides while isLoading, so the ring drawn by
                        // the payload bind shows on its own.
                        holder.borderBtn.setImageResource(R.drawable.addmore);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.borderBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.GONE);
                        }
                    } else {
                        // Theme tile: the views that the add and download tiles may have hidden
                        // are shown again.
                        holder.borderImage.setVisibility(View.VISIBLE);
                        holder.borderBtn.setVisibility(View.VISIBLE);
                        holder.borderBtn.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Index into mThemeList, one less than the tile position because of the
                        // add tile.
                        int currentIndex = itemPosition - 1;
                        if (mThemeList.get(currentIndex) instanceof CustomDigitalTheme) {
                            // addposition grows on every bind of a custom theme, rebinds after
                            // scrolling or notifyItemChanged included, until updateBackground
                            // resets it. onClick and the badge rule below both read it.
                            addposition++;
                            final String backgroundImageUri = ((CustomDigitalTheme) mThemeList.get(currentIndex)).getDigittBackground().getBackgroundImagePath();
                            //如果是自定义的图片
                            BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImageUri, holder.borderImage);
                            if (holder.selectCheckBox != null) {
                                holder.selectCheckBox.setVisibility(View.VISIBLE);
                            }
                            // Each bind resets the box to unchecked and replaces its listener, so
                            // toggling reports this tile's image path.
                            holder.selectCheckBox.setChecked(false);
                            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton,
                                                             boolean isCheck) {
                                    if (onItemSelectedDeleteListener != null) {
                                        onItemSelectedDeleteListener.onItemSelected(isCheck, backgroundImageUri);
                                    }
                                }
                            });
                        } else if (mThemeList.get(currentIndex) instanceof PresetDigitalTheme) {
                            //获得当前预设数字背景的图片资源
                            int backgroundImageResource = BitmapUtil.getResourceByDrawable(((PresetDigitalTheme) mThemeList.get(currentIndex)).getDigittBackground().getBackgroundImageResourceName());
                            //设置图片
                            BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImageResource, holder.borderImage);
                        } else if (mThemeList.get(currentIndex) instanceof NetworkDigitalTheme) {
                            NetworkDigitalTheme networkTheme = ((NetworkDigitalTheme) mThemeList.get(currentIndex));
                            if(networkTheme!=null){
                                Log.e(TAG,"networktheme"+networkTheme.getDigittBackground().getBackgroundImagePath());
                            }else{
                                Log.e(TAG,"networkthemenull");
                            }
                            //获得当前网络数字背景的图片资源
                            String backgroundImageUri = networkTheme.getDigittBackground().getBackgroundImagePath();
                            // Glide loads the network path and caches both the original and the
                            // transformed result on disk.
                            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(backgroundImageUri);
                            requestBuilder.apply(requestOptions);
                            requestBuilder.into(holder.borderImage);
                        }

                        // Badge once currentIndex passes addposition + 4. With addposition 0 that
                        // starts at the sixth theme, index 5.
                        if (currentIndex > (addposition + 4)) {
                            if (holder.isvip_off != null) {
                                holder.isvip_off.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (holder.isvip_off != null) {
                                holder.isvip_off.setVisibility(View.GONE);
                            }
                        }

                    }
                } else if (itemType == ITEM_TYPE_BG_PRESET) {
                    // Preset backgrounds show only their rounded image and the standard button,
                    // without text or badges.
                    if (holder.borderText != null) {
                        holder.borderText.setVisibility(View.GONE);
                    }
                    //获得当前预设数字背景的图片资源
                    int backgroundImageResource = BitmapUtil.getResourceByDrawable(mPresetDigitalThemeList.get(itemPosition).getDigittBackground().getBackgroundImageResourceName());
                    //设置图片
                    BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImageResource, holder.borderImage);
                    holder.borderBtn.setImageResource(R.drawable.skin_button);
                } else if (itemType == ITEM_TYPE_BG_CUSTOM) {

                    // Add tile of the custom list: plus icon on a transparent button, with
                    // checkbox, badge and image hidden.
                    if (itemPosition == 0) {
                        holder.borderBtn.setImageResource(R.drawable.ic_add);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        if (holder.selectCheckBox != null) {
                            holder.selectCheckBox.setVisibility(View.GONE);
                        }

                        if (holder.iv_vip_icon != null) {
                            holder.iv_vip_icon.setVisibility(View.GONE);
                        }
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.GONE);
                        }
                    } else {
                        // Tile n shows custom theme n-1, since the add tile is 0.
                        CustomDigitalTheme theme = mCustomitalThemeList.get(postion - 1);
                        final String backgroundImageUri = theme.getDigittBackground().getBackgroundImagePath();
                        BitmapUtil.loadRoundImage(MyApplication.getContext(), backgroundImageUri, holder.borderImage);
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.VISIBLE);
                        }
                        if (holder.iv_vip_icon != null) {
                            holder.iv_vip_icon.setVisibility(View.GONE);
                        }
                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // hide comes from showCheckBox. Every custom tile follows the same flag.
                        if (hide) {
                            holder.selectCheckBox.setVisibility(View.GONE);
                        } else {
                            holder.selectCheckBox.setVisibility(View.VISIBLE);
                        }
                        holder.selectCheckBox.setChecked(false);
                        // The listener captures theme, so each toggle reports this tile's image
                        // path together with the new checked state.
                        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton,
                                                         boolean isCheck) {
                                if (onItemSelectedDeleteListener != null) {
                                    onItemSelectedDeleteListener.onItemSelected(isCheck, theme.getDigittBackground().getBackgroundImagePath());
                                }
                            }
                        });
                    }
                    // Custom tiles never show the gradient text, whichever branch ran above.
                    if (holder.borderText != null) {
                        holder.borderText.setVisibility(View.GONE);
                    }
                } else if (itemType == ITEM_TYPE_BG_NETWORK) {
                    if (holder.borderText != null) {
                        holder.borderText.setVisibility(View.GONE);
                    }
                    if (holder.mLoadingSeekbar != null) {
                        holder.mLoadingSeekbar.setVisibility(View.GONE);
                    }
                    //下载item
                    if (mNetworkDigitalThemeList != null && mNetworkDigitalThemeList.size() > 0 && itemPosition < mNetworkDigitalThemeList.size()) {
                        //获得当前网络数字背景的图片资源
                        final String backgroundImageUri = mNetworkDigitalThemeList.get(itemPosition).getDigittBackground().getBackgroundImagePath();
                        //设置图片
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                        // Themes below size() load through Glide. Positions at size() and above
                        // fall through to the download-tile branch.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(backgroundImageUri);
                        requestBuilder.apply(requestOptions);
                        requestBuilder.into(holder.borderImage);

                        holder.borderBtn.setImageResource(R.drawable.skin_button);
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.VISIBLE);
                        }

                        // Network tiles show the badge from raw position 5 on, and the download
                        // tile below follows the same rule.
                        if (postion <= 4) {
                            if (holder.iv_vip_icon != null) {
                                holder.iv_vip_icon.setVisibility(View.GONE);
                            }
                        } else {
                            if (holder.iv_vip_icon != null) {
                                holder.iv_vip_icon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Download tile of the network list, shown the same way as the mixed
                        // list's download tile.
                        holder.borderBtn.setImageResource(R.drawable.addmore);
                        holder.borderBtn.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.borderBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.borderBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                        if (holder.borderImage != null) {
                            holder.borderImage.setVisibility(View.GONE);
                        }
                        if (postion <= 4) {
                            if (holder.iv_vip_icon != null) {
                                holder.iv_vip_icon.setVisibility(View.GONE);
                            }
                        } else {
                            if (holder.iv_vip_icon != null) {
                                holder.iv_vip_icon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }


                // onClick reads the tag back. It is the raw adapter position, so onClick does its
                // own header and ad-slot mapping.
                holder.borderBtn.setTag(R.id.imageloader_id, postion);
                holder.borderBtn.setOnClickListener(this);
                // Selection is compared in raw positions, the same ones setSelectedItem stores.
                holder.borderBtn.setSelected(postion == selectedPosition);
            }
        } else {
            // Only payloads.get(0) is read, and it must be a String. This adapter only ever sends
            // CHANGE_SELECTED_STATE as a payload.
            if (((String) payloads.get(0)).equals(CHANGE_SELECTED_STATE)) {
                if (getItemViewType(postion) == TYPE_NORMAL) {
                    holder.borderBtn.setSelected(postion == selectedPosition);

                    if (itemType == ITEM_TYPE_BG) {
                        // Only the download tile (mThemeList.size() + 1) shows progress. This is
                        // the same position updataDownLoadProgrees notifies.
                        if (mThemeList != null && postion == (mThemeList.size() + 1)) {
                            if (isLoading) {
                                // While loading, the ring shows downLoadProgrees out of
                                // progreesMax (0 to 100) and the button hides.
                                holder.mLoadingSeekbar.setVisibility(View.VISIBLE);
                                holder.mLoadingSeekbar.setMax(progreesMax);
                                holder.mLoadingSeekbar.setProgress(downLoadProgrees);
                                holder.borderBtn.setVisibility(View.GONE);
                            } else {
                                holder.mLoadingSeekbar.setVisibility(View.GONE);
                            }
                        } else {
                            holder.mLoadingSeekbar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty because RecyclerView calls the payload version above, which does all the binding.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    //点击事件接口
    public interface OnItemSelectedListener {
        /**
         * Asks the host to show the unlock dialog for a locked colour theme, passing that theme's
         * gradient settings and the raw grid position.
         */
        void onAlipayDialogShow(GradientAnimator.GradientMode gradientMode, boolean enableAnimation, int angle, int speed, int[] colors, int position);

        /**
         * Receives an adapter position, a data index or -1, depending on the list type, as onClick
         * shows.
         */
        void onItemSelected(int postion);

        void onAddImageClick();

        void onFooterSelected(int footPosition);

        void onHeaderSelected(int headPosition);
    }

    //点击删除按钮事件接口
    public interface OnItemSelectedDeleteListener {
        /**
         * delete is the new checked state and delFileName the tile's image path.
         */
        void onItemSelected(boolean delete, String delFileName);
    }

    //点击下载按钮事件接口
    public interface OnDownLoadThemeListener {
        /**
         * Called after the download tile has switched to its loading state. Progress comes back
         * through updataDownLoadProgrees.
         */
        void onDownLoadTheme();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemSelectedDeleteListener(OnItemSelectedDeleteListener onItemSelectedDeleteListener) {
        this.onItemSelectedDeleteListener = onItemSelectedDeleteListener;
    }

    public void setOnDownLoadThemeListener(OnDownLoadThemeListener onDownLoadThemeListener) {
        this.onDownLoadThemeListener = onDownLoadThemeListener;
    }

    //设置刷新预设颜色列表
    public void updatePreset(List<PresetDigitalTheme> themeList, int digitalBackgroundType, List<GradientAnimator> presetGradientAnimators) {
        // Replaces the colour list and its animators together. Both must stay aligned by index,
        // because binding uses the same index for each.
        itemType = digitalBackgroundType;
        this.mDigitalThemeList = themeList;
        this.presetGradientAnimators = presetGradientAnimators;
        notifyDataSetChanged();
    }

    //=============================模拟时间使用======================================
    public void updateAll(List<PresetSimulationTheme> themeList) {
        // Unlike the constructor, this stores a null list as it is.
        this.mPresetSimulationThemesList = themeList;
        notifyDataSetChanged();
    }

    //===============================================================================

    public static int getclickcolor(){
        // Total number of tile clicks since the class was loaded.
        return color_click;
    }

    /**
     * Static, so it counts clicks across every adapter instance for the life of the process.
     */
    private static int color_click = 0;

    //设置刷新预设背景列表
    public void updatePresetAll(List<PresetDigitalTheme> themeList, int digitalBackgroundType) {
        // Switches the adapter to the given type and list, then rebinds everything.
        itemType = digitalBackgroundType;
        this.mPresetDigitalThemeList = themeList;
        notifyDataSetChanged();
    }
    //设置刷新自定义背景列表
    public void updateCustomAll(List<CustomDigitalTheme> themeList, int digitalBackgroundType) {
        // The custom list also needs itemType ITEM_TYPE_BG_CUSTOM to get the add tile and checkbox
        // handling.
        itemType = digitalBackgroundType;
        this.mCustomitalThemeList = themeList;
        notifyDataSetChanged();
    }
    //设置刷新网络下载背景列表
    public void updateNetWorkAll(List<NetworkDigitalTheme> themeList, int digitalBackgroundType) {
        // Whether a download tile appears depends on the HAVEMORE preference at count time, not on
        // anything passed here.
        itemType = digitalBackgroundType;
        this.mNetworkDigitalThemeList = themeList;
        notifyDataSetChanged();
    }
    //设置刷新混合背景列表
    public void updateBackground(List<DigitalTheme> themeList, int digitalBackgroundType) {
        itemType = digitalBackgroundType;
        this.mThemeList = themeList;
        // addposition is reset because binding counts the custom themes again from zero.
        addposition = 0;
        notifyDataSetChanged();
    }
    //更新下载item的进度
    public void updataDownLoadProgrees(int total, int progress) {
        // Progress goes to the download tile at mThemeList.size() + 1; with an empty list the
        // target is position 0.
        if (mThemeList != null) {
            int downloadPosition = 0;
            if (mThemeList != null && mThemeList.size() > 0) {
                downloadPosition = mThemeList.size() + 1;
            }
            // Skipped when that tile does not exist. For example, 5 themes with nothing more to
            // fetch give 6 items, so position 6 is out of range.
            if (downloadPosition >= getItemCount()) {
                return;
            }
            progreesMax = 100;
            // Integer percent: 3 of 8 gives 300 / 8 = 37. A total of 0 throws ArithmeticException.
            downLoadProgrees = progress * 100 / total;
            notifyItemChanged(downloadPosition, CHANGE_SELECTED_STATE);
        }
    }
    //设置是否正在下载
    public void updataDownLoadProgrees(boolean isLoading) {
        // Only stores the flag. The download tile shows it the next time it is bound.
        this.isLoading = isLoading;
    }
    /**
     * isSelectMode true forces hide to true, and false toggles it. The tiles of custom themes in
     * mThemeList are then rebound, each shifted by one for the add tile.
     */
    public void showCheckBox(boolean isSelectMode) {
        hide = isSelectMode ? true : (!hide);
        int startCustomThemePosition = -1;
        int endCustomThemePosition = -1;
        for (int i = 0; i < mThemeList.size(); i++) {
            if (mThemeList.get(i) instanceof CustomDigitalTheme) {
                // The start index is recorded only when element 0 is a custom theme. If custom
                // themes start later in the list, nothing is rebound.
                if (i == 0) {
                    startCustomThemePosition = i;
                    endCustomThemePosition = startCustomThemePosition;
                } else {
                    endCustomThemePosition = i;
                }
            }
        }
        if (startCustomThemePosition >= 0) {
            // A single custom theme at index 0 rebinds tile 1. More of them rebind end + 2 tiles
            // starting at tile start + 1; custom themes at 0 to 2 rebind tiles 1 to 4.
            if (startCustomThemePosition == endCustomThemePosition) {
                //只有一张自定义图片
                notifyItemChanged(startCustomThemePosition + 1);
            } else {
               //多张自定义图片
                notifyItemRangeChanged(startCustomThemePosition + 1, endCustomThemePosition+2);
            }
        }
    }
    //设置默认位置
    public void setSelectedItem(int position) {
        // A non-negative position redraws only the new and old tiles with the payload; the old one
        // is -1 before any selection. A negative position clears the highlight with a full
        // refresh.
        if (position >= 0) {
            int lastposition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition, CHANGE_SELECTED_STATE);
            notifyItemChanged(lastposition, CHANGE_SELECTED_STATE);
        } else {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    //取皮肤Id方法
    public String getSkinId(int position) {
        // position is a data index into mDigitalThemeList, not a grid position.
        return mDigitalThemeList.get(position).getMid();
    }



    //入门调用默认的DialogShow弹框
    private void aliPayDialogShow(int postion) {
        // The theme is taken from realPosition, which onClick sets, while postion, the raw grid
        // position, only goes to the listener. Codes 152 to 155 map to the four gradient modes;
        // any other code leaves gradientMode as it was last set.
        switch(mDigitalThemeList.get(realPosition).getPresetThemeGradientMode()){
            case 152:
                gradientMode = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                gradientMode = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                gradientMode = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                gradientMode = GradientAnimator.GradientMode.OVERALL;
                break;
        }
        // Passes the theme's animation flag, angle, speed and colours so the host can preview the
        // locked theme.
        onItemSelectedListener.onAlipayDialogShow(gradientMode, mDigitalThemeList.get(realPosition).isPresetThemeEnableAnimation(),mDigitalThemeList.get(realPosition).getPresetThemeAngle(),mDigitalThemeList.get(realPosition).getPresetThemeSpeed(),mDigitalThemeList.get(realPosition).getPresetThemeColors(),postion);
    }

    /**
     * Asks for the custom colour dialog only when DialogDataUtil.isShow is false and a colour
     * listener is set.
     */
    private void diaLogShow() {
        if(DialogDataUtil.isShow == false){
            if(mOnColorChangeListener != null){
                mOnColorChangeListener.onDialogShow(DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR);
            }
        }
    }

    //未解锁状态跳隐藏转带有dialogShow的ItemSelected
    public void performClick(int position) {
        // Id and mode come from realPosition, while colours, animation, angle and speed come from
        // position. They describe the same theme only when the caller passes the index onClick
        // last set.
        String mid = mDigitalThemeList.get(realPosition).getDigitaId();
        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
        SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, -1);

        // IS_COLORFUL is true when the theme has more than one colour. A single-colour theme
        // stores false.
        SharePreferenceUtil.putBoolean(Constants.IS_COLORFUL,mDigitalThemeList.get(position).getPresetThemeColors().length > 1);
        SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION,mDigitalThemeList.get(position).isPresetThemeEnableAnimation());
        SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE,mDigitalThemeList.get(position).getPresetThemeAngle());
        SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED,mDigitalThemeList.get(position).getPresetThemeSpeed());
        //选中的渐变模式是线性还是单色
        switch(mDigitalThemeList.get(realPosition).getPresetThemeGradientMode()){
            case 151:
                //单色
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);
                break;
            case 152:
                //线性
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_LINEAR);
                gradientMode = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
                gradientMode = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
                gradientMode = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_OVERALL);
                gradientMode = GradientAnimator.GradientMode.OVERALL;
                break;
        }
        onItemSelectedListener.onItemSelected(realPosition);
    }

    /**
     * Highlights, applies and reports DialogDataUtil.position. aliPayNotShow also calls the
     * listener, with realPosition, so the listener receives two calls.
     */
    public void selectItem() {
        setSelectedItem(DialogDataUtil.position);
        aliPayNotShow(DialogDataUtil.position);
        onItemSelectedListener.onItemSelected(DialogDataUtil.position);
    }

    //入门选择dialogShow方法
    private void aliPayNotShow(int postion) {
        // Saves the chosen colour theme. Id and mode come from realPosition; colour count,
        // animation, angle and speed come from postion; BRACKGROUND_TYPE is set to -1.
        String mid = mDigitalThemeList.get(realPosition).getDigitaId();
        SharePreferenceUtil.putString(Constants.CURRENT_BACKGROUND_ID, mid);
        SharePreferenceUtil.putInt(Constants.BRACKGROUND_TYPE, -1);
        SharePreferenceUtil.putBoolean(Constants.IS_COLORFUL,mDigitalThemeList.get(postion).getPresetThemeColors().length > 1);
        SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION,mDigitalThemeList.get(postion).isPresetThemeEnableAnimation());
        SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE,mDigitalThemeList.get(postion).getPresetThemeAngle());
        SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED,mDigitalThemeList.get(postion).getPresetThemeSpeed());
        //选中的渐变模式是线性还是单色
        switch(mDigitalThemeList.get(realPosition).getPresetThemeGradientMode()){
            // Each mode code stores the matching Constants mode. Code 151 leaves gradientMode
            // unchanged.
            case 151:
                //单色
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SINGLE);
                break;
            case 152:
                //线性
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_LINEAR);
                gradientMode = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
                gradientMode = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
                gradientMode = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_OVERALL);
                gradientMode = GradientAnimator.GradientMode.OVERALL;
                break;
        }
        onItemSelectedListener.onItemSelected(realPosition);
        // While ad slots are on, the highlight goes to currentPositon, the raw grid position,
        // because binding compares selectedPosition against raw positions.
        if (googlePayManager.isGooglePlay() && !showDailog && !isVip) {
            setSelectedItem(currentPositon);
        }
    }

    /**
     * Returns Build.MANUFACTURER unchanged. Binding compares it against a lowercase literal.
     */
    private static String getMobileType(){
        return Build.MANUFACTURER;
    }

    /**
     * Only stores the flag. Counts, spans and badges change after the next data-set change or
     * rebind.
     */
    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
