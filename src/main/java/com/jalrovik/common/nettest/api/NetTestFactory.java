/*
 * Supplies the network test engine: get delegates to the inherited lookup keyed by NetTestEngine,
 * and createInstance builds a new NetTestImpl.
 */
package com.jalrovik.common.nettest.api;

import android.content.Context;

import com.jalrovik.base.xyapp.module.ModuleFactory;

/**
 * 网络测试工厂
 */
public class NetTestFactory extends ModuleFactory<NetTestEngine> {

    @Override
    public NetTestEngine get(Context context) {
        return get(context, NetTestEngine.class);
    }

    @Override
    protected NetTestEngine createInstance(Context context) {
        return new NetTestImpl();
    }

}
