/*
 * A survey page that asks two yes/no questions, one on ads and one on paying, and reports the
 * answers through a Callback. createSurveyInstance stores the title in the arguments, and
 * onCreateView inflates the layout, looks up the views and reads the title back. onViewCreated
 * wires listeners that turn each checked radio id into 1 or 0, shows the price section when the
 * fee answer is yes, and hands the price seek bar to the callback once. The callback has to be set
 * before onViewCreated runs, or the seek bar never reaches the host.
 */
package com.wm.common.survey.model1;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wm.common.R;
import com.wm.common.survey.view.IndicatorSeekBar;
import com.wm.common.util.LogUtil;

public class SurveyFragment extends DialogFragment {
    public String title;
    public int pos;
    public RadioGroup rgAd;
    public RadioButton rgAdNo, rgAdYes;
    public RadioGroup rgFee;
    public RadioButton rgFeeNo, rgFeeYes;
    public IndicatorSeekBar seekBar;
    public LinearLayout llPriceSection;
    public ViewPager vpSurvey;

    /**
     * The title travels in the arguments Bundle, so it is restored with the fragment instead of
     * living only in a field.
     */
    public static SurveyFragment createSurveyInstance(String title) {
        SurveyFragment surveyFragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        surveyFragment.setArguments(args);
        return surveyFragment;
    }

    private void initView(View view) {
        rgAd = view.findViewById(R.id.rg_ad);
        rgAdNo = view.findViewById(R.id.rb_ad_no);
        rgAdYes = view.findViewById(R.id.rb_ad_yes);
        rgFee = view.findViewById(R.id.rg_fee);
        rgFeeNo = view.findViewById(R.id.rb_fee_no);
        rgFeeYes = view.findViewById(R.id.rb_fee_yes);
        seekBar = view.findViewById(R.id.sb_price_section);
        llPriceSection = view.findViewById(R.id.ll_price_section);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params on the root of fragment_survey are not applied.
        View view = inflater.inflate(R.layout.fragment_survey, null);
        initView(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rgAd != null) {
            rgAd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    LogUtil.e("survey", "checkedId:" + checkedId + "     R.id.rb_ad_yes=" + R.id.rb_ad_yes);
                    if (callback != null) {
                        // Any checked id other than rb_ad_yes counts as 0, including the no
                        // button.
                        callback.onFirstQuestionListener(checkedId == R.id.rb_ad_yes ? 1 : 0);
                    }
                }
            });
        }
        if (rgFee != null) {
            rgFee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    LogUtil.e("survey", "checkedId:" + checkedId + "     R.id.rb_fee_yes=" + R.id.rb_fee_yes);
                    if (callback != null) {
                        callback.onSecondQuestionListener(checkedId == R.id.rb_fee_yes ? 1 : 0);
                    }
                    if (llPriceSection != null) {
                        // GONE rather than INVISIBLE, so the hidden price section takes no space.
                        llPriceSection.setVisibility(checkedId == R.id.rb_fee_yes ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        // Passes the seek bar itself rather than a value, so the host reads the progress at send
        // time; seekBar is null if the layout lacks sb_price_section.
        if (callback != null) {
            callback.onSecondQuestionListener(seekBar);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback callback;

    public void setPos(int pos) {
        this.pos = pos;
    }

    public interface Callback {
        void onFirstQuestionListener(int ad_acceptance);

        void onSecondQuestionListener(int payment_acceptance);

        void onSecondQuestionListener(IndicatorSeekBar seekBar);
    }
}
