/*
 * Builds the home screen: a banner carousel above three tabbed list pages, inflated once and
 * reused when the view is recreated. A network request supplies the banners. Each banner adds a
 * page view to views and an indicator dot to pointImageViews, and homeViewPagers keeps the beans
 * at the same indices, so a click finds its bean through the view's tag. A background thread posts
 * the shared counter what to viewHandler and then advances it every four seconds, and the handler
 * moves the carousel on the main thread. Touches pause the thread through isContinue, a page
 * change resyncs what, and onDestroy ends the thread through isAlive. Selecting a tab points
 * rootView.refreshView at that tab's list view.
 */
package com.alrira.zfdxw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.alrira.zfdxw.DxListActivity;
import com.alrira.zfdxw.R;
import com.alrira.zfdxw.bean.HomeViewPager;
import com.alrira.zfdxw.config.UrlConfig;
import com.alrira.zfdxw.pageindicator.TabPageIndicator;
import com.alrira.zfdxw.widget.ScrollContainer;
import com.syrolio.frame.network.CommonNetResponseListener;
import com.syrolio.frame.network.NetWork;
import com.syrolio.frame.network.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Banner beans, replaced as a whole on each successful load; the bean at index i belongs to
     * the view tagged i.
     */
    ArrayList<HomeViewPager> homeViewPagers = new ArrayList<HomeViewPager>();
    /**
     * Tab titles; the length of this array also sets the tab count, so it must not exceed the size
     * of dxListFragments.
     */
    private static final String[] CONTENT = new String[]{"随机", "顶榜", "最热"};

    /**
     * Cache of the tab fragments indexed by tab position, filled lazily and only through
     * getDxListFragment.
     */
    DxListFragment[] dxListFragments = new DxListFragment[3];

    /**
     * Kept across onCreateView calls, so the hierarchy, the timer thread and the banner request
     * are each set up once per fragment instance.
     */
    ScrollContainer rootView;

    /**
     * One listener shared by every banner view; it tells them apart by their tag.
     */
    ImgClick imgClick = new ImgClick();

    LinearLayout viewGroup;

    AdvAdapter advAdapter;

    /**
     * Indicator dots, one per banner, in the same order as views.
     */
    ArrayList<ImageView> pointImageViews = new ArrayList<>();
    /**
     * Banner page views; AdvAdapter hands these instances to the pager directly, so this list is
     * both its data and its pages.
     */
    private List<ImageView> views = null;
    private ViewPager recommendViewPager = null;
    /**
     * Bound to the thread that creates the fragment, so the carousel moves on the main thread even
     * though the timer runs elsewhere; msg.what carries the target page index.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            recommendViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };
    /**
     * Index of the next banner page, shared between the timer thread, which advances it, and
     * GuidePageChangeListener, which resets it to the page shown.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Written from the touch listener and read by the timer thread, hence volatile.
     */
    private volatile boolean isContinue = true;
    /**
     * Cleared in onDestroy so that the timer thread ends with the fragment.
     */
    private volatile boolean isAlive = true;

    /**
     * Returns the cached root when it exists, so the listeners, the timer thread and the request
     * below are not duplicated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = (ScrollContainer) inflater.inflate(R.layout.fragment_main, container, false);

            // Uses the child fragment manager because the tab fragments are nested inside this
            // fragment.
            FragmentPagerAdapter adapter = new DxListPagerAdapter(getChildFragmentManager());

            recommendViewPager = (ViewPager) rootView.findViewById(R.id.recommendViewPager);

            ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            pager.setAdapter(adapter);
            TabPageIndicator indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
            indicator.setViewPager(pager);

            indicator.setCurrentItem(0);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // The tab's list view may not exist yet; in that case the refresh target is
                    // set later through the creation callback. A restored page may be selected
                    // before the adapter has asked for its fragment, so it is made here then.
                    getDxListFragment(position);
                    if (dxListFragments[position].dxListView == null) {
                        dxListFragments[position].onListViewCreateListener = new DxListFragment.OnListViewCreateListener() {
                            @Override
                            public void onListViewCreate(ListView listView) {
                                rootView.refreshView = listView;
                            }
                        };
                    } else {
                        rootView.refreshView = dxListFragments[position].dxListView;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            views = new ArrayList<ImageView>();

            advAdapter = new AdvAdapter();
            recommendViewPager.setAdapter(advAdapter);
            recommendViewPager.setOnPageChangeListener(new GuidePageChangeListener());
            // Returning false leaves the event to the pager, so swiping still works; the listener
            // only toggles the pause flag.
            recommendViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        //当触碰时停止线程自动切换
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            isContinue = false;
                            break;
                        //当松开时开启线程自动切换
                        case MotionEvent.ACTION_UP:
                            isContinue = true;
                            break;
                        default:
                            // Any other action, such as a cancel, also resumes automatic
                            // switching.
                            isContinue = true;
                            break;
                    }
                    return false;
                }
            });

            //利用线程定时执行动画轮播
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loops until the fragment is destroyed; when paused it spins without
                    // sleeping, because only whatOption sleeps.
                    while (isAlive) {
                        if (isContinue) {
                            // Posts the current index before advancing it, so the first tick shows
                            // page 0 and each later tick shows the next page, four seconds apart.
                            viewHandler.sendEmptyMessage(what.get());
                            whatOption();
                        }
                    }
                }
            }).start();


            //更新横幅图片
            viewGroup = (LinearLayout) rootView.findViewById(R.id.viewGroup);

            // The TypeToken gives the full generic type, so the response data arrives as a list of
            // HomeViewPager rather than raw maps.
            NetWork.get(UrlConfig.getV2URL("home_viewpager"), new TypeToken<Response<ArrayList<HomeViewPager>>>() {
            }, new CommonNetResponseListener() {


                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onSuccess(Response result) {
                    super.onSuccess(result);
                    // The screen was left before the banners arrived.
                    if (getActivity() == null) {
                        return;
                    }

                    Response<ArrayList<HomeViewPager>> response = result;
                    // Numbers the banners in arrival order; each number becomes the view's tag,
                    // and only number 0 gets the white dot.
                    int i = 0;
                    // For each banner, a full-size ImageView filled by Glide and a small dot are
                    // built at the same index.
                    for (HomeViewPager homeViewPager : response.getData()) {
                        //加载ImageView
                        ImageView imageView = new ImageView(getActivity());
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        //加载到ImageView
                        Glide.with(getActivity()).load(homeViewPager.getImg_url()).into(imageView);
                        //加载到Viewpager的集合
                        imageView.setTag(i);
                        imageView.setOnClickListener(imgClick);
                        views.add(imageView);

                        ImageView pointImageView = new ImageView(getActivity());
                        // LinearLayout.LayoutParams takes raw pixels, so each dot is 12 by 12
                        // pixels with a 12 pixel gap after it.
                        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(12, 12);
                        ilp.rightMargin = 12;
                        pointImageView.setLayoutParams(ilp);
                        if (i == 0) {
                            pointImageView.setBackgroundResource(R.drawable.white_point);
                        } else {
                            pointImageView.setBackgroundResource(R.drawable.gray_point);
                        }
                        i++;
                        pointImageViews.add(pointImageView);
                        viewGroup.addView(pointImageView);
                    }
                    // The beans are replaced only after all views exist, then the adapter is
                    // notified so it rereads views.size().
                    homeViewPagers.clear();
                    homeViewPagers.addAll(response.data);
                    advAdapter.notifyDataSetChanged();
                }
            });
        }

        return rootView;

    }

    /**
     * 切换图片操作
     */
    private void whatOption() {
        // Wraps to zero after the last page: with three banners the index runs 0, 1, 2, 0; with
        // none, size() - 1 is -1, so it resets to 0 on every tick.
        what.incrementAndGet();
        if (what.get() > views.size() - 1) {
            what.set(0);
        }
        try {
            // This sleep sets the carousel interval, and it is also the only wait in the timer
            // loop.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
        }
    }


    /**
     * Serves tab fragments from the shared cache, so the pager and the tab listener work on the
     * same instances.
     */
    class DxListPagerAdapter extends FragmentPagerAdapter {

        public DxListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return getDxListFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    /**
     * Creates a tab's fragment on first request and sets its p1 and p2: tab 0 gets 1 and 1, tab 1
     * gets 1 and 2, tab 2 gets 1 and 3. Creating tab 0, the first shown, also links its list view
     * to rootView.refreshView, either at once or through the creation callback.
     */
    public DxListFragment getDxListFragment(int position) {
        if (dxListFragments[position] == null) {
            dxListFragments[position] = new DxListFragment();
            dxListFragments[position].p1 = 1;

            if (position == 1) {
                dxListFragments[position].p2 = 2;
            } else if (position == 0) {
                dxListFragments[position].p1 = 1;
                dxListFragments[position].p2 = 1;
                if (dxListFragments[0].dxListView == null) {
                    dxListFragments[0].onListViewCreateListener = new DxListFragment.OnListViewCreateListener() {
                        @Override
                        public void onListViewCreate(ListView listView) {
                            rootView.refreshView = listView;
                        }
                    };
                } else {
                    rootView.refreshView = dxListFragments[0].dxListView;
                }
            } else {
                dxListFragments[position].p1 = 1;
                dxListFragments[position].p2 = 3;
            }
        }

        return dxListFragments[position];
    }


    /**
     * 点击横幅广告事件
     */
    class ImgClick implements View.OnClickListener {

        /**
         * The tag set when the view was built indexes homeViewPagers; only beans with flag 1 open
         * the list screen, and other banners do nothing on click.
         */
        @Override
        public void onClick(View v) {
            Intent intent;

            Integer position = Integer.parseInt(v.getTag().toString());
            HomeViewPager homeViewPagerBean = homeViewPagers.get(position);

            if (homeViewPagerBean.flag == 1) {
                intent = new Intent(getActivity(), DxListActivity.class);
                // p1 2 together with the banner's tag id and name choose what the list screen
                // shows.
                intent.putExtra("p1", 2);
                intent.putExtra("tag_id", homeViewPagerBean.tag_id);
                intent.putExtra("title", homeViewPagerBean.tag_name);

                startActivity(intent);

                // Called right after startActivity so that the slide-in animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.stand);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The cached root is detached from its old parent so that onCreateView can hand it to a
        // new container later; a view that still has a parent cannot be added again.
        super.onDestroyView();

        ((ViewGroup) rootView.getParent()).removeView(rootView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread sees this on its next loop check, so it can run for up to one more
        // interval.
        isAlive = false;
    }

    @Override
    public void onClick(View v) {


    }


    /*------------------------------------广告页----------------------------------------*/

    private class AdvAdapter extends PagerAdapter {

        /**
         * Pages are removed by position from views, so views must not shrink while pages are
         * shown.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // The page count follows views, so it changes only after notifyDataSetChanged once
            // banners load.
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Keeps what and the dots in step with the page actually shown, whether the timer or the user
     * moved it.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // After a manual swipe, the next automatic step continues from the page the user
            // chose.
            what.getAndSet(position);
            // Exactly one dot, the one at the selected position, turns white and the rest turn
            // gray.
            for (int i = 0; i < pointImageViews.size(); i++) {
                ImageView pointImageView = pointImageViews.get(i);
                if (i == position) {
                    pointImageView.setBackgroundResource(R.drawable.white_point);
                } else {
                    pointImageView.setBackgroundResource(R.drawable.gray_point);
                }
            }
        }
    }
}
