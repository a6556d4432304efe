// Stand-in for the Tencent GDT ad SDK's template ad loader: it loads no ad and answers onNoAD on
// the main thread, so the app's no-ad path runs.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(AdError.NO_AD_CODE, AdError.NO_AD_MESSAGE));
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
