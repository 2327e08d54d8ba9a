/*
 * Runs the whiteboard toolbar and its message traffic. It binds the toolbar and the WhiteboardView
 * from an inflated layout, switches the active tool and shows the color/width/shape popup and the
 * clear/more popup. It turns the view's local strokes, erasures, undo/redo and clears into JSON
 * sent through WhiteboardCallback. Incoming WhiteBoardInfo travels the other way through
 * whiteBoardMessage, which caches messages while the board is hidden, drops repeats and dispatches
 * the rest to the view. Tool state lives in operateType, the per-tool item lists and the
 * isShow/isFirst flags, while page id, local call URI and sequence bookkeeping live in the shared
 * view models. The constructor, setCallbackEngine and setWhiteboardBinding must all run before any
 * tool or message method, because those read mCallback and the bound views.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.easypop.EasyPopup;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.XyWhiteboardViewModel;
import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.whiteboard.api.WhiteboardCallback;
import com.jalrovik.whiteboard.color.ColorAdapter;
import com.jalrovik.whiteboard.color.ColorItem;
import com.jalrovik.whiteboard.linewidth.LineWidthAdapter;
import com.jalrovik.whiteboard.linewidth.LineWidthItem;
import com.jalrovik.whiteboard.shape.ShapeAdapter;
import com.jalrovik.whiteboard.shape.ShapeItem;
import com.jalrovik.base.uikit.dialog.CustomAlertDialog;

import io.jalrovik.rtc.model.whiteboard.ClearInfo;
import io.jalrovik.rtc.model.whiteboard.EraserInfo;
import io.jalrovik.rtc.model.whiteboard.LineInfo;
import io.jalrovik.rtc.model.whiteboard.ShapeInfo;
import io.jalrovik.rtc.model.whiteboard.UnRedoInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * One instance serves one whiteboard screen. It owns the popups and the delayed-post handler, and
 * release must run when the board is hidden so that they are cleared.
 */
public class WhiteboardCellRepository {
    private static final String LOGGER_NAME = "WhiteboardCellRepository";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private Context mContext;
    /**
     * Shared by the clear popup and the more popup. A non-null value means one of them is open, so
     * a tap on either button while it is set only closes it.
     */
    private EasyPopup popCommonWindow;
    /**
     * Non-null while the color/width/shape popup counts as open. showColorLineWidthShapeWindow
     * treats a non-null value as a request to close rather than to open.
     */
    private EasyPopup popColorWidthShapeWindow;
    private EasyPopup popEraserWindow;
    /**
     * Set on each show. It decides whether clear offers the three-way clear popup or clears only
     * the user's own content.
     */
    private boolean userSelfStart;
    private XyWhiteboardViewModel whiteboardViewModel;
    private MenuBarViewModel menuBarViewModel;
    private WhiteboardView whiteboard;
    // 0 pen, 1 highlighter, 2 shape, 3 eraser, 4 edit, 5 undo, 6 redo, 7 clear, 8 more
    private int operateType;
    private WhiteBoardButtonView layoutPen, layoutShape, layoutHighlighterPen;
    private WhiteBoardButtonView layoutEraser, layoutUndo, layoutRedo, layoutClear, layoutMore, layoutEdit;
    /**
     * Icons shown on the pen, highlighter and shape buttons when they are checked. They are
     * replaced whenever a palette color is picked, and updateWhiteBoardButtonCheck reuses them.
     */
    private Drawable penDrawable, highDrawable, shapeDrawable;
    private TextView tvStopWhiteboard;
    private ConstraintLayout layoutBack;
    private RelativeLayout layoutTool;
    private WhiteboardHandler whiteboardHandler;
    /**
     * Per-tool palettes and width lists. The item whose select flag is set is the one applied when
     * its tool is chosen, and the popup adapters receive these same list objects.
     */
    private List<ColorItem> colorPenItems = new ArrayList<>();
    private List<ColorItem> colorLightItems = new ArrayList<>();
    private List<ColorItem> colorShapeItems = new ArrayList<>();
    private List<LineWidthItem> widthPenItems = new ArrayList<>();
    private List<LineWidthItem> widthLightItems = new ArrayList<>();
    private List<LineWidthItem> widthShapeItems = new ArrayList<>();
    private List<ShapeItem> shapeItems = new ArrayList<>();
    /**
     * Last size passed to setWhiteboardVideoParams, kept so that repeated identical sizes are
     * skipped and setWhiteboardToolsPosition can reapply it.
     */
    private int lastVideoWidth, lastVieoHeight;
    /**
     * Whether the next click on that tool's button should open its popup. A plain tool click
     * leaves only its own flag true, so the first click on a different tool only selects it.
     */
    private boolean isShowPenPop = true, isShowShapePop, isShowLightPop;
    /**
     * The highlighter and shape open their popup on their very first click, bypassing the isShow
     * flags once.
     */
    private boolean isFirstLightClick = true, isFirstShapeClick = true;
    private WhiteboardCallback mCallback;


    /**
     * The context is cast to both ViewModelStoreOwner and LifecycleOwner, so it must implement
     * both. The view models come from that owner's store and are shared with anything else using
     * the same owner. No views are bound here, so setWhiteboardBinding must follow.
     */
    public WhiteboardCellRepository(Context context) {
        this.mContext = context;

        whiteboardViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(XyWhiteboardViewModel.class);
        menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext).get(MenuBarViewModel.class);
        whiteboardHandler = new WhiteboardHandler(this);

        // The starting icons match the palette colors that start selected: #1F1F1F for the pen and
        // #FFC700 for the highlighter and shape.
        penDrawable = mContext.getDrawable(R.drawable.xy_whiteboard_pen_1f1f1f);
        highDrawable = mContext.getDrawable(R.drawable.xy_whiteboard_high_ffc700);
        shapeDrawable = mContext.getDrawable(R.drawable.xy_whiteboard_shape_ffc700);

