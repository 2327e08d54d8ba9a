/*
 * Shows a meeting QR card built from a share URL and display texts passed in the fragment
 * arguments. The card can be saved to the gallery or handed to a share action. initView binds the
 * views and wires the buttons, and initData then fills them, so initView has to run first. There
 * are two modes: with enableMeetingQRResource, a logo, a prompt text and an extra icon come from
 * URLs loaded through Glide; otherwise a bundled logo is embedded. Back, storage permission,
 * sharing and tracking are all delegated to a QRCodeFragmentCallback set through
 * setQRCodeFragmentCallback. While no callback is set, those buttons do nothing except build the
 * share bitmap.
 */
package com.jalrovik.common.fulllayer.qrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.BitmapFactoryUtils;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.meetingkit.distribution.R;

public class QRCodeShareFragment extends Fragment {
    private ConstraintLayout shareContent;
    private TextView conferenceName;
    private TextView callNumber;
    private ImageView imageQRCode;
    private TextView title;
    /**
     * Assigned in both onAttach overloads and used as the Glide context in initData.
     */
    private Activity mAactivity;
    private TextView tvDescribe;
    private ImageView ivExtIcon;
    private View ivExtIconLeft;
    private View ivExtIconRight;

    public static final String TAG = "QRCodeShareFragment";
    /**
     * Bundle keys that initData reads from getArguments().
     */
    public static String DISPLAY_NAME ="displayName";
    public static String CONF_NUMBER ="confNumber";
    public static String SHARE_URL = "shareUrl";
    public static String ENABLE_MEETING_QR_RESOURCE = "enableMeetingQRResource";
    public static String SHARE_QR_LOGO = "shareQRLogo";
    public static String SHARE_QR_SCAN_PROMPT = "shareQRScanPrompt";
    public static String SHARE_QR_EXT_ICON = "shareQRExtIcon";
    public static String SHOW_WX_SHARE = "showWxShare";
    public static String SHOW_QR_ALBUM = "showQrAlbum";

    private	String	shareQRExtIcon;
    private	String	shareQRScanPrompt;
    private String shareUrl;
    private boolean enableMeetingQRResource;
    /**
     * These defaults apply when no arguments are set or when a key is absent.
     */
    private boolean showWxShare = true;
    private boolean showQrAlbum = true;

