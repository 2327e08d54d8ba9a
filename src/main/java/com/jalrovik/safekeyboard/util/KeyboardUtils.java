/*
 * Static helpers for the safe keyboard. They shuffle int arrays in place, convert dp and sp to
 * pixels with the system display metrics, and read listeners already set on an EditText so they
 * can be wrapped. The reflection helpers read View's private mListenerInfo object, then the named
 * listener field inside it, and return null on any failure.
 */
package com.jalrovik.safekeyboard.util;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 描述: 工具类
 */
public class KeyboardUtils {

    /**
     * 随机排序数组的函数
     * @param array 数组
     * @param counts 执行交换的次数
     */
    public static int[] makeRandomArray(int[] array, int counts){
        // Null and arrays with fewer than two elements come back unchanged.
        if(array == null || array.length < 2){
            return array;
        }
        // Shuffles in place by swapping two random positions counts times and returns the same
        // array. The two positions may be equal, and a counts of zero or less leaves the order as
        // it was.
        for (int i = 0; i < counts; i ++ ) {
            // Math.random() is below 1, so the index stays in 0..length-1; for example, length 10
            // and random 0.57 give index 5.
            int index = (int) (Math.random() * array.length);
            int index2 = (int) (Math.random() * array.length);
            int temp = array[index];
            array[index] = array[index2];
            array[index2] = temp;
        }
        return array;
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The result truncates instead of rounding: 10dp at density 2.75 is 27.5, returned as 27.
        return (int) (dpValue * scale);
    }

    public static int sp2px(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting; the result truncates like dp2px.
        return (int) (spValue * fontScale);
    }

    public static View.OnKeyListener getOnKeyListener(EditText editText){
        //利用反射获取OnKeyListener对象
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            // If mListenerInfo is null, the next line throws, and the catch turns that into a null
            // result, the same as a missing field.
            Object object = infoField.get(editText);
            Field field = object.getClass().getDeclaredField("mOnKeyListener");
            field.setAccessible(true);
            return (View.OnKeyListener) field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static View.OnClickListener getOnClickListener(EditText editText){
        //利用反射获取OnClickListener对象
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object object = infoField.get(editText);
            Field field = object.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            return (View.OnClickListener) field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static View.OnTouchListener getOnTouchListener(EditText editText){
        //利用反射获取OnTouchListener对象
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object object = infoField.get(editText);
            Field field = object.getClass().getDeclaredField("mOnTouchListener");
            field.setAccessible(true);
            return (View.OnTouchListener) field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
