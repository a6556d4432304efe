/*
 * Gives the inherited splash ad screen its image, its next screen and two agreement page links.
 * The next screen follows the same skin dialog preference as the plain splash: it goes to the
 * third guide step until that flag is set, then to the main screen.
 */
package mellario.com.digitalclockdomo.activity;

import com.cysano.common.BaseSplashAdActivity;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideThirdActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SplashAdActivity extends BaseSplashAdActivity {
    @Override
    public int  getSplashImage() {

        return R.drawable.launch_image;
    }

    @Override
    public Class getTargetActivity() {
         if(!SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)){ // guide is shown until the skin dialog flag is set
        return   GuideThirdActivity.class;
        }else{
            return MainActivity.class;
        }
    }

    protected String getProtocolUrl() {
        String url;
        // The Chinese or English page is chosen by whether this localized label equals the Chinese
        // literal, so every other locale gets the English page.
        if(getResources().getString(R.string.prolicy).equals("隐私政策")){
            url = "https://www.app-maker.example/moreapps/privacy_policy/digitalclock/policy_cn.html";
        }else{
            url = "https://www.app-maker.example/moreapps/privacy_policy/digitalclock/policy_en.html";

        }
        return url;
    }

    protected String getPolicyUrl() {
        String url;
        // Uses the same rule, keyed on the protocol label instead.
        if(getResources().getString(R.string.protocol).equals("用户协议")){
            url = "https://www.app-maker.example/protocol/digitalclock/protocol_cn.html";
        }else{
            url = "https://www.app-maker.example/protocol/digitalclock/protocol_en.html";
        }
        return url;
    }
}
