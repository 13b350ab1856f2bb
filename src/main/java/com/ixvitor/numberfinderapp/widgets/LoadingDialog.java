/*
 * Alert dialog showing the dialog_loading layout that cannot be cancelled. It must be dismissed in
 * code, because the back key and outside touches do not close it.
 */
package com.ixvitor.numberfinderapp.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvitor.numberfinderapp.R;

public class LoadingDialog extends AlertDialog {

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        setView(view);
        setCancelable(false);
    }
}
