/*
 * Base for data sources that a ViewModel releases through onDestroy.
 */
package com.jalrovik.base.xyapp.mvvm;

public abstract class BaseRepository {

    public abstract void onDestroy();
}
