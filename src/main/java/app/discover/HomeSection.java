/*
 * One row of the discover list, whose type selects the fields that apply: tags for 0, banners for
 * 1, label and videos for 2, title and creators for 3, featuredVideos for 4.
 */
package app.discover;

import app.common.LinkItem;
import app.contest.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class HomeSection {

    int type;
    String label;

    List<LinkItem> banners;
    ArrayList<StoryUser> creators;
    ArrayList<VideoItem> videos;
    ArrayList<TrendingTag> tags;
    String title;
    ArrayList<VideoItem> featuredVideos;

    public HomeSection() {
    }

    public HomeSection(int type, List<LinkItem> banners) {
        this.type = type;
        this.banners = banners;
    }

    public List<LinkItem> getBanners() {
        return banners;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<StoryUser> getCreators() {
        return creators;
    }

    public int getType() {
        return type;
    }
}