    private String	shareQRLogo;
    private View shareWx;
    private View saveAlbum;
    private QRCodeFragmentCallback callback;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAactivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting context to be an Activity.
        mAactivity =(Activity) context;
    }
    public void setQRCodeFragmentCallback(QRCodeFragmentCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xy_fragment_qrcode_share, container, false);
        // A clickable root consumes touches, so taps on empty areas of the card don't fall through
        // to views beneath the fragment.
        view.setClickable(true);
        initView(view);
        // Runs after initView because every write below targets the views bound there.
        initData();
        return view;
    }

    private void initData() {
        title.setText(R.string.xy_str_meeting_qrcode);
        Bundle bundle = getArguments();
        // With no arguments, the texts stay as laid out, shareUrl stays null and the bundled-logo
        // mode is used.
        if(bundle != null) {
            conferenceName.setText(bundle.getString(DISPLAY_NAME));
            callNumber.setText(bundle.getString(CONF_NUMBER));
            shareUrl=bundle.getString(SHARE_URL);
            enableMeetingQRResource=bundle.getBoolean(ENABLE_MEETING_QR_RESOURCE,false);
            shareQRLogo=bundle.getString(SHARE_QR_LOGO);
            shareQRScanPrompt = bundle.getString(SHARE_QR_SCAN_PROMPT);
            shareQRExtIcon = bundle.getString(SHARE_QR_EXT_ICON);
            showWxShare = bundle.getBoolean(SHOW_WX_SHARE, true);
            showQrAlbum = bundle.getBoolean(SHOW_QR_ALBUM, true);
        }
        if (enableMeetingQRResource) {
            // Glide loads asynchronously, so the 230 by 230 QR image appears only when the logo
            // arrives. If the load fails, the same QR code is drawn with no logo instead of being
            // left blank.
            Glide.with(mAactivity).asBitmap().load(shareQRLogo).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    imageQRCode.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, bitmap));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    imageQRCode.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, null));
                }
            });

            // The scan prompt replaces the description only in this mode.
            tvDescribe.setText(shareQRScanPrompt);

            // If the extra icon fails to load, the icon and its two flanking views are hidden
            // together so no empty frame is left.
            Glide.with(mAactivity).asBitmap().load(shareQRExtIcon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ivExtIcon.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ivExtIcon.setVisibility(View.GONE);
                    ivExtIconLeft.setVisibility(View.GONE);
                    ivExtIconRight.setVisibility(View.GONE);
                }
            });

            shareWx.setVisibility(showWxShare ? View.VISIBLE : View.GONE);
            // The save-album button's visibility is applied only in this mode. In the other branch
            // it keeps whatever visibility the layout gives it.
            saveAlbum.setVisibility(showQrAlbum ? View.VISIBLE : View.GONE);
        } else {
            // The bundled icon is decoded synchronously, so in this mode the QR code is drawn
            // before the view is returned.
            Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.xy_app_share_icon);
            imageQRCode.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, logo));
            shareWx.setVisibility(showWxShare ? View.VISIBLE : View.GONE);
        }

    }

    private void initView(View view) {
        ImageView image_download = view.findViewById(R.id.image_download);
        // Vector drawables are created in code with the current theme rather than referenced from
        // the layout.
        image_download.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_image_download, getContext().getTheme()));
        View conference_content = view.findViewById(R.id.conference_content);
        conference_content.setBackground(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_qrcode_bg, getContext().getTheme()));
        conferenceName = view.findViewById(R.id.tv_conf_name);
        callNumber = view.findViewById(R.id.tv_conf_number);
        imageQRCode = view.findViewById(R.id.image_qrcode);
        title = view.findViewById(R.id.tv_centet_title);
        tvDescribe = view.findViewById(R.id.tv_describe);
        ivExtIcon = view.findViewById(R.id.logoImage);
        ivExtIconLeft = view.findViewById(R.id.v_logoImage_left);
        ivExtIconRight = view.findViewById(R.id.v_logoImage_right);
       // Back is forwarded to the host, and nothing happens if no callback is set.
       view.findViewById(R.id.image_back_close).setOnClickListener(view1 -> {
           if (callback != null) callback.onBackPressed();
       });
        saveAlbum = view.findViewById(R.id.save_album);
        shareWx = view.findViewById(R.id.share_to_wx);
        shareContent = view.findViewById(R.id.share_content);
        // Saving needs storage permission from the host. The card is snapshotted and written only
        // when the host reports the permission as granted.
        saveAlbum.setOnClickListener(v->{
            if (callback != null) {
                callback.requestStorage(getActivity(),p->{if (p) {
                    try {
                        // shareContent is snapshotted, not just the QR image, so the saved picture
                        // includes the name, number and prompt.
                        saveImageToGallery(shareContent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        String appName = DeviceUtis.getAppName(QRCodeShareFragment.this.requireContext());
                        // The permission tip's format string takes the app name twice, so it is
                        // passed twice.
                        XYToast.showToast(getActivity().getApplication(),String.format(getString(R.string.xy_permission_sdcard_tips), appName, appName), Toast.LENGTH_LONG);
                    }
                    }});
                // The tracking event fires right after the permission request is issued, whatever
                // its outcome.
                if(callback != null)
                    callback.onBuriedQrPageSaveAlbum();
            }
        });
        shareWx.setOnClickListener(v->{
            // The bitmap is built before the callback check, and false is passed as
            // isFriendsCircle.
            Bitmap weChatshareBitmap = BitmapFactoryUtils.loadBitmapShare(shareContent);
            if (callback != null) {
                callback.shareImageToWx(getActivity(),weChatshareBitmap,false);
                callback.onBuriedQrPageShareWx();
            }
        });
    }

    private void saveImageToGallery(View view) {
        Bitmap bitmap = BitmapFactoryUtils.loadBitmapShare(view);
        // A millisecond timestamp keeps file names from repeated saves distinct.
        String fileName = "jalrovik_voucher_qrcode_" + System.currentTimeMillis() + ".jpg";
        FileUtils.savePhotoToGallery(requireContext(), fileName, bitmap);
        // Reached only if savePhotoToGallery returns normally. A SecurityException skips this
        // toast and is handled by the caller's catch instead.
        XYToast.showToast(requireContext(), R.string.xy_save_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Host hooks: navigation, permission request, sharing and the two tracking events fired by the
     * card's buttons.
     */
    public interface QRCodeFragmentCallback{
        void onBackPressed();
        void shareImageToWx(FragmentActivity activity, Bitmap weChatshareBitmap, boolean isFriendsCircle);
        void requestStorage(FragmentActivity activity, PermissionRequestCallback permissionRequestCallback);
        void onBuriedQrPageSaveAlbum();
        void onBuriedQrPageShareWx();
    }
}
