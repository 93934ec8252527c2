package app.discover;

import app.common.LinkItem;

import java.util.List;

/** Body of getBanners: the banners under "items". */
public class BannerResponse {
    private List<LinkItem> items;

    public List<LinkItem> getItems() {
        return items;
    }
}
