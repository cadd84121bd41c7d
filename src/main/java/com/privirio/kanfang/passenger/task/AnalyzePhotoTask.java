/*
 * Background job that shrinks a photo from a file path, recompresses it as JPEG and saves it under
 * a per-user folder on external storage. doInBackground does the decoding, the lossy pass and the
 * write. It keeps the recompressed bitmap in a field so onPostExecute can hand both the file and
 * the bitmap to the listener on the main thread. A null file means failure and reaches the
 * listener as onFail.
 */
package com.privirio.kanfang.passenger.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.privirio.kanfang.common.KFShare;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 
 * Class Description: 图片处理线程
 */
public class AnalyzePhotoTask extends AsyncTask<Void, Void, File>
{
	private String rawPhotoPath = null;
	
	private OnAnalyzeDoneListener onAnalyzeDoneListener = null;
	
	/**
	 * Written on the worker thread and read in onPostExecute.
	 */
	private Bitmap finalPhotoBitmap = null;
	
	public AnalyzePhotoTask(String path)
	{
		rawPhotoPath = path;
	}
	
	@Override
	public File doInBackground(Void... params)
	{
		//先把图片加载成bitmap
		Bitmap tempBitMap = decodeBitmap(rawPhotoPath);
		// not an image that can be read: the listener hears of the failure
		if (tempBitMap == null)
		{
			return null;
		}
		
		//压缩图片的质量
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The quality loss happens here, at KFShare.PHOTO_COMPRESS_RATE. Decoding the bytes back
		// keeps that loss in the bitmap that is later saved at quality 100 and passed to the
		// listener.
		tempBitMap.compress(Bitmap.CompressFormat.JPEG, KFShare.PHOTO_COMPRESS_RATE, baos);
		//重新把BitMap加载
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		finalPhotoBitmap = BitmapFactory.decodeStream(bais);
		
		//指定保存照片的路劲
		String savedPath = Environment.getExternalStorageDirectory().toString() + "/UBKanFang/Photo/" + KFShare._Role.getUserId();
		File userDir = new File(savedPath);
		if(!userDir.exists())
		{
			userDir.mkdirs();
		}
		
		//创建照片名
		String savedName = "";
		// The name has the form <userId>_<yyyyMMddHHmmss>_head_image.jpeg. Two saves for one user
		// in the same second share a name, and the later one replaces the earlier.
		savedName += KFShare._Role.getUserId() + "_";
		savedName += new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + "_";
		savedName += "head_image";
		savedName += ".jpeg";
		
		//指定保存照片的位置	
		File finalPhoto = new File(savedPath, savedName);
		
		//保存图片到文件中
		try
		{
			//先删除文件确保覆盖成功
			finalPhoto.delete();
			if(finalPhoto.createNewFile())
			{
				try (FileOutputStream fos = new FileOutputStream(finalPhoto))
				{
					//保存为JPEG，质量100%
					finalPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					//把缓冲区中的数据写入文件
					fos.flush();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any I/O error becomes a null result, which onPostExecute reports as onFail.
			finalPhoto = null;
		}
		
		return finalPhoto;
	}
	
	@Override
    public void onPostExecute(File photo)
	{
		if (photo != null)
		{
			// Success also needs the recompressed bitmap; if it is null, no listener method is
			// called.
			if (onAnalyzeDoneListener != null && finalPhotoBitmap != null)
			{
				onAnalyzeDoneListener.onSuccess(photo, finalPhotoBitmap);
			}
		}
		else
		{
			if(onAnalyzeDoneListener != null)
			{
				onAnalyzeDoneListener.onFail();
			}
		}
    }
	
	//加载图片并进行缩放
	private Bitmap decodeBitmap(String rawPhotoPath)
	{
		BitmapFactory.Options bo = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		bo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(rawPhotoPath, bo);
		int photoWidth = bo.outWidth;
		int photoHeight = bo.outHeight;
		// The sample factor is the longer side divided by the matching screen side, using integer
		// division: a 3000x2000 photo on a 1080-wide screen gets 3000/1080 = 2. Square photos take
		// the height branch, and photos no larger than the screen keep the default factor.
		if(photoWidth > photoHeight && photoWidth > KFShare._ScreenWidth)
		{
			bo.inSampleSize = photoWidth / KFShare._ScreenWidth;
		}
		else if(photoHeight >= photoWidth && photoHeight > KFShare._ScreenHeight)
		{
			bo.inSampleSize = photoHeight / KFShare._ScreenHeight;
		}
		bo.inJustDecodeBounds = false;
		// An unreadable file leaves the size at zero and skips both branches, and this second
		// decode then returns null.
		return BitmapFactory.decodeFile(rawPhotoPath, bo);
	}
	
	/** 
	 * Class Description: 图片处理结束后回调接口
	 */
	public interface OnAnalyzeDoneListener
	{
		public void onSuccess(File photo, Bitmap photoBitmap);
		
		public void onFail();
	}
	
	public void setOnAnalyzeDoneListener(OnAnalyzeDoneListener onAnalyzeDoneListener)
	{
		this.onAnalyzeDoneListener = onAnalyzeDoneListener;
	}
}
