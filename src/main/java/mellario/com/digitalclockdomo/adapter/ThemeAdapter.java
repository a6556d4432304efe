/*
 * Fills a RecyclerView grid with theme and background choices, and changes its cell layout, item
 * count and click handling according to the integer viewMode set by a constructor, setGalleryItems
 * or setThemeItems. Each mode reads its own list (gradientItems with a parallel list of
 * GradientAnimator objects, customItems, galleryItems, themeItems, imageItems or textItems). Some
 * modes add extra slots for an add button, a load-more button or full-width promo rows, so
 * getItemCount, bindItem, onClick and the span lookup must all turn adapter positions into list
 * indices with the same offsets. A click reaches onClick through the position stored in each
 * action button's tag; it moves selectedPosition, writes the chosen background to PrefsUtils and
 * reports to the OnItemSelectListener. Selection and load-more progress are redrawn through the
 * CHANGE_SELECTED_STATE payload, which touches only the button state and the loading bar.
 */
package mellario.com.digitalclockdomo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cysano.gradientcolorview.animator.GradientAnimator;
import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.cysano.login.ui.LoginChecker;
import com.cysano.paycommon.PriceConfig;
import com.mellario.LCDWatch.Pro.R;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.AnalyticsEvents;
import mellario.com.digitalclockdomo.AppConfig;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.PrefKeys;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.DigitalTheme;
import mellario.com.digitalclockdomo.theme.OnlineTheme;
import mellario.com.digitalclockdomo.theme.SimulationTheme;
import mellario.com.digitalclockdomo.theme.ThemeItem;
import mellario.com.digitalclockdomo.theme.ThemeModel;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.PrefsUtils;
import mellario.com.digitalclockdomo.utils.ThemeConfig;
import mellario.com.digitalclockdomo.view.RoundProgressbar;