        initData();
    }

    /**
     * Order matters: the highlighter and shape lists are copied from the pen lists, so the pen
     * color and width lists must be filled first. Each init clears its list first, so calling this
     * again resets every selection to its default.
     */
    public void initData() {
        initColorPenData();
        initColorLightData();
        initColorShapeData();
        initWidthPenData();
        initWidthLightData();
        initWhidthShapeData();
        initShapeData();
    }

    /**
     * Every toolbar view is looked up before the observers and listeners are attached, because
     * those callbacks touch the views as soon as they fire.
     */
    public void setWhiteboardBinding(View view) {
        whiteboard = (WhiteboardView) view.findViewById(R.id.whiteboard);
        layoutPen = (WhiteBoardButtonView) view.findViewById(R.id.layout_pen);
        layoutShape = (WhiteBoardButtonView) view.findViewById(R.id.layout_shape);
        layoutEraser = (WhiteBoardButtonView) view.findViewById(R.id.layout_eraser);
        layoutUndo = (WhiteBoardButtonView) view.findViewById(R.id.layout_undo);
        layoutHighlighterPen = (WhiteBoardButtonView) view.findViewById(R.id.layout_highlighter_pen);
        layoutRedo = (WhiteBoardButtonView) view.findViewById(R.id.layout_redo);
        layoutClear = (WhiteBoardButtonView) view.findViewById(R.id.layout_clear);
        layoutMore = (WhiteBoardButtonView) view.findViewById(R.id.layout_more);
        tvStopWhiteboard = (TextView) view.findViewById(R.id.tv_stop_whiteboard);
        layoutBack = (ConstraintLayout) view.findViewById(R.id.layout_back);
        layoutEdit = (WhiteBoardButtonView) view.findViewById(R.id.layout_edit);
        layoutTool = (RelativeLayout) view.findViewById(R.id.layout_tool);

        liveDataObserve();
        handleListener();
        handleCallBack();
    }

    private void liveDataObserve() {
        //监听是否能够编辑涂鸦功能
        whiteboardViewModel.whiteBoardEnableDrawLiveData().observe((LifecycleOwner) mContext, value -> {
            // mCallback must already be set, because LiveData can deliver the current value as
            // soon as the owner is active.
            mCallback.onWhiteboardDrawEnbale(value);

            whiteboard.setEnableWhiteBoardDraw(value);
            // Returns without notifying when drawing was enabled while the menu bar is hidden, or
            // when updatNoticeShowBar gives false. Otherwise the notice flag is reset before
            // onSingleTapConfirmed is called.
            if ((value && !menuBarViewModel.isMenuBarVisible()) || !whiteboardViewModel.updatNoticeShowBar()) {
                return;
            }
            whiteboardViewModel.setNoticeShowBar(false);
            mCallback.onSingleTapConfirmed();
        });
        //监听重绘功能
        whiteboardViewModel.invalidateWhiteboardLiveData().observe((LifecycleOwner) mContext, value -> {
            // Only a true value triggers a redraw; whiteBoardMessage posts true once the message
            // carrying the cached final seq has arrived.
            if (value) {
                whiteboard.invalidateWhiteboard();
            }
        });
    }

    /**
     * Each button only delegates, so the same tool switches can be driven from outside through the
     * public methods.
     */
    private void handleListener() {
        layoutPen.setOnClickListener(v -> {
            drawPen();
        });
        layoutHighlighterPen.setOnClickListener(v -> {
            drawHighlighterPen();
        });
        layoutShape.setOnClickListener(v -> {
            drawShape();
        });
        layoutEraser.setOnClickListener(v -> {
            eraser();
        });
        layoutEdit.setOnClickListener(v -> {
            edit();
        });
        layoutUndo.setOnClickListener(v -> {
            undo();
        });
        layoutRedo.setOnClickListener(v -> {
            redo();
        });
        layoutClear.setOnClickListener(v -> {
            clear();
        });
        layoutMore.setOnClickListener(v -> {
            more();
        });
        tvStopWhiteboard.setOnClickListener(v -> {
            stopWhiteboard();
        });
        layoutBack.setOnClickListener(v -> {
            setWhiteboardToolsState(false);
        });
    }

    /**
     * Selects the pen, applies its selected color and width to the view, and toggles its popup.
     * Example: with the pen already active, isShowPenPop is true and the popup is open, so
     * showColorLineWidthShapeWindow closes it, and a further click opens it again. Coming from
     * another tool, isShowPenPop is false, so the stale reference is dropped and nothing opens
     * until the next pen click. The very first pen click opens the popup, because the flag starts
     * true.
     */
    public void drawPen() {
        operateType = WhiteboardView.DRAW_PEN;

        // The color and width come from the selected items of this tool's lists; filterSelectColor
        // and filterSelectWidth return null when nothing is selected.
        whiteboard.setDrawType(WhiteboardView.DRAW_PEN);
        whiteboard.setPaintColor(filterSelectColor(operateType));
        whiteboard.setLineWidth(filterSelectWidth(operateType));

        updateWhiteBoardButtonCheck();

        if (!isShowPenPop) {
            // Forgets the previous tool's popup reference without dismissing it, so the next
            // showColorLineWidthShapeWindow call builds a fresh popup instead of closing one.
            popColorWidthShapeWindow = null;
        }
        if (isShowPenPop) {
            showColorLineWidthShapeWindow(layoutPen, false);
        }
        isShowPenPop = true;
        isShowShapePop = isShowLightPop = false;
    }

    /**
     * Uses the same toggle as drawPen, except that the very first highlighter click opens the
     * popup at once and returns before any isShow flag changes.
     */
    public void drawHighlighterPen() {
        operateType = WhiteboardView.DRAW_HIGHLIGHTER;

        whiteboard.setDrawType(WhiteboardView.DRAW_HIGHLIGHTER);
        whiteboard.setPaintColor(filterSelectColor(operateType));
        whiteboard.setLineWidth(filterSelectWidth(operateType));

        updateWhiteBoardButtonCheck();

        if (isFirstLightClick) {
            isFirstLightClick = false;

            popColorWidthShapeWindow = null;
            showColorLineWidthShapeWindow(layoutHighlighterPen, false);

            return;
        }

        if (!isShowLightPop) {
            popColorWidthShapeWindow = null;
        }
        if (isShowLightPop) {
            showColorLineWidthShapeWindow(layoutHighlighterPen, false);
        }
        isShowLightPop = true;
        isShowShapePop = isShowPenPop = false;
    }

    /**
     * Works like drawHighlighterPen, but passes true so the popup also holds the shape grid.
     */
    public void drawShape() {
        operateType = WhiteboardView.SHAPE;

        whiteboard.setDrawType(WhiteboardView.SHAPE);
        whiteboard.setPaintColor(filterSelectColor(operateType));
        whiteboard.setLineWidth(filterSelectWidth(operateType));

        updateWhiteBoardButtonCheck();

        if (isFirstShapeClick) {
            isFirstShapeClick = false;

            popColorWidthShapeWindow = null;
            showColorLineWidthShapeWindow(layoutShape, true);

            return;
        }

        if (!isShowShapePop) {
            popColorWidthShapeWindow = null;
        }
        if (isShowShapePop) {
            showColorLineWidthShapeWindow(layoutShape, true);
        }
        isShowShapePop = true;
        isShowLightPop = isShowPenPop = false;
    }

    /**
     * The eraser kind follows protocol support: path erasing when supportWhiteV3 is true, region
     * erasing otherwise. No popup opens for it here.
     */
    public void eraser() {
        operateType = WhiteboardView.ERASER;

        whiteboard.setDrawType(WhiteboardView.ERASER);
        whiteboard.setEraserType(mCallback.supportWhiteV3() ? WhiteboardView.EraserType.PATH_ERASER : WhiteboardView.EraserType.REGION_ERASER);

        updateWhiteBoardButtonCheck();
    }

    public void edit() {
        operateType = WhiteboardView.EDIT;
        whiteboard.setDrawType(WhiteboardView.EDIT);
        updateWhiteBoardButtonCheck();
    }

    /**
     * Passes null where whiteBoardMessage passes the received info, so this is the locally
     * triggered path. The view reports the result back through unOrReDoMessage and enableUnRedo.
     */
    public void undo() {
        operateType = WhiteboardView.UNDO;
        whiteboard.undoPathRecord(null);
        updateWhiteBoardButtonCheck();
    }

    public void redo() {
        operateType = WhiteboardView.REDO;
        whiteboard.redoPathRecord(null);
        updateWhiteBoardButtonCheck();
    }

    /**
     * Without V3 support everything is cleared at once. With V3, the user who started the board
     * gets a popup to clear all, their own or others' content, while everyone else can only clear
     * their own.
     */
    public void clear() {
        operateType = WhiteboardView.CLEAR;
        updateWhiteBoardButtonCheck();

        if (!mCallback.supportWhiteV3()) {
            whiteboard.clearWhiteBoard(null, WhiteboardView.ClearType.CLEAR_ALL);

            return;
        }

        if (userSelfStart) {
            showPopCommonWindow(layoutClear, true);
        } else {
            whiteboard.clearWhiteBoard(null, WhiteboardView.ClearType.CLEAR_OWNER);
        }
    }

    /**
     * Opens the common popup in its one-row form, which offers only saving.
     */
    public void more() {
        operateType = WhiteboardView.MORE;
        updateWhiteBoardButtonCheck();

        showPopCommonWindow(layoutMore, false);
    }

    /**
     * Only the positive button reaches mCallback.stopWhiteboard; the negative button's listener is
     * empty.
     */
    public void stopWhiteboard() {
        new CustomAlertDialog(mContext).builder()
                .setTitle(mContext.getString(R.string.xy_whiteboard_button_text_stop))
                .setMsg(mContext.getString(R.string.xy_whiteboard_exit_content))
                .setPositiveButton(mContext.getString(R.string.xy_whiteboard_sure),
                        v -> {
                            mCallback.stopWhiteboard();
                        })
                .setNegativeButton(mContext.getString(R.string.xy_whiteboard_cancel), v -> {
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Shows or hides the toolbar and passes the opposite state to the menu bar's annotation-expand
     * entry. Hiding also calls releaseHandlerBack on the view.
     */
    public void setWhiteboardToolsState(boolean isShowTools) {
        layoutTool.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
        menuBarViewModel.setWhiteboardExpandAnnotationShow(!isShowTools);

        if (!isShowTools) {
            whiteboard.releaseHandlerBack();
        }

        // Set before drawing is enabled or disabled, so that the notice flag is already in place
        // when the draw-enable observer reacts to this change.
        whiteboardViewModel.setNoticeShowBar(true);
        whiteboardViewModel.setWhiteBoardEnableDraw(isShowTools);
    }

    private void handleCallBack() {
        // Bridges WhiteboardView events to outgoing messages and toolbar state. Null records or
        // clear types are dropped before anything is sent.
        whiteboard.setWhiteBoardViewListener(new WhiteboardView.WhiteBoardViewListener() {
            @Override
            public void sendMessage(XyLineRecord lineRecord) {
                if (lineRecord == null) {
                    return;
                }

                sendLineShape(lineRecord);
            }

            @Override
            public void eraserMessage(XyLineRecord lineRecord) {
                if (lineRecord == null) {
                    return;
                }

                sendEraserMessage(lineRecord);
            }

            @Override
            public void unOrReDoMessage(int type) {
                sendUnRedoMessage(type);
            }

            @Override
            public void clearMessage(WhiteboardView.ClearType type) {
                if (type == null) {
                    return;
                }

                sendClearMessage(type);
            }

            @Override
            public void onDrawState(boolean isDown) {
                // Hides the toolbar while a stroke is in progress (isDown true) and shows it again
                // afterwards.
                layoutTool.setVisibility(isDown ? View.GONE : View.VISIBLE);
            }

            @Override
            public void enableUnRedo(boolean enableUndo, boolean enableRedo) {
                // Each button is both disabled and given its disabled icon when nothing can be
                // undone or redone.
                layoutUndo.setEnabled(enableUndo);
                layoutUndo.setDisableDrawable(mContext.getDrawable(enableUndo ? R.drawable.xy_whiteboard_icon_undo_default : R.drawable.xy_whiteboard_icon_undo_disable));
                layoutRedo.setEnabled(enableRedo);
                layoutRedo.setDisableDrawable(mContext.getDrawable(enableRedo ? R.drawable.xy_whiteboard_icon_redo_default : R.drawable.xy_whiteboard_icon_redo_disable));
            }
        });
    }

    /**
     * Scales points to a 0..1000 grid over the view size. Example: on a 2000 x 800 px view, a
     * point at (500, 250) becomes 500 / 2 = 250 and 250 / 0.8 = 312.5, truncated to 312. An empty
     * or null point list still sends the message with an empty point list.
     */
    private void sendLineShape(XyLineRecord record) {
        LineInfo sendWhiteBoard = getSendShapeInfo(record);

        List<LineInfo.PBean> list = new ArrayList<>();
        if (null != record.pointFList && record.pointFList.size() > 0) {
            for (int i = 0; i < record.pointFList.size(); i++) {
                PointF pointF = record.pointFList.get(i);
                LineInfo.PBean pBean = new LineInfo.PBean();
                pBean.setX((int) (pointF.x / (whiteboard.getWidth() / 1000f)));
                pBean.setY((int) (pointF.y / (whiteboard.getHeight() / 1000f)));
                // Only the first point carries the color and the width. Example: a width
                // converting to 6 px on a 2000 px wide view gives 6 / (2 + 0.5) = 2.4, truncated
                // to 2.
                if (i == 0) {
                    pBean.setC(changeColorRemote(record));
                    pBean.setW((int) (SizeConvert.dp2px(mContext, record.width) * 1.0f / ((whiteboard.getWidth() / 1000f) + 0.5f)));
                }
                // The last point always carries width 0. With a single point, this overwrites the
                // width just set on it, while its color stays.
                if (i == record.pointFList.size() - 1) {
                    pBean.setW(0);
                }
                list.add(pBean);
            }
        }
        sendWhiteBoard.setP(list);

        // Shapes and lines serialize through different methods.
        String sendMessage = sendWhiteBoard instanceof ShapeInfo ?
                ((ShapeInfo) sendWhiteBoard).toShapeJson((ShapeInfo) sendWhiteBoard) :
                sendWhiteBoard.toLineJson(sendWhiteBoard);
        mCallback.sendWhiteboardMessage(sendMessage);
    }

    /**
     * Each erased record is sent on its own as a one-element cid list. It uses type 15, the type
     * whiteBoardMessage dispatches to eraserPathRecord on the receiving side. The page id falls
     * back to 0 before any page info has arrived.
     */
    private void sendEraserMessage(XyLineRecord record) {
        EraserInfo eraserInfo = new EraserInfo();
        eraserInfo.setPageId(whiteboardViewModel.getWhiteBoardInfo() != null ? whiteboardViewModel.getWhiteBoardInfo().getPageId() : 0);
        eraserInfo.setId(whiteboardViewModel.getLocalCallUri());

        List<String> ids = new ArrayList<>();
        ids.add(record.cid);
        eraserInfo.setCids(ids);

        eraserInfo.setType(15);
        String sendMessage = JsonUtil.toJson(eraserInfo);
        mCallback.sendWhiteboardMessage(sendMessage);
    }

    /**
     * Only 4 and 5 are copied into the message, matching the undo and redo cases of
     * whiteBoardMessage. Any other value leaves the UnRedoInfo type at its default.
     */
    private void sendUnRedoMessage(int type) {
        UnRedoInfo unRedoInfo = new UnRedoInfo();
        unRedoInfo.setPageId(whiteboardViewModel.getWhiteBoardInfo() != null ? whiteboardViewModel.getWhiteBoardInfo().getPageId() : 0);
        unRedoInfo.setId(whiteboardViewModel.getLocalCallUri());

        if (type == 4) {
            unRedoInfo.setType(4);
        } else if (type == 5) {
            unRedoInfo.setType(5);
        }

        String sendMessage = JsonUtil.toJson(unRedoInfo);
        mCallback.sendWhiteboardMessage(sendMessage);
    }

    /**
     * Sent as type 2, the type whiteBoardMessage handles as a clear. The limit carries the scope:
     * 1 for own, 2 for others', 0 for all.
     */
    private void sendClearMessage(WhiteboardView.ClearType type) {
        ClearInfo clearInfo = new ClearInfo();
        clearInfo.setPageId(whiteboardViewModel.getWhiteBoardInfo() != null ? whiteboardViewModel.getWhiteBoardInfo().getPageId() : 0);
        clearInfo.setId(whiteboardViewModel.getLocalCallUri());
        clearInfo.setType(2);

        if (type.equals(WhiteboardView.ClearType.CLEAR_OWNER)) {
            clearInfo.setLimit(1);
        } else if (type.equals(WhiteboardView.ClearType.CLEAR_OTHER)) {
            clearInfo.setLimit(2);
        } else if (type.equals(WhiteboardView.ClearType.CLEAR_ALL)) {
            clearInfo.setLimit(0);
        }

        String sendMessage = JsonUtil.toJson(clearInfo);
        mCallback.sendWhiteboardMessage(sendMessage);
    }

    /**
     * Lines become LineInfo of type 1. Listed shape record types become ShapeInfo of type 13 with
     * a shape code; for example, record type 4 gives shape 3 and record type 5 gives shape 2.
     * Record type 1 gets type 15 and no shape, and unlisted types get neither. Types 1 and 13 both
     * land in the same drawing branch of whiteBoardMessage on the receiving side.
     */
    private LineInfo getSendShapeInfo(XyLineRecord record) {
        // record types 3 and 10 are free-hand lines, the rest are shapes
        if (record.type == XyLineRecord.RECORD_LINE || record.type == XyLineRecord.RECORD_HIGHLIGHTER) {
            LineInfo lineInfo = new LineInfo();
            commonWhiteBoard(record, lineInfo);

            lineInfo.setType(1);
            return lineInfo;
        } else {
            ShapeInfo shapeInfo = new ShapeInfo();
            commonWhiteBoard(record, shapeInfo);

            switch (record.type) {
                case XyLineRecord.RECORD_TRIANGLE:
                    shapeInfo.setType(13);
                    shapeInfo.setShape(1);
                    break;
                case XyLineRecord.RECORD_STRAIGHT_LINE:
                    shapeInfo.setType(13);
                    shapeInfo.setShape(4);
                    break;
                case XyLineRecord.RECORD_ARROW:
                    shapeInfo.setType(13);
                    shapeInfo.setShape(5);
                    break;
                case XyLineRecord.RECORD_CIRCLE:
                    shapeInfo.setType(13);
                    shapeInfo.setShape(3);
                    break;
                case XyLineRecord.RECORD_RECTANGLE:
                    shapeInfo.setType(13);
                    shapeInfo.setShape(2);
                    break;
                case XyLineRecord.RECORD_ERASER:
                    shapeInfo.setType(15);
                    break;
                default:
                    break;
            }
            return shapeInfo;
        }
    }

    /**
     * Fills the fields every outgoing stroke shares. It reads displayName from the stored user
     * info, so setUserInfo must have run first.
     */
    private void commonWhiteBoard(XyLineRecord record, LineInfo lineInfo) {
        lineInfo.setPageId(whiteboardViewModel.getWhiteBoardInfo() != null ? whiteboardViewModel.getWhiteBoardInfo().getPageId() : 0);
        lineInfo.setCid(record.cid);
        lineInfo.setId(whiteboardViewModel.getLocalCallUri());
        lineInfo.setName(whiteboardViewModel.getUserInfo().displayName);
    }

    /**
     * Drops the first character of the local color and appends two hex digits: 7F for record type
     * 10 and FF for every other type. Example: #1F1F1F on a pen line becomes #1F1F1FFF. An empty
     * or null color gives #00000000.
     */
    private String changeColorRemote(XyLineRecord record) {
        String color = "#00000000";

        if (TextUtils.isEmpty(record.color)) {
            return color;
        }

        String red = record.color.substring(1);
        String local;
        if (record.type == XyLineRecord.RECORD_HIGHLIGHTER) {
            local = red + "7F";
        } else {
            local = red + "FF";
        }
        color = "#" + local;

        return color;
    }

    /**
     * Acts as a toggle: a non-null popup is dismissed and forgotten, and nothing new opens.
     * Otherwise it inflates a fresh layout, 190dp tall with the shape grid or 141dp without it. It
     * then builds adapters over the current tool's lists, the same objects the getters return.
     */
    private void showColorLineWidthShapeWindow(LinearLayout view, boolean isShowShape) {
        if (popColorWidthShapeWindow != null) {
            popColorWidthShapeWindow.dismiss();
            popColorWidthShapeWindow = null;
            return;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xy_whiteboard_item_line_species, null);
        ConstraintLayout layoutRoot = inflate.findViewById(R.id.root_layout);
        RelativeLayout.LayoutParams rootLayout = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        rootLayout.height = SizeConvert.dp2px(mContext, isShowShape ? 190f : 141f);
        layoutRoot.setLayoutParams(rootLayout);

        View viewLineOne = inflate.findViewById(R.id.view_line_one);
        viewLineOne.setVisibility(isShowShape ? View.VISIBLE : View.GONE);

        RecyclerView recyclerShape = inflate.findViewById(R.id.recycler_shape);
        recyclerShape.setVisibility(isShowShape ? View.VISIBLE : View.GONE);

        View viewTriangle = inflate.findViewById(R.id.view_triangle);
        RelativeLayout.LayoutParams triangleLayout = (RelativeLayout.LayoutParams) viewTriangle.getLayoutParams();
        // The pointer triangle sits 4dp above the popup's bottom edge. Example: at density 2 with
        // the shape grid, 380 - 8 = 372 px.
        triangleLayout.topMargin = layoutRoot.getLayoutParams().height - SizeConvert.dp2px(mContext, 4f);
        viewTriangle.setLayoutParams(triangleLayout);

        popColorWidthShapeWindow = EasyPopup.create()
                .setContentView(inflate)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setFocusable(false)
                .setForbidScreenShot(mCallback.isForbidScreenShot())
                .apply();

        if (isShowShape) {
            ShapeAdapter shapeAdapter = new ShapeAdapter(mContext, getShapeItems());
            recyclerShape.setLayoutManager(new GridLayoutManager(mContext, 5));
            recyclerShape.setAdapter(shapeAdapter);
            shapeAdapter.setOnItemClickListener((position, item) -> {
                // The shape items were built from ShapeType names, so valueOf maps each one back
                // to its constant.
                whiteboard.setShapeType(WhiteboardView.ShapeType.valueOf(item.getShapeType()));
            });
        }

        RecyclerView recyclerColor = inflate.findViewById(R.id.recycler_color);
        ColorAdapter colorAdapter = null;
        LineWidthAdapter lineWidthAdapter = null;
        // operateType is 0, 1 or 2 here, because drawPen, drawHighlighterPen and drawShape set it
        // before calling.
        if (operateType == WhiteboardView.DRAW_PEN) {
            colorAdapter = new ColorAdapter(mContext, getColorPenItems());
            lineWidthAdapter = new LineWidthAdapter(mContext, getWidthPenItems());
        } else if (operateType == WhiteboardView.DRAW_HIGHLIGHTER) {
            colorAdapter = new ColorAdapter(mContext, getColorLightItems());
            lineWidthAdapter = new LineWidthAdapter(mContext, getWidthLightItems());
        } else if (operateType == WhiteboardView.SHAPE) {
            colorAdapter = new ColorAdapter(mContext, getColorShapeItems());
            lineWidthAdapter = new LineWidthAdapter(mContext, getWidthShapeItems());
        }

        colorAdapter.setOperateType(operateType);
        recyclerColor.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerColor.setAdapter(colorAdapter);

        RecyclerView recyclerLine = inflate.findViewById(R.id.recycler_line);
        recyclerLine.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerLine.setAdapter(lineWidthAdapter);

        // The item listeners are attached after showing; they read operateType when the click
        // happens.
        popColorWidthShapeWindow.showAtAnchorView(view, 1, 3, -55, 0);

        colorAdapter.setOnItemClickListener((position, item) -> {
            // Applies the color to the view and switches the tool's checked icon to the matching
            // tint.
            whiteboard.setPaintColor(item);
            setPaintPenColor(item, operateType);
        });

        lineWidthAdapter.setOnItemClickListener((position, item) -> {
            whiteboard.setLineWidth(item);
        });
    }

    /**
     * Maps each of the ten palette colors to its pen, highlighter and shape icons, and any other
     * color to the default icons. updatePaintDrawable keeps only the icon for the given tool; a
     * null item changes nothing.
     */
    private void setPaintPenColor(ColorItem item, int operateType) {
        if (item == null) {
            return;
        }

        switch (item.getColorType()) {
            case "#F4F4F4":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_dddddd, R.drawable.xy_whiteboard_high_dddddd, R.drawable.xy_whiteboard_shape_dddddd);
                break;
            case "#1F1F1F":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_1f1f1f, R.drawable.xy_whiteboard_high_1f1f1f, R.drawable.xy_whiteboard_shape_1f1f1f);
                break;
            case "#ED1B1B":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_ed1b1b, R.drawable.xy_whiteboard_high_ed1b1b, R.drawable.xy_whiteboard_shape_ed1b1b);
                break;
            case "#FF7F37":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_ff7f37, R.drawable.xy_whiteboard_high_ff7f37, R.drawable.xy_whiteboard_shape_ff7f37);
                break;
            case "#FFC700":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_ffc700, R.drawable.xy_whiteboard_high_ffc700, R.drawable.xy_whiteboard_shape_ffc700);
                break;
            case "#1DC341":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_1dc341, R.drawable.xy_whiteboard_high_1dc341, R.drawable.xy_whiteboard_shape_1dc341);
                break;
            case "#1DDBB0":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_1ddbb0, R.drawable.xy_whiteboard_high_1ddbb0, R.drawable.xy_whiteboard_shape_1ddbb0);
                break;
            case "#1C98F1":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_1c98f1, R.drawable.xy_whiteboard_high_1c98f1, R.drawable.xy_whiteboard_shape_1c98f1);
                break;
            case "#8265F6":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_8265f6, R.drawable.xy_whiteboard_high_8265f6, R.drawable.xy_whiteboard_shape_8265f6);
                break;
            case "#D585FB":
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_pen_d585fb, R.drawable.xy_whiteboard_high_d585fb, R.drawable.xy_whiteboard_shape_d585fb);
                break;
            default:
                updatePaintDrawable(operateType, R.drawable.xy_whiteboard_icon_pen_default, R.drawable.xy_whiteboard_icon_highlighter_pen_default, R.drawable.xy_whiteboard_icon_shape_default);
                break;
        }
    }

    /**
     * Replaces the stored icon so that later updateWhiteBoardButtonCheck calls reuse it, and sets
     * it on the button right away. Types other than 0..2 change nothing.
     */
    private void updatePaintDrawable(int operateType,
                                     @DrawableRes int penDrawableId,
                                     @DrawableRes int highDrawableId,
                                     @DrawableRes int shapeDrawableId) {
        if (operateType == WhiteboardView.DRAW_PEN) {
            penDrawable = mContext.getDrawable(penDrawableId);
            layoutPen.setCheckedDrawable(mContext.getDrawable(penDrawableId));
        } else if (operateType == WhiteboardView.DRAW_HIGHLIGHTER) {
            highDrawable = mContext.getDrawable(highDrawableId);
            layoutHighlighterPen.setCheckedDrawable(mContext.getDrawable(highDrawableId));
        } else if (operateType == WhiteboardView.SHAPE) {
            shapeDrawable = mContext.getDrawable(shapeDrawableId);
            layoutShape.setCheckedDrawable(mContext.getDrawable(shapeDrawableId));
        }
    }

    private void showPopEraserWindow() {
        if (popEraserWindow != null) {
            popEraserWindow.dismiss();
            popEraserWindow = null;
            return;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xy_whiteboard_item_eraser_pop, null);
        popEraserWindow = EasyPopup.create()
                .setContentView(inflate)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setFocusable(false)
                .setForbidScreenShot(mCallback.isForbidScreenShot())
                .apply();

        ConstraintLayout layoutRegionEraser = inflate.findViewById(R.id.layout_region_eraser);
        ConstraintLayout layoutPathEraser = inflate.findViewById(R.id.layout_path_eraser);

        RadioButton imageRegion = inflate.findViewById(R.id.image_region);
        RadioButton imagePath = inflate.findViewById(R.id.image_path);

        layoutRegionEraser.setOnClickListener(v -> {
            checkEraserUiState(imageRegion, imagePath, true);
            whiteboard.setEraserType(WhiteboardView.EraserType.REGION_ERASER);
            popEraserWindow.dismiss();
        });
        layoutPathEraser.setOnClickListener(v -> {
            checkEraserUiState(imageRegion, imagePath, false);
            whiteboard.setEraserType(WhiteboardView.EraserType.PATH_ERASER);
            popEraserWindow.dismiss();
        });

        popEraserWindow.showAtAnchorView(layoutEraser, 1, 0);
    }

    private void checkEraserUiState(RadioButton radioRegion, RadioButton radioPath, boolean checkedRegion) {
        radioRegion.setChecked(checkedRegion);
        radioPath.setChecked(!checkedRegion);
    }

    /**
     * Works as a toggle like the color popup and shares one field between clear and more: if
     * either popup is open, the call only closes it. The height is 116dp for the three clear rows
     * and 45dp for the single save row, with the triangle again 4dp above the bottom.
     */
    private void showPopCommonWindow(LinearLayout view, boolean isShowClear) {
        if (popCommonWindow != null) {
            popCommonWindow.dismiss();
            popCommonWindow = null;
            return;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xy_whiteboard_item_common_pop, null);

        ConstraintLayout layoutRoot = inflate.findViewById(R.id.root_layout);
        RelativeLayout.LayoutParams rootLayout = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        rootLayout.height = SizeConvert.dp2px(mContext, isShowClear ? 116f : 45f);
        layoutRoot.setLayoutParams(rootLayout);

        View viewTriangle = inflate.findViewById(R.id.view_triangle);
        RelativeLayout.LayoutParams triangleLayout = (RelativeLayout.LayoutParams) viewTriangle.getLayoutParams();
        triangleLayout.topMargin = layoutRoot.getLayoutParams().height - SizeConvert.dp2px(mContext, 4f);
        viewTriangle.setLayoutParams(triangleLayout);

        popCommonWindow = EasyPopup.create()
                .setContentView(inflate)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setFocusable(false)
                .setForbidScreenShot(mCallback.isForbidScreenShot())
                .apply();

        TextView tvOne = inflate.findViewById(R.id.tv_content_one);
        TextView tvTwo = inflate.findViewById(R.id.tv_content_two);
        TextView tvThree = inflate.findViewById(R.id.tv_content_three);

        tvOne.setText(isShowClear ? mContext.getString(R.string.xy_whiteboard_str_clear_all) : mContext.getString(R.string.xy_whiteboard_str_save_whiteboard));
        tvTwo.setText(isShowClear ? mContext.getString(R.string.xy_whiteboard_str_clear_owner) : "白板互动设置");
        tvThree.setText(isShowClear ? mContext.getString(R.string.xy_whiteboard_str_clear_other) : "背景选择");

        // In the more form, the dividers and the second and third rows are hidden, so only the
        // first row and its listener can be reached.
        if (!isShowClear) {
            inflate.findViewById(R.id.view_line_two).setVisibility(View.GONE);
            inflate.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        tvTwo.setVisibility(isShowClear ? View.VISIBLE : View.GONE);
        tvThree.setVisibility(isShowClear ? View.VISIBLE : View.GONE);

        tvOne.setOnClickListener(v -> {
            if (isShowClear) {
                whiteboard.clearWhiteBoard(null, WhiteboardView.ClearType.CLEAR_ALL);
            } else {
                // Saving waits for the storage permission result and does nothing if permission is
                // refused. The popup is dismissed in the same click, without waiting for that
                // answer.
                mCallback.requestStorage(granted -> {
                    if(granted){
                        whiteboard.saveWhiteboard();
                    }
                });
            }
            popCommonWindow.dismiss();
        });
        tvTwo.setOnClickListener(v -> {
            if (isShowClear) {
                whiteboard.clearWhiteBoard(null, WhiteboardView.ClearType.CLEAR_OWNER);
            }
            popCommonWindow.dismiss();
        });
        tvThree.setOnClickListener(v -> {
            if (isShowClear) {
                whiteboard.clearWhiteBoard(null, WhiteboardView.ClearType.CLEAR_OTHER);
            }
            popCommonWindow.dismiss();
        });

        popCommonWindow.showAtAnchorView(view, 1, 0);
    }

    /**
     * For tool modes 0..4, exactly one of the five tool buttons is checked, each drawn with its
     * current icon. For actions 5..8, the tool buttons keep their state and the checked one is
     * redrawn with its icon. The four action buttons are checked only for the current action.
     * Example: undo after choosing the pen leaves the pen checked and checks undo.
     */
    private void updateWhiteBoardButtonCheck() {
        if (operateType == WhiteboardView.DRAW_PEN ||
                operateType == WhiteboardView.DRAW_HIGHLIGHTER ||
                operateType == WhiteboardView.SHAPE ||
                operateType == WhiteboardView.ERASER ||
                operateType == WhiteboardView.EDIT) {
            layoutPen.setChecked(operateType == WhiteboardView.DRAW_PEN, true, penDrawable);
            layoutHighlighterPen.setChecked(operateType == WhiteboardView.DRAW_HIGHLIGHTER, true, highDrawable);
            layoutShape.setChecked(operateType == WhiteboardView.SHAPE, true, shapeDrawable);
            layoutEraser.setChecked(operateType == WhiteboardView.ERASER, true);
            layoutEdit.setChecked(operateType == WhiteboardView.EDIT, true);
        } else if (operateType == WhiteboardView.CLEAR ||
                operateType == WhiteboardView.UNDO ||
                operateType == WhiteboardView.REDO ||
                operateType == WhiteboardView.MORE) {
            if (layoutPen.isChecked()) layoutPen.setChecked(true, true, penDrawable);
            if (layoutHighlighterPen.isChecked())
                layoutHighlighterPen.setChecked(true, true, highDrawable);
            if (layoutShape.isChecked()) layoutShape.setChecked(true, true, shapeDrawable);
            if (layoutEraser.isChecked()) layoutEraser.setChecked(true, true);
            if (layoutEdit.isChecked()) layoutEdit.setChecked(true, true);
        }
        layoutUndo.setChecked(operateType == WhiteboardView.UNDO, false);
        layoutRedo.setChecked(operateType == WhiteboardView.REDO, false);
        layoutClear.setChecked(operateType == WhiteboardView.CLEAR, false);
        layoutMore.setChecked(operateType == WhiteboardView.MORE, false);
    }

    /**
     * Five shapes in grid order. The names must stay valid ShapeType names for the valueOf lookup
     * in the shape popup.
     */
    private void initShapeData() {
        shapeItems.clear();
        shapeItems.add(new ShapeItem(WhiteboardView.ShapeType.RECTANGLE.name()));
        shapeItems.add(new ShapeItem(WhiteboardView.ShapeType.CIRCLE.name()));
        shapeItems.add(new ShapeItem(WhiteboardView.ShapeType.TRIANGLE.name()));
        shapeItems.add(new ShapeItem(WhiteboardView.ShapeType.STRAIGHT_LINE.name()));
        shapeItems.add(new ShapeItem(WhiteboardView.ShapeType.ARROW_LINE.name()));
    }

    /**
     * Ten colors, with #1F1F1F selected at the start to match the initial pen icon. The
     * highlighter and shape palettes copy this order.
     */
    private void initColorPenData() {
        colorPenItems.clear();
        colorPenItems.add(new ColorItem("#F4F4F4"));
        ColorItem item = new ColorItem("#1F1F1F");
        item.setSelect(true);
        colorPenItems.add(item);
        colorPenItems.add(new ColorItem("#ED1B1B"));
        colorPenItems.add(new ColorItem("#FF7F37"));
        colorPenItems.add(new ColorItem("#FFC700"));
        colorPenItems.add(new ColorItem("#1DC341"));
        colorPenItems.add(new ColorItem("#1DDBB0"));
        colorPenItems.add(new ColorItem("#1C98F1"));
        colorPenItems.add(new ColorItem("#8265F6"));
        colorPenItems.add(new ColorItem("#D585FB"));
    }

    /**
     * Builds new ColorItem objects instead of sharing the pen's, so a selection in one palette
     * leaves the others untouched. #FFC700 starts selected.
     */
    private void initColorLightData() {
        colorLightItems.clear();
        if (colorPenItems != null && colorPenItems.size() > 0) {
            for (ColorItem colorItem : colorPenItems) {
                ColorItem item = new ColorItem(colorItem.getColorType());
                if (item.getColorType().equals("#FFC700")) {
                    item.setSelect(true);
                }

                colorLightItems.add(item);
            }
        }
    }

    /**
     * Builds the shape palette the same way as the highlighter palette: separate copies of the pen
     * colors, with #FFC700 selected.
     */
    private void initColorShapeData() {
        colorShapeItems.clear();
        if (colorPenItems != null && colorPenItems.size() > 0) {
            for (ColorItem colorItem : colorPenItems) {
                ColorItem item = new ColorItem(colorItem.getColorType());
                if (item.getColorType().equals("#FFC700")) {
                    item.setSelect(true);
                }

                colorShapeItems.add(item);
            }
        }
    }

    /**
     * Five widths kept as strings; the highlighter and shape lists copy them in this order.
     */
    private void initWidthPenData() {
        widthPenItems.clear();
        widthPenItems.add(new LineWidthItem("1"));
        widthPenItems.add(new LineWidthItem("2"));
        widthPenItems.add(new LineWidthItem("3"));
        widthPenItems.add(new LineWidthItem("4"));
        widthPenItems.add(new LineWidthItem("5"));
    }

    /**
     * Copies the pen widths into new items with width 1 selected.
     */
    private void initWidthLightData() {
        widthLightItems.clear();
        if (widthPenItems != null && widthPenItems.size() > 0) {
            for (LineWidthItem widthItem : widthPenItems) {
                LineWidthItem item = new LineWidthItem(widthItem.getLineWidth());
                if (item.getLineWidth().equals("1")) {
                    item.setSelect(true);
                }

                widthLightItems.add(item);
            }
        }
    }

    /**
     * Builds the shape widths the same way as the highlighter widths: separate copies, with width
     * 1 selected.
     */
    private void initWhidthShapeData() {
        widthShapeItems.clear();
        if (widthPenItems != null && widthPenItems.size() > 0) {
            for (LineWidthItem widthItem : widthPenItems) {
                LineWidthItem item = new LineWidthItem(widthItem.getLineWidth());
                if (item.getLineWidth().equals("1")) {
                    item.setSelect(true);
                }

                widthShapeItems.add(item);
            }
        }
    }

    public List<ColorItem> getColorPenItems() {
        return colorPenItems;
    }

    public List<ColorItem> getColorLightItems() {
        return colorLightItems;
    }

    public List<ColorItem> getColorShapeItems() {
        return colorShapeItems;
    }

    public List<LineWidthItem> getWidthPenItems() {
        return widthPenItems;
    }

    public List<LineWidthItem> getWidthLightItems() {
        return widthLightItems;
    }

    public List<LineWidthItem> getWidthShapeItems() {
        return widthShapeItems;
    }

    public List<ShapeItem> getShapeItems() {
        return shapeItems;
    }

    /**
     * Returns the first selected color in the tool's list. It returns null for types outside 0..2
     * or when no item is selected.
     */
    public ColorItem filterSelectColor(int operateType) {
        List<ColorItem> colorItems = null;

        if (operateType == WhiteboardView.DRAW_PEN) {
            colorItems = colorPenItems;
        } else if (operateType == WhiteboardView.DRAW_HIGHLIGHTER) {
            colorItems = colorLightItems;
        } else if (operateType == WhiteboardView.SHAPE) {
            colorItems = colorShapeItems;
        }

        if (colorItems != null && colorItems.size() > 0) {
            for (ColorItem colorItem : colorItems) {
                if (colorItem.isSelect()) {
                    return colorItem;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first selected width in the tool's list. It returns null for types outside 0..2
     * or when no item is selected.
     */
    public LineWidthItem filterSelectWidth(int operateType) {
        List<LineWidthItem> widthItems = null;

        if (operateType == WhiteboardView.DRAW_PEN) {
            widthItems = widthPenItems;
        } else if (operateType == WhiteboardView.DRAW_HIGHLIGHTER) {
            widthItems = widthLightItems;
        } else if (operateType == WhiteboardView.SHAPE) {
            widthItems = widthShapeItems;
        }

        if (widthItems != null && widthItems.size() > 0) {
            for (LineWidthItem widthItem : widthItems) {
                if (widthItem.isSelect()) {
                    return widthItem;
                }
            }
        }

        return null;
    }

    /**
     * True while the board is shown. While it is false, incoming messages are cached instead of
     * being applied.
     */
    private boolean showWhiteboard;
    /**
     * Set after the first show, so that cached messages are replayed only once per session;
     * release clears it.
     */
    private boolean firstShowWhiteboard;
    private List<WhiteBoardInfo> cacheWhiteboardInfoList = new ArrayList<>();
    /**
     * True while the delayed cache replay is posted; new messages are cached behind it meanwhile.
     */
    private boolean cacheReplayPending;

    /**
     * On show, it schedules the cache replay 500 ms later (first show only) and hides the V3-only
     * buttons when V3 is not supported. It also passes userSelfStart to the view, refreshes the
     * undo/redo state and hides the tools when the screen is locked. On hide, it resets the
     * toolbar to visible, releases the view and runs release.
     */
    public void setShowWhiteboard(boolean userSelfStart, boolean showWhiteboard) {
        this.showWhiteboard = showWhiteboard;
        if (showWhiteboard) {
            if (!firstShowWhiteboard) {
                // release cancels this post if the board is hidden within the delay, and the cache
                // then waits for the next show.
                cacheReplayPending = true;
                whiteboardHandler.postDelayed(dealCacheWhiteboardInfoRunnabler, 500);
            }

            layoutShape.setVisibility(mCallback.supportWhiteV3() ? View.VISIBLE : View.GONE);
            layoutRedo.setVisibility(mCallback.supportWhiteV3() ? View.VISIBLE : View.GONE);
            layoutUndo.setVisibility(mCallback.supportWhiteV3() ? View.VISIBLE : View.GONE);
            layoutMore.setVisibility(mCallback.supportWhiteV3() ? View.VISIBLE : View.GONE);

            this.userSelfStart = userSelfStart;
            whiteboard.setUserStart(userSelfStart);
            whiteboard.checkEnableUnRedo();
            if (whiteboardViewModel.isLockScreen()) {
                setWhiteboardToolsState(false);
            }
            firstShowWhiteboard = true;
        } else {
            setWhiteboardToolsState(true);
            whiteboard.releaseWhiteBoard();
            release();
        }
    }

    /**
     * Replays cached messages in arrival order through whiteBoardMessage, which now applies them
     * because showWhiteboard is true, and then empties the cache.
     */
    protected Runnable dealCacheWhiteboardInfoRunnabler = () -> {
        cacheReplayPending = false;
        if (cacheWhiteboardInfoList != null && cacheWhiteboardInfoList.size() > 0) {
            for (WhiteBoardInfo whiteBoardInfo : cacheWhiteboardInfoList) {
                whiteBoardMessage(whiteBoardInfo);
            }
            cacheWhiteboardInfoList.clear();
        }
    };

    public void whiteBoardMessage(WhiteBoardInfo whiteBoardInfo) {
        if (null == whiteBoardInfo) {
            return;
        }
        if (!showWhiteboard || cacheReplayPending) {
            cacheWhiteboardInfoList.add(whiteBoardInfo);
            return;
        }

        // Drops a message whose type and seq both equal those of the last stored message, except
        // type 7, which is always applied. Example: two type 1 messages with seq 42 arrive, and
        // the second is ignored.
        if (whiteboardViewModel.getWhiteBoardInfo() != null &&
                whiteboardViewModel.getWhiteBoardInfo().getType() == whiteBoardInfo.getType() &&
                whiteboardViewModel.getWhiteBoardInfo().getSeq() == whiteBoardInfo.getSeq() &&
                whiteBoardInfo.getType() != 7) {
            return;
        }

        // Stored before dispatch, so outgoing messages pick up its page id and the next duplicate
        // check compares against it.
        whiteboardViewModel.setWhiteBoardInfo(whiteBoardInfo);

        switch (whiteBoardInfo.getType()) {
            case 4:
                whiteboard.undoPathRecord(whiteBoardInfo);
                break;
            case 5:
                whiteboard.redoPathRecord(whiteBoardInfo);
                break;
            case 2://清屏信令
                whiteboard.clearWhiteBoard(whiteBoardInfo, null);
                break;
            case 1:
            case 13:
                // When getC() is 1, the line is drawn whoever sent it.
                if (whiteBoardInfo.getC() == 1) {
                    whiteboard.drawReceiveLine(whiteBoardInfo);
                } else {
                    // lines from the local user are not drawn again
                    if (!whiteBoardInfo.getId().equals(whiteboardViewModel.getLocalCallUri())) {
                        whiteboard.drawReceiveLine(whiteBoardInfo);
                    }
                }
                break;
            case 15:
                whiteboard.eraserPathRecord(whiteBoardInfo);
                break;
            case 17://开始或者结束编辑指令
                whiteboard.receiveEditMessage(whiteBoardInfo);
                break;
            case 7:
                // Type 7 sets the page info and records its seq as the cached final seq.
                whiteboard.setWhiteBoardPageInfo(whiteBoardInfo);
                whiteboardViewModel.setCacheFinalSeq(whiteBoardInfo.getSeq());
                break;
        }

        // Runs after every applied message, so the undo and redo buttons follow remote changes
        // too.
        whiteboard.checkEnableUnRedo();

        // A message with that seq and getC() of 1 sets the LiveData flag, which redraws through
        // the observer in liveDataObserve. Example: after a type 7 message records seq 120, the
        // first later message with seq 120 and c 1 triggers invalidateWhiteboard.
        if (whiteBoardInfo.getSeq() == whiteboardViewModel.getCacheFinalSeq() && whiteBoardInfo.getC() == 1) {
            whiteboardViewModel.setInvalidateWhiteboard(true);
        }
    }

    /**
     * Closes and forgets every popup. It resets firstShowWhiteboard so the next show replays the
     * cache, and sets the final seq to -1 so an earlier value no longer matches. It also drops
     * pending handler work such as the delayed replay.
     */
    public void release() {
        if (popCommonWindow != null) {
            popCommonWindow.dismiss();
            popCommonWindow = null;
        }
        if (popColorWidthShapeWindow != null) {
            popColorWidthShapeWindow.dismiss();
            popColorWidthShapeWindow = null;
        }
        if (popEraserWindow != null) {
            popEraserWindow.dismiss();
            popEraserWindow = null;
        }

        firstShowWhiteboard = false;
        cacheReplayPending = false;
        whiteboardViewModel.setCacheFinalSeq(-1);

        whiteboardHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reapplies the last size with isResetLayout true, so the early return for an unchanged size
     * is skipped.
     */
    public void setWhiteboardToolsPosition() {
        setWhiteboardVideoParams(lastVideoWidth, lastVieoHeight, true);
    }

    /**
     * Returns early for an unchanged size unless a reset is forced. In content-only mode it always
     * returns, without even remembering the size. Both side margins are the video width plus 3dp.
     * Example: a width of 300 px at density 2 gives 306 px on each side.
     */
    public void setWhiteboardVideoParams(int videoWidth, int videoHeight, boolean isResetLayout) {
        if ((lastVideoWidth == videoWidth && lastVieoHeight == videoHeight && !isResetLayout)
                || menuBarViewModel.isContentOnlyMode()) {
            return;
        }
        logger.info("setWhiteboardVideoParams videoWidth：" + videoWidth + ",videoHeight: " + videoHeight
                + ",resetLayout: " + isResetLayout);

        lastVideoWidth = videoWidth;
        lastVieoHeight = videoHeight;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutTool.getLayoutParams();
        layoutParams.leftMargin = lastVideoWidth + SizeConvert.dp2px(mContext, 3f);
        layoutParams.rightMargin = lastVideoWidth + SizeConvert.dp2px(mContext, 3f);
        layoutTool.setLayoutParams(layoutParams);
    }

    /**
     * Clears the popup reference without dismissing it, so the next tool click opens a new popup
     * instead of closing one.
     */
    public void restPopColorWidthShapeWindow() {
        popColorWidthShapeWindow = null;
    }

    public void setLockScreen(boolean isLock) {
        whiteboardViewModel.setLockScreen(isLock);
    }

    /**
     * userInfo must be non-null. Its callUri becomes the id in outgoing messages and the value
     * that incoming lines are compared against.
     */
    public void setUserInfo(XYUserInfo userInfo) {
        this.whiteboardViewModel.setUserInfo(userInfo);
        this.whiteboardViewModel.setLocalCallUri(userInfo.callUri);
        this.whiteboard.setCallUri(userInfo.callUri);
    }

    public void setWhiteBoardEnableDraw() {
        whiteboardViewModel.setWhiteBoardEnableDraw(true);
    }

    /**
     * Passes isResetLayout false, so an unchanged cell size is ignored.
     */
    public void setActiveSpeakerCellSize(int width, int height) {
        setWhiteboardVideoParams(width, height, false);
    }

    public void setWhiteBoardResolution(String content){
    }

    public void setWhiteBoardUrl(String content){
    }

    public boolean isWhiteBoardEnableDraw() {
        return whiteboardViewModel.isWhiteBoardEnableDraw();
    }

    public void setCallbackEngine(WhiteboardCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Cancels the delayed cache replay and any other pending handler work, without touching popups
     * or flags as release does.
     */
    public void releaseWhiteboardHandler() {
        if (whiteboardHandler != null) {
            whiteboardHandler.removeCallbacksAndMessages(null);
        }
        cacheReplayPending = false;
    }


    /**
     * Holds the repository only through a weak reference, so a pending delayed post does not keep
     * it reachable. In this class it serves only postDelayed and the clearing of callbacks.
     */
    private static class WhiteboardHandler extends Handler {
        private WeakReference<WhiteboardCellRepository> whiteboardWeakReference;

        WhiteboardHandler(WhiteboardCellRepository cellRepository) {
            this.whiteboardWeakReference = new WeakReference<>(cellRepository);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
