/*
 * Shows a horizontal list of virtual backgrounds and applies the chosen one through the effect
 * engine. The list is built on the disk IO thread as none, then, when the engine allows it, blur,
 * built-in or config images, the user's own images and an add entry; the saved selection is
 * matched by mask and the view is refreshed on the main thread. Selecting applies the item at
 * once, the add entry opens the gallery after permissions, and a picked image is copied, inserted
 * before the add entry and applied. The selection is saved to the engine in onDestroy.
 */
package com.jalrovik.common.effect.virtualbg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.effect.EffectUtils;
import com.jalrovik.common.effect.EffectViewModel;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgEffectFragment extends Fragment {

    private static final String TAG = "VirtualBgEffectFragment";
    /**
     * Request code that onActivityResult matches to recognise a gallery pick.
     */
    public static final int REQUEST_VIRTUAL_BG = 275;
    private final Logger logger = Logger.getLogger(TAG);
    private RecyclerView rvEffect;
    private TextView tvNotSupport;
    private VirtualBackgroundAdapter adapter;
    /**
     * Reference to the selected item in bgItemList; select, delete, gallery pick and load all
     * reassign it, and onDestroy saves it.
     */
    private VirtualBgEffectItem lastSelectBgItem;
    /**
     * Owned here and shared by reference with the adapter, so every change must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private List<VirtualBgEffectItem> bgItemList;
    private EffectViewModel effectViewModel;
    private CallMeetingViewModel meetingViewModel;
    private AppCompatActivity hostActivity;
    private EffectEngine effectEngine;

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = (AppCompatActivity)context;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = (AppCompatActivity)activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so these view models are shared with other fragments of the
        // same activity.
        effectViewModel = new ViewModelProvider(hostActivity).get(EffectViewModel.class);
        meetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
        effectEngine = new EffectFactory().get(hostActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_effect_fragment_effect, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes all touches on the panel root so they do not reach views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rvEffect = view.findViewById(R.id.rv_effect);
        tvNotSupport = view.findViewById(R.id.tv_virtual_bg_not_support);

        rvEffect.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        bgItemList = new ArrayList<>();

        adapter = new VirtualBackgroundAdapter(hostActivity, bgItemList, new OnVirtualBgItemEvent() {
            @Override public void onItemSelect(int position, VirtualBgEffectItem bgItem) {

                logger.info("onItemSelect pos: " + position + ", type: " + bgItem.bgType);

                // Compared by reference: tapping the already selected item does nothing.
                if (lastSelectBgItem == bgItem) return;

                if (bgItem.bgType == VirtualBgEffectItem.BgType.ADD) {

                    boolean hasStoragePermission = ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    // On API levels below 33 the media-images permission does not exist, so it
                    // counts as granted; the two storage permissions are checked on every level.
                    boolean hasImagePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;

                    if (!hasStoragePermission || !hasImagePermission){
                        // Permission is requested through the engine callback; the gallery opens
                        // only if it is granted, and the add entry never becomes the selected
                        // item.
                        effectEngine.getEffectCallback().requestStoragePermission(new PermissionRequestCallback() {
                            @Override public void onResult(boolean grant) {
                                if (grant) {
                                    fromGallery();
                                }
                            }
                        });

                        return;
                    }

                    fromGallery();

                    return;
                }

                // Moves the selected flag from the old item to the new one before refreshing, so
                // only one border is drawn.
                lastSelectBgItem.curSelected = false;
                bgItem.curSelected = true;
                lastSelectBgItem = bgItem;

                adapter.notifyDataSetChanged();

                EffectUtils.setVirtualBgMode(effectEngine, bgItem);
                // User images are reported as -1 rather than their list position; other types
                // report the position they were tapped at.
                effectEngine.getEffectCallback()
                    .onVirtualBgSelectChanged((VirtualBgEffectItem.BgType.USER == lastSelectBgItem.bgType) ? -1: position);
            }

            @Override public void onItemDelete(int position, VirtualBgEffectItem bgItem) {
                logger.info("onItemDelete pos: " + position);
                // The image file is removed from storage before the entry leaves the list.
                new File(bgItem.imgPath).delete();

                bgItemList.remove(bgItem);

                // Recounts user images after removal, re-enabling the add entry if the count drops
                // below the limit.
                updateAddEnabled();

                // Selection falls back to the first entry, which the loader fills with the none
                // background, and that choice is applied to the engine.
                lastSelectBgItem.curSelected = false;
                VirtualBgEffectItem item = bgItemList.get(0);
                item.curSelected = true;
                lastSelectBgItem = item;

                adapter.notifyDataSetChanged();
                rvEffect.smoothScrollToPosition(0);

                EffectUtils.setVirtualBgMode(effectEngine, item);
            }
        });

        rvEffect.setAdapter(adapter);
        rvEffect.setItemAnimator(null);

        // When the meeting does not support virtual backgrounds only the notice is shown and
        // nothing is loaded.
        final boolean support = meetingViewModel.isMeetingSupportVirtualBg();
        tvNotSupport.setVisibility(support ? View.GONE : View.VISIBLE);
        rvEffect.setVisibility(support ? View.VISIBLE : View.GONE);

        if (support) {
            loadVirtualBackgroundResources();
        }
    }

    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            // Failures to start the picker are logged and otherwise ignored.
            startActivityForResult(intent, REQUEST_VIRTUAL_BG);
        } catch (Exception e) {
            logger.info("fromGallery fail. " + e.getMessage());
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Clears the filter slider flag in the shared EffectViewModel each time this panel
        // resumes.
        effectViewModel.setShowFilterSeekbar(false);
    }

    /**
     * The lock covers only clearing the list and scheduling the work; building the items runs
     * afterwards on the disk IO thread, and the list is filled on the main thread.
     */
    private synchronized void loadVirtualBackgroundResources() {
        bgItemList.clear();

        AppExecutors.getInstance().diskIO().execute(()->{
            final List<VirtualBgEffectItem> loadedList = new ArrayList<>();
            loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.NONE, false));

            // Blur and image backgrounds are offered only when the engine shows virtual
            // backgrounds and the device is not blacklisted; otherwise the list holds just the
            // none entry.
            if (EffectUtils.showVirtualBackground(effectEngine) && !EffectUtils.inBlackList(effectEngine)) {
                loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.BLUR, false));

                List<VirtualBgEffectItem> resourceList = null;

                // Built-in resources are used when the callback reports virtual backgrounds as
                // initialised, otherwise images stored under the config V2 name.
                if (effectEngine.getEffectCallback().isInitVirtualBg()) {
                    resourceList = VirtualBgEffectUtils.getInstance().loadDefineResource();
                } else {
                    resourceList = VirtualBgEffectUtils.getInstance().loadUserResource("VirtualConfigBgImageV2", VirtualBgEffectItem.BgType.CONFIG_V2);
                }

                loadedList.addAll(resourceList);
                resourceList.clear();

                List<VirtualBgEffectItem> userList = VirtualBgEffectUtils.getInstance().loadUserResource("VirtualUserBgImage", VirtualBgEffectItem.BgType.USER);

                loadedList.addAll(userList);
                userList.clear();

                // The add entry goes last, which onGallerySelect and updateAddEnabled rely on.
                if (effectEngine.getEffectCallback().enableAddVirtualBg()){
                    loadedList.add(new VirtualBgEffectItem(null, VirtualBgEffectItem.BgType.ADD, false));
                }
            }

            VirtualBgEffectItem effectItem = EffectUtils.getVirtualBgSelect(effectEngine);
            VirtualBgEffectItem selected = null;
            if (effectItem != null) {
                for (VirtualBgEffectItem item : loadedList) {
                    // Matches the saved item by mask, the type-plus-path string, since the saved
                    // object is a different instance from the freshly loaded ones.
                    if (item.mask.equals(effectItem.mask)) {
                        selected = item;
                        break;
                    }
                }
            }
            if (selected == null) {
                // saved item not found: select the first one, or the second one if a config background was saved
                selected = loadedList.get(0);
                if (effectItem != null && loadedList.size() > 1
                    && (effectItem.bgType == VirtualBgEffectItem.BgType.CONFIG || effectItem.bgType == VirtualBgEffectItem.BgType.CONFIG_V2)) {
                    // With the full list, index 1 is the blur entry.
                    selected = loadedList.get(1);
                }
            }
            selected.curSelected = true;
            final VirtualBgEffectItem selectedItem = selected;

            logger.info("init, bgType: " + selectedItem.bgType);
            // The index is taken on the worker thread, and the scroll is posted after the refresh
            // so the list has laid out the new items first.
            final int indexOf = loadedList.indexOf(selectedItem);
            AppExecutors.getInstance().mainThread().execute(()->{
                bgItemList.clear();
                bgItemList.addAll(loadedList);
                lastSelectBgItem = selectedItem;
                // Sets the add entry's enabled flag from the user images just loaded.
                updateAddEnabled();
                adapter.notifyDataSetChanged();
                rvEffect.post(() -> {
                    rvEffect.scrollToPosition(indexOf);
                });
            });
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and empty results.
        if (REQUEST_VIRTUAL_BG != requestCode || resultCode != Activity.RESULT_OK || data == null) return;
        onGallerySelect(data.getData());
    }

    /**
     * 选择本地图片
     */
    public void onGallerySelect(Uri uri) {
        // Copying the picked image runs on the disk IO thread; an empty returned path leaves the
        // list untouched.
        AppExecutors.getInstance().diskIO().execute(() -> {
            String imagePath = VirtualBgEffectUtils.getInstance().saveGalleryVirtualBg(uri);
            if (TextUtils.isEmpty(imagePath)) return;

            AppExecutors.getInstance().mainThread().execute(()->{
                if (lastSelectBgItem != null) {
                    lastSelectBgItem.curSelected = false;
                }

                final VirtualBgEffectItem bgEffectItem = new VirtualBgEffectItem(imagePath, VirtualBgEffectItem.BgType.USER, true);
                // Inserted at size minus one, just before the add entry: with none, blur, two
                // images and add (size 5) it lands at index 4, pushing add to 5.
                bgItemList.add(bgItemList.size() - 1, bgEffectItem);
                lastSelectBgItem = bgEffectItem;

                updateAddEnabled();

                adapter.notifyDataSetChanged();

                // Scrolls to the last position, which is the add entry just after the new image.
                rvEffect.post(() -> rvEffect.smoothScrollToPosition(bgItemList.size() - 1));

                EffectUtils.setVirtualBgMode(effectEngine, bgEffectItem);
            });
        });
    }

    private void updateAddEnabled() {
        boolean enabled = false;
        int count = 0;
        for (VirtualBgEffectItem item : bgItemList) {
            if (item.bgType == VirtualBgEffectItem.BgType.USER) {
                count++;
            }
        }
        // Limit of nine user images: with eight the add entry stays enabled, with nine it is
        // disabled.
        if (count < 9) {
            enabled = true;
        }
        // Writes the flag onto the last item when it is the add entry.
        if (bgItemList.get(bgItemList.size() -1).bgType == VirtualBgEffectItem.BgType.ADD) {
            bgItemList.get(bgItemList.size() -1).enabled = enabled;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Saved only when the meeting supports virtual backgrounds, the same condition under which
        // the list was loaded.
        if (meetingViewModel.isMeetingSupportVirtualBg()) {
            EffectUtils.saveVirtualBgSelect(effectEngine, lastSelectBgItem);
        }
    }

}
