/*
 * Lists voice rings found in the app assets, plays a preview when one is tapped, and saves the
 * chosen asset path prefix to shared preferences under RING_PATH. onCreate calls initDate before
 * initView. initDate finds the title of the stored ring and lists voice/default. initView may
 * place the device language's rings in front of that list, builds the list adapter and handles
 * taps by setting mPath. The save button reads mPath, while cancel and back only stop the preview.
 */
package mellario.com.digitalclockdomo.timreminder;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.wm.common.ad.banner.BannerLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.BaseActivity;
import mellario.com.digitalclockdomo.adapter.RingToneListAdapter;
import mellario.com.digitalclockdomo.bean.MusicInfo;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public  class RingTypeSelectActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = RingTypeSelectActivity.class.getSimpleName();

    /**
     * Title of the stored ring, read from the saved path and handed to the adapter as the current
     * choice; when it is empty, save starts disabled.
     */
    private String mTitle = "";

    /**
     * Prefix built from the last tapped title; it stays empty until a tap, which is how save knows
     * to keep the stored ring.
     */
    private String mPath ="";

    /**
     * Folder names under voice/default, used to tell default rings from those in the language
     * folder; it stays an empty list if listing fails.
     */
    private List<String> defaultTitles = new ArrayList<>();

    /**
     * Titles shown in the list; it starts as the voice/default names, and initView may replace it
     * with the language entries placed first.
     */
    private String[] ringTitles;

    /**
     * Language code whose folder exists under voice, for example fr; empty when the device
     * language has no folder.
     */
    private String hasLocaleRing = "";

    /**
     * True when the language folder does not begin with Default_01.m4a, so its entries are shown
     * as separate titles.
     */
    private boolean haslotvoice = false;

    private void initDate(){

        String ringPath = "";

        // With nothing stored, the path from the global configuration is used instead.
        if(TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))){
            ringPath = GlobalConfigure.getInstance().hasLocaleRing();
        }else{
            ringPath = SharePreferenceUtil.getString("RING_PATH");
        }
        // Stored paths are prefixes like "voice/default/X/X_", which split into four parts with
        // the title at index 2; a three-part path like "voice/fr/Default_" yields index 1, "fr".
        String[] split = ringPath.split("/");

        // The path needs at least one slash, otherwise split[1] is out of range.
        if(split.length >= 4){
            mTitle = split[2];
        }else{
            mTitle = split[1];
        }

        try {
            // If listing fails, ringTitles stays null and defaultTitles keeps its empty list.
            ringTitles = getAssets().list("voice/default");
            defaultTitles = Arrays.asList(ringTitles);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initView(){
        if(StatusBarUtils.isShuPing()){
            findViewById(R.id.ring_lin).setAlpha(0.0f);
        }
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        TextView save_tv = findViewById(R.id.save_tv);
        save_tv.setOnClickListener(this);
        if(TextUtils.isEmpty(mTitle)){
            save_tv.setEnabled(false);
            save_tv.setAlpha(0.5f);
        }

        try {
            String[] lises = getAssets().list("voice");
            String curentL = Locale.getDefault().getLanguage();
            // On a French device, fr matches a voice/fr folder and the language rings are merged
            // in; otherwise the default list is shown unchanged.
            if(Arrays.asList(lises).contains(curentL)){
                hasLocaleRing = curentL;
                StringBuffer titleArr = new StringBuffer();
                for (int i = 0; i < ringTitles.length; i++) {
                    // Titles are joined with a trailing comma, so A and B give A,B,.
                    titleArr.append(ringTitles[i]+",");
                }
                String ringsubtitles = titleArr.toString();
                String[] ringsublists = getAssets().list("voice/" + curentL);
                // Only the first listed entry decides the layout. If the folder holds ring files
                // directly, the language code itself becomes one extra title, giving fr,A,B,.
                if(ringsublists[0].equals("Default_01.m4a")){
                    ringsubtitles = curentL +","+titleArr.toString();
                }else {
                    haslotvoice = true;
                    StringBuffer titleArr2 = new StringBuffer(titleArr);
                    // Inserting at position 0 from the last entry backward keeps the folder's
                    // order: entries x and y give x,y,A,B,.
                    for (int i = ringsublists.length-1; i >= 0; i--) {
                        titleArr2.insert(0,ringsublists[i]+",");
                    }
                    ringsubtitles = titleArr2.toString();
                    Log.d(TAG, "initView: ringTitles = "+ringsubtitles+"   titleArr = "+titleArr2.toString()+"    ringsubtitles = "+ringsublists.toString()+"    mTitle = "+mTitle);
                }
                // split drops the trailing empty string, so fr,A,B, becomes three titles.
                ringTitles = ringsubtitles.split(",");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        RecyclerView ringRecycler = (RecyclerView)findViewById(R.id.ring_recycler);
        ringRecycler.setLayoutManager(new LinearLayoutManager(this));
        ringRecycler.setNestedScrollingEnabled(false);
        // mTitle lets the adapter mark the stored ring.
        RingToneListAdapter to = new RingToneListAdapter(ringTitles, this, mTitle, true);
        ringRecycler.setAdapter(to);
        to.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MusicInfo item) {

            }

            @Override
            public void onItemSelected(String title) {
                String path;
                // A title equal to the language code lives at voice/fr/fr/fr_ for "fr", or at
                // voice/fr/Default_ when the language folder holds the ring files (Default_01.m4a
                // on) directly. The saved value is only the prefix, and the preview plays the _08
                // file.
                if(title.equals(hasLocaleRing)){
                    if(haslotvoice){
                        mPath = "voice/"+hasLocaleRing+"/"+title+"/" +title + "_";
                        path = "voice/"+hasLocaleRing+"/"+title+"/" +title + "_08.m4a";
                    } else {
                        mPath = "voice/"+hasLocaleRing+"/Default_";
                        path = "voice/"+hasLocaleRing+"/Default_08.m4a";
                    }

                }else {
                    // A title outside voice/default is looked up in the language folder: x gives
                    // the prefix voice/fr/x/x_ and the preview voice/fr/x/x_08.m4a.
                    String titlePath = title+"/"+title + "_";
                    if(!defaultTitles.contains(title)){
                        mPath = "voice/"+hasLocaleRing+"/" +titlePath;
                        path = "voice/"+hasLocaleRing+"/" +titlePath + "08.m4a";
                    }else{
                        mPath = "voice/default/" +titlePath;
                        path = "voice/default/" +titlePath + "08.m4a";
                    }
                }
                Log.d(TAG, "onItemSelected: mPath = "+mPath+"   path ="+path);
                try {
                    // openFd throws IOException when the file does not exist, which leads to the
                    // catch below.
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(path);
                    MusicPlayUtil.getInstance().startRes(fileDescriptor);

                } catch (IOException e) {
                    // If the preview cannot be opened, the stored ring is kept and saving is
                    // disabled until a playable ring is tapped.
                    save_tv.setEnabled(false);
                    save_tv.setAlpha(0.5f);
                    e.printStackTrace();
                    return;
                }
                // A playable preview enables saving, with the new prefix already in mPath.
                save_tv.setEnabled(true);
                save_tv.setAlpha(1.0f);
            }
        });

    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back also stops any preview, and nothing is saved.
        MusicPlayUtil.getInstance().stopMusic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Cancel reports RESULT_CANCELED and stops the preview without touching the stored
                // ring.
                setResult(RESULT_CANCELED);
                MusicPlayUtil.getInstance().stopMusic();
                finish();
                break;
            case R.id.save_tv:
                MusicPlayUtil.getInstance().stopMusic();
                // Stores the prefix without a number suffix. When no ring was tapped, the stored
                // ring is kept.
                if(!TextUtils.isEmpty(mPath)){
                    SharePreferenceUtil.putString("RING_PATH", mPath);
                }
                finish();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_choice);
        StatusBarUtil.setColor(this, ResourceUtil.getColor(android.R.color.black));
        // initDate must run first, since initView reads ringTitles and mTitle.
        initDate();
        initView();
    }

    @Override
    protected BannerLayout getBannerView() {
        // No banner is supplied for this screen.
        return null;
    }
}
