/*
 * Wraps a result with a status of success, error or loading, together with optional data, an error
 * message and paging info. The static factories fix the status and set unused fields to null. Only
 * the two-argument success attaches a PageResult. The no-argument constructor leaves every field
 * for the caller to fill.
 */
package com.jalrovik.base.xyapp.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic class that hold a value with its loading status.
 */
public class Resource<T> {

    @NonNull
    public ApiStatus status;

    @Nullable
    public T data;

    @Nullable
    public String message;

    @Nullable
    public PageResult pageResult;

    public Resource(@NonNull ApiStatus status, @Nullable T data,
                    @Nullable String message, @Nullable PageResult pageResult) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.pageResult = pageResult;
    }

    public Resource() {
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(ApiStatus.SUCCESS, data, null,null);
    }

    public static <T> Resource<T> success(@Nullable T data, PageResult pageResult) {
        return new Resource<>(ApiStatus.SUCCESS, data, null,pageResult);
    }

    /**
     * The data is kept alongside the message, so a caller can still show whatever data it had.
     */
    public static <T> Resource<T> error(@Nullable T data, @Nullable String message) {
        return new Resource<>(ApiStatus.ERROR, data, message,null);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(ApiStatus.LOADING, data, null,null);
    }

    @Override
    public String toString() {
        // pageResult is left out of this string.
        return "Resource{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
