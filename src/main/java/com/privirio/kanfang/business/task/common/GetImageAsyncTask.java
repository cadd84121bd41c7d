/*
 * Downloads one image from imageURL in the background through NetConnection.downImage. On the main
 * thread it then hands the bitmap to the listener's onReceive, or calls onReceiveNone when the
 * download returned null. The listener must be set before the task completes; with no listener the
 * result is dropped.
 */
package com.privirio.kanfang.business.task.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.privirio.kanfang.common.NetConnection;

public class GetImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    public interface OnImageReceiveListener {
        public void onReceive(Bitmap bitmap);
        
        public void onReceiveNone();
    }
    
    private String imageURL = null;
    private OnImageReceiveListener onImageReceiveListener = null;
    
    public GetImageAsyncTask(String imageURL) {
        this.imageURL = imageURL;
    }
    
    @Override
    public Bitmap doInBackground(Void... params) {
        return NetConnection.getInstance().downImage(imageURL);
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if(result != null) {
            if(this.onImageReceiveListener != null) {
                onImageReceiveListener.onReceive(result);
            }
        } else {
            if(this.onImageReceiveListener != null) {
                onImageReceiveListener.onReceiveNone();
            } 
        }
    }
    
    /**
     * Replaces any earlier listener; only the one set when onPostExecute runs is called.
     */
    public void setOnImageReceiveListener(OnImageReceiveListener l) {
        onImageReceiveListener = l;
    }
}
