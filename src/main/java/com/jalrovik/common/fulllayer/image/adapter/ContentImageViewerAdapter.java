/*
 * Shows a paged, full-screen viewer over a list of images. setData turns ContentImageParams into
 * ImageViewerModel entries and fixes the page count; the ViewPager then calls instantiateItem per
 * page. Each page caches its PhotoView and progress bar as view tags, shows the progress bar, and
 * loads the image. Tapping an image goes to the listener passed in at construction.
 */
package com.jalrovik.common.fulllayer.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.photoview.OnViewTapListener;
import com.jalrovik.base.uikit.photoview.PhotoView;
import com.jalrovik.base.uikit.view.XYRoundProgressBar;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.BitmapFactoryUtils;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentImageViewerAdapter extends PagerAdapter {

  /**
   * Inflater and loader are taken once in the constructor and reused for every page.
   */
  private final LayoutInflater inflater;
  private final ImageLoader imgLoader;
  /**
   * Null until setData runs; count stays 0 until then, so instantiateItem is not reached with a
   * null list.
   */
  private List<ImageViewerModel> data;
  private int count;
  private final OnViewTapListener clickHideListener;

  public ContentImageViewerAdapter(Context context,
      OnViewTapListener clickHideListener) {
    inflater = LayoutInflater.from(context);
    imgLoader = ImageLoader.getInstance();
    this.clickHideListener = clickHideListener;
  }

  /**
   * Stores the child found by id as a tag on the parent under that same id, so later code can
   * fetch it with getTag instead of searching the tree again.
   */
  private static void setViewTag(View parent, int id) {
    View result = parent.findViewById(id);
    parent.setTag(id, result);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // createItemView must run first: the getTag calls below depend on the tags it sets and would
    // otherwise return null.
    View view = createItemView(container);

    XYRoundProgressBar progress = (XYRoundProgressBar) view.getTag(R.id.progress);
    progress.setVisibility(View.VISIBLE);

    PhotoView pivImage = (PhotoView) view.getTag(R.id.image_view);
    pivImage.setOnViewTapListener(clickHideListener);

    ImageViewerModel imageModel = data.get(position);
    // Models built by setData always pass a null thumbnail, so this preview load runs only for
    // models made elsewhere.
    if (imageModel.thumbnail != null) {
      imgLoader.load(imageModel.thumbnail, pivImage);
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageModel.uri, options);
    // Branches on the bounds fields of options against 4128 high or 2322 wide. The first path
    // decodes the file directly with half those values and hides the progress at once; the other
    // loads through imgLoader and hides it only when a bitmap arrives.
    if (options.outHeight > 4128 || options.outWidth > 2322) {
      pivImage.setImageBitmap(BitmapFactoryUtils
          .getBitmapFromFile(new File(imageModel.uri), options.outHeight / 2, options.outWidth / 2));
      progress.setVisibility(View.INVISIBLE);
    } else {
      imgLoader.load(imageModel.uri, pivImage, R.color.xy_transparent,
          new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                boolean isFirstResource) {
              // Returning false leaves failure handling to Glide's default; the progress bar stays
              // visible after a failure.
              return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
              progress.setVisibility(View.INVISIBLE);
              // Returning false lets Glide set the bitmap on the target itself; this callback only
              // hides the progress.
              return false;
            }
          });
    }
    container.addView(view);
    // The page view is itself the key object, which is why isViewFromObject compares by identity.
    return view;
  }

  private View createItemView(ViewGroup container) {
    View view = inflater.inflate(R.layout.xy_item_image_viewer, container, false);
    setViewTag(view, R.id.image_view);
    setViewTag(view, R.id.progress);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    super.finishUpdate(container);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    return count;
  }

  public void setData(List<ContentImageParams> list) {
    // Positions are 1-based with the list size as total; for a list of three, the models carry
    // 1/3, 2/3, 3/3. An empty list gives a count of 0.
    List<ImageViewerModel> models = new ArrayList<>(list.size());
    for (int i = 0; i < list.size(); i++) {
      ContentImageParams contentImageParams=list.get(i);
      ImageParams imageParams = contentImageParams.getImageParams();
      ImageViewerModel imageViewerModel = new ImageViewerModel(null, imageParams.path,
          i + 1, list.size(), null);
      models.add(imageViewerModel);
    }
    this.data = models;
    this.count = list.size();
  }

  static class ImageViewerModel {

    final String thumbnail;
    final String uri;
    final int index;
    final int totle;
    final String desc;

    ImageViewerModel(String thumbnail, String uri, int index, int total, String desc) {
      this.thumbnail = thumbnail;
      this.uri = uri;
      this.index = index;
      this.totle = total;
      this.desc = desc;
    }
  }
}
