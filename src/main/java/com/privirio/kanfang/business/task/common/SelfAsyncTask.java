package com.privirio.kanfang.business.task.common;

import android.os.AsyncTask;

import com.privirio.kanfang.bean.JsonBean;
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
        JsonBean jsonObj = NetConnection.getInstance().parseJSON(result, JsonBean.class);
        switch (jsonObj.getRet()) {
            case -1:
            case 1:
            case -2:
                if(onExecuteDoneListener != null) {
                    onExecuteDoneListener.onExecuteError(jsonObj);
                }
                break;
            case 0:
                if(jsonObj.getTotalnum() > 0) {
                    if(onExecuteDoneListener != null) {
                        onExecuteDoneListener.onExecutedSuccess(jsonObj);
                    }                       
                } else {
                    if(onExecuteDoneListener != null) {
                        onExecuteDoneListener.onExecutedFailure(jsonObj);
                    }                       
                }
            break;
        }
    }
    
    public void setOnExecuteDoneListener(OnExecuteDoneListener l) {
        onExecuteDoneListener = l;
    }
}
