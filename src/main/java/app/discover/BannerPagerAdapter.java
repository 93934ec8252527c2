/*
 * Pages a list of banner link items as swipeable images. Each page inflates a banner layout and
 * loads the item's image as an animated GIF through Glide, with a plain load of the same image as
 * the thumbnail while it arrives. A tap then routes on the item's link: a leading '#' swaps the
 * main fragment container to the tag screen, and any other non-empty link goes to the system as a
 * view intent.
 */
package app.discover;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.LinkItem;
import app.tagged.TagMainFragment;
import com.selmerio.live.Main_Menu.MainMenuActivity;

import java.util.List;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Kept by reference; the page count and each page's image and link are read from this list at
     * call time, so the caller owns it.
     */
    private List<LinkItem> items;
    /**
     * Must be a MainMenuActivity when a '#' link is tapped, since that branch casts it; other
     * links only need a context that can start activities.
     */
    Context context;

    public BannerPagerAdapter(Context context, List<LinkItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the inflated view itself, because instantiateItem returns the
        // view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container by hand further down.
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(com.selmerio.live.R.layout.item_slider_banner, container, false);

        ImageView img = itemView.findViewById(com.selmerio.live.R.id.bannerSlider);

        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(itemView.getContext())
                .asGif()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .load(items.get(position).getImage())
                .timeout(15000))
                .thumbnail(com.bumptech.glide.Glide.with(itemView.getContext()).load(items.get(position).getImage()))
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop())
                .into(img);
        // The position is captured when the page is built, so a tap reads the item at that index
        // of the current list.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link=items.get(position).getLink();
                // A null or empty link makes the tap do nothing.
                if(link!=null && !link.equals("")){
                    // Links starting with '#' open the tag screen, others open externally
                    if(link.charAt(0)=='#'){
                        MainMenuActivity mainMenuActivity=(MainMenuActivity)context;
                        Fragment videoFragment = new TagMainFragment();
                        FragmentTransaction transaction = mainMenuActivity.getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(com.selmerio.live.R.anim.in_from_bottom, com.selmerio.live.R.anim.out_to_top, com.selmerio.live.R.anim.in_from_top, com.selmerio.live.R.anim.out_from_bottom);
                        Bundle bundle = new Bundle();
                        // The whole link, '#' included, is passed under "tag".
                        bundle.putString("tag", link);
                        videoFragment.setArguments(bundle);
                        // The back-stack entry lets Back return from the tag screen to the screen
                        // showing the banner.
                        transaction.addToBackStack(null);
                        transaction.replace(com.selmerio.live.R.id.MainMenuFragment, videoFragment).commit();
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles this link; ignore the tap.
                        }
                    }
                }

            }
        });

        // The view is added at index 0 and also returned, so destroyItem later receives it as the
        // object to remove.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the view it added.
        container.removeView((View) object);
    }
}
