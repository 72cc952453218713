/*
 * Default listener whose start, end and success hooks do nothing; on failure it shows errorString
 * as a short toast on the application context, unless isShowToast is false.
 */
package com.syrolio.frame.network;

import android.widget.Toast;

import com.syrolio.frame.application.BaseApplication;

public class CommonNetResponseListener implements NetResponseListener {

    public boolean isShowToast = true;

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onFailure(int failureType, int errorCode, String errorString) {
        if (isShowToast) {
            Toast.makeText(BaseApplication.getInstance(), errorString, Toast.LENGTH_SHORT).show();
        }
    }
}
