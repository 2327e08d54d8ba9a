/*
 * A no-op NetTestCallback that allows screenshots and ignores back presses.
 */
package com.jalrovik.common.nettest.api;

class EmptyNetTestCallback implements NetTestCallback {

    private static EmptyNetTestCallback mInstance;

    private EmptyNetTestCallback(){}

    /**
     * Created on the first call and returned as the same instance afterwards.
     */
    public static EmptyNetTestCallback getInstance() {
        if(mInstance==null){
            mInstance = new EmptyNetTestCallback();
        }
        return mInstance;
    }

    @Override
    public boolean isForbidScreenShot() {
        return false;
    }

    @Override
    public void onBackPressed() {

    }
}
