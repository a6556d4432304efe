/*
 * Either loads one of four remote animated GIFs into an ImageView through Glide, chosen at random,
 * or hides the view.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Random;

public class FloatUtil {

    public static String webUrl="https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";

    public static String floatUrl_0="http://yun.tuitiger.com/mami-media/img/dh1s2j6zge.gif";
    public static String floatUrl_1="http://yun.tuitiger.com/mami-media/img/ks4v9vhwao.gif";
    public static String floatUrl_2="http://yun.tuitiger.com/mami-media/img/vgpvrxxgmz.gif";
    public static String floatUrl_3="http://yun.tuitiger.com/mami-media/img/t1dsdrfx5g.gif";


    public static void initFolatImageView(Context context, ImageView imageView){
        // The condition compares two pairs of fixed, differing string literals, so as written it
        // is false and the else branch sets the view to GONE.
        if ("huawei".equalsIgnoreCase("baidu")||"oppo".equalsIgnoreCase("baidu")){
            // nextInt(4) returns 0 to 3, one value per case, so each of the four URLs is equally
            // likely.
            int code = new Random().nextInt(4);
            switch (code){
                case 0:
                    Glide.with(context).asGif().load(floatUrl_0).into(imageView);
                    break;
                case 1:
                    Glide.with(context).asGif().load(floatUrl_1).into(imageView);
                    break;
                case 2:
                    Glide.with(context).asGif().load(floatUrl_2).into(imageView);
                    break;
                case 3:
                    Glide.with(context).asGif().load(floatUrl_3).into(imageView);
                    break;
            }

        }else{
            imageView.setVisibility(View.GONE);
        }
    }
}
