/*
 * Builds a more-genre home fragment by placing the product id, the product name and the category
 * name (stored under the GTM title key) in its argument bundle, which BaseHomeMoreGenreFragment
 * reads by those same keys.
 */
package com.lorvorio.hbo.fragment.home;

import android.os.Bundle;

import com.lorvorio.hbo.fragment.BaseHomeMoreGenreFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeCollectionMoreFragment extends BaseHomeMoreGenreFragment {
    public static SupportFragment newInstance(String productId, String categoryName, String productName) {
        final HomeCollectionMoreFragment fragment = new HomeCollectionMoreFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(BaseHomeMoreGenreFragment.gtmTitleKey, categoryName);
        bundle.putString(BaseHomeMoreGenreFragment.idKey, productId);
        bundle.putString(BaseHomeMoreGenreFragment.titleKey, productName);
        fragment.setArguments(bundle);
        return fragment;
    }
}
