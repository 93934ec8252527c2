package app.contest;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;

/**
 * One video, clip or image of a feed or grid, as the list replies describe it. It travels between
 * screens as a Serializable extra; an ad row carries its native ad instead, which stays behind.
 */
public class VideoItem implements Serializable {
    public String fbId, username, firstName, lastName, profilePic, verified, acceptDiamonds;
    public String soundId, soundName, soundThumb, mp3Path, accPath;
    public String likeCount, commentCount, viewCount;
    public String privacyType, allowComments, allowDownload;
    public String videoId, liked, videoUrl, description, marked, thumbnail, gif, created, tag;
    public boolean followStatus;
    public transient NativeAd nativeAd;
}
