/*
 * Draws one bullet-comment banner on a Canvas: a full-width background strip plus a single line of
 * text, either centred and still or moving left on each draw. updateDanmaku turns a DanMuKuInfo
 * into fonts, colours, speed and position through parse, then resetArgs, then
 * calculateDanmakuPosition. That order matters: parse sets the vertical margin and resetArgs sets
 * the content height, and the position step uses both. sizeChanged stores the canvas size and
 * rebuilds from the cached command. doDraw paints only after a rebuild has finished.
 */
package com.jalrovik.common.labellayer.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public class DanmakuItem implements IDanmakuItem {

    private Context mContext;
    private Paint mBackgroundPaint;
    private Rect mBackgroundRect;
    private TextPaint mTextPaint;
    private TextPaint mSlideTextPaint;

    /**
     * text start x, top y
     */
    private float mCurrX; //text start x position
    private float mCurrY; //text top y position

    /**
     * Starts at 21 but is replaced by parseFontSize on every parse, in pixels from a dp value.
     */
    private int mTextVerticalMargin = 21;

    private int canvasWidth; //canvas width
    private int canvasHeight; //canvas height

    private int backgroundRGBWithAlpha; //background color
    private int fontRGB; // text color

    /**
     * width and height of the danmu text
     */
    private float mContentWidth;
    private float mContentHeight;

    /**
     * text layouts drawn on the canvas
     */
    private StaticLayout staticLayout;

    private StaticLayout storkeStaticLayout;

    /**
     * False from the start of updateDanmaku until it finishes; doDraw draws nothing while it is
     * false.
     */
    private boolean initialized; //danmu initialized

    /**
     * Kept so sizeChanged can rebuild. Before the first update it is null, so sizeChanged only
     * stores the size.
     */
    private DanMuKuInfo cachedCommand;
    private int fontSize;
    private String content; //show text
    private int location;
    private boolean scrollable = false;
    private int scrollSpeed;
    private boolean emptyBackground = false;
    private String action;

    /**
     * Subtracting top, which is negative, from descent gives the full glyph height, rounded up and
     * padded by 2 px. For example, top -20.3 and descent 5.1 give ceil(25.4) + 2 = 28.
     */
    private static int getFontHeight(TextPaint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public DanmakuItem(Context context) {
        this.mContext = context;
        this.mBackgroundPaint = new Paint();
        this.mBackgroundRect = new Rect();
        this.mTextPaint = new TextPaint();
        this.mSlideTextPaint = new TextPaint();
        initialized = false;
    }

    @Override
    public void doDraw(Canvas canvas) {
        if (initialized) {
            // The background strip is drawn on every frame in both modes.
            canvas.drawRect(mBackgroundRect, mBackgroundPaint);

            if (!scrollable || scrollSpeed <= 0) {
                canvas.save();
                // Static text is recomputed on each draw: it is centred, or placed at 0 when it is
                // wider than the canvas. For example, canvas 1080 and content 400 give x = 340.
                mCurrX = mContentWidth > canvasWidth ? 0 : (canvasWidth - mContentWidth) / 2f;
                canvas.translate(mCurrX, mCurrY);
                // With no background colour, the black stroke layout is drawn under the text as an
                // outline.
                if (emptyBackground) {
                    storkeStaticLayout.draw(canvas);
                }
                staticLayout.draw(canvas);
                canvas.restore();

            } else {
                canvas.save();
                canvas.translate(mCurrX, mCurrY);
                if (emptyBackground) {
                    storkeStaticLayout.draw(canvas);
                }
                staticLayout.draw(canvas);
                canvas.restore();
                // Moves left by scrollSpeed pixels per draw. Once the right end passes the left
                // edge (x < -width), the text wraps back to the right edge, so it loops without
                // end.
                mCurrX -= scrollSpeed;
                if (mCurrX < -mContentWidth) {
                    mCurrX = canvasWidth;
                }
            }
        }
    }

    @Override
    public boolean isOut() {
        // The text counts as out when it lies fully left of the canvas. In static mode mCurrX is
        // never negative, and in scroll mode doDraw wraps it as soon as this holds.
        return mCurrX < 0 && Math.abs(mCurrX) > mContentWidth;
    }

    @Override
    public float getWidth() {
        return mContentWidth;
    }

    @Override
    public float getHeight() {
        return mContentHeight;
    }

    @Override
    public void updateDanmaku(DanMuKuInfo command) {
        if (command == null) {
            return;
        }
        // If parsing or layout throws, this stays false and doDraw keeps skipping.
        initialized = false;
        cachedCommand = command;
        parse(command);
        resetArgs();
        calculateDanmakuPosition();
        initialized = true;
    }

    @Override
    public void sizeChanged(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        updateDanmaku(cachedCommand);
    }

    @Override
    public void release() {

    }

    /**
     * init paints and text layouts
     */
    private void resetArgs() {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(fontRGB);
        mTextPaint.setTextSize(fontSize);
        // Height comes from font metrics, not from the layout, and calculateDanmakuPosition uses
        // it.
        mContentHeight = getFontHeight(mTextPaint);

        mSlideTextPaint.setAntiAlias(true);
        // Outline paint: black, same size, 3 px stroke.
        mSlideTextPaint.setColor(Color.BLACK);
        mSlideTextPaint.setTextSize(fontSize);
        mSlideTextPaint.setStyle(Paint.Style.STROKE);
        mSlideTextPaint.setStrokeWidth(3f);

        // Scrolling layouts are exactly the measured text width + 1, so the line never wraps. The
        // static branch also passes END truncation with canvasWidth as the ellipsized width.
        if (scrollable && scrollSpeed > 0) {
            staticLayout = new StaticLayout(content, mTextPaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), mTextPaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            storkeStaticLayout = new StaticLayout(content, mSlideTextPaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), mSlideTextPaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        } else {
            staticLayout = new StaticLayout(content, 0, content.length(), mTextPaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), mTextPaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, canvasWidth);

            storkeStaticLayout = new StaticLayout(content, 0, content.length(), mSlideTextPaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), mSlideTextPaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, canvasWidth);
        }

        // Width used for centring, wrapping and isOut is the text layout width, that is, the
        // measured width + 1.
        mContentWidth = staticLayout.getWidth();

        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(backgroundRGBWithAlpha);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    private void calculateDanmakuPosition() {
        // Starting at the right edge makes scrolling text enter from the right; static mode
        // overrides x in doDraw.
        mCurrX = canvasWidth;
        // 0 = top, 1 = middle, otherwise bottom
        if (location == 0) {
            // With canvasHeight 720, content height 28 and margin 11: top gives y = 11, middle
            // gives 346, bottom gives 681.
            mCurrY = mTextVerticalMargin;
        } else if (location == 1) {
            mCurrY = (canvasHeight - mContentHeight) / 2.0F;
        } else {
            mCurrY = canvasHeight - mTextVerticalMargin - mContentHeight;
        }

        mBackgroundRect.left = 0;
        mBackgroundRect.right = canvasWidth;
        // The strip extends one margin above and below the text. For bottom placement in that
        // example it spans 670 to 720.
        mBackgroundRect.top = (int) (mCurrY - mTextVerticalMargin);
        mBackgroundRect.bottom = (int) (mCurrY + mContentHeight + mTextVerticalMargin);
    }

    /**
     * content parser for danmu
     */
    private void parse(DanMuKuInfo command) {
        // Each missing field falls back to a default: top, middle size, white text, middle speed,
        // alpha 0.
        action = TextUtils.isEmpty(command.action) ? "push" : command.action;
        content = parseContent(command.content);
        location = parseLocation(TextUtils.isEmpty(command.location) ? "top" : command.location);
        // Only the exact string "1" turns scrolling on.
        scrollable = TextUtils.equals("1", command.scroll);
        fontSize = parseFontSize(TextUtils.isEmpty(command.fontSize) ? "middle" : command.fontSize);
        fontRGB = parseRgb(TextUtils.isEmpty(command.fontRGB) ? "#FFFFFF" : command.fontRGB);
        // scrollSpeedLevel, if present, wins and is taken as pixels per draw; otherwise the named
        // speed is mapped.
        scrollSpeed = TextUtils.isEmpty(command.scrollSpeedLevel) ? parseScrollSpeed(TextUtils.isEmpty(command.scrollSpeed) ? "middle" : command.scrollSpeed) : parseScrollLevel(command.scrollSpeedLevel);
        int backgroundAlpha = parseAlpha(TextUtils.isEmpty(command.backgroundAlpha) ? "0" : command.backgroundAlpha);
        // No background colour means a white base with the parsed alpha plus the outlined text.
        // With the default alpha 0 the strip is fully transparent.
        emptyBackground = TextUtils.isEmpty(command.backgroundRGB);
        // Alpha goes in the top byte over the colour's low 24 bits. For example, alpha "50" gives
        // 127, so the result is 0x7F in the high byte.
        backgroundRGBWithAlpha = (backgroundAlpha << 24) | (0x00FFFFFF & parseRgb(TextUtils.isEmpty(command.backgroundRGB) ? "#FFFFFF" : command.backgroundRGB));
    }

    private int parseScrollLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            // A value that is not numeric falls back to 3, the same as the "middle" speed.
            return 3;
        }
    }

    private String parseContent(String content) {
        if(TextUtils.isEmpty(content)) return "";
        // The regex \n matches newline characters, so multi-line text becomes one line.
        return content.replaceAll("\\n", " ");
    }

    private int parseLocation(String location) {
        switch (location) {
            case "top":
                return 0;
            case "middle":
                return 1;
            case "bottom":
                return 2;
            default:
                // Unknown names fall back to top.
                return 0;
        }
    }

    private int parseScrollSpeed(String speed) {

        switch (speed) {
            case "low":
                return 1;
            case "middle":
                return 3;
            case "high":
                return 5;
            default:
                return 3;
        }
    }

    /**
     * color str value to color int value
     */
    private int parseRgb(String rgbStr) {
        try {
            return Color.parseColor(rgbStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unparseable colour string becomes opaque black.
        return Color.rgb(0, 0, 0);
    }

    private int parseAlpha(String text) {
        int alpha;
        try {
            alpha = Integer.valueOf(text);
        } catch (Exception e) {
            e.printStackTrace();
            return 255; //default
        }
        // The input is a percentage scaled to 0–255. For example, 50 gives 127.5, which truncates
        // to 127; non-numeric input gives 255.
        return (int) ((alpha * 1.0F / 100) * 255);
    }

    private int parseFontSize(String size) {
        switch (size) {
            case "big":
                // Sets the vertical margin as a side effect, so parse must run before
                // calculateDanmakuPosition.
                mTextVerticalMargin = dip2px(mContext, 12);
                return sp2px(mContext, 25);
            case "middle":
                mTextVerticalMargin = dip2px(mContext, 11);
                return sp2px(mContext, 21);
            case "small":
                mTextVerticalMargin = dip2px(mContext, 10);
                return sp2px(mContext, 17);
            default:
                mTextVerticalMargin = dip2px(mContext, 11);
                return sp2px(mContext, 21);
        }
    }

    private int dip2px(Context context, float dpValue) {
        if (context == null) {
            // Without a Context, a factor of 2 is assumed; the cast happens before the multiply,
            // so fractions are dropped.
            return (int) dpValue * 2;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 11 dp at density 2.75 gives 30.25 +
        // 0.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        if (context == null) {
            return (int) spValue * 2;
        }
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

}
