/*
 * Combines a local cache with an RxJava network call into one LiveData stream of Resource states.
 * The constructor publishes loading, then reads the first cache value and asks shouldFetch whether
 * to request the network. If it returns false, every cache emission becomes a success. If it
 * returns true, createCall's Observable runs on an IO thread and its results are delivered on the
 * main thread through a BaseHttpObserver keyed by disposeKey. A JSON response is parsed, saved on
 * the disk thread, and the cache is reloaded to emit success with optional paging data; any other
 * outcome emits an error carrying the last cached value.
 */
package com.jalrovik.base.xyapp.rx;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.logging.Logger;

import retrofit2.HttpException;

/**
 * 定义了网络请求数据的生命周期，应用有责任更新resultType篡改后的数据
 *
 * @param <ResultType> - 缓存数据的类型
 * @param <ApiType>    - 网络数据响应的封装类型
 */
public abstract class NetworkBoundResource<ApiType, ResultType> extends MediatorLiveData<Resource<ResultType>> {
    private final String TAG = "NetworkBoundResource";
    private final Logger logger = Logger.getLogger(TAG);
    private final AppExecutors appExecutors;
    private final String disposeKey;

    /**
     * 缓存resultType -> apiType -> Cache
     *
     * @param disposeKey 网络请求的唯一key
     */
    public NetworkBoundResource(String disposeKey) {
        appExecutors = AppExecutors.getInstance();
        this.disposeKey = disposeKey;
        // Loading with null data is visible to observers before the cache has answered.
        setValue(Resource.loading(null));
        final LiveData<ResultType> dbSource = loadFromDb();
        addSource(dbSource, data -> {
            // The first cache value alone drives the fetch decision; detaching first ensures this
            // listener fires only once.
            removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                // No fetch: the cache is republished as success on every change, without a page
                // result.
                addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    /**
     * 解析响应原始数据的对象，返回null表示解析失败
     */
    protected abstract ApiType parseApiResponse(Object rawJson);

    protected abstract void saveCallResult(ApiType item);

    /**
     * The Observable is subscribed on the IO scheduler, so it may block; its items are observed on
     * the main thread.
     */
    protected abstract Observable<Object> createCall();

    /**
     * 如果有数据缓存则不请求网络获取
     */
    protected abstract boolean shouldFetch(ResultType data);


    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * Override this to attach paging info to the success state; the default null means no paging.
     */
    protected PageResult getPageResult(ApiType apiType) {
        return null;
    }

    public final LiveData<Resource<ResultType>> getAsLiveData() {
        return this;
    }

    /**
     * 请求网络后更新本地数据库
     *
     * @param dbSource 本地数据
     */
    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        Observable<Object> apiResponse = createCall();
        // Until a response arrives, cache changes are shown as loading along with the cached data.
        addSource(dbSource, data -> setValue(Resource.loading(data)));
        apiResponse
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>(disposeKey) {
                    @Override
                    public void onException(Throwable e) {
                        // On a transport failure the cache source is detached, and the last cached
                        // value is kept alongside the exception message.
                        removeSource(dbSource);
                        setValue(Resource.error(dbSource.getValue(), e.getMessage()));
                    }

                    @Override
                    public void onHttpError(HttpException e, String rawJson, boolean isJsonObject) {
                        removeSource(dbSource);
                        // For HTTP errors the raw response body becomes the error message.
                        setValue(Resource.error(dbSource.getValue(), rawJson));
                    }

                    @Override
                    public void onNext(Object response, boolean isJsonObject) {
                        // Detaching first stops the loading updates, whichever branch follows.
                        removeSource(dbSource);
                        // A response is parsed only when the observer flags it as a JSON object
                        // and it is non-null; otherwise a "not json format" error is emitted.
                        if (isJsonObject && response != null) {
                            try {
                                ApiType processedResponse = parseApiResponse(response);
                                if (processedResponse != null) {
                                    // The save runs off the main thread; the fresh cache is then
                                    // attached on the main thread so that its first value is
                                    // emitted as success together with the page result.
                                    appExecutors.diskIO().execute(() -> {
                                        saveCallResult(processedResponse);
                                        PageResult pageResult = getPageResult(processedResponse);
                                        appExecutors.mainThread().execute(() -> addSource(loadFromDb(), (newData) ->
                                                setValue(Resource.success(newData, pageResult))));
                                    });
                                } else {
                                    logger.info("parseApiResponse == null");
                                    setValue(Resource.error(dbSource.getValue(), "data parse error"));
                                }

                            } catch (Exception e) {
                                // This catch covers exceptions thrown synchronously by
                                // parseApiResponse, not those thrown later on the disk thread.
                                e.printStackTrace();
                                logger.info("parse Exception " + e.getMessage());
                                setValue(Resource.error(dbSource.getValue(), "json format error"));
                            }
                        } else {
                            logger.info("not json format");
                            setValue(Resource.error(dbSource.getValue(), "data not json format"));
                        }
                    }

                });
    }
}
