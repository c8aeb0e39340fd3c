/*
 * Builds each page of WebInputView's emoji pager as a seven-column GridView. Its items come from
 * getEmojiList for that page, and its clicks go to an EmojiItemClickListener bound to the same
 * page index.
 */
package com.lanreren.weitongnian.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ExpressionAdapter;
import com.zhaojin.myviews.TagViewPagerPhotos;

class WebGridPageFactory implements TagViewPagerPhotos.OnGetView {

    final WebInputView owner;

    WebGridPageFactory(WebInputView inputView) {
        owner = inputView;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        GridView view = new GridView(owner.inputEditText.getContext());
        // The height is 150 scaled by screen density, so it is 450 px at density 3.0; the int cast
        // drops any fraction.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (150 * MainActivity.density)));
        view.setNumColumns(7);
        view.setAdapter(new ExpressionAdapter(owner.inputEditText.getContext(),
                owner.getEmojiList(position)));
        view.setOnItemClickListener(owner.new EmojiItemClickListener(position));
        container.addView(view);
        return view;
    }
}
