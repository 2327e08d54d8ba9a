/*
 * Converts between locally drawn XyLine strokes and LineMessage wire messages, and reassembles
 * incoming messages into strokes drawn on the PaletteView. Outgoing strokes go through
 * xyLine2LineMessage, which normalizes coordinates and puts color and width on the first point.
 * Incoming messages pass through drawLineMessage, which classifies each one by its first point's
 * width, buffers partial strokes in unDrawLines keyed by seq, and sends a finished stroke through
 * lineMessage2XyLine to paletteView.drawLine. The view's current size and line width rate are read
 * on every conversion, so both directions depend on the view having been laid out.
 */
package com.annotation.repository;

import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.util.LongSparseArray;

import com.annotation.draw.PaletteView;
import com.annotation.model.XyLine;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;

import io.jalrovik.rtc.model.annotation.LineMessage;

import java.util.List;

public class PaletteManager {
    private static final String TAG = "PalettePresenter";
    private PaletteView paletteView;
    /**
     * Strokes whose head has arrived but whose tail has not, keyed by message seq; an entry is
     * removed once its tail has been drawn.
     */
    private LongSparseArray<LineMessage> unDrawLines;

    public PaletteManager(PaletteView paletteView) {
        this.paletteView = paletteView;
        unDrawLines = new LongSparseArray<>();
    }

    public void setLineWidthRate(float rate) {
        paletteView.setLineWidthRate(rate);
        // Re-applies the view's current front pen width right after the rate changes, passing back
        // the value it just read.
        paletteView.setFrontPenWidth(paletteView.getFrontPenWidth());
    }

    public float getLineWidthRate() {
        return paletteView.getLineWidthRate();
    }

    public LineMessage xyLine2LineMessage(XyLine xyLine) {
        LineMessage lineMessage = new LineMessage();
        lineMessage.setType(1);
        lineMessage.setCid(xyLine.cid);
        for (int i = 0; i < xyLine.points.size(); i++) {
            Point point = xyLine.points.get(i);
            LineMessage.PointInfo pointInfo = new LineMessage.PointInfo();
            // Each coordinate is scaled to a 0..1000 range of the view, e.g. x 540 on a 1080-wide
            // view becomes 500.
            int x = (int) (point.x * 1000.0f / paletteView.getWidth());
            int y = (int) (point.y * 1000.0f / paletteView.getHeight());
            pointInfo.setX(x);
            pointInfo.setY(y);
            // Only the first point carries color and width; the receiver reads the whole stroke's
            // style from it.
            if (i == 0) {
                pointInfo.setC(localColor2Remote(xyLine.color, xyLine.width));
                pointInfo.setW(xyLine.width);
            }
            // A width of 0 on the last point marks the tail; for a one-point line this overwrites
            // the width set just above.
            if (i == (xyLine.points.size() - 1)) {
                pointInfo.setW(0);
            }
            lineMessage.getP().add(pointInfo);
        }
        return lineMessage;
    }

    /**
     * Integer.toHexString gives AARRGGBB, substring(2) drops the alpha, and the new alpha suffix
     * is chosen from the pen widths set in PaletteViewHelper: 30 (eraser) gives 00, 18
     * (translucent) gives 80, anything else ff. Example: 0xFFED1B1B at width 3 becomes
     * "#ed1b1bff".
     */
    private String localColor2Remote(int colorInt, int w) {
        String colorStr = Integer.toHexString(colorInt);
        // toHexString(0) is just "0", too short for substring(2), so zero is widened to eight
        // digits.
        if (colorInt == 0)
            colorStr = "00000000";
        if (w == 30) { //触屏作为橡皮，透明画线
            return "#" + colorStr.substring(2) + "00";
        } else if (w == 18)//半透明画线
        {
            return "#" + colorStr.substring(2) + "80";
        } else // 普通画线
        {
            return "#" + colorStr.substring(2) + "ff";
        }
    }


