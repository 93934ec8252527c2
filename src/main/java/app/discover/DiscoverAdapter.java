/*
 * Binds the sections of a discover feed to a vertical RecyclerView, choosing one of five row
 * layouts from each HomeSection's type: a horizontal story strip, an auto-scrolling banner
 * carousel, a titled horizontal video row, a titled horizontal creators row, and a three-column
 * featured video grid. Each nested row gets a fresh inner adapter every time it is bound, and all
 * nested lists share one RecycledViewPool. Taps on videos in the rows and in the grid go to the
 * ItemClickListener with the whole list and the tapped position. A Filter narrows the visible
 * sections by label by swapping the list that getItemCount and binding read.
 */
package app.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.Constants;
import app.common.LinkItem;
import app.contest.VideoItem;
import com.selmerio.live.Discover.HashtagDetailsActivity;
import com.selmerio.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context;
    /**
     * The list that every count, view type and bind call reads; the filter replaces it with its
     * result.
     */
    ArrayList<HomeSection> items;
    /**
     * The full, unfiltered list that every query searches.
     */
    ArrayList<HomeSection> sourceItems;
    ArrayList<HomeSection> filteredItems;

    /**
     * One pool shared by the story, hashtag, creator and grid lists, so item views of the same
     * type can be reused across rows.
     */
    RecyclerView.RecycledViewPool recycledViewPool;
    private Activity activity;
    /**
     * Static, so it holds whichever creators adapter was bound last, across all instances of this
     * class.
     */
    public static TopCreatorsAdapter topCreatorsAdapter;
    public ItemClickListener listener;

    /**
     * All three list fields start as the same list object, so changes the caller makes to it show
     * up before any filtering.
     */
    public DiscoverAdapter(Context context, Activity activity, ArrayList<HomeSection> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.sourceItems = items;
        this.filteredItems = items;
        this.listener = listener;
        this.activity = activity;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and type 3 rows inflate the same titled horizontal layout; only their binding
        // differs. Unknown types get no holder.
        switch (viewType) {
            case 0:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story, parent, false);
                return new StoryViewHolder(v0);
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_view_pager, parent, false);
                return new BannerViewHolder(v1);
            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_layout, parent, false);
                return new HashtagViewHolder(v2);
            case 3:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_layout, parent, false);
                return new HashtagViewHolder(v3);
            case 4:
                View v4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_recycler_view, parent, false);
                return new ListViewHolder(v4);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays null for banner rows and unknown types, which return before the shared notify at
        // the end.
        RecyclerView.Adapter adapter = null;
        int viewType = items.get(position).getType();
        switch (viewType) {
            case 0:
                HomeSection section = items.get(position);
                adapter = new StoryAdapter(context, section.tags);
                ((StoryViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ((StoryViewHolder) holder).recyclerView.setAdapter(adapter);
                ((StoryViewHolder) holder).recyclerView.setRecycledViewPool(recycledViewPool);
                break;
            case 1:
                // The banner holder keeps its own copy of the list and its own timer, so binding
                // ends here.
                List<LinkItem> bannerItems = items.get(position).getBanners();
                ((BannerViewHolder) holder).setupBanner(bannerItems);
                return;
            case 2:
                HomeSection section1 = items.get(position);
                ((HashtagViewHolder) holder).titleView.setText(section1.label);
                adapter = new HorizontalVideoAdapter(context, section1.videos);
                ((HashtagViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ((HashtagViewHolder) holder).recyclerView.setAdapter(adapter);
                ((HashtagViewHolder) holder).recyclerView.setRecycledViewPool(recycledViewPool);
                adapter.notifyDataSetChanged();
                ((HashtagViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the detail screen with this row's whole video list as a
                        // Serializable extra and its label as the title.
                        Intent intent = new Intent(context, HashtagDetailsActivity.class);
                        intent.putExtra("list", section1.videos);
                        intent.putExtra("title", section1.label);
                        context.startActivity(intent);
                    }
                });
                return;
            case 3:
                ((HashtagViewHolder) holder).titleView.setText(items.get(position).getTitle());
                // Replaces the static creators adapter each time a creators row is bound.
                topCreatorsAdapter = new TopCreatorsAdapter(items.get(position).getCreators(), activity);
                ((HashtagViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ((HashtagViewHolder) holder).recyclerView.setAdapter(topCreatorsAdapter);
                ((HashtagViewHolder) holder).recyclerView.setRecycledViewPool(recycledViewPool);
                topCreatorsAdapter.notifyDataSetChanged();
                return;
            case 4:
                HomeSection featureItem = items.get(position);
                adapter = new VideoAdapter(featureItem.featuredVideos);
                // Three vertical columns; VideoAdapter sizes each cell to about a third of the
                // screen width.
                LinearLayoutManager layout_manager = new GridLayoutManager(context, 3);
                layout_manager.setOrientation(RecyclerView.VERTICAL);
                ((ListViewHolder) holder).recyclerView.setLayoutManager(layout_manager);
                ((ListViewHolder) holder).recyclerView.setAdapter(adapter);
                ((ListViewHolder) holder).recyclerView.setRecycledViewPool(recycledViewPool);
                ((ListViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
                // Nested scrolling was turned off above so the grid moves with the outer feed
                // rather than scrolling on its own.
                break;
            default:
                return;
        }
        // Only story and grid rows reach this point, so adapter is set here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 to 4 pass through unchanged; any other type maps to -1, which onCreateViewHolder
        // has no case for.
        int type = items.get(position).getType();
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class StoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public StoryViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recylerview);
        }
    }

    /**
     * Runs an endlessly wrapping banner pager with dot indicators and a Timer that advances it
     * every two seconds while the view is attached and untouched.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private List<LinkItem> bannerItems;

        /**
         * Milliseconds before the first automatic page turn and between later turns.
         */
        private final long initialDelay = 2000;
        private final long period = 2000;
        /**
         * One dot per page of the padded list, including the four padding pages whose dots are
         * never added to the container.
         */
        private ImageView[] indicators;
        private ViewPager pager;
        private LinearLayout dotsContainer;

        /**
         * Position in the padded list; written by the page listener, the auto-scroll runnable and
         * wrapPosition.
         */
        private int currentPage;
        private Timer timer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.bannerViewPager);
            dotsContainer = itemView.findViewById(R.id.pager_dots);
            // Restarts scrolling when a recycled holder is attached again and cancels the timer
            // when it leaves the window, so no Timer keeps posting for an offscreen carousel.
            pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (bannerItems != null) {
                        // Cancels the old timer first so only one Timer drives the pager.
                        stopAutoScroll();
                        startAutoScroll(bannerItems);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
        }

        private void setupBanner(final List<LinkItem> bannerItems) {
            // Page 2 is the first real banner once two padding pages are put in front.
            currentPage = 2;
            // Holders are reused, so the timer from the previous banner list must stop here.
            if (timer != null) {
                timer.cancel();
            }

            // Works on a copy so the padding never touches the section's own list.
            this.bannerItems = new ArrayList<LinkItem>();

            for (int i = 0; i < bannerItems.size(); i++) {
                this.bannerItems.add(i, bannerItems.get(i));
            }

            // Two extra pages on each side let the pager wrap around seamlessly
            if (!bannerItems.isEmpty()) {
                if (bannerItems.size() >= 2) {
                    // For banners A, B, C the padded list becomes B, C, A, B, C, A, B: the last
                    // two in front and the first two at the end, seven pages with A at index 2.
                    this.bannerItems.add(0, bannerItems.get(bannerItems.size() - 2));
                    this.bannerItems.add(1, bannerItems.get(bannerItems.size() - 1));
                    this.bannerItems.add(bannerItems.get(0));
                    this.bannerItems.add(bannerItems.get(1));
                    // Dots are built over the padded list, so index 2 is the dot of the first real
                    // banner.
                    createDots(this.bannerItems, bannerItems);
                    indicators[2].setImageResource(R.drawable.tab_indicator_selected);

                } else {
                    // A single banner gets no padding, so its dot sits at index 0.
                    createDots(this.bannerItems, bannerItems);
                    indicators[0].setImageResource(R.drawable.tab_indicator_selected);
                }
            }

            // The pager pages over the padded copy, not the section's list.
            BannerPagerAdapter adapter = new BannerPagerAdapter(context, this.bannerItems);
            pager.setAdapter(adapter);
            pager.setClipToPadding(false);
            pager.setCurrentItem(currentPage);


            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Wrapping waits until a scroll settles, so the jump to the matching real page
                    // is not seen mid-animation.
                    if (state == ViewPager.SCROLL_STATE_IDLE)
                        wrapPosition(BannerViewHolder.this.bannerItems);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Keeps the counter in step with swipes so the timer continues from the page
                    // the user reached.
                    currentPage = position;
                    if (bannerItems.size() >= 2) {
                        // Only dots 2 to length-3 sit in the container; with A, B, C that is 2 to
                        // 4. A padding position still gets its indicator highlighted, but that dot
                        // is not shown.
                        for (int i = 2; i < indicators.length - 2; i++) {
                            indicators[i].setImageResource(R.drawable.tab_indicator_default);
                        }
                        indicators[position].setImageResource(R.drawable.tab_indicator_selected);

                    } else {

                        for (int i = 0; i < indicators.length; i++) {
                            indicators[i].setImageResource(R.drawable.tab_indicator_default);
                        }
                        indicators[position].setImageResource(R.drawable.tab_indicator_selected);
                    }


                }

            };
            // Removes listeners from an earlier bind so a recycled pager does not update stale
            // dots.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(listener);

            startAutoScroll(this.bannerItems);

            // Every touch event stops the timer and settles onto a real page; lifting the finger
            // starts a fresh timer. Returning false lets the pager still handle the swipe.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    wrapPosition(BannerViewHolder.this.bannerItems);
                    stopAutoScroll();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startAutoScroll(BannerViewHolder.this.bannerItems);
                    }
                    return false;
                }
            });

        }

        /**
         * Jumps without animation from a padding page to the real page showing the same banner.
         * With seven padded pages, page 5 (a copy of A) goes to 2, and page 1 (a copy of C) goes
         * to 4.
         */
        private void wrapPosition(List<LinkItem> vpItems) {
            if (currentPage == vpItems.size() - 2) {
                currentPage = 2;
                pager.setCurrentItem(currentPage, false);
            }
            if (currentPage == 1) {
                currentPage = vpItems.size() - 3;
                pager.setCurrentItem(currentPage, false);
            }
        }

        /**
         * Builds one indicator per padded page but attaches only those for real banners, so the
         * visible dot count equals the banner count. Clicking a dot only sets its alpha to 1.
         */
        private void createDots(final List<LinkItem> newBannerList, final List<LinkItem> bannerItems) {
            dotsContainer.removeAllViews();
            indicators = new ImageView[newBannerList.size()];
            for (int i = 0; i < indicators.length; i++) {
                indicators[i] = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Six-pixel margins on the left and right space the dots apart.
                layoutParams.setMargins(6, 0, 6, 0);
                indicators[i].setLayoutParams(layoutParams);
                indicators[i]
                        .setImageResource(R.drawable.tab_indicator_default);
                final int finalI = i;
                indicators[finalI].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        view.setAlpha(1);
                    }
                });
                if (bannerItems.size() >= 2) {
                    if (i >= 2 && i < indicators.length - 2) {
                        dotsContainer.addView(indicators[i]);
                    }
                } else {
                    dotsContainer.addView(indicators[i]);
                }
                dotsContainer.bringToFront();
            }


        }

        /**
         * The Handler is tied to the looper of the calling thread; binding and attach callbacks
         * run on the main thread, so the pager is changed there while the Timer thread only posts.
         */
        private void startAutoScroll(final List<LinkItem> arrayList) {
            final Handler handler = new Handler();
            Runnable Update = new Runnable() {
                public void run() {
                    // Past the end of the padded list the counter restarts at 1, the copy of the
                    // last banner, which wrapPosition turns into its real page once the scroll
                    // settles.
                    if (currentPage >= arrayList.size()) {
                        currentPage = 1;
                    }
                    // Moves to currentPage with animation, then advances the counter for the next
                    // tick; the page listener also writes currentPage.
                    pager.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, initialDelay, period);

        }


        /**
         * A cancelled java.util.Timer cannot schedule again, so the next startAutoScroll creates a
         * new one.
         */
        private void stopAutoScroll() {
            timer.cancel();
        }
    }

    /**
     * Shared by hashtag and creator rows: a title above a horizontal list.
     */
    class HashtagViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView titleView;

        public HashtagViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_recylerview);

            titleView = itemView.findViewById(R.id.title);

        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.type_recycler_view);
        }
    }

    /**
     * A horizontal row of animated video thumbnails for a hashtag section.
     */
    class HorizontalVideoAdapter extends RecyclerView.Adapter<HorizontalVideoAdapter.ThumbnailViewHolder> {
        public Context context;
        ArrayList<VideoItem> items;

        public HorizontalVideoAdapter(Context context, ArrayList<VideoItem> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_horizontal_layout, parent, false);
            // Each cell is a third of the screen width minus 20 pixels, so about three show at
            // once; with a screenWidth of 1080 each is 340 wide.
            v.setLayoutParams(new RecyclerView.LayoutParams(Constants.screenWidth / 3 - 20, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ThumbnailViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
            try {
                // Loads the GIF into the cell, showing the still thumbnail while it loads and the
                // placeholder before either; files are cached on disk but not in memory. Any
                // failure is only logged.
                final VideoItem videoItem = items.get(position);
                holder.bindThumbnail(position, items);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asGif().load(videoItem.gif).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true)).thumbnail(com.bumptech.glide.Glide.with(context).load(videoItem.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbnail);

            } catch (Exception e) {
                Log.d("Exception", e.getLocalizedMessage());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            }

            /**
             * Passes the whole row list and this position so the listener knows which video in the
             * row was tapped.
             */
            public void bindThumbnail(final int position, final ArrayList<VideoItem> items) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(items, position, view);
                    }
                });

            }
        }

    }

    // Video Adapter

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        /**
         * Featured videos shown in the three-column grid; this adapter takes its context from each
         * holder's view, as it has no context field.
         */
        ArrayList<VideoItem> items;

        public VideoAdapter(ArrayList<VideoItem> items) {
            this.items = items;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnail;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.type_video);
            }

            public void bindThumbnail(final int position, final ArrayList<VideoItem> items) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(items, position, view);
                    }
                });
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_video, parent, false);
            // Uses the same third-of-screen width as the horizontal cells so three grid columns
            // fit the screen.
            v.setLayoutParams(new RecyclerView.LayoutParams(Constants.screenWidth / 3 - 20, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            try {
                // Same GIF, thumbnail and placeholder loading as the horizontal row, with errors
                // only logged.
                final VideoItem videoItem = items.get(position);
                holder.bindThumbnail(position, items);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(holder.itemView.getContext()).asGif().load(videoItem.gif).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(true)).thumbnail(com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(videoItem.thumbnail)).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(holder.itemView.getContext().getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbnail);

            } catch (Exception e) {
                Log.d("exception", e.getLocalizedMessage());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Receives taps from both video lists with the source list, the position in it and the tapped
     * view.
     */
    public interface ItemClickListener {
        void onItemClick(ArrayList<VideoItem> list, int position, View view);
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; results replace items rather than sourceItems, so later
        // queries still search every section.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full source list. Otherwise rows match when the
                // query appears anywhere in their label, ignoring case (rows without a label,
                // such as the banners, never match).
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    filteredItems = sourceItems;
                } else {
                    ArrayList<HomeSection> secondaryItems = new ArrayList<>();
                    for (HomeSection row : sourceItems) {
                        // For the query "Dance", a row labelled "Summer dance" matches because
                        // both sides are lowercased.
                        if (row.label != null && row.label.toLowerCase().contains(charString.toLowerCase())) {
                            secondaryItems.add(row);
                        }
                    }

                    filteredItems = secondaryItems;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // getItemCount and binding read items, so the result goes there too.
                filteredItems = (ArrayList<HomeSection>) results.values;
                items = filteredItems;
                // Rebinds every visible row, so each nested adapter and banner timer is set up
                // again for the new list.
                notifyDataSetChanged();
            }
        };
    }
}
