/*
 * Builds the main screen's bottom navigation bar and keeps a list of root fragments whose
 * positions match the tab positions, so a tab position indexes straight into that list.
 * setupBottomBar must run before getCurrentFragment or getFragment return anything. Its first call
 * fills the list through initFragments, which either creates fresh fragments and registers them
 * with the activity or collects the ones the activity already holds. Selecting a tab shows its
 * fragment, hides the previous one and sends a navigation event naming both. Reselecting a tab
 * pops that tab's child stack back to its list screen. Live TV availability is read from GeogModel
 * on every setup call and exposed through isLiveTvEnabled.
 */
package com.lorvorio.hbo.adapter;

import android.text.TextUtils;

import com.lorvorio.hbo.analytics.eventAction.MainNavigationEventAction;
import com.lorvorio.hbo.bean.WelcomeBean;
import com.lorvorio.hbo.fragment.downloads.DownloadListFragment;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.live.LiveTvListFragment;
import com.lorvorio.hbo.fragment.main.MainDownloadsFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainLiveTvFragment;
import com.lorvorio.hbo.fragment.main.MainMoreFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.more.MoreListFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.widget.BottomBar;
import com.lorvorio.hbo.widget.BottomBarTab;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.DeviceUtils;
import app.util.DownloadDbUtils;
import app.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class MainTabManager {
    /**
     * Entry i is the fragment for tab position i. The list stays empty until the first
     * setupBottomBar call and is kept across later calls.
     */
    private ArrayList<SupportFragment> fragments = new ArrayList<>();
    private boolean liveTvEnabled;

    /**
     * Indexed by the fixed index fields below, not by tab position. When search or live TV is left
     * out, a tab's position and its index here differ.
     */
    private List<Integer> tabIcons = Arrays.asList(
            R.drawable.select_bottom_menu_home,
            R.drawable.select_bottom_menu_search,
            R.drawable.select_bottom_menu_downloads,
            R.drawable.select_bottom_menu_live_tv,
            R.drawable.select_bottom_menu_more
    );

    /**
     * Used both for tab labels and by titleOf for navigation events, so both use the same resource
     * ids.
     */
    private List<Integer> tabTitles = Arrays.asList(
            R.string.home_capital,
            R.string.search_capital,
            R.string.downloads_capital,
            R.string.live_tv_capital,
            R.string.settings
    );

    /**
     * Fixed slots into tabIcons and tabTitles. The tab position depends on which optional tabs are
     * present.
     */
    private int homeIndex = 0;
    private int searchIndex = 1;
    private int downloadsIndex = 2;
    private int liveTvIndex = 3;
    private int moreIndex = 4;

    /**
     * Position from the last onTabSelected call, starting at 0. It is not adjusted when the
     * fragment list shrinks, so readers must bounds-check it.
     */
    private int currentIndex;

    /**
     * Without showAll only the downloads fragment exists. Otherwise the order is home, search (not
     * in limited mode), downloads, live TV (when enabled), more, and must match the tabs added in
     * setupBottomBar. New fragments are created and passed to loadMultipleRootFragment only when
     * findFragment returns null for the home or downloads class; otherwise each result is reused.
     */
    private void initFragments(SupportActivity activity, boolean showAll, boolean liveTvEnabled) {
        // Starts from an empty list so that entries are appended strictly in tab order.
        fragments.clear();
        if (!showAll) {
            if (activity.findFragment(MainDownloadsFragment.class) == null) {
                fragments.add(new MainDownloadsFragment());
                // Position 0, the only fragment here, is the one shown first.
                activity.loadMultipleRootFragment(R.id.main_viewpager, 0, fragments.toArray(new SupportFragment[0]));
            } else {
                fragments.add(activity.findFragment(MainDownloadsFragment.class));
            }
            return;
        }

        // Only the home fragment's presence decides whether the whole set is created or looked up.
        if (activity.findFragment(MainHomeFragment.class) == null) {
            fragments.add(new MainHomeFragment());
            if (!DeviceUtils.isLimitedMode()) {
                fragments.add(new MainSearchFragment());
            }
            fragments.add(new MainDownloadsFragment());
            if (liveTvEnabled) {
                fragments.add(new MainLiveTvFragment());
            }
            fragments.add(new MainMoreFragment());
            activity.loadMultipleRootFragment(R.id.main_viewpager, 0, fragments.toArray(new SupportFragment[0]));
        } else {
            // When a home fragment is already registered with the activity, existing instances are
            // collected in the same order instead of creating duplicates. Each lookup result is
            // added as returned, and onTabReselected checks for null before using an entry.
            fragments.add(activity.findFragment(MainHomeFragment.class));

            if (!DeviceUtils.isLimitedMode()) {
                fragments.add(activity.findFragment(MainSearchFragment.class));
            }

            fragments.add(activity.findFragment(MainDownloadsFragment.class));

            if (liveTvEnabled) {
                fragments.add(activity.findFragment(MainLiveTvFragment.class));
            }

            fragments.add(activity.findFragment(MainMoreFragment.class));
        }
    }

    /**
     * Tabs are added in the same order initFragments uses. For example, limited mode with live TV
     * gives home, downloads, live TV and more at positions 0 to 3 in both the bar and the fragment
     * list.
     */
    public void setupBottomBar(SupportActivity activity, BottomBar mainBottomBar, boolean showAll) {
        // Clearing first keeps repeated calls from appending a second set of tabs.
        mainBottomBar.removeAllTabs();
        // Fragments are built only on the first call. Later calls only drop the live TV fragment
        // when live channels are gone; none is added back, so the live TV tab is left out while no
        // live TV fragment is listed.
        liveTvEnabled = GeogModel.getInstance().hasLiveChannels();

        // An empty list marks the first call.
        if (fragments.size() == 0) {
            initFragments(activity, showAll, liveTvEnabled);
        }else if(!liveTvEnabled){
            // Scans from the end and removes only the first live TV fragment found.
            for(int i = fragments.size() - 1; i >= 0; i--){
                if(fragments.get(i) instanceof MainLiveTvFragment){
                    fragments.remove(i);
                    break;
                }
            }
        }
        // Keeps isLiveTvEnabled consistent with the fragment list. In downloads-only mode the
        // value stays as GeogModel reported it.
        if (showAll && !hasLiveTvFragment()) {
            liveTvEnabled = false;
        }

        if (showAll) {
            // The bar returned by addTab is the one used for the remaining tabs and for the
            // listener below.
            mainBottomBar = mainBottomBar.addTab(new BottomBarTab(activity, tabIcons.get(homeIndex), tabTitles.get(homeIndex)));

            if (!DeviceUtils.isLimitedMode()) {
                mainBottomBar.addTab(new BottomBarTab(activity, tabIcons.get(searchIndex), tabTitles.get(searchIndex)));
            }

            BottomBarTab downloadsBarTub = new BottomBarTab(activity, tabIcons.get(downloadsIndex), tabTitles.get(downloadsIndex));
            // The red dot shows when listFileNotExpired returns at least one entry.
            downloadsBarTub.setRedDotVisibility(DownloadDbUtils.listFileNotExpired().size() > 0);
            mainBottomBar.addTab(downloadsBarTub);

            if (liveTvEnabled)
                mainBottomBar.addTab(new BottomBarTab(activity, tabIcons.get(liveTvIndex), tabTitles.get(liveTvIndex)));

            mainBottomBar.addTab(new BottomBarTab(activity, tabIcons.get(moreIndex), tabTitles.get(moreIndex)));
        } else {
            // A single downloads tab matches the single-fragment list that initFragments builds
            // without showAll.
            mainBottomBar.addTab(new BottomBarTab(activity, tabIcons.get(downloadsIndex), tabTitles.get(downloadsIndex)));
        }

        // 创建Item点击监听
        mainBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Ignores positions outside the fragment list, so a tab without a matching
                // fragment does nothing.
                if (position < fragments.size() && prePosition < fragments.size()) {
                    currentIndex = position;
                    // The first argument is shown and the second hidden.
                    activity.showHideFragment(fragments.get(position), fragments.get(prePosition));
                    // Reports title resource ids rather than positions, so the event stays the
                    // same whichever optional tabs exist.
                    new MainNavigationEventAction(titleOf(fragments.get(prePosition)), titleOf(fragments.get(position))).sendEvents();
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // A reselect resets only the tab's own child stack to its list fragment.
                SupportFragment selectedFragment = fragments.get(position);

                // popToChild is only called on a fragment that is attached.
                if (selectedFragment == null || !selectedFragment.isAdded()) {
                    return;
                }

                if (selectedFragment instanceof MainHomeFragment) {
                    selectedFragment.popToChild(HomeContentListFragment.class, false);
                }

                if (selectedFragment instanceof MainSearchFragment) {
                    selectedFragment.popToChild(SearchListFragment.class, false);
                }

                if (selectedFragment instanceof MainDownloadsFragment) {
                    selectedFragment.popToChild(DownloadListFragment.class, false);
                }

                if (selectedFragment instanceof MainLiveTvFragment) {
                    selectedFragment.popToChild(LiveTvListFragment.class, false);
                }

                if (selectedFragment instanceof MainMoreFragment) {
                    // A missing token reads as the empty default.
                    String token = (String) SharedPrefs.getPreference(selectedFragment.getContext(), "session_token", "");
                    // without a session token in limited mode, post a welcome event instead
                    if (DeviceUtils.isLimitedMode() && TextUtils.isEmpty(token)) {
                        EventBus.getDefault().post(new WelcomeBean());
                    } else {
                        selectedFragment.popToChild(MoreListFragment.class, false);
                    }
                }
            }
        });
    }

    /**
     * Returns null when currentIndex is past the list. For example, a non-limited full bar is
     * home, search, downloads, live TV and more at 0 to 4. If More was selected (currentIndex 4)
     * and live TV is then dropped, the list has size 4 and this returns null.
     */
    public SupportFragment getCurrentFragment() {

        if (currentIndex < fragments.size()) {
            return fragments.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * No range check, so an index outside the list throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public SupportFragment getFragment(int index) {
        return fragments.get(index);
    }

    /**
     * Value from the last setupBottomBar call. It is false whenever the full bar has no live TV
     * fragment.
     */
    public boolean isLiveTvEnabled() {
        return liveTvEnabled;
    }

    private boolean hasLiveTvFragment() {
        for (SupportFragment fragment : fragments) {
            if (fragment instanceof MainLiveTvFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anything not matched, including null, falls back to the More title.
     */
    private Integer titleOf(SupportFragment fragment) {
        if (fragment instanceof MainHomeFragment) return tabTitles.get(homeIndex);
        if (fragment instanceof MainSearchFragment) return tabTitles.get(searchIndex);
        if (fragment instanceof MainDownloadsFragment) return tabTitles.get(downloadsIndex);
        if (fragment instanceof MainLiveTvFragment) return tabTitles.get(liveTvIndex);
        return tabTitles.get(moreIndex);
    }
}
