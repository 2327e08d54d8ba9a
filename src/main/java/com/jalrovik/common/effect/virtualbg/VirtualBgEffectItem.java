/*
 * Holds one background entry and its type constants, and converts an entry into the model saved to
 * the engine. The mask, fixed at construction, identifies an entry across reloads by type and
 * path; the save model carries the image's pixel size, read without decoding its pixels.
 */
package com.jalrovik.common.effect.virtualbg;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;

public class VirtualBgEffectItem implements Serializable {

    public String imgPath;
    public boolean curSelected;
    public int bgType;
    public boolean enabled = true;
    /**
     * Built from type and path, e.g. type 3 with path a.jpg gives "3-a.jpg" and type 1 with a null
     * path gives "1-null"; it is not recomputed if imgPath changes later.
     */
    public String mask;

    public VirtualBgEffectItem(String imagePath, int bgType, boolean selected) {
        this.imgPath = imagePath;
        this.curSelected = selected;
        this.bgType = bgType;
        mask = bgType + "-" + imagePath;
    }

    static public VirtualBackgroundSaveModel buildVirtualBackgroundSaveModel(
        VirtualBgEffectItem bgItem) {

        int bgType = bgItem.bgType;
        int workType = bgType;
        // every type other than none and blur is saved as type 2
        if (bgType != VirtualBgEffectItem.BgType.NONE
            && bgType != VirtualBgEffectItem.BgType.BLUR) {
            workType = 2;
        }

        String path = null;
        if (bgType != VirtualBgEffectItem.BgType.NONE
            && bgType != VirtualBgEffectItem.BgType.BLUR) {
            path = bgItem.imgPath;
        }

        int w = 0, h = 0;
        // Only image types have a path; none and blur are saved with a size of 0 by 0.
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Fills only the image dimensions into opts without allocating its pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            w = opts.outWidth;
            h = opts.outHeight;
        }

        return new VirtualBackgroundSaveModel(workType, path, w, h);
    }

    /**
     * Annotation used as a holder for the int type codes compared against bgType.
     */
    public @interface BgType {
        int NONE = 0;//无
        int BLUR = 1;//模糊
        int DEFINE = 2;//自定义背景
        int USER = 3;//用户本地图片
        int ADD = 4;//底部添加item, 不需要选中
        int CONFIG = 5;
        int CONFIG_V2 = 6;
    }
}
