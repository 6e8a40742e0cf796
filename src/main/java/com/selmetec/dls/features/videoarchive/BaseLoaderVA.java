/*
 * Abstract loader base whose result is a Retrofit Response holding a ResultVA of D. It adds only
 * this type binding to BaseLoader.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;

import com.selmetec.dls.features.BaseLoader;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Response;

public abstract class BaseLoaderVA<D> extends BaseLoader<Response<ResultVA<D>>> {
    public BaseLoaderVA(Context context) {
        super(context);
    }
}
