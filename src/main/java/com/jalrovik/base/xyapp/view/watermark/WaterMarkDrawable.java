/*
 * Paints a repeated text watermark across its bounds by drawing the text several times. Each line
 * is rotated about a point on the left edge and drawn twice, first with a stroked outline paint
 * and then with a translucent fill paint on top. setWatemark stores the text, angle and font size
 * and reads the current orientation, and updateDrawable can later override that orientation and
 * redraw. draw picks a line layout from the orientation and the full-cell flag. In the
 * non-full-cell layouts it shortens the text with breakText so the lines fit the bounds.
 */
package com.jalrovik.base.xyapp.view.watermark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.jalrovik.base.uikit.utils.SizeConvert;

public class WaterMarkDrawable extends Drawable {
    private Context context;
    private String content;
    /**
     * Rotation angle in degrees, passed to Canvas.rotate; the non-full-cell layouts in draw assign
     * a fixed angle here, and later draws keep using it.
     */
    private int degress;
    /**
     * Font size in dp, converted to pixels by dip2px on every draw.
     */
    private int fontSize;
    /**
     * Selects the full-cell layout, which draws the text unshortened, over the shortened layout.
     */
    private boolean isFullCell;
    /**
     * Fill paint; it is drawn after paintOut so the fill sits over the outlines.
     */
    private Paint paint = new Paint();
    private Paint paintOut = new Paint();
    /**
     * Set from the configuration in setWatemark and overridden by updateDrawable.
     */
    private boolean isPortrait = true;

    public WaterMarkDrawable(Context context) {
        this.context = context;
    }

