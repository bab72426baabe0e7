/*
 * Sends an Explore event for one content item together with where it was placed. The placement
 * comes from ExploreTracking: static fields that screens set beforehand, plus a section derived
 * live from the fragment stack. buildGtmBean keeps the bean it built so it can be read later
 * through getStoreGtmBean.
 */
package com.lorvorio.hbo.analytics.eventAction;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainMoreFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.search.SearchListFragment;

import analytics.AnalyticsLabels;
import analytics.AnalyticsPopulator;
import analytics.GtmBean;

public class ExploreEventAction extends GtmEventAction {
    private ContentBean mContentBean;
    private String mLocation;
    // 记录此事件action的场景最初数据
    private GtmBean mStoreGtmBean;

    public ExploreEventAction(ContentBean contentBean, String location) {
        mContentBean = contentBean;
        mLocation = location;
    }

    @Override
    protected GtmBean buildGtmBean() {
        // Starts from an empty bean rather than super.buildGtmBean(), so the tracking fields are
        // set before fillDefaultInfo and fillContentInfo run.
        GtmBean gtmBean = new GtmBean();
        // 特殊的页面使用ExploreTracking
        if (!TextUtils.isEmpty(ExploreTracking.getSection())) {
            // The Setting section always reports collection "MyList" and loc "Setting_MyList",
            // ignoring the stored collection name and subsection.
            if ("Setting".equalsIgnoreCase(ExploreTracking.getSection())) {
                gtmBean.setCollectionName("MyList");
                gtmBean.setLoc("Setting_MyList");
            } else {
                gtmBean.setCollectionName(TextUtils.isEmpty(ExploreTracking.getCollectionName()) ? "" : ExploreTracking.getCollectionName());
                gtmBean.setLoc(ExploreTracking.getLocation());
            }
            gtmBean.setTitleIndex(ExploreTracking.getPositionLabel());
        }
        AnalyticsPopulator.fillDefaultInfo(gtmBean);
        AnalyticsPopulator.fillContentInfo(gtmBean, mContentBean);
        // The field is only filled by a build, so getStoreGtmBean returns null until sendEvents or
        // buildGtmBean has run. Each later build replaces it.
        mStoreGtmBean = gtmBean;
        return gtmBean;
    }

    @Override
    protected String getAction() {
        return "Explore";
    }

    @Override
    protected String getCategory() {
        return "HBOGO-Engagement";
    }

    @Override
    protected String getLabel() {
        // With no content the label is empty; otherwise it pairs the episode title with the
        // location given to the constructor.
        if (mContentBean != null)
            return AnalyticsLabels.titleLocLabel(mContentBean.getEpisodeTitle(), mLocation);
        else return "";
    }

    public GtmBean getStoreGtmBean() {
        return mStoreGtmBean;
    }

    /**
     * Static placement state shared by every ExploreEventAction. Values persist until a setter or
     * a direct assignment overwrites them, so one screen's values carry into later events unless
     * they are reset.
     */
    public static class ExploreTracking {
        /**
         * Returned by getSection when the top fragment sits under none of the known main
         * fragments.
         */
        public static String defaultSection;
        public static int[] position = new int[2];
        public static String collectionName;
        public static String subSection;

        public static String getCollectionName() {
            return collectionName;
        }

        public static String getLocation() {
            // These two subsections skip the section entirely, and reading the location also
            // resets the position to -1,-1 as a side effect.
            if ("Search Result".equals(getSubSection()) || "I'm Feeling Random".equals(getSubSection())) {
                setPosition(-1, -1);
                return getSubSection();
            } else if (TextUtils.isEmpty(getSection())) {
                return null;
            } else {
                if (TextUtils.isEmpty(getSubSection()))
                    return getSection();
                else return getSection() + "_" + getSubSection();
            }
        }

        public static String getSection() {
            // The section is derived again on each call from the top fragment, its parent, and,
            // for Search, the fragment shown before it.
            BaseFragment topFragment = MyApplication.getTopFragment();
            Fragment parentFragment = null;
            if (topFragment != null) {
                parentFragment = topFragment.getParentFragment();
            }
            // 当前在Main页面
            if (parentFragment instanceof MainHomeFragment) {
                if (HomeContentListFragment.skipRefresh) return "KeyNavigation";
                else return "Home";
            } else if (parentFragment instanceof MainSearchFragment || (topFragment != null && topFragment.getPreFragment() instanceof SearchListFragment))
                return "Search";
            else if (parentFragment instanceof MainMoreFragment) return "Setting";
            else return defaultSection;
        }

        public static String getSubSection() {
            return subSection;
        }

        public static String getPositionLabel() {
            // For example, position {2,3} gives "{2,3}", while {0,3} or the -1,-1 reset gives an
            // empty string.
            if (position[0] > 0 && position[1] > 0)
                return "{" + position[0] + "," + position[1] + "}";
            else return "";
        }

        public static void setCollectionName(String collectionName) {
            ExploreTracking.collectionName = collectionName;
        }

        public static void setSubSection(String subSection) {
            ExploreTracking.subSection = subSection;
        }

        public static void setPosition(int rowIndex, int cowIndex) {
            position[0] = rowIndex;
            position[1] = cowIndex;
        }
    }
}
