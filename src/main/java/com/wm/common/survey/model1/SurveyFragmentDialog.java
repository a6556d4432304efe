/*
 * Hosts the survey in a dialog. A ViewPager holds SurveyFragment pages, each given the shared
 * callback, which records the answers in two maps and a JSONObject and keeps a reference to the
 * price seek bar. The send button needs at least one answer, derives a price range when payment
 * was accepted, reports the maps through BriefAnalysisManager and dismisses, while cancel only
 * dismisses. onStart makes the window transparent, centred and full width.
 */
package com.wm.common.survey.model1;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.survey.BaseSurveyDialogFragment;
import com.wm.common.survey.view.IndicatorSeekBar;
import com.wm.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.wm.common.survey.model1.SurveyCore.SurveyKey.IS_ACCEPT_AD;
import static com.wm.common.survey.model1.SurveyCore.SurveyKey.IS_ACCEPT_FEE;
import static com.wm.common.survey.model1.SurveyCore.SurveyKey.PRICE_HIGH;
import static com.wm.common.survey.model1.SurveyCore.SurveyKey.PRICE_LOW;
import static com.wm.common.survey.model1.SurveyCore.SurveyKey.SURVEY;

public class SurveyFragmentDialog extends BaseSurveyDialogFragment {
    public ViewPager vpSurvey;
    public TextView tvCancel, tvSend;
    public List<SurveyFragment> fragments;
    public IndicatorSeekBar priceSeekBar;
    /**
     * String-valued copies of the answers; the send button checks this map for answers and reads
     * IS_ACCEPT_FEE from it.
     */
    public Map<String, String> trackSSData = new HashMap<String, String>();
    /**
     * The same answers, with int values for the two questions but String values for the prices.
     */
    public Map<String, Object> trackSOData = new HashMap<String, Object>();
    public JSONObject trackObject = new JSONObject();
    /**
     * Returns the trimmed text, or an empty string for a null field.
     */
    private String getEditText(EditText text) {
        if (text == null) {
            return "";
        }
        return text.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this comes
        // first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_survey_dialog, container, false);
        vpSurvey = view.findViewById(R.id.vp_survey);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSend = view.findViewById(R.id.tv_send);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either answer is enough to send; with none, a tip toast is shown and the dialog
                // stays open.
                if (trackSSData.containsKey(IS_ACCEPT_AD)
                        || trackSSData.containsKey(IS_ACCEPT_FEE)) {
                    //发送数据通过BriefAnalysisManager
                    if ("1".equals(trackSSData.get(IS_ACCEPT_FEE)) && priceSeekBar != null) {
                        int pro = priceSeekBar.getProgress();
                        int min;
                        int max;
                        // Progress maps to a band: 50 means 50 to 100, and any other value p means
                        // p to p+5, so 20 gives 20 and 25.
                        if (pro == 50) {
                            min = pro;
                            max = 100;
                        } else {
                            min = pro;
                            max = pro + 5;
                        }
                        trackSSData.put(PRICE_LOW, Integer.toString(min));
                        trackSSData.put(PRICE_HIGH, Integer.toString(max));
                        trackSOData.put(PRICE_LOW, Integer.toString(min));
                        trackSOData.put(PRICE_HIGH, Integer.toString(max));
                    }

                    // 5|7|15|31|63 evaluates to 63, the int passed as the last argument;
                    // BriefAnalysisManager decides what it means.
                    BriefAnalysisManager.getInstance().onAnalysisCommonEvent(getContext(), SURVEY, SURVEY, trackSOData, trackSSData, 5 | 7 | 15 | 31 | 63);
                    dismiss();
                } else {
                    ToastUtil.show(getString(R.string.survey_tip));
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            // Without an activity the display cannot be read, so the window keeps its transparent
            // background but gets no new layout params.
            if (getActivity() == null) {
                return;
            }
            WindowManager wm = getActivity().getWindowManager();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is rebuilt on each view creation, and every page gets its index and the shared
        // callback before the adapter sees it; only one page is added, with a literal title.
        fragments = new ArrayList<>();
        fragments.add(SurveyFragment.createSurveyInstance("问卷调查"));
        for (int i = 0; i < fragments.size(); i++) {
            SurveyFragment fragment = fragments.get(i);
            fragment.setPos(i);
            fragment.setCallback(callback);
        }
        SurveyPageAdapter adapter = new SurveyPageAdapter(getChildFragmentManager(), fragments);
        vpSurvey.setAdapter(adapter);
    }

    /**
     * The field initialiser runs at construction, before onViewCreated, so pages are never given a
     * null callback.
     */
    public SurveyFragment.Callback callback = new SurveyFragment.Callback() {
        @Override
        public void onFirstQuestionListener(int ad_acceptance) {
            // A repeated answer overwrites the previous value under the same key, so the maps hold
            // only the latest choice.
            trackSSData.put(IS_ACCEPT_AD, Integer.toString(ad_acceptance));
            trackSOData.put(IS_ACCEPT_AD, ad_acceptance);
            try {
                trackObject.put(IS_ACCEPT_AD, ad_acceptance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSecondQuestionListener(int payment_acceptance) {
            trackSSData.put(IS_ACCEPT_FEE, Integer.toString(payment_acceptance));
            trackSOData.put(IS_ACCEPT_FEE, payment_acceptance);
            try {
                trackObject.put(IS_ACCEPT_FEE, payment_acceptance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSecondQuestionListener(IndicatorSeekBar seekBar) {
            // Kept by reference; the send handler reads its progress only when the dialog is sent.
            SurveyFragmentDialog.this.priceSeekBar = seekBar;
        }
    };

    /**
     * Pages come from the caller's list, which the adapter keeps rather than copies; a null list
     * gives an empty adapter.
     */
    public static class SurveyPageAdapter extends FragmentPagerAdapter {
        public List<SurveyFragment> fragments;

        public SurveyPageAdapter(FragmentManager fm, List<SurveyFragment> fragments) {
            super(fm);
            if (fragments != null) {
                this.fragments = fragments;
            } else {
                this.fragments = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each SurveyFragment's title field, which is set only in its
            // onCreateView, so it stays null until that page's view exists.
            return fragments.get(position).title;
        }
    }
}
