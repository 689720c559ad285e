/*
 * Stand-in for xUtils' BitmapUtils (com.lidroid.xutils), which no registry serves: the constructor
 * and display(ImageView, String) for local files. Decoded bitmaps are kept in a memory cache.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BitmapUtils {

	private final LruCache<String, Bitmap> memoryCache;

	/**
	 * Context and disk-cache arguments are ignored; xUtils also caches on disk.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize) * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/** Shows the image file at the given path in the view; a file that can't be decoded leaves the view as it is. */
	public void display(ImageView container, String uri) {
		Bitmap bitmap = memoryCache.get(uri);
		if (bitmap == null) {
			byte[] data;
			try {
				// Reads local paths synchronously; xUtils also loads URLs asynchronously.
				data = Files.readAllBytes(Paths.get(uri));
			} catch (IOException e) {
				return;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(uri, bitmap);
		}
		container.setImageBitmap(bitmap);
	}
}
