/*
 * Shows the items of a ContentBean passed in the fragment arguments in the image list, with the
 * text list hidden and no loading indicator.
 */
package com.lorvorio.hbo.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.fragment.BaseHomeMoreGenreFragment;

import java.util.List;

public class CollectionGenreFragment extends BaseHomeMoreGenreFragment {

    private static String CONTENT_BEAN_KEY = "contentBean";

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        // Loading is hidden even when there are no arguments. A missing bean or item list leaves
        // the image list unchanged.
        setLoadingVisibility(false);
        if (bundle != null) {
            ContentBean contentBean = (ContentBean) bundle.getSerializable(CONTENT_BEAN_KEY);
            mTextRv.setVisibility(View.GONE);
            if (contentBean != null) {
                List<ContentBean> contentBeans = contentBean.getItems();
                if (contentBeans != null) {
                    imageAdapter.setNewData(contentBeans);
                }
            }
        }
    }
}
