/*
 * Shows images in ImageView widgets through tiers, tried in order: an LruCache bounded by bitmap
 * bytes, a soft-reference map filled by LRU evictions, a file in the app cache directory named
 * after the URL's last path segment, and finally a download on a shared pool of three threads. The
 * view's tag records the URL it currently wants, so a late download is shown only if the tag still
 * matches. A finished download goes into the LRU cache, the cache directory is trimmed, and the
 * bitmap is then written as a JPEG file. downLoadImage builds its Handler on the calling thread,
 * so loadImage must run on a thread with a Looper, normally the main thread.
 */
package com.dorroro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoad {
		
	/**
	 * At most three downloads run at once; further requests queue in the pool.
	 */
	public static ExecutorService pool = Executors.newFixedThreadPool(3);

	//LRU  
	//核心思想：如果一个数据在最近一段时间内没有被访问到，那么在将来它被访问的可能性也很低
	// 将最少的使用并且是很久没使用的图片移除
	//缓存大小为应用最大可用内存的1/8
	private static LruCache<String, Bitmap> lruCache= new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		//测量每个图片的大小
		@Override
		protected int sizeOf(String key, Bitmap value) {
			//图片的行数乘以每行的字节数
			return value.getRowBytes()*value.getHeight();
		}

		// Capacity is maxMemory/8 in bytes (a 256 MB heap gives 32 MB), matching sizeOf's byte
		// count. Only entries dropped for space (evicted true) go to softMap, not replaced or
		// removed ones, and the GC may clear them.
		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			// 当LruCache被移除后调用此方法
			super.entryRemoved(evicted, key, oldValue, newValue);
			if(evicted){
				SoftReference<Bitmap> softReference= new SoftReference<>(oldValue);
				softMap.put(key, softReference);
			}
		}
	};

	//保存被移除后的bitmap
	private static Map<String, SoftReference<Bitmap>> softMap = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 
	 * @param context 当前上下文
	 * @param path  图片的URl
	 * @param imageView 显示图片的控件
	 */
	public static void loadImage(Context context, String path,ImageView imageView) {
		// 用imageview记录图片的url
		imageView.setTag(path);
		// 1.从内存中加载图片  运行内存  缓存
		Bitmap bmp = lruCache.get(path);  //试图去获取图片
		// A hit in the LRU cache shows at once and skips the file and network tiers.
		if (bmp != null) {   //缓存中有直接显示
			imageView.setImageBitmap(bmp);//显示图片
		}else{
			// 移除后的图片还可以使用
			SoftReference<Bitmap> reference= softMap.get(path);
			// A soft reference the GC has not cleared is promoted back into the LRU cache; the
			// return stops the file and download steps.
			if (reference!=null) {
				Bitmap bitmap=reference.get();
				if (bitmap!=null) {
					imageView.setImageBitmap(bitmap);
					lruCache.put(path, bitmap);
					return;
				}
			}
			// 2.从文件中查找
			File file=getImagePath(context,path);
			
			// Two URLs ending in the same last segment share one cache file.
			if (file!=null&&file.exists()) {
				// 解码文件
				// 3.从文件中获取图片
				bmp = BitmapFactoryInstrumentation.decodeFile(file.getPath());
				// A file that fails to decode falls through to a fresh download. Refreshing
				// lastModified on a hit protects the file from deleteCacheFiles, which removes the
				// oldest files first.
				if (bmp != null) {
					// 显示
					imageView.setImageBitmap(bmp);
					// 设置更新文件的内存时间
					file.setLastModified(System.currentTimeMillis());
					// 保存到lrucache
					lruCache.put(path,bmp);
					return;
				}
			}
			// 4.从网络中下载加载
			downLoadImage(context,path, imageView);
		}
	}

	//根据路径和缓存目录 获取文件
	private static File getImagePath(Context context,String path) {
		File dir= getCacheDir(context);
		// The file name is the part after the last "/"; query strings stay in the name.
		String[] paths = path.split("/");
		String name = paths[paths.length - 1];
		
		File file = new File(dir, name);
		return file;
	}

	// 获取缓存目录
	private static File getCacheDir(Context context) {
		// 获取状态
		String state= Environment.getExternalStorageState();
		File dir;
		// 是否挂载sd卡
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 获取sdcard的缓存目录
			dir = context.getExternalCacheDir();
		}else {
			// 获取本地缓存目录
			dir= context.getCacheDir();
		}
		return dir;
	}
	
	//缓存超过10MB时删除较旧的一半图片
	private static void deleteCacheFiles(Context context) {
		// When cached files total more than 10*1024*1024 = 10485760 bytes, sorts them oldest first
		// by lastModified and deletes the first half, rounded down (7 files lose 3).
		File dir=getCacheDir(context);
		if (dir!=null) {
			File[] files = dir.listFiles();
			if (files.length!=0) {
				long sum=0;
				for (int i = 0; i < files.length; i++) {
					sum += files[i].length();
				}
				
				if (sum>10*1024*1024) {
					Arrays.sort(files, new Comparator<File>() {

						@Override
						public int compare(File file1, File file2) {
							long lhs = file1.lastModified();
							long rhs = file2.lastModified();
							// Compares the values instead of subtracting them, so a large long
							// difference cannot overflow when cast to int.
							return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
						}
					});
					
					for (int i = 0; i < files.length/2; i++) {
						files[i].delete();
					}
				}
			}
		}
	}

	
	//从网络中获取图片
	public static Bitmap downLoadImage(final Context context,final String path, final ImageView imageView) {
		//不能在子线程控制控件,handler
		Handler handler = new Handler();//主线程的handler
		// The Handler was created on the caller's thread before this task is queued, so its posts
		// run back on that thread.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// 创建子线程下载图片
				HttpURLConnection connection = null;
				try {
					URL url = new URL(path);
					connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
					// 连接超时
					connection.setConnectTimeout(5000);
					connection.getContent();  //获取服务器返回的资源
					// 判断是否访问成功
					int code = connection.getResponseCode();
					// For any status other than 200 nothing is shown, cached or saved.
					if (code == HttpURLConnection.HTTP_OK) {
						// 获取服务器返回的资源
						InputStream inputStream = connection.getInputStream();
						// 转化为图片
						final Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream);
						inputStream.close();
						//显示在界面上  回到主线程显示
						handler.post(new Runnable() {//就是在主线程
							@Override
							public void run() {
								//图片回来的时候先判断ItemView的标记是否一致，一致则显示
								if (imageView!=null) {
									String tag = (String) imageView.getTag();  //拿到存储的imageView里面
									if (tag.equals(path)) {
										// If decoding failed the bitmap is null and the view's
										// image is cleared.
										imageView.setImageBitmap(bitmap);
									}
								}
							}
						});
						// Trimming runs before the new file is written, so the new image is not
						// counted and cannot be deleted in this pass.
						if (bitmap != null) {
							// 下载成功后，保存到lrucache
							lruCache.put(path,bitmap);
							deleteCacheFiles(context);
							File file=getImagePath(context,path);
							// 再将图片保存到文件中
							FileOutputStream outputStream = new FileOutputStream(file);
							try {
								// 将图片压缩保存到文件中  将质量100%写入文件中
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
							} finally {
								outputStream.close();
							}
						}

					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
		// 图片在子线程中下载，下载完成后才显示到imageView上，这里还没有图片
		return null;
	}

}
