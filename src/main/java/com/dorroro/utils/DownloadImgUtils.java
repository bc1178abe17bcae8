/*
 * Fetches an image over HTTP either into a file or as a Bitmap sized for an ImageView, and both
 * paths open the connection through HttpInstrumentation. Failures are printed and reported as
 * false or null rather than thrown, and the streams are closed in finally blocks.
 */
package com.dorroro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

	public static boolean downloadImgByUrl(String urlStr, File file) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection uc = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());

			is = uc.getInputStream();
			fos = new FileOutputStream(file);
			int len = 0;
			// Copies the response in 512-byte chunks until read returns -1. True is returned only
			// after the whole body has been written and flushed.
			byte[] buf = new byte[512];
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection uc = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			is = new BufferedInputStream(uc.getInputStream());
			// Marking with an effectively unlimited read limit lets the buffered stream keep every
			// byte the bounds pass reads, so reset can rewind to the start for the real decode.
			is.mark(Integer.MAX_VALUE);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the image dimensions into options and yields no bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactoryInstrumentation.decodeStream(is, null, options);

			ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageview);
			// ImageSizeUtil derives the sample size from those dimensions and the view's measured
			// size.
			options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options,
					imageSize.width, imageSize.height);

			options.inJustDecodeBounds = false;

			is.reset();
			// A null decode result is returned to the caller unchanged.
			Bitmap bm = BitmapFactoryInstrumentation.decodeStream(is, null, options);
			uc.disconnect();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

}
