/*
 * Replacement for klinker's link_builder Link (served by no registry): the text to turn into a
 * link, how it looks, and the listener told when it is clicked. LinkBuilder applies it.
 */
package com.klinker.android.link_builder;

public class Link {

    final String text;
    int textColor;
    int textColorOfHighlightedLink;
    float highlightAlpha = .2f;
    boolean underlined = true;
    boolean bold;
    OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** The colour, at the highlight alpha, behind the link while it is pressed. */
    public Link setTextColorOfHighlightedLink(int textColorOfHighlightedLink) {
        this.textColorOfHighlightedLink = textColorOfHighlightedLink;
        return this;
    }

    public Link setHighlightAlpha(float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }
}
