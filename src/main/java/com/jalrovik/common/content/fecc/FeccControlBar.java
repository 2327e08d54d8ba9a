/*
 * Turns touches on a camera-control panel into far-end camera commands sent to a
 * ContentLayerCallback. Four direction buttons, a draggable pan knob over a circular base, and two
 * zoom views each get a touch listener. A long press starts continuous motion, a tap sends a
 * single step, and a release sends the matching stop. Every motion command goes through
 * sendFeccCommand, which first stops both axes, and then through onUserAction, which maps the
 * integer codes to callback methods. Which axes the pan may drive, and which buttons look or act
 * disabled, is pushed in from MenuBarViewModel LiveData. All of this is wired in onFinishInflate,
 * once the child views exist.
 */
package com.jalrovik.common.content.fecc;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.content.api.ContentLayerCallback;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class FeccControlBar extends LinearLayout {

    private final String TAG = "FeccControlBar";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Action codes are only compared against each other here. onUserAction turns each one into a
     * callback call, so a new code needs a branch there.
     */
    final int USER_ACTION_FECC_LEFT = 0x0C;
    final int USER_ACTION_FECC_RIGHT = 0x0D;
    final int USER_ACTION_FECC_STOP = 0x0E;
    final int USER_ACTION_FECC_STEP_LEFT = 0x0F;
    final int USER_ACTION_FECC_STEP_RIGHT = 0x10;
    final int USER_ACTION_CLICK_BUZZER = 0x11;
    final int USER_ACTION_CLICK_ENABLE_VOICE = 0x12;
    final int USER_ACTION_CLICK_ADD_OTHER = 0x13;
    final int USER_ACTION_FECC_UP = 0x14;
    final int USER_ACTION_FECC_DOWN = 0x15;
    final int USER_ACTION_FECC_STEP_UP = 0x16;
    final int USER_ACTION_FECC_STEP_DOWN = 0x17;
    final int USER_ACTION_FECC_UP_DOWN_STOP = 0x18;

    final int FECC_ZOOM_IN = 0x22;
    final int FECC_ZOOM_OUT = 0x23;
    final int FECC_STEP_ZOOM_IN = 0x24;
    final int FECC_STEP_ZOOM_OUT = 0x25;
    final int FECC_ZOOM_TURN_STOP = 0x26;
    final int USER_CANCEL_FECC_OPERATE = 0xE4;
    private ImageButton mFeccRightBtn;
    private ImageButton mFeccLeftBtn;
    private ImageButton mFeccUpBtn;
    private ImageButton mFeccDownBtn;
    private ImageView mFeccControlBg;
    private ImageView mFeccControlBgLeft;
    private ImageView mFeccControlBgRight;
    private ImageView mFeccControlBgUp;
    private ImageView mFeccControlBgDown;
    private ImageView mFeccPanView;

    /**
     * True from ACTION_DOWN or ACTION_MOVE on the pan base until a release. While it is false
     * after a touch event, the pan listener sends a cancel command.
     */
    private boolean isOperatingFecc;

    /**
     * These four flags record which direction the pan drag last commanded, so a drag that stays in
     * one zone sends its turn command only once. At most one of them is true at a time.
     */
    private boolean isActionMoveLeft;
    private boolean isActionMoveRight;
    private boolean isActionMoveUp;
    private boolean isActionMoveDown;

    private ImageView zoomInAdd;
    private ImageView zoomInPlus;

    // tilt line control
    private boolean feccHorizontalControl = false;
    /**
     * Both flags start false, so pan drags move nothing and send no turn command until the view
     * model delivers values to setFeccTiltControl.
     */
    private boolean feccVerticalControl = false;

    private final MenuBarViewModel menuBarViewModel;
    private final ContentLayerEngine layerEngine;
    private final ContentLayerCallback callback;

    public FeccControlBar(Context context) {
        this(context, null);
    }

    public FeccControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a ViewModelStoreOwner, or this cast throws. Views and screens that
        // use the same owner share the returned MenuBarViewModel.
        this.menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) context)
                .get(MenuBarViewModel.class);
        layerEngine = new ContentLayerFactory().get(context);
        // The callback is fetched once and every command in this class goes to it.
        callback = layerEngine.getContentLayerCallback();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views only exist after inflation, so lookups, listeners and observers are set up
        // here rather than in the constructor.
        initView();
    }
    private void initView() {
        mFeccLeftBtn = findViewById(R.id.fecc_left);
        mFeccRightBtn = findViewById(R.id.fecc_right);
        mFeccUpBtn = findViewById(R.id.fecc_up);
        mFeccDownBtn = findViewById(R.id.fecc_down);

        mFeccControlBg = findViewById(R.id.fecc_control_bg);
        mFeccControlBgLeft = findViewById(R.id.fecc_control_bg_left);
        mFeccControlBgRight = findViewById(R.id.fecc_control_bg_right);
        mFeccControlBgUp = findViewById(R.id.fecc_control_bg_up);
        mFeccControlBgDown = findViewById(R.id.fecc_control_bg_down);

        mFeccPanView = findViewById(R.id.fecc_pan);

        zoomInAdd = findViewById(R.id.zoom_in_add);
        zoomInPlus = findViewById(R.id.zoom_out_plus);
        initFeccEventListeners();

        // getContext() must also be a LifecycleOwner. The observers follow its lifecycle, so they
        // stop on destroy and need no manual removal.
        menuBarViewModel.zoomInOutVisibleLiveData().observe((LifecycleOwner) getContext(), this::setZoomInOutVisible);
        // Both tilt observers ignore their own value and reread both flags from the view model, so
        // a change on either axis reapplies the whole tilt state.
        menuBarViewModel.feccHorizontalEnableLiveData().observe((LifecycleOwner) getContext(), b ->
            setFeccTiltControl(menuBarViewModel.isFeccHorizontalEnable(), menuBarViewModel.isFeccVerticalEnable()));
        menuBarViewModel.feccVerticalEnableLiveData().observe((LifecycleOwner) getContext(), b ->
                setFeccTiltControl(menuBarViewModel.isFeccHorizontalEnable(), menuBarViewModel.isFeccVerticalEnable()));
    }

    /**
     * Returns the target coordinate for animating the pan toward a button: an x value for left and
     * right, a y value for up and down, and 0 for any other view.
     */
    private float GetFeccBtnPositon(ImageButton positionBtn){
        float x=0;
        if (positionBtn == mFeccRightBtn){
            // Places the pan's left edge so its right side overshoots the button's right edge by
            // 30 px. For example, right = 300 and pan width = 60 gives 300 - 60 + 30 = 270.
            x =  mFeccRightBtn.getRight()-mFeccPanView.getWidth()+30;
        } else if (positionBtn == mFeccLeftBtn){
            x =  mFeccLeftBtn.getX();
        } else if (positionBtn == mFeccUpBtn){
            x =  mFeccUpBtn.getY();
        } else if (positionBtn == mFeccDownBtn){
            x =  mFeccDownBtn.getBottom()-mFeccPanView.getHeight()+30;
        }
        return x;
    }

    /**
     * Used on long press. It slides the pan to the pressed button over 100 ms and shows that
     * side's highlight. The highlight stays on until FeccPanTurnOrigin runs on release.
     */
    private void FeccPanTurnSide(ImageButton feccButton){

        ObjectAnimator objectAnimator = null;
        float x = GetFeccBtnPositon(feccButton);

        if (feccButton == mFeccLeftBtn){
            mFeccControlBgLeft.setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "x", x);
        } else if (feccButton == mFeccRightBtn){
            mFeccControlBgRight.setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "x",x);
        } else if (feccButton == mFeccUpBtn){
            mFeccControlBgUp.setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "y", x);
        }else if (feccButton == mFeccDownBtn){
            mFeccControlBgDown.setVisibility(VISIBLE);
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "y", x);
        }

        if(objectAnimator!=null){
            objectAnimator.setDuration(100);
            objectAnimator.start();
            mFeccControlBg.setVisibility(VISIBLE);
        }
    }

    /**
     * Used on tap. The pan goes out to the button and back to its layout position over 200 ms,
     * with the side highlight shown only while the animation runs.
     */
    private void FeccPanTurnPingPong(ImageButton feccButton) {
        ObjectAnimator objectAnimator = null;
        float x = GetFeccBtnPositon(feccButton);

        if (feccButton == mFeccLeftBtn) {
            // The keyframes start and end at getLeft()/getTop(), the layout position, not the
            // current x/y. So the pan always ends up back at rest, even if it was offset.
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "x", mFeccPanView.getLeft(), x,mFeccPanView.getLeft());
            objectAnimator.setDuration(200);
        } else if (feccButton == mFeccRightBtn) {
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "x", mFeccPanView.getLeft(), x,mFeccPanView.getLeft());
            objectAnimator.setDuration(200);
        } else if (feccButton == mFeccUpBtn){
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "y", mFeccPanView.getTop(),x,mFeccPanView.getTop());
            objectAnimator.setDuration(200);
        }else if (feccButton == mFeccDownBtn){
            objectAnimator = ObjectAnimator.ofFloat(mFeccPanView, "y", mFeccPanView.getTop(),x,mFeccPanView.getTop());
            objectAnimator.setDuration(200);
        }
        if(objectAnimator ==null){
            return;
        }

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (feccButton == mFeccLeftBtn){
                    mFeccControlBg.setVisibility(VISIBLE);
                    mFeccControlBgLeft.setVisibility(VISIBLE);
                } else if (feccButton == mFeccRightBtn){
                    mFeccControlBg.setVisibility(VISIBLE);
                    mFeccControlBgRight.setVisibility(VISIBLE);
                } else if (feccButton == mFeccUpBtn){
                    mFeccControlBg.setVisibility(VISIBLE);
                    mFeccControlBgUp.setVisibility(VISIBLE);
                }else if (feccButton == mFeccDownBtn){
                    mFeccControlBg.setVisibility(VISIBLE);
                    mFeccControlBgDown.setVisibility(VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the side highlight is hidden at the end. The base background stays visible.
                mFeccControlBg.setVisibility(VISIBLE);
                if (feccButton == mFeccLeftBtn){
                    mFeccControlBgLeft.setVisibility(GONE);
                } else if (feccButton == mFeccRightBtn){
                    mFeccControlBgRight.setVisibility(GONE);
                } else if (feccButton == mFeccUpBtn){
                    mFeccControlBgUp.setVisibility(GONE);
                }else if (feccButton == mFeccDownBtn){
                    mFeccControlBgDown.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.start();

    }
    /**
     * Setting x and y to the layout left and top brings the pan's translation back to zero. Each
     * axis is animated separately over 100 ms. All four side highlights are then cleared.
     */
    private void FeccPanTurnOrigin(){
        float x0 = mFeccPanView.getLeft();
        float y0 = mFeccPanView.getTop();

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mFeccPanView, "x", x0);

        xAnimator.setDuration(100);
        xAnimator.start();

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mFeccPanView, "y", y0);

        yAnimator.setDuration(100);
        yAnimator.start();

        mFeccControlBg.setVisibility(VISIBLE);
        mFeccControlBgUp.setVisibility(GONE);
        mFeccControlBgDown.setVisibility(GONE);
        mFeccControlBgRight.setVisibility(GONE);
        mFeccControlBgLeft.setVisibility(GONE);
    }

    /**
     * Needs the views found in initView, which calls this. Calling it again replaces every touch
     * listener.
     */
    public void initFeccEventListeners() {
        createFeccBtnGestureDetector(mFeccLeftBtn, USER_ACTION_FECC_LEFT, USER_ACTION_FECC_STEP_LEFT);
        createFeccBtnGestureDetector(mFeccRightBtn, USER_ACTION_FECC_RIGHT, USER_ACTION_FECC_STEP_RIGHT);
        createFeccBtnGestureDetector(mFeccUpBtn, USER_ACTION_FECC_UP, USER_ACTION_FECC_STEP_UP);
        createFeccBtnGestureDetector(mFeccDownBtn, USER_ACTION_FECC_DOWN, USER_ACTION_FECC_STEP_DOWN);
        createZoomInGestureDetector(zoomInAdd);
        createZoomOutGestureDetector(zoomInPlus);
        // A view keeps only one touch listener. After these four calls the base dispatches only to
        // the listener built with the down and step-down codes, so its release branch always takes
        // the vertical-stop path.
        createFeccPanGestureDetector(mFeccControlBg,mFeccPanView, USER_ACTION_FECC_LEFT, USER_ACTION_FECC_STEP_LEFT);
        createFeccPanGestureDetector(mFeccControlBg,mFeccPanView, USER_ACTION_FECC_RIGHT, USER_ACTION_FECC_STEP_RIGHT);
        createFeccPanGestureDetector(mFeccControlBg,mFeccPanView, USER_ACTION_FECC_UP, USER_ACTION_FECC_STEP_UP);
        createFeccPanGestureDetector(mFeccControlBg,mFeccPanView, USER_ACTION_FECC_DOWN, USER_ACTION_FECC_STEP_DOWN);
    }

    /**
     * Binds one direction button: a long press sends the continuous turn code, a confirmed single
     * tap sends the step code, and lifting the finger returns the pan and sends the stop for that
     * button's axis.
     */
    private void createFeccBtnGestureDetector(final ImageButton feccButton, final int actionTurn,
                                              final int actionStep) {
        final GestureDetector mGestureDetector = new GestureDetector(feccButton.getContext(),
                                                                     new GestureDetector.SimpleOnGestureListener() {
                                                                         @Override
                                                                         public void onLongPress(MotionEvent e) {
                                                                             if (!feccButton.isClickable()) {
                                                                                 return;
                                                                             }
                                                                             // The command is sent before the animation starts,
                                                                             // so the camera does not wait on the UI.
                                                                             sendFeccCommand(actionTurn);
                                                                             FeccPanTurnSide(feccButton);
                                                                             callback.onFeccMenuOperate(true);
                                                                         }

                                                                         @Override
                                                                         public boolean onSingleTapConfirmed(MotionEvent e) {
                                                                             if (feccButton.isClickable()) {
                                                                                 sendFeccCommand(actionStep);
                                                                                 FeccPanTurnPingPong(feccButton);
                                                                             }
                                                                             callback.onFeccMenuOperate(true);

                                                                             return true;
                                                                         }
                                                                     });

        // The detector only sees events while the button is clickable. setFeccTiltControl makes
        // left and right unclickable in vertical-only mode, which silences them here completely.
        feccButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector does not consume an event, it falls through to the release
                // handling below.
                if (v.isClickable() && !mGestureDetector.onTouchEvent(event)) {
                    int action = (event.getAction() & MotionEvent.ACTION_MASK);
                    switch (action) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            FeccPanTurnOrigin();
                            // The stop is chosen by axis: left and right send STOP, up and down
                            // send UP_DOWN_STOP. Because sendFeccCommand already stops both axes,
                            // a release on the left button sends UP_DOWN_STOP, STOP, STOP.
                            if ((actionTurn == USER_ACTION_FECC_LEFT)
                                    || (actionTurn == USER_ACTION_FECC_RIGHT)
                                    || (actionStep == USER_ACTION_FECC_STEP_LEFT)
                                    || (actionStep == USER_ACTION_FECC_STEP_RIGHT)) {
                                sendFeccCommand(USER_ACTION_FECC_STOP);
                            } else if ((actionTurn == USER_ACTION_FECC_UP)
                                    || (actionTurn == USER_ACTION_FECC_DOWN)
                                    || (actionStep == USER_ACTION_FECC_STEP_UP)
                                    || (actionStep == USER_ACTION_FECC_STEP_DOWN)) {
                                sendFeccCommand(USER_ACTION_FECC_UP_DOWN_STOP);
                            }
                            callback.onFeccMenuOperate(false);
                            break;
                        default:
                            break;
                    }
                }
                // Always returning true claims the whole gesture for this button. The detector
                // needs the DOWN event to time a long press.
                return true;
            }
        });
    }

    /**
     * Every command is preceded by both stops, so a change of direction needs no separate stop
     * call. Sending a stop code through here makes that stop go out twice.
     */
    private void sendFeccCommand(int action) {
        onUserAction(USER_ACTION_FECC_UP_DOWN_STOP, null);
        onUserAction(USER_ACTION_FECC_STOP, null);
        onUserAction(action, null);
    }

    /**
     * A long press starts a continuous zoom in, a tap sends one zoom-in step, and a release stops
     * zooming.
     */
    private void createZoomInGestureDetector(final ImageView view) {
        final GestureDetector mGestureDetector = new GestureDetector(view.getContext(),
                                                                     new GestureDetector.SimpleOnGestureListener() {
                                                                         @Override
                                                                         public void onLongPress(MotionEvent e) {
                                                                             logger.info("createZoomInGestureDetector onLongPress...");
                                                                             onUserAction(FECC_ZOOM_IN, null);
                                                                             callback.onFeccMenuOperate(true);
                                                                         }

                                                                         @Override
                                                                         public boolean onSingleTapConfirmed(MotionEvent e) {
                                                                             logger.info("createZoomInGestureDetector onSingleTapConfirmed...");
                                                                             onUserAction(FECC_STEP_ZOOM_IN, null);
                                                                             callback.onFeccMenuOperate(true);
                                                                             return true;
                                                                         }
                                                                     });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events the detector reports as handled skip the release handling and are still
                // consumed.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    // The zoom stop is sent on every release, taps included. The detector confirms
                    // a single tap only after the finger lifts, so a tap sends zoom stop and
                    // menu-inactive first, then the step and menu-active.
                    case MotionEvent.ACTION_UP:
                        logger.info("createZoomInGestureDetector ACTION_UP...");
                        onUserAction(FECC_ZOOM_TURN_STOP, null);
                        callback.onFeccMenuOperate(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Same pattern as zoom in, with the zoom-out codes. initFeccEventListeners wires it to
     * zoomInPlus.
     */
    private void createZoomOutGestureDetector(final ImageView view) {
        final GestureDetector mGestureDetector = new GestureDetector(view.getContext(),
                                                                     new GestureDetector.SimpleOnGestureListener() {
                                                                         @Override
                                                                         public void onLongPress(MotionEvent e) {
                                                                             logger.info("createZoomOutGestureDetector onLongPress...");
                                                                             onUserAction(FECC_ZOOM_OUT, null);
                                                                             callback.onFeccMenuOperate(true);
                                                                         }

                                                                         @Override
                                                                         public boolean onSingleTapConfirmed(MotionEvent e) {
                                                                             logger.info("createZoomOutGestureDetector onSingleTapConfirmed...");
                                                                             onUserAction(FECC_STEP_ZOOM_OUT, null);
                                                                             callback.onFeccMenuOperate(true);
                                                                             return true;
                                                                         }
                                                                     });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        logger.info("createZoomOutGestureDetector ACTION_UP...");
                        onUserAction(FECC_ZOOM_TURN_STOP, null);
                        callback.onFeccMenuOperate(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Joystick behaviour for the pan: dragging on the base picks a direction from the finger
     * position and moves the small circle with the finger, limited to a disc. Releasing recentres
     * the pan and stops both axes.
     */
    private void createFeccPanGestureDetector(final ImageView feccBigCircle, final ImageView feccSmallCircle, final int actionTurn, final int actionStep) {
        // Lets the pan travel this many pixels past the point where it would touch the base's rim.
        final int feccPanOffsetFixed = 25;

        feccBigCircle.setLongClickable(true);
        feccBigCircle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = (event.getAction() & MotionEvent.ACTION_MASK);
                switch (action) {
                    // A second finger lifting is treated like a full release, so any multi-touch
                    // lift ends the operation.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isOperatingFecc = false;

                        isActionMoveLeft = false;
                        isActionMoveRight = false;
                        isActionMoveUp = false;
                        isActionMoveDown = false;
                        mFeccPanView.setImageResource(R.drawable.xy_ic_fecc_middle);

                        FeccPanTurnOrigin();
                        // Both axes are stopped regardless of which direction was active. The
                        // axis-specific stop that follows repeats one of them.
                        sendFeccCommand(USER_ACTION_FECC_STOP);
                        sendFeccCommand(USER_ACTION_FECC_UP_DOWN_STOP);
                        if ((actionTurn == USER_ACTION_FECC_LEFT)
                                || (actionTurn == USER_ACTION_FECC_RIGHT)
                                || (actionStep == USER_ACTION_FECC_STEP_LEFT)
                                || (actionStep == USER_ACTION_FECC_STEP_RIGHT)) {
                            sendFeccCommand(USER_ACTION_FECC_STOP);
                        } else if ((actionTurn == USER_ACTION_FECC_UP)
                                || (actionTurn == USER_ACTION_FECC_DOWN)
                                || (actionStep == USER_ACTION_FECC_STEP_UP)
                                || (actionStep == USER_ACTION_FECC_STEP_DOWN)) {
                            sendFeccCommand(USER_ACTION_FECC_UP_DOWN_STOP);
                        }
                        callback.onFeccMenuOperate(false);
                        break;
                    // Motion is tracked only from the first pointer.
                    case MotionEvent.ACTION_MOVE:
                        isOperatingFecc = true;
                        if (event.getPointerCount() >= 1) {
                            mFeccPanView.setImageResource(R.drawable.xy_ic_fecc_middle_press);

                            // Radii come from widths alone, and the base centre is taken as
                            // (max_len, max_len) in its own coordinates for both axes. For
                            // example, base 200 and pan 80 give max_len 100, max_len_sub 40 and
                            // max_len_offset 100 - 40 + 25 = 85.
                            int max_len = feccBigCircle.getWidth() / 2;
                            int max_len_sub = feccSmallCircle.getWidth() / 2;
                            // The distance that the pan may be shifted
                            int max_len_offset = max_len - max_len_sub+feccPanOffsetFixed;
                            // The pivot defaults to the view's centre unless set elsewhere, so
                            // with the 200 px base it is (100, 100).
                            float center_x = feccBigCircle.getPivotX();
                            float center_y = feccBigCircle.getPivotY();

                            float point_x = event.getX(0);
                            float point_y = event.getY(0);

                            float offset_x = point_x - max_len;
                            float offset_y = point_y - max_len;
                            float abs_x = Math.abs(offset_x);
                            float abs_y = Math.abs(offset_y);

                            // Right needs the finger past centre + (max_len - max_len_sub),
                            // horizontal movement must dominate, and horizontal control must be
                            // on. With the example sizes, x > 160 and |x - 100| > |y - 100|.
                            if ((point_x > center_x + max_len - max_len_sub) && (abs_x > abs_y) && feccHorizontalControl) { // out of the right
                                mFeccControlBg.setVisibility(VISIBLE);
                                mFeccControlBgRight.setVisibility(VISIBLE);
                                mFeccControlBgLeft.setVisibility(GONE);
                                mFeccControlBgUp.setVisibility(GONE);
                                mFeccControlBgDown.setVisibility(GONE);

                                // Entering a new zone clears the other three flags and sends one
                                // turn command. Further moves inside the zone only refresh the
                                // highlight.
                                if (!isActionMoveRight) {
                                    isActionMoveRight = true;
                                    isActionMoveLeft = false;
                                    isActionMoveUp = false;
                                    isActionMoveDown = false;
                                    sendFeccCommand(USER_ACTION_FECC_RIGHT);
                                }
                            } else if ((point_x < center_x - (max_len - max_len_sub)) && (abs_x > abs_y) && feccHorizontalControl) { // out of the left
                                mFeccControlBg.setVisibility(VISIBLE);
                                mFeccControlBgLeft.setVisibility(VISIBLE);
                                mFeccControlBgRight.setVisibility(GONE);
                                mFeccControlBgUp.setVisibility(GONE);
                                mFeccControlBgDown.setVisibility(GONE);

                                if (!isActionMoveLeft) {
                                    isActionMoveLeft = true;
                                    isActionMoveRight = false;
                                    isActionMoveUp = false;
                                    isActionMoveDown = false;
                                    sendFeccCommand(USER_ACTION_FECC_LEFT);
                                }
                            } else if ((point_y > center_y + max_len - max_len_sub) && (abs_y > abs_x) && feccVerticalControl) { // out of the bottom
                                mFeccControlBg.setVisibility(VISIBLE);
                                mFeccControlBgLeft.setVisibility(GONE);
                                mFeccControlBgRight.setVisibility(GONE);
                                mFeccControlBgUp.setVisibility(GONE);
                                mFeccControlBgDown.setVisibility(VISIBLE);

                                if (!isActionMoveDown) {
                                    isActionMoveDown = true;
                                    isActionMoveLeft = false;
                                    isActionMoveRight = false;
                                    isActionMoveUp = false;
                                    sendFeccCommand(USER_ACTION_FECC_DOWN);
                                }
                            } else if ((point_y < center_y - (max_len - max_len_sub)) && (abs_y > abs_x) && feccVerticalControl) { // out of the top
                                mFeccControlBg.setVisibility(VISIBLE);
                                mFeccControlBgLeft.setVisibility(GONE);
                                mFeccControlBgRight.setVisibility(GONE);
                                mFeccControlBgDown.setVisibility(GONE);
                                mFeccControlBgUp.setVisibility(VISIBLE);

                                if (!isActionMoveUp) {
                                    isActionMoveUp = true;
                                    isActionMoveLeft = false;
                                    isActionMoveRight = false;
                                    isActionMoveDown = false;
                                    sendFeccCommand(USER_ACTION_FECC_UP);
                                }
                            }

                            // Distance of the finger from the base centre, used to keep the pan
                            // inside a disc of radius max_len_offset.
                            double dis_len = Math.sqrt(offset_x * offset_x + offset_y * offset_y);

                            // Projects the finger onto the disc's edge along the same direction.
                            // With the example sizes, a finger at (250, 100) gives offset (150, 0)
                            // and distance 150 > 85, so new x = 150·85/150 + 100 = 185. The pan's
                            // left edge is set to 185 - 40 + 15 = 160.
                            if (dis_len > max_len_offset) {
                                // clamp the pan to the edge of the allowed circle
                                float point_new_x = (float) ((offset_x * max_len_offset) / dis_len + max_len);
                                float point_new_y = (float) ((offset_y * max_len_offset) / dis_len + max_len);

                                // The pan only moves along enabled axes. With horizontal-only
                                // control it slides on a line and its y is left as it was.
                                if (feccHorizontalControl) {
                                    float small_turn_x = point_new_x - max_len_sub;
                                    feccSmallCircle.setX(small_turn_x + 15);
                                }
                                if (feccVerticalControl) {
                                    float small_turn_y = point_new_y - max_len_sub;
                                    feccSmallCircle.setY(small_turn_y);
                                }
                            } else {
                                if (feccHorizontalControl) {
                                    // Inside the disc, subtracting the pan's radius puts the pan's
                                    // centre under the finger.
                                    feccSmallCircle.setX(point_x - max_len_sub);
                                }
                                if (feccVerticalControl) {
                                    feccSmallCircle.setY(point_y - max_len_sub);
                                }
                            }
                            invalidate();
                        }
                        break;
                    // Touching down only marks the operation as active and resets direction state.
                    // No camera command is sent until the finger moves into a zone.
                    case MotionEvent.ACTION_DOWN:
                        isOperatingFecc = true;

                        isActionMoveLeft = false;
                        isActionMoveRight = false;
                        isActionMoveUp = false;
                        isActionMoveDown = false;
                        callback.onFeccMenuOperate(true);
                        break;
                    default:
                        break;
                }

                // Runs after the switch, so every release sends its stops first and then the
                // cancel command. Other actions, such as a second finger going down, reuse the
                // current flag value.
                if (!isOperatingFecc) {
                    onUserAction(USER_CANCEL_FECC_OPERATE, null);
                }
                return true;
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * INVISIBLE keeps the zoom views' layout space. Hiding zoom also swaps the up and down icons
     * to their disabled look, but leaves them clickable.
     */
    private void setZoomInOutVisible(boolean zoomInOutVisible){
        zoomInPlus.setVisibility(zoomInOutVisible ? VISIBLE : INVISIBLE);
        zoomInAdd.setVisibility(zoomInOutVisible ? VISIBLE : INVISIBLE);

        // setFeccTiltControl also sets the up and down icons, so the icons show whichever observer
        // ran last.
        if (mFeccUpBtn != null && mFeccDownBtn != null) {
            if(zoomInOutVisible) {
                mFeccUpBtn.setImageResource(R.drawable.xy_ic_fecc_up);
                mFeccDownBtn.setImageResource(R.drawable.xy_ic_fecc_down);
            }else {
                mFeccUpBtn.setImageResource(R.drawable.xy_ic_fecc_up_disabled);
                mFeccDownBtn.setImageResource(R.drawable.xy_ic_fecc_down_disabled);
            }
        }
    }

    /**
     * Inside will consider horizontalEnable and vertical Enable to change Ui
     */
    public void setFeccTiltControl(boolean horizontalEnable, boolean verticalEnable) {
        // These flags gate direction detection and pan movement in the pan listener.
        feccHorizontalControl = horizontalEnable;
        feccVerticalControl = verticalEnable;

        mFeccControlBgLeft.setImageResource(R.drawable.xy_drawable_fecc_left);
        mFeccControlBgRight.setImageResource(R.drawable.xy_drawable_fecc_right);
        mFeccControlBgUp.setImageResource(R.drawable.xy_drawable_fecc_up);
        mFeccControlBgDown.setImageResource(R.drawable.xy_drawable_fecc_down);

        // With horizontal-only control, up and down only get disabled icons. Their clickability is
        // not changed.
        if (feccHorizontalControl && !feccVerticalControl) {
            mFeccUpBtn.setImageResource(R.drawable.xy_ic_fecc_up_disabled);
            mFeccDownBtn.setImageResource(R.drawable.xy_ic_fecc_down_disabled);
            mFeccControlBg.setImageResource(R.drawable.xy_drawable_fecc_pan);
        } else {
            mFeccControlBg.setImageResource(R.drawable.xy_drawable_fecc_pan);
            mFeccDownBtn.setImageResource(R.drawable.xy_ic_fecc_down);
            mFeccUpBtn.setImageResource(R.drawable.xy_ic_fecc_up);
        }
        // With vertical-only control, left and right are also made unclickable, which makes their
        // touch listeners ignore all input.
        if (feccVerticalControl && !feccHorizontalControl) {
            mFeccLeftBtn.setImageResource(R.drawable.xy_ic_fecc_left_disabled);
            mFeccLeftBtn.setClickable(false);
            mFeccRightBtn.setImageResource(R.drawable.xy_ic_fecc_right_disabled);
            mFeccRightBtn.setClickable(false);
        } else {
            mFeccLeftBtn.setImageResource(R.drawable.xy_ic_fecc_left);
            mFeccLeftBtn.setClickable(true);
            mFeccRightBtn.setImageResource(R.drawable.xy_ic_fecc_right);
            mFeccRightBtn.setClickable(true);
        }

        // Left and right are made visible when horizontal control is on, but never hidden here. Up
        // and down are always made visible.
        if (feccHorizontalControl) {
            mFeccLeftBtn.setVisibility(VISIBLE);
            mFeccRightBtn.setVisibility(VISIBLE);
        }
        mFeccUpBtn.setVisibility(VISIBLE);
        mFeccDownBtn.setVisibility(VISIBLE);
    }

    /**
     * Maps each code to one callback method. Codes without a branch are ignored without error.
     */
    private void onUserAction(int action, Object obj) {
        if (USER_ACTION_FECC_LEFT == action) {
            callback.onFeccLeftCommand();
        } else if (USER_ACTION_FECC_STEP_LEFT == action) {
            callback.onFeccStepLeftCommand();
        } else if (USER_ACTION_FECC_RIGHT == action) {
            callback.onFeccRightCommand();
        } else if (USER_ACTION_FECC_STEP_RIGHT == action) {
            callback.onFeccStepRightCommand();
        } else if (USER_ACTION_FECC_UP == action) {
            callback.onFeccUpCommand();
        } else if (USER_ACTION_FECC_STEP_UP == action) {
            callback.onFeccStepUpCommand();
        } else if (USER_ACTION_FECC_DOWN == action) {
            callback.onFeccDownCommand();
        } else if (USER_ACTION_FECC_STEP_DOWN == action) {
            callback.onFeccStepDownCommand();
        } else if (USER_ACTION_FECC_STOP == action) {
            callback.onFeccStopCommand();
        } else if (USER_ACTION_FECC_UP_DOWN_STOP == action) {
            callback.onFeccUpDownStopCommand();
        } else if (FECC_ZOOM_IN == action) {
            callback.onFeccZoomInCommand();
        } else if (FECC_STEP_ZOOM_IN == action) {
            callback.onFeccStepZoomInCommand();
        } else if (FECC_ZOOM_TURN_STOP == action) {
            callback.onFeccZoomTurnStopCommand();
        } else if (FECC_ZOOM_OUT == action) {
            callback.onFeccZoomOutCommand();
        } else if (FECC_STEP_ZOOM_OUT == action) {
            callback.onFeccStepZoomOutCommand();
        } else if (USER_CANCEL_FECC_OPERATE == action) {
            callback.onFeccCancelCommand();
        }
    }
}
