// Small working replacement of the afinal library: loads an image from its URL off the main thread into an ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** The view keeps its current image until the loaded one arrives; a failed load leaves it. */
	public void display(final ImageView imageView, final String url) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
