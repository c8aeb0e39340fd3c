/*
 * On each page change, stores the new index in PhotoViewDialog.position and sets the selector's
 * selected state from that image's isSelect flag.
 */
package com.lanreren.weitongnian.view;

import com.zhaojin.myviews.TagViewPagerPhotos;

class PhotoSelectedListener implements TagViewPagerPhotos.OnSelectedListoner {

    final PhotoViewDialog owner;

    PhotoSelectedListener(PhotoViewDialog viewDialog) {
        owner = viewDialog;
    }

    @Override
    public void onSelected(int position) {
        owner.position = position;
        owner.selector.setSelected(owner.images.get(position).isSelect());
    }

}
