/*
 * Builds a square QR-code bitmap in the background, then hands it to an optional listener on the
 * main thread. doInBackground puts together a registration link that carries the given user id and
 * encodes it with ZXing. It copies the module matrix into an ARGB pixel array. onPostExecute
 * passes the result to the listener, so the listener must be set before the task finishes. Any
 * encode failure yields a null bitmap rather than an exception.
 */
package com.privirio.kanfang.business.task.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privirio.kanfang.common.KFShare;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: GetQRCodeTask
 * @Package com.privirio.kanfang.business.task.mine
 */
public class GetQRCodeTask extends AsyncTask<Void, Void, Bitmap> {
  private String userID = null;
  private OnQRCodeCreateListener qrCodeCreateListener = null;

  public GetQRCodeTask(String userID) {
    this.userID = userID;
  }

  @Override
  public Bitmap doInBackground(Void... params) {
    // The user id is appended to the query string as raw text, with no URL encoding.
    String url = "https://www.server.example/KanFang/login.jsp";
    url += "?";
    url += "type=";
    url += "register";
    url += "&";
    url += "tuijianId=";
    url += userID;

    // The side length comes from the shared screen width less a 128-pixel margin, so a
    // 1080-pixel-wide screen gives a 952 by 952 code.
    int qrCodeWidth = KFShare._ScreenWidth - 128;
    int qrCodeHeight = qrCodeWidth;

    final Map<EncodeHintType, String> hints = new HashMap<>();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
    final QRCodeWriter qrCodeWriter = new QRCodeWriter();
    Bitmap bitmap = null;

    try {
      final BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeHeight, hints);
      if (null == bitMatrix) {
        return null;
      }
      // The array is sized width times width, which is correct only because the height was set
      // equal to the width above.
      final int[] pixels = new int[qrCodeWidth * qrCodeWidth];
      for (int row = 0; row < qrCodeWidth; ++row) {
        for (int column = 0; column < qrCodeWidth; ++column) {
          // BitMatrix.get takes x before y, so the column comes first here. Pixels are stored
          // row-major at row * width + column.
          if (bitMatrix.get(column, row)) {
            pixels[row * qrCodeWidth + column] = Color.BLACK;
          } else {
            pixels[row * qrCodeWidth + column] = Color.WHITE;
          }
        }
      }
      bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, qrCodeWidth, 0, 0, qrCodeWidth, qrCodeHeight);
    } catch (WriterException we) {
      // An encode error returns null, which onPostExecute still forwards to onSuccess.
      return null;
    }
    return bitmap;
  }

  @Override
  public void onPostExecute(Bitmap bitmap) {
    // Without a listener the bitmap is dropped. With one, onSuccess is called even when the bitmap
    // is null.
    if (null != qrCodeCreateListener) {
      qrCodeCreateListener.onSuccess(bitmap);
    }
  }

  public void setQrCodeCreateListener(OnQRCodeCreateListener qrCodeCreateListener) {
    this.qrCodeCreateListener = qrCodeCreateListener;
  }

  /**
   * @Description: 生成二维码的的回调接口
   * @Package com.privirio.kanfang.business.task.mine
   */
  public interface OnQRCodeCreateListener {
    public void onSuccess(Bitmap qrCode);

    public void onFail();
  }
}
