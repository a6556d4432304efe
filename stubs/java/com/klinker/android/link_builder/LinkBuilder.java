/*
 * Replacement for klinker's link_builder LinkBuilder (served by no registry): build() turns every
 * occurrence of each added Link's text in the TextView's current text into a clickable span in
 * the link's colour and style that calls the link's click listener.
 */
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkBuilder {

    private final TextView textView;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        for (final Link link : links) {
            if (link.text.isEmpty()) {
                continue;
            }
            for (int start = text.toString().indexOf(link.text); start >= 0; start = text.toString().indexOf(link.text, start + 1)) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) {
                            link.clickListener.onClick(link.text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        if (link.textColor != 0) {
                            paint.setColor(link.textColor);
                        }
                        paint.setUnderlineText(link.underlined);
                        paint.setFakeBoldText(link.bold);
                    }
                }, start, start + link.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (link.textColorOfHighlightedLink != 0) {
                int color = link.textColorOfHighlightedLink;
                textView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * 255),
                        Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