    public void setWatemark(String content,
                            int degress,
                            int fontSize,
                            boolean isFullCell){
        this.content = content;
        this.degress = degress;
        this.fontSize = fontSize;
        this.isFullCell = isFullCell;

        // Orientation is read only once here; a later rotation reaches the drawable only through
        // updateDrawable.
        if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT){
            isPortrait = true;
        } else {
            isPortrait = false;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // right and bottom serve as width and height, which assumes bounds that start at 0,0.
        int vw = getBounds().right;
        int vh = getBounds().bottom;
        canvas.drawColor(Color.parseColor("#00ffffff"));
        paintOut.setColor(Color.parseColor("#33202124"));
        paintOut.setStyle(Paint.Style.STROKE);
        // Outline strokes are half a dp wide; both paints get the same text size, so the two
        // passes trace identical glyphs.
        paintOut.setStrokeWidth(SizeConvert.dp2px(0.5f));
        paintOut.setAntiAlias(true);
        paintOut.setTextSize(dip2px(fontSize));

        paint.setColor(Color.parseColor("#2EFFFFFF"));
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        paint.setTextSize(dip2px(fontSize));

        // This save pairs with the restore/save in drawWatermark: each line restores to this
        // unrotated state and saves it again for the next line.
        int saveCount = canvas.save();

        if (isPortrait){
            if (isFullCell){
                // Full-cell portrait draws three lines, each pivoting at the left edge and drawn
                // from that same point, so each line starts at the edge and climbs at the angle.
                // For vh 1000 the pivots are y 300, 640 and 980.
                drawWatermark(canvas, paintOut, degress, 0, 0, 0, (float)(vh * 0.3), 0, (float)(vh * 0.3), true, false, content);
                drawWatermark(canvas, paintOut, degress,0, 0, 0, (float)(vh * 0.64), 0, (float)(vh * 0.64), true, false, content);
                drawWatermark(canvas, paintOut, degress, 0, 0, 0, (float)(vh * 0.98), 0, (float)(vh * 0.98), true, false, content);

                drawWatermark(canvas, paint, degress,0, 0, 0, (float)(vh * 0.3), 0, (float)(vh * 0.3), true, false, content);
                drawWatermark(canvas, paint, degress, 0, 0, 0, (float)(vh * 0.64), 0, (float)(vh * 0.64), true, false, content);
                drawWatermark(canvas, paint, degress, 0, 0, 0, (float)(vh * 0.98), 0, (float)(vh * 0.98), true, false, content);
            } else {
                String hString1 = content;
                String hString2 = content;
                String verticalScringg = content;
                // Null or empty text skips the shortening.
                if (content != null && content.length() > 0){
                    float textWidth = paint.measureText(content);
                    // Wider bounds use -26 degrees. When the text is wider than the bounds, n is
                    // the number of characters that fit in half the height. The first line is two
                    // spaces plus n+2 characters, the vertical line is n characters, and the
                    // second line is whatever fits in the full width. For content of 30 characters
                    // and n = 10, the first line is two spaces plus 12 characters.
                    if (getBounds().right > getBounds().bottom){
                        // bounds wider than tall
                        if (textWidth > getBounds().right){
                            int resetLength = paint.breakText(content,0,
                                    content.length(),true, (getBounds().bottom / 2),null);
                            hString1 = "  "+((content.length() > resetLength + 2 && -2 <= resetLength) ? content.substring(0,resetLength + 2) : content);
                            verticalScringg = (content.length() > resetLength && 0 <= resetLength) ? content.substring(0,resetLength) : content;
                            int verticalScringgLenght = paint.breakText(content,0,
                                    content.length(),true, (getBounds().right),null);
                            hString2 = (content.length() > verticalScringgLenght && 0 <= verticalScringgLenght) ? content.substring(0,verticalScringgLenght) : content;
                        }
                        degress = -26;
                    } else {
                        // Taller bounds use -65 degrees. With n characters fitting in half the
                        // width, the first line is six spaces plus n+1 characters and the vertical
                        // line is n+2 characters. The second line is one character fewer than fits
                        // in the full height. Each substring falls back to the whole text when its
                        // count would reach the text length.
                        if (textWidth > getBounds().bottom){
                            int resetLength = paint.breakText(content,0,
                                    content.length(),true, (getBounds().right / 2),null);
                            hString1 = "      "+(content.length() > resetLength + 1 && -1 <= resetLength ? content.substring(0,resetLength + 1) : content);
                            verticalScringg = content.length() > resetLength + 2 && -2 <= resetLength ? content.substring(0,resetLength + 2) : content;
                            int verticalScringgLenght = paint.breakText(content,0,
                                    content.length(),true, (getBounds().bottom),null);
                            hString2 = content.length() > verticalScringgLenght - 1 && 1 <= verticalScringgLenght ?  content.substring(0,verticalScringgLenght - 1) : content;
                        }
                        degress = -65;
                    }
                }

                // Shortened layout: the first line pivots at mid-height, and the second is rotated
                // about 80% of the height but drawn at the bottom edge. The third is shifted right
                // by 70% of the width, so 420 px for vw 600, and drawn 10 px above the bottom.
                drawWatermark(canvas, paintOut, degress, 0, 0, 0, (float)(vh * 0.5), 0, (float)(vh * 0.5), true, false, hString1);
                drawWatermark(canvas, paintOut, degress,0, 0, 0, (float)(vh * 0.8), 0, vh, true, false, hString2);
                // needTranslate is set here, so the shift is applied before the rotation and the
                // pivot is measured in the shifted coordinates.
                drawWatermark(canvas, paintOut, degress, (float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, verticalScringg);

                drawWatermark(canvas, paint, degress,0, 0, 0, (float)(vh * 0.5), 0, (float)(vh * 0.5), true, false, hString1);
                drawWatermark(canvas, paint, degress, 0, 0, 0, (float)(vh * 0.8), 0, vh, true, false, hString2);
                drawWatermark(canvas, paint, degress, (float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, verticalScringg);
            }

        } else {
            if (isFullCell){
                // Full-cell landscape draws one line pivoting at 39% of the height, plus two lines
                // shifted right by 10% and 70% of the width and anchored near the bottom.
                drawWatermark(canvas, paintOut, degress, 0, 0, 0, (float)(vh * 0.39), 0, (float)(vh * 0.39), true, false, content);
                drawWatermark(canvas, paintOut, degress, (float)(vw * 0.1), 0, 0, vh, 0, vh - 10, true, true, content);
                drawWatermark(canvas, paintOut, degress,(float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, content);

                drawWatermark(canvas, paint, degress, 0, 0, 0, (float)(vh * 0.39), 0, (float)(vh * 0.39), true, false, content);
                drawWatermark(canvas, paint, degress, (float)(vw * 0.1), 0, 0, vh, 0, vh - 10, true, true, content);
                drawWatermark(canvas, paint, degress, (float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, content);

                // Returns early so the shortened landscape layout below is skipped.
                canvas.restoreToCount(saveCount);
                return;
            }

            // The non-full-cell landscape layout always uses -25 degrees, whatever the shape of
            // the bounds.
            degress = -25;
            String hString1 = content;
            String hString2 = content;
            String verticalScringg = content;

            // Text is shortened only when it is wider than the bounds. With n characters fitting
            // in half the width, the first line is one space plus n characters, and the vertical
            // line is n-4 characters when n is at least 4. The second line takes what fits in the
            // full width.
            if (content != null && content.length() > 0
                    && paint.measureText(content) > getBounds().right){
                int resetLength = paint.breakText(content,0,
                        content.length(),true, (getBounds().right / 2),null);
                hString1 = " "+((content.length() > resetLength && 0 <= resetLength) ? content.substring(0,resetLength) : content);
                verticalScringg = (content.length() > resetLength - 4 && 4 <= resetLength) ? content.substring(0,resetLength - 4) : content;

                int verticalScringgLenght = paint.breakText(content,0,
                        content.length(),true, (getBounds().right),null);
                hString2 = content.length() > verticalScringgLenght ? content.substring(0,verticalScringgLenght) : content;
            }

            drawWatermark(canvas, paintOut, degress, 0, 0, 0, (float)(vh * 0.5), 0, (float)(vh * 0.5), true, false, hString1);
            drawWatermark(canvas, paintOut, degress,0, 0, 0, (float)(vh * 0.8), 0, vh, true, false, hString2);
            drawWatermark(canvas, paintOut, degress, (float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, verticalScringg);

            drawWatermark(canvas, paint, degress,0, 0, 0, (float)(vh * 0.5), 0, (float)(vh * 0.5), true, false, hString1);
            drawWatermark(canvas, paint, degress, 0, 0, 0, (float)(vh * 0.8), 0, vh, true, false, hString2);
            drawWatermark(canvas, paint, degress, (float)(vw * 0.7), 0, 0, vh, 0, vh - 10, true, true, verticalScringg);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws one line in this order: an optional translate, a rotate about the pivot, then drawText
     * at the given origin. With restore true, it returns the canvas to the last saved state and
     * saves again, so the next call starts unrotated. translate_x and translate_y are used only
     * when needTranslate is set.
     */
    private void drawWatermark(Canvas canvas,
                               Paint paint,
                               int degress,
                               float translate_x,
                               float translate_y,
                               float rotate_pivot_x,
                               float rotate_pivot_y,
                               float content_x,
                               float content_y,
                               boolean restore,
                               boolean needTranslate,
                               String content){
        if (needTranslate)
            canvas.translate(translate_x, translate_y);

        canvas.rotate(degress , rotate_pivot_x, rotate_pivot_y);
        canvas.drawText(content, content_x, content_y,paint);
        if (restore){
            canvas.restore();
            canvas.save();
        }
    }


    private int dip2px(int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 12 dp at density 2.75 gives 33 + 0.5, which the cast
        // truncates to 33.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces the orientation read in setWatemark and asks for a redraw through invalidateSelf.
     */
    public void updateDrawable(boolean isPortrait){
        this.isPortrait = isPortrait;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