    /**
     * The first point's width decides the message's role: positive is a head, negative a middle,
     * zero a tail. Pieces must arrive head first; a middle or tail with no buffered head is logged
     * and dropped.
     */
    public void drawLineMessage(LineMessage lineMessage) {
        if (lineMessage == null || CollectionUtils.isEmpty(lineMessage.getP())) {
            L.i(TAG, "message is null or point is empty!");
            return;
        }
        LineMessage existMessage = unDrawLines.get(lineMessage.getSeq());
        LineMessage.PointInfo firstPointInfo = lineMessage.getP().get(0);
        if (firstPointInfo.getW() > 0)
        { //如果是这条线的头
            LineMessage.PointInfo lastPointInfo = lineMessage.getP().get(lineMessage.getP().size() - 1);
            // A head that has at least two points and ends with width 0 is a whole stroke and is
            // drawn without buffering.
            if (lineMessage.getP().size() >= 2 && lastPointInfo.getW() == 0) //这个消息即是头也是尾
            {
                XyLine xyLine = lineMessage2XyLine(lineMessage);
                paletteView.drawLine(xyLine);
            } else { //这个消息仅是这条线的头
                if (existMessage == null) {
                    // A second head with the same seq is ignored, so the first head's points are
                    // kept.
                    unDrawLines.put(lineMessage.getSeq(), lineMessage);
                } else {
                    L.i(TAG, "receive repeat line head , seq:" + lineMessage.getSeq());
                }
            }
        } else if (firstPointInfo.getW() < 0) {
            LineMessage.PointInfo lastPointInfo = lineMessage.getP().get(lineMessage.getP().size() - 1);
            if (lineMessage.getP().size() >= 2 && lastPointInfo.getW() == 0) //这个消息即是中间也是尾
            {
                if (existMessage != null) {
                    existMessage.getP().addAll(lineMessage.getP());
                    // The tail's cid replaces the buffered one only when both seq and id match.
                    if (lineMessage.getSeq() == existMessage.getSeq() && lineMessage.getId().equals(existMessage.getId())) {
                        existMessage.setCid(lineMessage.getCid());
                    }
                    XyLine xyLine = lineMessage2XyLine(existMessage);
                    paletteView.drawLine(xyLine);
                    // Removing the entry after drawing frees the seq for a later stroke.
                    unDrawLines.remove(lineMessage.getSeq());
                } else {
                    L.i(TAG, "receive not head foot line, seq:" + lineMessage.getSeq());
                }
            } else { //这个消息仅是中间
                if (existMessage != null) {
                    existMessage.getP().addAll(lineMessage.getP());
                } else {
                    L.i(TAG, "receive not head middle line, seq:" + lineMessage.getSeq());
                }
            }
        } else { // w= 0, 这条线的尾
            if (existMessage != null) {
                existMessage.getP().addAll(lineMessage.getP());
                XyLine xyLine = lineMessage2XyLine(existMessage);
                paletteView.drawLine(xyLine);
                unDrawLines.remove(lineMessage.getSeq());
            } else {
                L.i(TAG, "receive not head foot line, seq:" + lineMessage.getSeq());
            }
        }
    }


    /**
     * Returns null for fewer than two points; color and width for the whole stroke come from the
     * first point only.
     */
    private XyLine lineMessage2XyLine(LineMessage lineMessage) {
        if (lineMessage == null || lineMessage.getP() == null || lineMessage.getP().size() < 2) {
            L.i(TAG, "not a complete line");
            return null;
        }
        LineMessage.PointInfo firstPointInfo = lineMessage.getP().get(0);
        String color = firstPointInfo.getC();
        // A 9-character "#RRGGBBAA" is reordered into the form Color.parseColor reads, e.g.
        // "#ed1b1bff" becomes "#ffed1b1b".
        if (firstPointInfo.getC().length() == 9) {
            // #RRGGBBAA 转为 #AARRGGBB
            color = String.format("#%s%s", firstPointInfo.getC().substring(7), firstPointInfo.getC().substring(1, 7));
        }
        if (firstPointInfo.getC().length() == 2) {//00透明色
            color = "#00000000";
        }
        // Fallback color kept when parseColor throws for the received string.
        int colorInt = Color.parseColor("#2081bf");
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "parse color error, color:" + color + ",msg:" + e.getMessage());

        }
        // Remote widths are scaled by the local rate, e.g. 18 at rate 1.5 gives 27.
        int width = (int) (firstPointInfo.getW() * paletteView.getLineWidthRate());
        XyLine xyLine = new XyLine(width, colorInt, lineMessage.getCid());
        for (LineMessage.PointInfo pointInfo : lineMessage.getP()) {
            // Inverse of the outgoing scaling: 500 on a 1080-wide view becomes 540.
            Point p = new Point((int) (pointInfo.getX() / 1000.0f * paletteView.getWidth()), (int) (pointInfo.getY() / 1000.0f * paletteView.getHeight()));
            xyLine.addPoint(p);
        }
        return xyLine;
    }

    /**
     * Strings JsonUtil cannot turn into a LineMessage are skipped; the rest are handled in list
     * order, which must keep each head before its middles and tail.
     */
    public void drawJsonLineMessages(List<String> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            L.i(TAG, "messages is empty list");
            return;
        }
        for (String msg : messages) {
            LineMessage lineMessage = JsonUtil.toObject(msg, LineMessage.class);
            if (lineMessage != null) {
                drawLineMessage(lineMessage);
            }
        }
    }

    public void drawLineMessages(List<LineMessage> lineMessages) {
        if (CollectionUtils.isEmpty(lineMessages)) {
            L.i(TAG, "messages is empty list");
            return;
        }
        for (LineMessage lineMessage : lineMessages) {
            drawLineMessage(lineMessage);
        }
    }
}
