/*
 * Base for tasks that post to the web service: a subclass's doInBackground returns the raw
 * response text, and onPostExecute parses it into a JsonBean and routes it by its ret code.
 * Network, request and JSON failures go to onExecuteError. A success with at least one record goes
 * to onExecutedSuccess, while a success with zero records goes to onExecutedFailure. Other codes
 * reach no callback.
 */
package com.privirio.kanfang.business.task.common;

import android.os.AsyncTask;

import com.privirio.kanfang.bean.JsonBean;
import com.privirio.kanfang.common.ErrorCode;
import com.privirio.kanfang.common.NetConnection;

public abstract class SelfAsyncTask extends AsyncTask<Void, Void, String> {

    public interface OnExecuteDoneListener {
        public void onExecutedSuccess(JsonBean jsonBean);
        public void onExecutedFailure(JsonBean jsonBean);
        public void onExecuteError(JsonBean jsonBean);
    }
    
    private OnExecuteDoneListener onExecuteDoneListener = null;
    
    @Override
    public void onPostExecute(String result){
        JsonBean jsonBean = NetConnection.getInstance().parseJSON(result, JsonBean.class);
        switch (jsonBean.getRet()) {
            case ErrorCode._NETWORK_FAILURE:
            case ErrorCode._REQUEST_FAILURE:
            case ErrorCode._JSON_FAILURE:
                if(onExecuteDoneListener != null) {
                    onExecuteDoneListener.onExecuteError(jsonBean);
                }
                break;
            case ErrorCode._REQUEST_SUCCESS:
                // An empty result counts as failure: totalnum 0 calls onExecutedFailure even
                // though ret reported success.
                if(jsonBean.getTotalnum() > 0) {
                    if(onExecuteDoneListener != null) {
                        onExecuteDoneListener.onExecutedSuccess(jsonBean);
                    }                       
                } else {
                    if(onExecuteDoneListener != null) {
                        onExecuteDoneListener.onExecutedFailure(jsonBean);
                    }                       
                }
            break;
        }
    }
    
    public void setOnExecuteDoneListener(OnExecuteDoneListener l) {
        onExecuteDoneListener = l;
    }
}
