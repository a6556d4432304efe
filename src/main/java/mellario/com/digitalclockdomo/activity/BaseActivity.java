package mellario.com.digitalclockdomo.activity;

import com.wm.common.ad.AdManager;
import com.wm.common.ad.banner.BannerLayout;

/**
 * Base of the app's screens with a banner ad slot at the bottom (a BannerLayout in their layout).
 */
public abstract class BaseActivity extends com.cysano.common.BaseActivity {

    /**
     * The ad slot of the screens' banners.
     */
    public static final String BANNER_AD_TAG = "banner";

    @Override
    protected abstract BannerLayout getBannerView();

    /**
     * Shows the screen's banner ad in its slot, when a banner ad is configured.
     */
    public void showBannerAd() {
        BannerLayout bannerLayout = getBannerView();
        if (bannerLayout != null && AdManager.getInstance().hasAdConfig(BANNER_AD_TAG)) {
            AdManager.getInstance().showBanner(this, BANNER_AD_TAG, bannerLayout, null, getClass().getSimpleName());
        }
    }
}
