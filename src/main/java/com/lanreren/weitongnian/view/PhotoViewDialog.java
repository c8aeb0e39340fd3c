/*
 * Shows a list of ImageData in a full-screen, paged photo viewer inside a Dialog, with an optional
 * selection toggle and an optional save button. The constructor builds the dialog, routes dismiss
 * events through DialogDismissListener and sets up the pager with PhotoPageFactory for page views
 * and PhotoSelectedListener for page changes; show must then be called with a start index. The
 * shared position field ties these together: the selector state, the selection write-back and the
 * saved page all read it. Saving writes the current page's bitmap as a timestamped JPEG under a
 * wtn folder in Cantent.SDCARD.
 */
package com.lanreren.weitongnian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.Cantent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPagerPhotos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewDialog implements OnClickListener {
    private Dialog dialog;
    
    private TextView saveView;
    
    private TagViewPagerPhotos viewPager;
    
    DisplayImageOptions imageOptions;
    
    ImageView selector;
    
    /**
     * The list is kept by reference, so selection changes made in onClick land in the caller's
     * ImageData objects.
     */
    List<ImageData> images;
    
    private boolean saveVisible;
    private boolean selectorVisible;
    
    /**
     * Index into images of the page on screen; show sets it, and because it is package-visible,
     * helpers in this package can change it too.
     */
    int position;
    
    /**
     * May stay null, in which case a dismissal notifies no one.
     */
    DismissCallback listener;
    
    public void setListener(DismissCallback listener) {
        this.listener = listener;
    }
    
    public PhotoViewDialog(Context context, boolean selectorVisible, boolean saveVisible, List<ImageData> images) {
        dialog = new Dialog(context, R.style.blackDialog);
        View view = View.inflate(context, R.layout.pop_showphotos, null);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        imageOptions = createImageOptions();
        this.images = images;
        this.selectorVisible = selectorVisible;
        this.saveVisible = saveVisible;
        initViews(view);
    }
    
    private void initViews(View view) {
        saveView = (TextView) view.findViewById(R.id.textView1);
        if (saveVisible) {
            saveView.setVisibility(View.VISIBLE);
            saveView.setOnClickListener(this);
        } else {
            saveView.setVisibility(View.GONE);
        }
        selector = (ImageView) view.findViewById(R.id.image_pager_selector);
        // The listener is attached even when the selector is hidden, but a GONE view receives no
        // clicks, so toggling happens only when selectorVisible is true.
        selector.setOnClickListener(this);
        if (selectorVisible) {
            selector.setVisibility(View.VISIBLE);
        } else {
            selector.setVisibility(View.GONE);
        }
        viewPager = (TagViewPagerPhotos) view.findViewById(R.id.showPhotos_viewpager);
        /* 设置自动播放、播放间隔 */
        viewPager.setAutoNext(false, 0);
        /* 设置进度条背景、无焦点背景、大小、水平间距、垂直间距、显示动画 */
        viewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 14, 4, 2, 100);
        /* 设置View */
        viewPager.setOnGetView(new PhotoPageFactory(this));
        /* 设置选中监听 */
        viewPager.setOnSelectedListoner(new PhotoSelectedListener(this));
    }
    
    public void show(int position) {
        this.position = position;
        if (dialog != null) {
            // Precondition: 0 <= position < images.size(), or images.get throws. The adapter is
            // rebuilt on every show, starting at that page, and the selector mirrors that image's
            // stored flag.
            viewPager.setAdapter(images.size(), position);
            selector.setSelected(images.get(position).isSelect());
            dialog.show();
        }
    }
    
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    /**
     * 获取当前显示位置
     */
    public int getPosition() {
        return position;
    }
    
    /**
     * Exact scaling with RGB_565 bitmaps, which use 2 bytes per pixel instead of ARGB_8888's 4,
     * cached both in memory and on disk.
     */
    public DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }
    
    public interface DismissCallback {
        
        public void onDismissed();
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_pager_selector:
                // Flips the selector and copies the new state into the image at position; for
                // example, tapping while image 2 is unselected makes images.get(2).isSelect()
                // return true.
                selector.setSelected(!selector.isSelected());
                images.get(position).setSelect(selector.isSelected());
                break;
            // Reachable only when saveVisible is true, because otherwise the save view is GONE and
            // has no listener.
            case R.id.textView1:
                saveCurrentPhoto();
                break;
        }
        
    }
    
    
    private void saveCurrentPhoto() {
        // Assumes each page view has its position as its id and holds a BitmapDrawable once its
        // image has loaded; while it loads or after it failed there is nothing to save.
        PhotoView photoView = (PhotoView) viewPager.findViewById(position);
        BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
        if (drawable == null) {
            Toast.makeText(dialog.getContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        saveBitmap(bitmap);
    }
    
    private void saveBitmap(Bitmap bitmap) {
        // mkdir creates only the final wtn level. If that fails, createNewFile below throws and
        // the failure toast is shown.
        File file = new File(Cantent.SDCARD + "/wtn");
        if(!file.exists()) {
            file.mkdir();
        }
        // The pattern names the file to the second: a 14-digit stem plus .jpg. Two saves in the
        // same second get one name; createNewFile then returns false and the stream overwrites the
        // earlier file.
        String timeString = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        String filePath = Cantent.SDCARD + "/wtn/" + timeString;
        File img = new File(filePath);
        FileOutputStream fos = null;
        try {
            img.createNewFile();
            fos = new FileOutputStream(img);
            // JPEG at quality 80. On an IOException the stream is closed and the partial file
            // removed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            Toast.makeText(dialog.getContext(), "图片已保存至" + filePath, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            // When createNewFile or the stream constructor threw, fos is still null, so neither
            // close nor delete runs.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                }
                img.delete();
            }
            Toast.makeText(dialog.getContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
        }
    }
    
}
