/*
 * Lets the user pick an alarm tone from two lists, system ringtones and local music, and returns
 * the choice to the caller. The incoming "title" and "path" extras seed the current choice.
 * Picking a row in either list refreshes the other list, records the URI and title, and plays a
 * preview through the MusicPlayUtil singleton. Save returns "path" and "title" with RESULT_OK and
 * cancel returns RESULT_CANCELED; playback is stopped on both and again in onDestroy.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.wm.common.ad.banner.BannerLayout;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.RingToneListAdapter;
import mellario.com.digitalclockdomo.bean.MusicInfo;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SystemRingUtil;

public class RingToneSelectActivity extends BaseActivity implements View.OnClickListener {

    private SystemRingUtil mUtil = new SystemRingUtil(this);
    private BannerLayout bannerViewContainer;

    /**
     * Overwritten in initDate; getStringExtra gives null when the extra is absent.
     */
    private String mUri =""; //保存的路径
    private String mTitle = "";  //保存的Title

    /**
     * 获取所有的铃声集合
     */
    private List<MusicInfo> getDate() {
        List<MusicInfo> localMusicList = mUtil.getRingtones();
        //将本地音乐铃声加载在里头
        List<MusicInfo> musicInfos = mUtil.getLocalMusicList();
        localMusicList.addAll(musicInfos);
        return localMusicList;
    }

    /**
     * Must run before initView, which passes mTitle to both adapters and uses it to decide whether
     * save starts enabled.
     */
    private void initDate() {
        mTitle =  getIntent().getStringExtra("title");
        mUri = getIntent().getStringExtra("path");
    }

    private void initView() {
        TextView cancel_tv =(TextView) findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        final TextView saveTv =(TextView) findViewById(R.id.save_tv);
        saveTv.setOnClickListener(this);
        // When no tone came in, save stays disabled and half-transparent until a row is picked;
        // both listeners re-enable it.
        if(TextUtils.isEmpty(mTitle)){
            saveTv.setEnabled(false);
            saveTv.setAlpha(0.5f);
        }

        //初始化系统铃声
        final RecyclerView ringRecycler = (RecyclerView) findViewById(R.id.ring_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ringRecycler.setLayoutManager(layoutManager);
        // Both lists have nested scrolling turned off so they do not take part in nested scrolling
        // with their parent.
        ringRecycler.setNestedScrollingEnabled(false);
        //初始化本地音乐铃声
        final RecyclerView musicRecycler = (RecyclerView) findViewById(R.id.music_recycler);
        LinearLayoutManager musicManager = new LinearLayoutManager(this);
        musicRecycler.setLayoutManager(musicManager);
        musicRecycler.setNestedScrollingEnabled(false);

        //去获取系统铃声
        RingToneListAdapter adapter = new RingToneListAdapter(mUtil.getRingtones(), this ,mTitle);
        adapter.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MusicInfo musicInfo) {
                // Notifies the other list so it rebinds its rows after a selection here.
                musicRecycler.getAdapter().notifyDataSetChanged();
                // A system ringtone's path is its base URI plus "/" and its id; for a base "x" and
                // id 12 this gives "x/12".
                mUri = musicInfo.getmUri()+"/"+musicInfo.getmId();
                mTitle = musicInfo.getmTitle();

                MusicPlayUtil.getInstance().startRing(Uri.parse(mUri), RingToneSelectActivity.this);
                saveTv.setEnabled(true);
                saveTv.setAlpha(1.0f);
            }

            @Override
            public void onItemSelected(String label) {

            }
        });

        //构造方法传入不同参数 获取本地音乐
        RingToneListAdapter adapter2 = new RingToneListAdapter(mUtil.getLocalMusicList(), this,mTitle);
        adapter2.setOnItemClickListener(new RingToneListAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(MusicInfo musicInfo) {
                ringRecycler.getAdapter().notifyDataSetChanged();
                // Local music stores a full URI, so it is used as it stands.
                mUri = musicInfo.getmUri();
                mTitle = musicInfo.getmTitle();
                MusicPlayUtil.getInstance().startRing(Uri.parse(mUri), RingToneSelectActivity.this);
                saveTv.setEnabled(true);
                saveTv.setAlpha(1.0f);
            }

            @Override
            public void onItemSelected(String label) {

            }
        });

        // Adapters are attached only after their listeners are set.
        ringRecycler.setAdapter(adapter);
        musicRecycler.setAdapter(adapter2);

    }

    @Override
    public BannerLayout getBannerView() {
        if (bannerViewContainer == null) {
            bannerViewContainer = (BannerLayout) findViewById(R.id.ll_banner_container_ring_tone);
        }
        return bannerViewContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_choice);

        //修改状态栏颜色
        StatusBarUtil.setColor(this, ResourceUtil.getColor(android.R.color.black));
        initDate();
        initView();
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // The preview is stopped before the activity is torn down.
        MusicPlayUtil.getInstance().stopMusic();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Playback is stopped before finishing so the preview does not keep sounding.
                setResult(RESULT_CANCELED);
                MusicPlayUtil.getInstance().stopMusic();
                finish();
                break;
            // The result uses the same "path" and "title" keys this screen reads, so a caller can
            // pass them back in to preselect the tone.
            case R.id.save_tv:
                MusicPlayUtil.getInstance().stopMusic();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("path",mUri);
                bundle.putString("title",mTitle);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
