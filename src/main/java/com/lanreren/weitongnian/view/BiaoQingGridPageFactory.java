/*
 * Builds each page of the emoji pager as a seven-column GridView. Its adapter shows the emoji list
 * that the owning BiaoQingView returns for that page index, and its item clicks go to the owner's
 * BiaoQingItemClickListener bound to the same index. Each grid is added to the container and also
 * returned.
 */
package com.lanreren.weitongnian.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ExpressionAdapter;
import com.zhaojin.myviews.TagViewPagerPhotos;

class BiaoQingGridPageFactory implements
        TagViewPagerPhotos.OnGetView {

    final BiaoQingView owner;

    BiaoQingGridPageFactory(BiaoQingView qingView) {
        owner = qingView;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        GridView view = new GridView(owner.inputEditText.getContext());
        // The height is 150 scaled by screen density, so it is 300 px at density 2.0; the int cast
        // drops any fraction.
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (150 * MainActivity.density)));
        view.setNumColumns(7);
        view.setAdapter(new ExpressionAdapter(owner.inputEditText.getContext(),
                owner.loadEmojis(position)));
        view.setOnItemClickListener(owner.new BiaoQingItemClickListener(position));
        container.addView(view);
        return view;
    }
}
