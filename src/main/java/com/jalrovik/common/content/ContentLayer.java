/*
 * Attaches the in-call overlay to this full-screen FrameLayout and keeps its parts in step with
 * shared view models. The overlay holds the Dtmf view, the FECC control bar and the image-share
 * view. The context must be an activity that is both a ViewModelStoreOwner and a LifecycleOwner,
 * because init casts it to both. Four menu-bar LiveData streams all lead to one recomputation of
 * the control bar's visibility, which asks the engine's callback and then reapplies the
 * orientation layout. The image-sharing LiveData shows the share view, or hides and releases it,
 * and ContentLayerImpl reaches DTMF and image switching through the public methods.
 */
package com.jalrovik.common.content;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.common.content.dtmf.Dtmf;
import com.jalrovik.common.content.fecc.FeccControlBar;
import com.jalrovik.common.content.image.ShareContentView;
import com.jalrovik.meetingkit.distribution.R;

public class ContentLayer extends FrameLayout {

  private Dtmf dtmf;
  private FeccControlBar feccControlBar;
  private ShareContentView shareContentView;

  private ContentLayerEngine layerEngine;
  private MenuBarViewModel menuBarViewModel;
  private ShareContentViewModel shareContentViewModel;

  public ContentLayer(Context context) {
    this(context, null);
  }

  public ContentLayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The engine is fetched before init because the LiveData observers registered there call
    // setFECCButtonVisible, which reads the engine's callback.
    layerEngine = new ContentLayerFactory().get(context);
    init(context);
  }

  private void init(Context context) {
    // Passing this as the root attaches the inflated children to this layout, so the findViewById
    // calls below can find them.
    inflate(context, R.layout.xy_layout_content_layer, this);
    dtmf = findViewById(R.id.view_dtmf);
    feccControlBar = findViewById(R.id.view_fecc);
    shareContentView = findViewById(R.id.view_share_image);

    // Both providers use the activity's ViewModelStore, so these are the same view model instances
    // that other views in that activity get.
    menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MenuBarViewModel.class);
    shareContentViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ShareContentViewModel.class);

    // All four observers ignore the emitted value and recompute from the callback. A change to
    // button visibility, open state, menu bar visibility or drive mode therefore re-evaluates the
    // bar the same way.
    menuBarViewModel
        .feccButtonVisibleLiveData()
        .observe((LifecycleOwner)getContext(), aBoolean -> {
          setFECCButtonVisible();
    });

    menuBarViewModel
        .feccOpenLiveData()
        .observe((LifecycleOwner) getContext(), aBoolean -> {
          setFECCButtonVisible();
    });

    menuBarViewModel
        .menuBarVisibleLiveData()
        .observe((LifecycleOwner) getContext(), aBoolean -> {
          setFECCButtonVisible();
        });
    menuBarViewModel
        .driveModeLiveData()
        .observe((LifecycleOwner) getContext(), aBoolean -> {
          setFECCButtonVisible();
        });

    // ---- for image share ----
    shareContentViewModel
            .isSharingImagesLiveData()
            .observe((LifecycleOwner) getContext(), sharingImages -> {
      //show image share
              if (sharingImages) {
                shareContentView.setVisibility(VISIBLE);
              } else {
                // ShareContentView observes the same LiveData and hides and releases itself too,
                // so its onDestroy can run from both places.
                shareContentView.setVisibility(GONE);
                shareContentView.onDestroy();
              }
            });
    // ---- for image share ----
  }

  public void setDtmfVisible(boolean visible) {
    dtmf.setVisible(visible);
  }

  public boolean dtmfVisible() {
    return dtmf.isVisible();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    layoutFeccByOrientation(newConfig);
  }

  /**
   * The callback alone decides visibility. With no host callback set, the engine hands back the
   * empty callback, which answers false, so the bar stays GONE.
   */
  private void setFECCButtonVisible() {
    boolean feccButonVisible = layerEngine.getContentLayerCallback().feccButonVisible();
    feccControlBar.setVisibility(feccButonVisible ? View.VISIBLE : View.GONE);
    layoutFeccByOrientation(getResources().getConfiguration());
  }

  /**
   * The cast requires the bar's parent to use FrameLayout layout params. Landscape pins the bar to
   * the end edge, centered vertically, 48dp in from the right. Portrait pins it to the bottom,
   * centered horizontally, 48dp up. Because the END and BOTTOM gravity bits already include the
   * centering bits, the other axis stays centered. Any other orientation value leaves the params
   * untouched.
   */
  private void layoutFeccByOrientation(Configuration configuration) {
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LayoutParams layoutParams = (LayoutParams) feccControlBar.getLayoutParams();
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      layoutParams.gravity = Gravity.END | Gravity.CENTER;
      layoutParams.bottomMargin = 0;
      layoutParams.rightMargin = SizeConvert.dp2px(48);
      feccControlBar.setLayoutParams(layoutParams);
    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      LayoutParams layoutParams = (LayoutParams) feccControlBar.getLayoutParams();
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
      layoutParams.bottomMargin = SizeConvert.dp2px(48);
      layoutParams.rightMargin = SizeConvert.dp2px(0);
      feccControlBar.setLayoutParams(layoutParams);
    }
  }

  // for image share
  public void enableSwitchImage() {
    shareContentView.enableSwitchImage();
  }

  // for image share
  public void disableSwitchImage() {
    shareContentView.disableSwitchImage();
  }
}
