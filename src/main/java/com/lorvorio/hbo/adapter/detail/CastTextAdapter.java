/*
 * Lists cast entries as text rows. For each CharacterCastsBean, convert fills the row's cast and
 * character text views, in the row layout whose resource id the constructor receives.
 */
package com.lorvorio.hbo.adapter.detail;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvorio.hbo.bean.CharacterCastsBean;

import hk.hbo.hbogo.R;

public class CastTextAdapter extends BaseQuickAdapter<CharacterCastsBean, BaseViewHolder> {
    public CastTextAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterCastsBean item) {
        TextView cast = helper.getView(R.id.cast);
        cast.setText(item.getCast());
        TextView character = helper.getView(R.id.character);
        character.setText(item.getCharacter());
    }
}
