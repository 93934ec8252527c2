package com.selmerio.live.Video_Recording;

/** A hashtag suggested for the description. */
public class HashtagItem {
    public String tag;

    public HashtagItem(String tag) {
        this.tag = tag;
    }
}
