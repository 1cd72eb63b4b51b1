/*
 * Downloads files over HTTP and decodes cached images into bitmaps that fit a requested box.
 * downloadFile returns an integer code instead of throwing. loadCachedBitmap accepts only files
 * under the app cache directory that are less than a day old. It passes them to decodeSampled,
 * which reads the bounds, decodes with a sample size and hands the bitmap and its original size to
 * scaleBitmap for the final fit.
 */
package jp.co.cyrenia.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader {

	/**
	 * Returns 0 on success, -1 for HTTP 404 and -9 for any other non-200 status. -2, -4 and -5
	 * mean the request failed; -6, -7 and -8 mean writing the file failed.
	 */
	public static final int downloadFile(String url, String name, Context context, boolean cacheOnly) {
		int status = 0;
		byte[] buffer = new byte[512];
		int count = 0;

		BufferedInputStream in = null;
		FileOutputStream out = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpClient http = new DefaultHttpClient();
			HttpResponse res = http.execute(get);
			status = res.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				in = new BufferedInputStream(res.getEntity().getContent());
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				return -1;
			} else {
				return -9;
			}
		} catch (ClientProtocolException e) {
			return -2;
		} catch (IllegalStateException e) {
			return -4;
		} catch (IOException e) {
			return -5;
		}

		try {
			String prefix = context.getApplicationContext().getCacheDir() + "/";

			// Outside the cache directory the file is only written when cacheOnly is false
			String canonicalPath = new File(name).getCanonicalPath();
			// The prefix test is a substring match against the canonical path, with ".." already
			// resolved; when the file is skipped, the method still returns 0.
			if (canonicalPath.contains(prefix) || !cacheOnly) {
				File localFile = new File(canonicalPath);
				if (localFile.exists()) {
					localFile.delete();
				}
				localFile.createNewFile();

				out = new FileOutputStream(localFile);
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			}
		} catch (FileNotFoundException e) {
			return -6;
		} catch (SecurityException e) {
			return -7;
		} catch (IOException e) {
			return -8;
		} finally {
			// Both streams are closed here on every path past the request, including when no file
			// was written.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			} 
		}
		return 0;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int requestWidth, int requestHeight, Bitmap.Config preferredConfig, BitmapFactory.Options useOptions, ImageSize size) {
		Bitmap resizedBitmap = null;

		if (useOptions == null) {
			useOptions = new BitmapFactory.Options();
		}

		if (null != size && null != bitmap) {
			// size holds the original dimensions, so dividing by inSampleSize gives the decoded
			// bitmap's size.
			float sampleSize = useOptions.inSampleSize;
			size.width = (int)(size.width / sampleSize);
			size.height = (int)(size.height / sampleSize);

			Matrix matrix = new Matrix();
			// The smaller ratio fits the whole image in the box and keeps its aspect: 1600x1200
			// sampled by 4 is 400x300, and a 100x100 request gives scale 0.25 and a 100x75 result.
			float scale = Math.min((float)requestWidth / (float)size.width, (float)requestHeight / (float)size.height);
			matrix.postScale(scale, scale);

			size.width = (int)(size.width * scale);
			size.height = (int)(size.height * scale);

			resizedBitmap = Bitmap.createBitmap(size.width, size.height, preferredConfig);
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.setMatrix(matrix);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(canvas);
			// The input bitmap is recycled, so callers must not use it afterwards; a null size or
			// bitmap returns null with nothing drawn.
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	public static Bitmap decodeSampled(String filepath, int requestWidth, int requestHeight, Bitmap.Config prefConfig, BitmapFactory.Options useOptions) {
		if (useOptions == null) {
			useOptions = new BitmapFactory.Options();
		}

		BitmapFactory.Options options = useOptions;
		// The first decode reads only the bounds; the caller's options object is reused and stays
		// changed.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filepath, options);

		Bitmap bmp = null;
		// A failed bounds read or a decode cancelled through mCancel leaves the result null.
		if (0 < options.outWidth &&
			0 < options.outHeight &&
			!options.mCancel)
		{
			ImageSize inbSize = new ImageSize(options.outWidth, options.outHeight);

			options.inSampleSize = ImageSize.computeLargestSampleSize(inbSize.width,inbSize.height,requestWidth,requestHeight);

			options.inJustDecodeBounds = false;
			options.inPreferredConfig = prefConfig;

			Bitmap src = BitmapFactory.decodeFile(filepath, options);
			bmp = scaleBitmap(src,requestWidth,requestHeight,prefConfig,options,inbSize);
		}
		return bmp;
	}

	public static Bitmap loadCachedBitmap(String name, int iconSize, Context context) {
		Bitmap newBitmap = null;

		try {
			String prefix = context.getApplicationContext().getCacheDir() + "/";

			String canonicalPath = new File(name).getCanonicalPath();
			if (canonicalPath.contains(prefix)) {
				File localFile = new File(canonicalPath);
				if (localFile.exists()) {
					long now = System.currentTimeMillis();
					// Files last changed more than 86,400,000 ms (24 hours) ago are deleted and
					// give null.
					long expire = now - 86400 * 1000;

					if (localFile.lastModified() < expire) {
						localFile.delete();
					} else {
						Bitmap.Config prefConfig = Bitmap.Config.RGB_565;
						BitmapFactory.Options createOptions = new BitmapFactory.Options();
						newBitmap = decodeSampled(name, iconSize, iconSize, prefConfig, createOptions);
					}
				}
			}
		} catch (Exception e) {
		}
		return newBitmap;
	}
}
