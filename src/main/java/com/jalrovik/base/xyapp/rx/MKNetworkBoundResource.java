/*
 * Bridges a local cache and a network call into one LiveData stream of Resource states, where the
 * request is made through an ApiCallback. The constructor reads the cache once and uses that first
 * value to choose between publishing the cache and fetching. When fetching, the cache is
 * republished as loading until the callback answers. On success the result is saved on the disk
 * thread and the cache is reloaded. Subclasses supply the cache source, the fetch decision, the
 * call and the save, and these hooks run while the base constructor is still executing.
 */
package com.jalrovik.base.xyapp.rx;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.xyapp.callback.ApiCallback;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource;

import java.util.logging.Logger;

/**
 * 定义了网络请求数据的生命周期，应用有责任更新resultType篡改后的数据
 *
 * @param <ResultType> - 缓存数据的类型
 * @param <ApiType>    - 网络数据响应的封装类型
 */
public abstract class MKNetworkBoundResource<ApiType, ResultType> extends MediatorLiveData<Resource<ResultType>> {
    private final String TAG = "NetworkBoundResource";
    private final Logger logger = Logger.getLogger(TAG);
    private final AppExecutors appExecutors;
    private final String disposeKey;

    /**
     * 缓存resultType -> apiType -> Cache
     *
     * @param disposeKey 网络请求的唯一key
     */
    public MKNetworkBoundResource(String disposeKey) {
        appExecutors = AppExecutors.getInstance();
        this.disposeKey = disposeKey;
        // Observers get a loading state with no data before the cache has produced anything.
        setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        addSource(dbSource, data -> {
            // Only the first cache emission is used to decide whether to fetch; removing the
            // source first makes that decision happen once, and each branch then attaches its own
            // listener.
            removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // In the cache-only path, every later cache emission becomes a success with no
                // page result.
                addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }



    @SuppressWarnings("unchecked")
    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(Object apiResult) {
                try {
                    if (apiResult != null) {
                        removeSource(dbSource);
                        // Saving runs on the disk thread, and the reload is posted back to the
                        // main thread because setValue may only be called there.
                        appExecutors.diskIO().execute(() -> {
                            saveCallResult((ApiType) apiResult);
                            PageResult pageResult = getPageResult((ApiType) apiResult);
                            appExecutors.mainThread().execute(() -> addSource(loadFromDb(), (newData) ->
                                    setValue(Resource.success(newData, pageResult))));
                        });
                    } else {
                        logger.info("parseApiResponse == null");
                        // The error keeps the last cached value, so observers can still show stale
                        // data.
                        setValue(Resource.error(dbSource.getValue(), "data parse error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.info("parse Exception " + e.getMessage());
                    setValue(Resource.error(dbSource.getValue(), "json format error"));
                }
            }

            @Override
            public void onFail(Object rawJson) {
                // The message stays null unless the failure object is a RestMessage.
                String errMsg = null;
                if (rawJson instanceof RestMessage) {
                    errMsg = ((RestMessage) rawJson).getUserMessage();
                }
                removeSource(dbSource);
                // setValue here is only valid if createCall invokes this callback on the main
                // thread.
                setValue(Resource.error(dbSource.getValue(), errMsg));
            }
        };
        // While the call is pending, each cache emission is republished as loading that carries
        // the cached data.
        addSource(dbSource, data -> setValue(Resource.loading(data)));
        createCall(apiCallback);
    }

    /**
     * 缓存结果
     */
    protected abstract void saveCallResult(ApiType item);

    protected abstract void createCall(ApiCallback apiCallback);

    /**
     * 如果有数据缓存则不请求网络获取
     */
    protected abstract boolean shouldFetch(ResultType data);

    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * By default there is no paging information, so success states carry a null page result.
     */
    protected PageResult getPageResult(ApiType apiType) {
        return null;
    }

    public final LiveData<Resource<ResultType>> getAsLiveData() {
        return this;
    }
}
