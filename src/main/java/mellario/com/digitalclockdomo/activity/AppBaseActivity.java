package mellario.com.digitalclockdomo.activity;

import android.view.ViewGroup;

import com.wm.common.ad.AdManager;
import com.wm.common.ad.banner.BannerLayout;

/**
 * Base of the app's screens whose banner slot is a plain container: the banner ad is shown in a
 * BannerLayout put into it.
 */
public abstract class AppBaseActivity extends com.cysano.common.BaseActivity {

    protected ViewGroup bannerContainer;

    /**
     * The screen's banner container; by default its banner view.
     */
    public ViewGroup getBannerContainer() {
        return getBannerView();
    }

    public void initBanner() {
        bannerContainer = getBannerContainer();
    }

    /**
     * Shows the screen's banner ad in its container, when a banner ad is configured.
     */
    public void showBannerAd() {
        if (bannerContainer == null) {
            initBanner();
        }
        if (bannerContainer == null || !AdManager.getInstance().hasAdConfig(BaseActivity.BANNER_AD_TAG)) {
            return;
        }
        BannerLayout bannerLayout = new BannerLayout(this);
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerLayout);
        AdManager.getInstance().showBanner(this, BaseActivity.BANNER_AD_TAG, bannerLayout, null, getClass().getSimpleName());
    }
}
