/*
 * Decodes a photo file downsampled toward the screen size, re-encodes it in memory as JPEG at
 * KFShare.PHOTO_COMPRESS_RATE and decodes that back into the bitmap handed to the caller. It then
 * writes that bitmap at quality 100 to a per-user folder on external storage, under a name built
 * from user id, timestamp and the pressed view's id. doInBackground does all decoding and file
 * work off the UI thread and leaves the bitmap in finalPhotoBitmap. onPostExecute then reports
 * file and bitmap to the listener, or calls onFail when no file came back. KFShare._ScreenWidth,
 * _ScreenHeight and _Role must be set before execution.
 */
package com.privirio.kanfang.common.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.privirio.kanfang.R;
import com.privirio.kanfang.common.KFShare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * 	缩放到屏幕尺寸以内，以JPEG质量80重新压缩后存入用户照片目录
 */
public class AnalyzePhotoTask extends AsyncTask<Void, Void, File> {
    /**
     * View id that only chooses the file name suffix in doInBackground.
     */
    private int buttonID;
    /**
     * Read only for bus_mine_data_button_2: 0 gives drive_license, 1 gives user_and_id, and any
     * other value adds no suffix.
     */
    private int carFlag;
    private String rawPhotoPath;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private Bitmap finalPhotoBitmap;
    private OnAnalyzeDoneListener onAnalyzeDoneListener;

    public AnalyzePhotoTask(final String path, final int id, final int flag) {
        rawPhotoPath = path;
        buttonID = id;
        carFlag = flag;
    }

    @Override
    public File doInBackground(Void... params) {
        File finalPhoto;
        // A null here means the file could not be decoded, so the task returns null and the
        // listener gets onFail.
        Bitmap tempBitMap = decodeBitmap(rawPhotoPath);
        if (tempBitMap == null) {
            finalPhoto = null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JPEG round trip means the bitmap given to the listener already carries the lossy
            // quality; the later write at 100 adds no further loss.
            tempBitMap.compress(Bitmap.CompressFormat.JPEG, KFShare.PHOTO_COMPRESS_RATE, baos);    //这里的80，表示图片质量80
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            finalPhotoBitmap = BitmapFactory.decodeStream(bais);

            //获取SD卡对应的存储目录
            String savedPath =
                    Environment.getExternalStorageDirectory().toString() + "/UBKanFang/Photo/" + KFShare._Role.getUserId();
            // 获取文件目录对象
            File dir = new File(savedPath);
            // If the folders cannot be made, createNewFile below throws, and the catch turns that
            // into a null result.
            if (!dir.exists()) {
                // createNewFile()文件夹不存在会报错，这里去创建所有路径上的父文件夹
                dir.mkdirs();
            }
            // 文件名
            String fileName = "";
            fileName += KFShare._Role.getUserId() + "_";
            // Names have one-second resolution, so the same button saved twice in one second gives
            // the same name, e.g. 42_<yyyyMMddHHmmss>_head_image.jpeg. The delete below then
            // replaces the earlier file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            long timeStamp = System.currentTimeMillis();
            String time = sdf.format(new Date(timeStamp));
            fileName += time + "_";
            switch (buttonID) {
                case R.id.bus_mine_data_button_1:
                case R.id.pas_data_user_head_image:
                    fileName += "head_image";
                    break;
                case R.id.bus_mine_data_button_2:
                    if (0 == carFlag) {
                        fileName += "drive_license";
                    } else if (1 == carFlag) {
                        fileName += "user_and_id";
                    }
                    break;
                case R.id.bus_mine_data_button_3:
                    fileName += "run_license";
                    break;
                case R.id.bus_mine_data_button_4:
                    fileName += "user_and_car";
                    break;
                case R.id.order_detail_shousai_upload:
                    fileName += "house_confirm";
                    break;
                default:
                    fileName += "temp";
                    break;
            }
            fileName += ".jpeg";
            // 文件
            finalPhoto = new File(savedPath, fileName);
            //删除旧文件
            try {
                // The result is ignored because a missing file simply returns false.
                finalPhoto.delete();
                // createNewFile()文件已经存在会有异常，先delete()，然后再create
                if (finalPhoto.createNewFile()) {
                    // 输出流
                    try (FileOutputStream fos = new FileOutputStream(finalPhoto)) {
                        // 存入文件
                        // public boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream)参数一是Bitmap压缩格式；参数二是图片的质量，如果是PNG等无损压缩，则质量要设为100，即使设为0，也不会对图片造成质量损失；而如果是JPG等有损压缩，为了进一步压缩图片，质量参数可以稍小些，80即可满足；参数3是将图片输出到文件所在的输出流文件
                        finalPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while creating or writing the file ends as a null result, so
                // onPostExecute reports onFail.
                finalPhoto = null;
            }
        }

        return finalPhoto;
    }

    @Override
    public void onPostExecute(File photo) {
        if (photo != null) {
            // When a file exists but the bitmap is null, neither callback fires.
            if (onAnalyzeDoneListener != null && finalPhotoBitmap != null) {
                onAnalyzeDoneListener.onSuccess(photo, finalPhotoBitmap);
            }
        } else {
            if (onAnalyzeDoneListener != null) {
                onAnalyzeDoneListener.onFail();
            }
        }
    }

    /**
     * Reads the image size first, then decodes with an integer sample size. For a 4000x3000 photo
     * on a 1080-wide screen, 4000/1080 gives 3; the decoder rounds that down to a power of two
     * (2), so the result can still exceed the screen. Square images take the height branch. Images
     * within the screen keep the default sample size. Both screen sizes must be nonzero for these
     * divisions.
     */
    private Bitmap decodeBitmap(final String rawPhotoPath) {
        // 从文件里取图片
        BitmapFactory.Options bo = new BitmapFactory.Options();
        // 设置为true,解码器返回Null(无bitmap),但可以判断空间的大小
        bo.inJustDecodeBounds = true;
        // With inJustDecodeBounds this call returns no bitmap and only fills outWidth and
        // outHeight. These stay -1 for an unreadable file, so no branch applies and the final
        // decode returns null.
        BitmapFactory.decodeFile(rawPhotoPath, bo);

        int photoWidth = bo.outWidth;
        int photoHeight = bo.outHeight;
        if (photoWidth > photoHeight && photoWidth > KFShare._ScreenWidth) {
            // 取宽度较大值
            bo.inSampleSize = photoWidth / KFShare._ScreenWidth;
        } else if (photoHeight >= photoWidth && photoHeight > KFShare._ScreenHeight) {
            // 取高度较大值
            bo.inSampleSize = photoHeight / KFShare._ScreenHeight;
        }
        // 要取图片了
        bo.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(rawPhotoPath, bo);
    }

    /**
     * Set this before the task finishes; onPostExecute reads the field once and skips callbacks
     * when it is null.
     */
    public void setOnAnalyzeDoneListener(final OnAnalyzeDoneListener onAnalyzeDoneListener) {
        this.onAnalyzeDoneListener = onAnalyzeDoneListener;
    }

    /**
     * onSuccess receives both the saved file and the recompressed bitmap; onFail carries no
     * reason.
     */
    public interface OnAnalyzeDoneListener {
        void onSuccess(File photoFile, Bitmap photoBitmap);

        void onFail();
    }
}
