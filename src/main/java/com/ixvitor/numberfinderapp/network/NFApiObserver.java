/*
 * Base RxJava observer for API calls that routes each BaseResponse to onSuccess or onFailure. A
 * response whose meta has a 2xx status goes to onSuccess with its result. Any other response, an
 * HTTP error, another error or lost connectivity goes to onFailure with either a server Meta or a
 * Throwable. Each delivery then ends with onComplete, which closes the optional loading dialog,
 * drops the context and disposes the observer, so one instance handles one response.
 */
package com.ixvitor.numberfinderapp.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.models.Meta;
import com.ixvitor.numberfinderapp.network.response.BaseResponse;
import com.ixvitor.numberfinderapp.utils.NetworkUtil;
import com.ixvitor.numberfinderapp.widgets.LoadingDialog;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class NFApiObserver<T> extends DisposableObserver<BaseResponse<T>> {
    Context context;
    LoadingDialog loadingDialog;
    /**
     * Result part of the last HTTP error body, read by subclasses through getErrorObject. It stays
     * null when that body had no result or could not be parsed.
     */
    JSONObject errorObject;

    public NFApiObserver(final Context context) {
        this(context, false);
    }

    /**
     * With showLoading true, a loading dialog is shown at once on this context and closed in
     * onComplete.
     */
    public NFApiObserver(final Context context, boolean showLoading) {
        this.context = context;
        if (showLoading) {
            loadingDialog = new LoadingDialog(context, R.style.DialogCustomTheme);
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(BaseResponse<T> baseResponse) {
        // Same 2xx test as Meta.isSuccess plus a null check; a missing meta counts as failure and
        // reaches onFailure as null.
        if (baseResponse.meta != null && baseResponse.meta.httpStatusCode >= 200 && baseResponse.meta.httpStatusCode < 300) {
            onSuccess(baseResponse.result);
        } else {
            onFailure(baseResponse.meta, null);
        }
        // Called here because the observer disposes itself after the first response, so the dialog
        // closes straight away.
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked first, so an offline failure always arrives as
        // NoConnectivityException whatever the error type was.
        if (!NetworkUtil.isOnline(context)) {
            onFailure(null, new NoConnectivityException(context.getString(R.string.no_connection)));
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            try {
                // The error body is parsed as a BaseResponse. Its meta goes to onFailure, and its
                // result is kept as a JSONObject for getErrorObject. A body that is not JSON, such
                // as an HTML error page, hands on the original error.
                String stringResponse = exception.response().errorBody().string();
                Gson gson = new Gson();
                BaseResponse response = gson.fromJson(stringResponse, BaseResponse.class);
                if (response != null && response.result != null) {
                    try {
                        String convertedResult = gson.toJson(response.result);
                        errorObject = new JSONObject(convertedResult);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // A parsed body passes only its meta; if Gson returns null, the original
                // HttpException goes on instead.
                if (response != null) {
                    onFailure(response.meta, null);
                } else {
                    onFailure(null, e);
                }
            } catch (IOException | JsonSyntaxException e1) {
                e1.printStackTrace();
                onFailure(null, e);
            }
        } else {
            onFailure(null, e);
        }
        onComplete();
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
        // Released so the observer keeps no reference to the context after completion.
        context = null;
        dispose();
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Meta meta, Throwable throwable);

    public JSONObject getErrorObject() {
        return errorObject;
    }
}
