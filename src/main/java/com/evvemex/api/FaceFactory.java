/*
 * Supplies the face module's FaceEngine through ModuleFactory, which builds a FaceEngineImp
 * whenever it needs a new instance.
 */
package com.evvemex.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

/**
 * <pre>
 *     获取人脸识别模块对象
 * </pre>
 */
public class FaceFactory extends ModuleFactory<FaceEngine> {


    @Override
    public FaceEngine get(Context context) {
        return get(context, FaceEngine.class);
    }

    @Override
    protected Object createInstance(Context context) {
        // FaceEngineImp is package-private, so this factory is the only way code outside
        // com.evvemex.api gets one.
        return new FaceEngineImp();
    }
}
