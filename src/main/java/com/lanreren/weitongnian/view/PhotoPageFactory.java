/*
 * Builds each PhotoViewDialog page from page_photodialog. The image's uri is loaded into a preview
 * view first, then its large-image url into a zoomable PhotoView. A progress bar is fed by
 * PhotoProgressListener and cleared by PhotoLoadingListener, with both sharing this page's views.
 */
package com.lanreren.weitongnian.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyProgressbar;
import com.zhaojin.myviews.TagViewPagerPhotos;

import uk.co.senab.photoview.PhotoView;

class PhotoPageFactory implements TagViewPagerPhotos.OnGetView {

    final PhotoViewDialog owner;

    PhotoPageFactory(PhotoViewDialog dialog) {
        owner = dialog;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(),
                R.layout.page_photodialog, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_iv);
        // The PhotoView's id is replaced with the page index, so each page's PhotoView carries a
        // different id.
        photoView.setId(position);
        final ImageView loadingImage = (ImageView) view
                .findViewById(R.id.photo_loading);
        ImageLoader.getInstance().displayImage(
                owner.images.get(position).getUri(), loadingImage,
                owner.imageOptions);
        final MyProgressbar progressBar = (MyProgressbar) view
                .findViewById(R.id.photo_progress);

        // Progress arrives as a percentage, so the bar's maximum is 100.
        progressBar.setMaxProgress(100);
        // The page is added to the container here as well as returned.
        container.addView(view);
        ImageLoader.getInstance().displayImage(
                owner.images.get(position).getBigInamgeUrl(), photoView,
                owner.imageOptions, new PhotoLoadingListener(this, progressBar, loadingImage),
                new PhotoProgressListener(this, progressBar));
        return view;
    }

}
