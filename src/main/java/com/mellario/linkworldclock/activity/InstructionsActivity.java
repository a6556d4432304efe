/*
 * Shows a help screen with four numbered explanation lines and a close button. It also shows a
 * bottom text in which one phrase becomes a clickable link that starts the app-rating flow.
 * onCreate inflates the layout, then initViews finds the views and fills in the text. Last,
 * setupLinks decorates the bottom text, which must already have been found.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.CommonConfig;
import com.cysano.common.rate.AppRater;
import com.mellario.LCDWatch.Pro.R;

public class InstructionsActivity extends Activity implements View.OnClickListener{
    private ImageView finishButton;
    private TextView bottomText;

    /**
     * The link matches the resource phrase wherever it appears in bottomText's current text; if
     * the text lacks that phrase, no link is drawn.
     */
    private void setupLinks() {
        Link removeAdLink=new Link(getResources().getString(R.string.buy_shuoming_13));
        removeAdLink.setTextColor(Color.parseColor("#24a0ee"));
        removeAdLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        removeAdLink.setHighlightAlpha(0.4f);
        removeAdLink.setUnderlined(true);
        removeAdLink.setBold(true);
        removeAdLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Tapping the phrase opens the rating flow from this activity.
                AppRater.defaultAppRater.goRating(InstructionsActivity.this);
            }
        });

        LinkBuilder builder = LinkBuilder.on(bottomText);
        builder.addLink(removeAdLink);
        builder.build();

    }



    private void initViews(){
        finishButton = (ImageView) findViewById(R.id.finishbtn);
        bottomText=(TextView)findViewById(R.id.tv_buttom);
        finishButton.setOnClickListener(this);
        TextView explanText_1=(TextView)findViewById(R.id.explanText_1);
        // The 1–4 numbering is added here, so the string resources hold only the sentences.
        explanText_1.setText("1、"+getResources().getString(R.string.explan_1));

        TextView explanText_2=(TextView)findViewById(R.id.explanText_2);
        explanText_2.setText("2、"+getResources().getString(R.string.explan_2));

        TextView explanText_3=(TextView)findViewById(R.id.explanText_3);
        explanText_3.setText("3、"+getResources().getString(R.string.explan_3));
        TextView explanText_4=(TextView)findViewById(R.id.explanText_4);
        explanText_4.setText("4、"+getResources().getString(R.string.buy_shuoming_2));
    }

    @Override
    public void onClick(View view) {
        // finishButton is the only view given this listener; any other id falls to the default
        // case and does nothing.
        switch (view.getId()) {
            case R.id.finishbtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initViews();


        // Runs after initViews because it needs bottomText to be assigned.
        setupLinks();
    }
}
