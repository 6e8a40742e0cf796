/*
 * Narrows BaseLoader to results that are a Retrofit response wrapping a ResultCpp envelope, the
 * type LoaderCallbacksCpp unpacks.
 */
package com.selmetec.dls.features;

import android.content.Context;

import androidx.annotation.NonNull;

import retrofit2.Response;

public abstract class BaseLoaderCpp<D> extends BaseLoader<Response<ResultCpp<D>>> {

    public BaseLoaderCpp(@NonNull Context context) {
        super(context);
    }
}
