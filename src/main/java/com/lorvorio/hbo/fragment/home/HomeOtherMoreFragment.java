/*
 * Provides a static factory that returns, typed as a SupportFragment, the fragment that
 * HomeCollectionGenreFragment.newInstance makes from the given title, gtmTitle and id.
 */
package com.lorvorio.hbo.fragment.home;

import android.os.Bundle;

import com.lorvorio.hbo.fragment.BaseHomeMoreGenreFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeOtherMoreFragment extends BaseHomeMoreGenreFragment {
    public static SupportFragment newInstance(String gtmTitle, String title, String id) {
        HomeOtherMoreFragment fragment = new HomeOtherMoreFragment();
        Bundle args = new Bundle();
        args.putString(titleKey, title);
        args.putString(gtmTitleKey, gtmTitle);
        args.putString(idKey, id);
        fragment.setArguments(args);
        return HomeCollectionGenreFragment.newInstance(title, gtmTitle, id);
    }
}
