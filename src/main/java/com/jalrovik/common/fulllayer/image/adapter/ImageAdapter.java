/*
 * Backs a grid of device images from MediaStore with one checkbox per image. Loading runs through
 * LoaderManager: onCreateLoader builds the query for LOAD_IMAGE, and onLoadFinished keeps the
 * cursor and its column indexes for getView and getItemId. Selected media ids are held in a set
 * capped at mMaxSelection. Every change to the selection size is reported to the
 * SelectCountChangeListener.
 */
package com.jalrovik.common.fulllayer.image.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.xyapp.imagecache.DatabaseImageLoader;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Set;
import java.util.TreeSet;

public final class ImageAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks<Cursor>,
    CompoundButton.OnCheckedChangeListener, View.OnClickListener {

  public static final int LOAD_IMAGE = 0;

  private final AppCompatActivity activity;
  private final LayoutInflater inflater;
  private final DatabaseImageLoader imageLoader;
  private Cursor csImage;
  private int idIndex;
  private int orientationIndex;

  private int mMaxSelection = 9;
  /**
   * Concatenates to the where clause "_size!= 0", which leaves out zero-byte entries.
   */
  private static final String SELECTION_NOT_EMPTY = "_size" + "!= 0";
  /**
   * Newest-inserted images first, since ids grow as rows are added.
   */
  private static final String SORT_ORDER = MediaStore.Images.Media._ID + " DESC";

  /**
   * TreeSet keeps ids unique and in ascending order, whatever order they were checked in.
   */
  private final Set<Integer> selected = new TreeSet<>();
  private final SelectCountChangeListener countChangeListener;

  public ImageAdapter(AppCompatActivity activity, DatabaseImageLoader imageLoader,
      SelectCountChangeListener listener) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    this.imageLoader = imageLoader;
    this.countChangeListener = listener;
  }

  public void setMaxSelection(int maxSelection) {
    this.mMaxSelection = maxSelection;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      // inflate item view
      view = inflater.inflate(R.layout.xy_item_checked_image, parent, false);
      view.setTag(R.id.image_view, view.findViewById(R.id.image_view));

      CheckBox cb = (CheckBox) view.findViewById(R.id.image_selector);
      cb.setOnCheckedChangeListener(this);
      view.setTag(R.id.image_selector, cb);

      // A click anywhere on the item is routed to onClick, which toggles the checkbox.
      view.setOnClickListener(this);
    }

    // Requires a loaded cursor; getCount returns 0 until onLoadFinished has run, so this is not
    // reached before then.
    csImage.moveToPosition(position);
    int id = csImage.getInt(idIndex);
    int orientation = csImage.getInt(orientationIndex);

    ImageView imag = (ImageView) view.getTag(R.id.image_view);
    CheckBox selector = (CheckBox) view.getTag(R.id.image_selector);

    // bind data

    selector.setTag(id);
    selector.setChecked(selected.contains(id));

    imageLoader.loadImage(id, imag, orientation);

    return view;
  }

  @Override
  public long getItemId(int position) {
    if (csImage == null) {
      return 0;
    }
    csImage.moveToPosition(position);
    // Item ids are MediaStore _ID values, the same values stored in the selected set.
    return csImage.getInt(idIndex);
  }

  @Override
  public Object getItem(int position) {
    throw new RuntimeException("Not implemented!");
  }

  @Override
  public int getCount() {
    if (csImage == null) {
      return 0;
    }
    return csImage.getCount();
  }

  @Override
  public Loader<Cursor> onCreateLoader(final int id, Bundle args) {

    if (id == LOAD_IMAGE) {
      return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.ORIENTATION},
          SELECTION_NOT_EMPTY,
          null, SORT_ORDER);
    } else {
      return null;
    }
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    if (loader.getId() == LOAD_IMAGE) {
      csImage = data;
      // Column indexes are looked up once per cursor so getView can read by index for each row.
      idIndex = csImage.getColumnIndex(MediaStore.MediaColumns._ID);
      orientationIndex = csImage.getColumnIndex(MediaStore.MediaColumns.ORIENTATION);

      this.notifyDataSetChanged();
      // Stops further update delivery from this loader, so the grid keeps this first result.
      loader.stopLoading();
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    int id = (int) buttonView.getTag();

    boolean contains = selected.contains(id);
    if (isChecked && !contains) {
      // At the cap the new check is reverted. That re-enters this method unchecked with the id
      // absent, so it changes nothing. With the default of 9, checking a tenth image undoes the
      // check and shows the limit dialog.
      if (selected.size() == mMaxSelection) {
        buttonView.setChecked(false);

        SingleButtonDialog
            .showDialog(activity.getSupportFragmentManager(),
                activity.getString(R.string.xy_button_share_image),
                activity.getString(R.string.xy_share_images_max_limitation, mMaxSelection)
                , activity.getString(R.string.xy_close),
                new SingleButtonDialog.OnDialogCallback() {
                  @Override
                  public void onButtonClicked(Button button) {

                  }

                  @Override
                  public void onCloseClicked(ImageView imageView) {

                  }
                }, "maxImageCountDialog", false);

        return;
      } else {
        selected.add(id);

        if(countChangeListener!=null){
          countChangeListener.onSelectCountChanged(selected.size());
        }
      }
    } else if (!isChecked && contains) {
      selected.remove(id);

      if(countChangeListener!=null){
        countChangeListener.onSelectCountChanged(selected.size());
      }
    }
  }

  /**
   * Returns the live set, not a copy; changes made through it bypass the count listener.
   */
  public Set<Integer> getSelected() {
    return selected;
  }

  @Override
  public void onClick(View v) {
    CheckBox checkBox = (CheckBox) v.getTag(R.id.image_selector);
    checkBox.toggle();
  }

  public interface SelectCountChangeListener{
    void onSelectCountChanged(int count);
  }

}