/**
 * The adapter is also the click listener for every action button it binds, so all clicks from
 * every mode pass through the one onClick below and share its position fields.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ItemViewHolder> implements View.OnClickListener {
    private static final String TAG = ThemeAdapter.class.getName();

    private View headerView;
    private View footerView;

    /**
     * Adapter position of the highlighted cell, or -1 when nothing is selected; bindItem and the
     * payload path compare each position against it to set the button's selected state.
     */
    private int selectedPosition = -1;
    private int viewMode = 0;
    private OnItemSelectListener itemClickListener;
    private OnItemCheckedListener checkedListener;
    private OnMoreClickListener moreClickListener;
    /**
     * Index into the active list after the promo or header offsets are removed; onClick sets it
     * and applyGradient reads it, so it is only valid right after a click.
     */
    private int realPosition;
    /**
     * Adapter slot of the last click in mode 60, used by applyTheme to put the highlight back when
     * promo slots are interleaved.
     */
    private int lastPosition;
    private boolean showLabel = true;
    /**
     * The loading-bar maximum, value and visibility are kept here between the click on the
     * load-more slot and later updateProgress calls, and a payload rebind of that slot applies
     * them to its view.
     */
    private int progressMax = 0;
    private int progressValue = 0;
    private boolean progressVisible = false;
    /**
     * Last gradient style mapped from a theme's gradient mode; it stays null until a theme with
     * mode 152 to 155 is applied or previewed, and it keeps its old value for any other mode.
     */
    private GradientAnimator.GradientMode gradientType = null;

    private Context context;
    private List<DigitalTheme> themeItems;
    private List<ThemeItem> imageItems;
    private List<OnlineTheme> textItems;
    private List<ThemeModel> galleryItems;
    private List<SimulationTheme> customItems;

    private List<DigitalTheme> gradientItems;

    /**
     * Index-parallel to gradientItems: the animator at index i colours the title of the theme at
     * index i.
     */
    private List<GradientAnimator> gradientViews;
    private GooglePayManager payManager = GooglePayManager.getInstance();
    private boolean editMode = false;
    private boolean freeMode = false;
    /**
     * Period of the promo rows in mode 60, not read from the layout manager; the bind condition,
     * the index mapping and getItemCount all use this value, so changing it moves every promo slot
     * at once.
     */
    private int spanCount = 7;

    public ThemeAdapter(Context context, List<DigitalTheme> themeItems) {
        this.context = context;
        this.themeItems = themeItems;
        // Free mode is the inverse of the stored skinDialogKey flag. When it is set, mode 60 shows
        // no promo rows and no VIP badges, and clicks apply themes directly without the access
        // checks.
        freeMode = !PrefsUtils.getBoolean3(PrefKeys.skinDialogKey);
        // This constructor always starts in mode 34, which shows themeItems one per cell with no
        // extra slots.
        this.viewMode = 34;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnCheckedListener(OnItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * A null list is replaced by an empty one so getItemCount and binding can read
     * customItems.size(). freeMode is left false here because this constructor does not read the
     * preference.
     */
    public ThemeAdapter(Context context, List<SimulationTheme> themeItems, int type) {
        this.context = context;
        if (themeItems == null) {
            this.customItems = new ArrayList<>();
        } else {
            this.customItems = themeItems;
        }
        this.viewMode = type;
    }

    /**
     * When gradientItems is null, an empty list is used and gradientViews stays null. Binding a
     * theme cell then fails, so callers that pass null should later supply both lists through
     * setThemeItems.
     */
    public ThemeAdapter(Context context, List<DigitalTheme> gradientItems, int type, List<GradientAnimator> list) {
        this.context = context;
        if (gradientItems == null) {
            this.gradientItems = new ArrayList<>();
        } else {
            this.viewMode = type;
            this.gradientItems = gradientItems;
            this.gradientViews = list;
        }
        freeMode = !PrefsUtils.getBoolean3(PrefKeys.skinDialogKey);
        this.viewMode = type;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(ItemViewHolder viewHolder, int position, List<Object> payloads) {
        bindItem(viewHolder, position, payloads);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindItem(ItemViewHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, which reaches the
        // two-argument bindItem. The real binding happens below, and an empty payload list means a
        // full rebind.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            if (getItemViewType(position) == 2) {
                // With a header, adapter slot 0 is the header, so list indices are one lower than
                // positions.
                int pos = position;
                if (headerView != null) {
                    pos = position - 1;
                }
                if (viewMode == 60) {

                    // A slot in mode 60 is a promo row when its 1-based number is a multiple of
                    // spanCount, or when it is the last slot. With spanCount 7 this makes slots 6
                    // and 13 and the final slot promos. The pos > 0 test keeps slot 0 a theme. The
                    // same condition appears in the span lookup, which must stay in step.
                    if (((pos + 1) % spanCount == 0
                            || getItemCount() == pos + 1)
                            && pos > 0 && payManager.isGooglePlay() && !freeMode && !editMode) {
                        holder.promoLayout.setVisibility(View.VISIBLE);
                        holder.itemLayout.setVisibility(View.GONE);
                    } else {
                        holder.promoLayout.setVisibility(View.GONE);
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        if (payManager.isGooglePlay() && !freeMode && !editMode) {
                            // Each full promo period before this slot takes away one theme index.
                            // With spanCount 7, slot 5 maps to 5 - 0 = 5, slot 7 maps to 7 - 1 =
                            // 6, and slot 14 maps to 14 - 2 = 12.
                            pos = pos - ((pos + 1) / spanCount);
                            // getItemCount takes the theme count from AppConfig, not from
                            // gradientItems, so the mapped index can run past the list. It is
                            // clamped to the last theme.
                            if (pos >= gradientItems.size()) {
                                pos = gradientItems.size() - 1;
                            }
                        }

                        holder.titleText.setVisibility(View.VISIBLE);
                        final int resid = BitmapUtil.getDrawableResId(gradientItems.get(pos).getResource().getResName());
                        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), resid, holder.previewImage);
                        holder.actionButton.setImageResource(R.drawable.skin_button);

                        // The animator for this theme is started first, then attached to this
                        // cell's title once it has been detached from every other animator.
                        gradientViews.get(pos).start();
                        // A recycled holder leaves the animator of the item it showed before.
                        for (GradientAnimator gradientAnimator : gradientViews) {
                            gradientAnimator.removeTarget(holder.titleText);
                        }
                        gradientViews.get(pos).addTarget(holder.titleText);

                        // Themes whose gradient mode equals requestCode2 and whose speed is 0 get
                        // a 60000 ms animator duration, and the animator is then restarted.
                        if (gradientItems.get(pos).getGradientMode() == PrefKeys.requestCode2
                                && gradientItems.get(pos).getSpeed() == 0) {
                            gradientViews.get(pos).getConfig().setDuration(60000);
                            gradientViews.get(pos).getConfig().restart();
                        }
                        String fontName = "Digital-7Mono-Italic";
                        // The isItalicTypeface flag switches to the Digital-7Mono file. The font
                        // is loaded from fonts/<name>.ttf in assets on every bind of a theme cell.
                        if (AppConfig.getInstance().isItalicTypeface()) {
                            fontName = "Digital-7Mono";
                        }
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
                        holder.titleText.setTypeface(typeface);

                        // Single-colour previews, except the last three themes in the list, are
                        // tinted over the image with SRC_ATOP. Each blend keeps 30% of every
                        // channel, so a channel of 255 becomes 76 and then 22, and the result goes
                        // through toArgb with 65.
                        if (gradientItems.get(pos).getColors().length == 1 && pos < gradientItems.size() - 3) {
                            int color = ColorUtils.blendARGB(gradientItems.get(pos).getColors()[0], Color.BLACK, 0.7f);
                            int mainColor = AppConfig.getInstance().toArgb(ColorUtils.blendARGB(color, Color.BLACK, 0.7f), 65);
                            holder.previewImage.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
                        }

                        // The VIP badge is hidden for themes whose gradient mode equals
                        // requestCode1 and for every theme in free mode.
                        if (gradientItems.get(pos).getGradientMode() == PrefKeys.requestCode1 || freeMode) {
                            holder.vipIcon.setVisibility(View.GONE);
                        } else {
                            holder.vipIcon.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (viewMode == 881) {
                    // Mode 881 adds one promo slot after the last custom item, but only when
                    // isGooglePlay() is true and edit mode is off. getItemCount adds the same
                    // extra slot under the same condition.
                    if ((payManager.isGooglePlay()) && pos == customItems.size() && !editMode) {
                        holder.promoLayout.setVisibility(View.VISIBLE);
                        holder.itemLayout.setVisibility(View.GONE);
                    } else {
                        holder.promoLayout.setVisibility(View.GONE);
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        final int resid = customItems.get(pos).getPreviewImageResId();
                        BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), resid, holder.previewImage);
                        holder.actionButton.setImageResource(R.drawable.skin_button);
                        holder.titleText.setVisibility(View.GONE);
                    }
                } else if (viewMode == 37) {
                    holder.titleText.setVisibility(View.GONE);
                    holder.actionButton.setImageResource(R.drawable.skin_button);
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.deleteCheck.setVisibility(View.GONE);
                    // Mode 37 slots run as follows: slot 0 is the add/reset button, slots 1 to
                    // size show galleryItems[slot - 1], and slot size + 1 is the load-more button,
                    // which exists only when getItemCount counted it.
                    if (pos == 0) {
                        holder.actionButton.setImageResource(R.drawable.ic_add);
                        holder.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.previewImage.setVisibility(View.GONE);
                        holder.loadingBar.setVisibility(View.GONE);
                    } else if (pos == this.galleryItems.size() + 1) {
                        holder.actionButton.setImageResource(R.drawable.addmore);
                        holder.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // While a load is in progress, the more button is hidden so that the
                        // loading bar, drawn by the payload path, takes its place.
                        holder.actionButton.setVisibility(progressVisible ? View.GONE : View.VISIBLE);
                        holder.previewImage.setVisibility(View.GONE);
                    } else {
                        holder.previewImage.setVisibility(View.VISIBLE);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Gallery entries are dispatched on their runtime type. Only ThemeItem
                        // entries get a delete checkbox; DigitalTheme entries load a drawable by
                        // resource name, and OnlineTheme entries load from a path.
                        if (this.galleryItems.get(pos - 1) instanceof ThemeItem) {
                            final String imagePath = ((ThemeItem) this.galleryItems.get(pos - 1)).getResource().getPath();
                            BitmapUtil.loadImageFromPath(MyApplication.getAppContext2(), imagePath, holder.previewImage);
                            holder.deleteCheck.setVisibility(View.VISIBLE);
                            // Unchecking happens while the previous binding's listener is still
                            // attached. A recycled box that was checked therefore reports false
                            // for its former path before the new listener replaces it.
                            holder.deleteCheck.setChecked(false);
                            holder.deleteCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (checkedListener != null) {
                                        checkedListener.onItemChecked(isChecked, imagePath);
                                    }
                                }
                            });
                        } else if (this.galleryItems.get(pos - 1) instanceof DigitalTheme) {
                            final int resid = BitmapUtil.getDrawableResId(((DigitalTheme) this.galleryItems.get(pos - 1)).getResource().getResName());
                            BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), resid, holder.previewImage);
                        } else if (this.galleryItems.get(pos - 1) instanceof OnlineTheme) {
                            String imagePath = ((OnlineTheme) this.galleryItems.get(pos - 1)).getResource().getPath();
                            BitmapUtil.loadImageFromPath(MyApplication.getAppContext2(), imagePath, holder.previewImage);
                        }
                    }
                } else if (viewMode == 34) {
                    holder.titleText.setVisibility(View.GONE);
                    final int resid = BitmapUtil.getDrawableResId(themeItems.get(pos).getResource().getResName());
                    BitmapUtil.loadImageFromRes(MyApplication.getAppContext2(), resid, holder.previewImage);
                    holder.actionButton.setImageResource(R.drawable.skin_button);
                } else if (viewMode == 35) {
                    // In mode 35, slot 0 is the add/reset button and each later slot shows an
                    // imageItems entry. The delete checkbox shows only while showLabel is false,
                    // and refreshLabels toggles that flag.
                    if (pos == 0) {
                        holder.actionButton.setImageResource(R.drawable.ic_add);
                        holder.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.deleteCheck.setVisibility(View.GONE);
                        holder.vipIcon.setVisibility(View.GONE);
                        holder.previewImage.setVisibility(View.GONE);
                    } else {
                        final ThemeItem themeItem = imageItems.get(position - 1);
                        final String imagePath = themeItem.getResource().getPath();
                        BitmapUtil.loadImageFromPath(MyApplication.getAppContext2(), imagePath, holder.previewImage);
                        holder.previewImage.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.GONE);
                        holder.actionButton.setImageResource(R.drawable.skin_button);
                        holder.actionButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.deleteCheck.setVisibility(showLabel ? View.GONE : View.VISIBLE);
                        holder.deleteCheck.setChecked(false);
                        holder.deleteCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (checkedListener != null) {
                                    checkedListener.onItemChecked(isChecked, themeItem.getResource().getPath());
                                }
                            }
                        });
                    }
                    holder.titleText.setVisibility(View.GONE);
                } else if (viewMode == 36) {

                    holder.titleText.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.GONE);
                    // Positions inside textItems show a preview. Any other position, including
                    // every position when the list is null or empty, becomes the load-more button.
                    if (textItems != null && textItems.size() > 0 && pos < textItems.size()) {
                        String fileName = textItems.get(pos).getResource().getPath();
                        BitmapUtil.loadImageFromPath(MyApplication.getAppContext2(), fileName, holder.previewImage);

                        holder.actionButton.setImageResource(R.drawable.skin_button);
                        holder.previewImage.setVisibility(View.VISIBLE);

                        if (position <= 4) {
                            holder.vipIcon.setVisibility(View.GONE);
                        } else {
                            holder.vipIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.actionButton.setImageResource(R.drawable.addmore);
                        holder.actionButton.setBackgroundColor(Color.parseColor("#00000000"));
                        holder.actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.actionButton.setVisibility(progressVisible ? View.GONE : View.VISIBLE);
                        holder.previewImage.setVisibility(View.GONE);
                        holder.vipIcon.setVisibility(View.GONE);
                    }
                }
                // The adapter position is stored in the tag so that onClick knows which slot was
                // pressed. It is the raw position, before any promo or header offset.
                holder.actionButton.setTag(R.id.imageloader_id, position);
                holder.actionButton.setOnClickListener(this);
                holder.actionButton.setSelected(position == selectedPosition);

            } else if (getItemViewType(position) == 0) {

            }
        } else {
            // The payload path redraws only the selected state and, for the load-more slot in mode
            // 37, the loading bar. Every payload sent to this adapter must be a String, since the
            // first one is cast unchecked.
            if (((String) payloads.get(0)).equals("CHANGE_SELECTED_STATE")) {
                if (getItemViewType(position) == 2) {
                    holder.actionButton.setSelected(position == selectedPosition);
                    if (viewMode == 37) {
                        // Only the gallery's load-more slot (size + 1) shows the bar, using
                        // progressMax and progressValue. Every other slot hides it, so a recycled
                        // holder does not keep a bar it showed earlier.
                        if (this.galleryItems != null && position == this.galleryItems.size() + 1) {
                            if (progressVisible) {
                                holder.loadingBar.setVisibility(View.VISIBLE);
                                holder.loadingBar.setMax(progressMax);
                                holder.loadingBar.setProgress(progressValue);
                                holder.actionButton.setVisibility(View.GONE);

                            } else {
                                holder.loadingBar.setVisibility(View.GONE);
                            }
                        } else {
                            holder.loadingBar.setVisibility(View.GONE);
                        }
                    }
                } else if (getItemViewType(position) == 0) {

                }
            }
        }
    }

    /**
     * Header and footer views are wrapped as they are, without inflating anything. All other cells
     * inflate skin_item, or simulation_item in mode 881, so the layout depends on viewMode when
     * the holder is created.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        if (headerView != null && viewType == 0) {
            holder = new ItemViewHolder(headerView);
        } else if (footerView != null && viewType == 1) {
            holder = new ItemViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.skin_item, parent, false);
            if (viewMode == 881) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.simulation_item, parent, false);
            }
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Type 0 is the header at slot 0, type 1 is the footer at the last slot, and type 2 is any
     * content cell. Only type 2 is bound.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (headerView != null && position == 0) {
            return 0;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Holds the views of one content cell. For a header or footer view the lookups are skipped and
     * every field stays null, which is why binding checks that the view type is 2 first.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView previewImage;
        ImageButton actionButton;
        GradientColorTextView titleText;
        CheckBox deleteCheck;
        ImageView vipIcon;
        LinearLayout promoLayout;
        RoundProgressbar loadingBar;

        ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView || itemView == footerView) {
                return;
            }
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.border_item);
            previewImage = (ImageView) itemView.findViewById(R.id.border_item_img);
            loadingBar = (RoundProgressbar) itemView.findViewById(R.id.ic_skin_loadingSeekbar);
            actionButton = (ImageButton) itemView.findViewById(R.id.border_bg_btn);
            titleText = (GradientColorTextView) itemView.findViewById(R.id.border_text_btn);
            deleteCheck = (CheckBox) itemView.findViewById(R.id.border_deleteSelect_btn);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
            promoLayout = (LinearLayout) itemView.findViewById(R.id.facebook_itme_layout);
        }
    }

    /**
     * Receives theme and background choices from onClick, applyTheme, applyGradient and reload.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);

        void onReset();

        /**
         * Called in place of a full apply when a gradient theme is only previewed. It receives the
         * style, the animation flag, the angle, the speed and the colours of the theme at
         * realPosition, plus the raw adapter slot.
         */
        void onGradientChanged(GradientAnimator.GradientMode gradientType,
                               boolean isAnimationEnabled, int angle,
                               int speed, int[] colors, int position);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(boolean isChecked, String resName);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.border_bg_btn: {

                final int pos = (int) v.getTag(R.id.imageloader_id);
                // A click on the cell that is already selected does nothing, so the prefs and the
                // listener are not touched again.
                if (pos != selectedPosition) {

                    if (viewMode == 60) {// 主題

                        int position = pos;
                        if (payManager.isGooglePlay() && !freeMode && !editMode) {
                            position = pos - ((pos + 1) / spanCount);
                        }
                        // Themes with gradient mode 151 are not highlighted at this point. For
                        // other themes the highlight moves only for VIP or unlocked users when
                        // isGooglePlay() is true, or for paid users otherwise. The applyTheme call
                        // further down may set it anyway.
                        if (gradientItems.get(position).getGradientMode() != 151) {
                            if (payManager.isGooglePlay()) {
                                if (payManager.isIsVip() || payManager.isUnclockVIP()) {//判断是否为vip  vip则直接进入
                                    setSelectedPosition(pos);
                                }

                            } else {
                                if (PriceConfig.Companion.isPaid(context)) {
                                    setSelectedPosition(pos);
                                }
                            }
                        }

                    } else {
                        setSelectedPosition(pos);
                    }
                    if (itemClickListener != null) {
                        // Everything below runs only when a select listener is set. realPosition
                        // starts as the raw slot, and each mode then adjusts it.
                        realPosition = pos;

                        if (viewMode == 60) {// 主題
                            lastPosition = pos;

                            if (payManager.isGooglePlay() && !freeMode && !editMode) {
                                realPosition = pos - ((pos + 1) / spanCount);
                            }
                            // Access checks apply only outside internal-test builds and outside
                            // free mode; in either of those cases the theme is applied directly.
                            // Otherwise themes with mode 151 are applied, and other themes are
                            // applied only for VIP/unlocked or paid/logged-in users, while
                            // everyone else gets applyGradient.
                            boolean haveAccess = !AppConfig.getInstance().isInternalTest() && !freeMode;

                            if (haveAccess) {
                                if (gradientItems.get(realPosition).getGradientMode() != 151) {
                                    if (payManager.isGooglePlay()) {

                                        if (payManager.isIsVip() || payManager.isUnclockVIP()) {
                                            applyTheme(realPosition);
                                        } else {
                                            applyGradient(pos);
                                        }

                                    } else {
                                        if (PriceConfig.Companion.isPaid(context) || LoginChecker.isLoggedIn(context)) {
                                            applyTheme(realPosition);
                                        } else {
                                            applyGradient(pos);
                                        }
                                    }
                                } else {
                                    applyTheme(realPosition);
                                }

                            } else {
                                applyTheme(realPosition);
                            }
                        } else if (viewMode == 37) {

                            // In mode 37, slot 0 resets, the load-more slot starts the progress
                            // display and asks for more, and any other slot stores
                            // galleryItems[slot - 1]. The listener receives the raw slot, not the
                            // list index.
                            progressVisible = false;
                            if (pos == 0) {
                                itemClickListener.onReset();
                            } else if (pos == this.galleryItems.size() + 1) {

                                if (moreClickListener != null) {
                                    // The progress state is set before the payload rebind so that
                                    // the load-more slot immediately swaps its button for an empty
                                    // bar at 0 of 100.
                                    progressMax = 100;
                                    progressValue = 0;
                                    progressVisible = true;
                                    notifyItemChanged(pos, "CHANGE_SELECTED_STATE");
                                    moreClickListener.onMoreClick();
                                }
                            } else {

                                String name = this.galleryItems.get(pos - 1).getName();
                                PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
                                itemClickListener.onItemSelected(realPosition);

                                AnalyticsEvents.ThemeBackgroundEvents.trackBackgroundSelect(context);
                                AnalyticsEvents.ThemeBackgroundEvents.trackBackgroundChange(context);
                            }
                        } else if (viewMode == 34) {
                            // Mode 34 has no extra slots, so the clicked slot is used directly as
                            // the themeItems index.
                            String name = themeItems.get(realPosition).getName();
                            PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
                            itemClickListener.onItemSelected(realPosition);

                            AnalyticsEvents.ThemeBackgroundEvents.trackBackgroundSelect(context);
                            AnalyticsEvents.ThemeBackgroundEvents.trackBackgroundChange(context);
                        } else if (viewMode == 35) {
                            if (pos == 0) {
                                itemClickListener.onReset();
                            } else {

                                // The add slot shifts imageItems by one. The background name and
                                // type 3 are stored before the listener is told -1, so the
                                // listener has to read the choice from the prefs.
                                String name = imageItems.get(realPosition - 1).getName();
                                PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
                                PrefsUtils.putInt(PrefKeys.backgroundTypeKey, 3);
                                itemClickListener.onItemSelected(-1);
                                setSelectedPosition(pos);
                            }
                        } else if (viewMode == 36) {
                            // 调用更多
                            if (textItems == null || pos == textItems.size()) {
                                if (moreClickListener != null) {
                                    progressMax = 100;
                                    progressValue = 0;
                                    progressVisible = true;
                                    notifyItemChanged(pos, "CHANGE_SELECTED_STATE");
                                    moreClickListener.onMoreClick();
                                }
                            } else {
                                if (pos <= 4) {
                                    progressVisible = false;
                                    String name = textItems.get(realPosition).getName();
                                    PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
                                    PrefsUtils.putInt(PrefKeys.backgroundTypeKey, 2);
                                    itemClickListener.onItemSelected(-1);
                                } else {
                                    progressVisible = false;
                                    String name = textItems.get(realPosition).getName();
                                    PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
                                    PrefsUtils.putInt(PrefKeys.backgroundTypeKey, 2);
                                    itemClickListener.onItemSelected(-1);
                                }
                            }

                        } else {
                            // In the remaining modes, only a header shifts the index; promo slots
                            // are not subtracted here.
                            if (headerView != null) {
                                realPosition = pos - 1;
                            }

                            itemClickListener.onItemSelected(realPosition);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only the new slot and the old slot are rebound, through the payload path, so their images
     * are not reloaded. A negative position clears the selection and rebinds every cell.
     */
    public void setSelectedPosition(int pos) {
        if (pos >= 0) {
            int oldSelectPosition = selectedPosition;
            selectedPosition = pos;
            notifyItemChanged(pos, "CHANGE_SELECTED_STATE");
            notifyItemChanged(oldSelectPosition, "CHANGE_SELECTED_STATE");
        } else {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
    }

    /**
     * maxCount must be nonzero, because integer division by zero throws. For example, 3 of 12
     * gives 3 * 100 / 12 = 25 percent.
     */
    public void updateProgress(int maxCount, int currentCount) {
        if (this.galleryItems != null) {
            int pos = 0;
            if (this.galleryItems != null && this.galleryItems.size() > 0) {
                // The progress target is the gallery's load-more slot at size + 1. With an empty
                // gallery the target stays slot 0.
                pos = this.galleryItems.size() + 1;
            }
            // When no more pages are flagged, getItemCount leaves out the load-more slot, so size
            // + 1 equals the count and no update is sent.
            if (pos >= this.getItemCount()) {
                return;
            }
            int percent = currentCount * 100 / maxCount;
            progressMax = 100;
            progressValue = percent;
            notifyItemChanged(pos, "CHANGE_SELECTED_STATE");
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (headerView == null && footerView == null) {
            if (viewMode == 60) {
                size = AppConfig.getInstance().getThemeCount();
                // The promo rows counted here must match the slots chosen in bindItem and the span
                // lookup.
                if (!freeMode && payManager.isGooglePlay() && !editMode) {
                    // Promo layout count: a promo closes every spanCount - 1 themes, and the last
                    // slot is always a promo. For example, 13 themes give 13 + 3 = 16 slots.
                    size = AppConfig.getInstance().getThemeCount() + (AppConfig.getInstance().getThemeCount() + spanCount - 2) / (spanCount - 1);
                }
                // Free mode always uses the plain theme count, whatever the other flags are.
                if (freeMode) {
                    size = AppConfig.getInstance().getThemeCount();
                }
            } else if (viewMode == 37) {
                // 有网络 且可能还有更多 会添加一个进度条
                size = this.galleryItems == null ? 2 : this.galleryItems.size() + 2;
                // The gallery count includes the add slot, plus the load-more slot while
                // backgroundNetworkHaveMoreKey is set. For example, 5 items give 7 slots with more
                // pages flagged and 6 without.
                if (!PrefsUtils.getBoolean3(PrefKeys.backgroundNetworkHaveMoreKey)) {
                    size = this.galleryItems == null ? 2 : this.galleryItems.size() + 1;
                }
            } else if (viewMode == 34) {
                size = themeItems == null ? 0 : themeItems.size();
            } else if (viewMode == 36) {
                size = textItems == null ? 0 : textItems.size();
                // 有网络 且可能还有更多 会添加一个进度条
                int moreSize = textItems == null ? 1 : textItems.size() <= 0 ? 1 : textItems.size() + 1;
                if (PrefsUtils.getBoolean3(PrefKeys.backgroundNetworkHaveMoreKey)) {
                    size = moreSize;
                }
            } else if (viewMode == 35) {
                // Image mode always has at least the add slot, so an empty or null list gives 1.
                size = imageItems == null || imageItems.size() <= 0 ? 1 : imageItems.size() + 1;
            } else {
                // Custom mode adds the trailing promo slot under the same condition that bindItem
                // and the span lookup use. It falls back to themeItems when customItems is null.
                if (customItems == null) {
                    size = themeItems.size();
                } else if (!editMode && payManager.isGooglePlay()) {
                    size = customItems.size() + 1;
                } else {
                    size = customItems.size();
                }
            }
        } else {
            // With a header or a footer the count is based on customItems plus one slot for each
            // of them, whatever the viewMode is.
            if (headerView == null) {
                size = customItems.size() + 1;
            } else {
                if (footerView == null) {
                    size = customItems.size() + 1;
                } else {
                    size = customItems.size() + 2;
                }
            }
        }
        return size;
    }

    public void setCustomItems(List<SimulationTheme> themeItems) {
        this.customItems = themeItems;
        notifyDataSetChanged();
    }

    /**
     * The mode is switched together with the data, and everything is rebound. Holders that were
     * already created keep the layout inflated for their earlier mode.
     */
    public void setGalleryItems(List<ThemeModel> items, int viewMode) {
        this.viewMode = viewMode;
        this.galleryItems = items;
        notifyDataSetChanged();
    }

    /**
     * gradientItems and the animator list must have matching indices, because bindItem reads both
     * at the same index.
     */
    public void setThemeItems(List<DigitalTheme> newItems, int viewMode, List<GradientAnimator> list) {
        this.viewMode = viewMode;
        this.gradientItems = newItems;
        this.gradientViews = list;
        notifyDataSetChanged();
    }

    public void refreshLabels(boolean refreshAll) {
        // Toggles whether the delete checkboxes are hidden; refreshAll forces them hidden again.
        showLabel = !showLabel;
        if (refreshAll) {
            showLabel = true;
        }
        int startPos = -1;
        int endPos = -1;
        // ThemeItem entries in galleryItems are scanned. startPos is set only when entry 0 is a
        // ThemeItem, so the refresh below happens only in that case, and endPos moves to the last
        // ThemeItem found.
        for (int i = 0; i < this.galleryItems.size(); i++) {
            if (this.galleryItems.get(i) instanceof ThemeItem) {
                if (i == 0) {
                    startPos = i;
                    endPos = i;
                } else {
                    endPos = i;
                }
            }
        }
        if (startPos >= 0) {
            if (startPos == endPos) {
                // Slots are one past gallery indices because of the add slot at slot 0.
                notifyItemChanged(startPos + 1);
            } else {
                notifyItemRangeChanged(startPos + 1, endPos + 2);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            // Header, footer and promo slots take the full row; every other cell takes one span.
            // The promo tests copy those in bindItem and getItemCount, so a change to one must be
            // made in all three.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    boolean isLastItem = (pos + 1) % spanCount == 0 || getItemCount() == pos + 1;
                    return getItemViewType(pos) == 0 || getItemViewType(pos) == 1
                            || (isLastItem
                            && viewMode == 60 && !freeMode
                            && pos > 0
                            && payManager.isGooglePlay() && !editMode)
                            || (viewMode == 881 && pos == customItems.size() && !editMode)
                            ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Re-applies ThemeConfig.currentIndex as a selection, a stored theme and a listener event. It
     * needs gradientItems and the select listener to be set, and the index serves both as an
     * adapter slot and as a list index.
     */
    public void reload() {
        setSelectedPosition(ThemeConfig.currentIndex);
        applyTheme(ThemeConfig.currentIndex);
        itemClickListener.onItemSelected(ThemeConfig.currentIndex);
    }

    /**
     * Maps gradient modes 152 to 155 to a GradientMode, reading the theme at realPosition, so
     * onClick must set realPosition first. Other modes keep the previous gradientType, which may
     * still be null.
     */
    private void applyGradient(int pos) {
        switch (gradientItems.get(realPosition).getGradientMode()) {
            case 152:
                gradientType = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                gradientType = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                gradientType = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                gradientType = GradientAnimator.GradientMode.OVERALL;
                break;
            default:
                break;
        }

        itemClickListener.onGradientChanged(gradientType, gradientItems.get(realPosition).isAnimationEnabled(),
                gradientItems.get(realPosition).getAngle(), gradientItems.get(realPosition).getSpeed(),
                gradientItems.get(realPosition).getColors(), pos);
    }


    /**
     * Writes the theme's name, a background type of -1, whether it has more than one colour, its
     * animation flag, angle, speed and a requestCode for its gradient mode to the prefs, then
     * reports the list index to the listener.
     */
    private void applyTheme(int position) {
        final String name = gradientItems.get(position).getName();
        PrefsUtils.putString(PrefKeys.currentBackgroundIdKey, name);
        PrefsUtils.putInt(PrefKeys.backgroundTypeKey, -1);
        PrefsUtils.putBoolean(PrefKeys.isColorfulKey, gradientItems.get(position).getColors().length > 1);
        PrefsUtils.putBoolean(PrefKeys.enableAnimationKey, gradientItems.get(position).isAnimationEnabled());
        PrefsUtils.putInt(PrefKeys.gradientAngleKey, gradientItems.get(position).getAngle());
        PrefsUtils.putInt(PrefKeys.gradientSpeedKey, gradientItems.get(position).getSpeed());

        switch (gradientItems.get(position).getGradientMode()) {
            case 151:
                PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode1);
                break;
            case 152:
                PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode2);
                gradientType = GradientAnimator.GradientMode.LINEAR;
                break;
            case 153:
                PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode3);
                gradientType = GradientAnimator.GradientMode.RADIAL;
                break;
            case 154:
                PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode4);
                gradientType = GradientAnimator.GradientMode.SWEEP;
                break;
            case 155:
                PrefsUtils.putInt(PrefKeys.currentGradientModeKey, PrefKeys.requestCode5);
                gradientType = GradientAnimator.GradientMode.OVERALL;
                break;
            default:
                break;
        }

        itemClickListener.onItemSelected(position);

        // With promo rows present, the highlight is moved back to the raw slot of the last click,
        // because the listener was given the mapped list index instead.
        if (payManager.isGooglePlay() && !freeMode && !editMode) {
            setSelectedPosition(lastPosition);
        }


    }
}
