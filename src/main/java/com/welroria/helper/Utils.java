/*
 * Stores and loads serialized Java objects under a string key in a disk LRU cache inside the app's
 * cache directory. Each call opens the cache, does one write or read and closes it, so no handle
 * is kept between calls; errors are printed and swallowed.
 */
package com.welroria.helper;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

	public static  void storeObjectInCache(Context context, String Key, Object objectToStore){
		try {
			File mDirectory = context.getCacheDir();
			// Opens with app version 1, one value per entry and a 20 × 2^20 = 20,971,520-byte
			// limit, which the next line lowers to 2,097,152 bytes.
			DiskLruCache mDiskCache = DiskLruCache
					.open(mDirectory, 1, 1, (long) (20 * Math.pow(2, 20)));
			mDiskCache.setMaxSize(1024 * 1024 * 2);

			final DiskLruCache.Editor editor = mDiskCache.edit(Key);


			// edit returns null while another edit on this key is open, and then nothing is
			// written.
			if (editor != null) {

				ObjectOutputStream out = new ObjectOutputStream(editor.newOutputStream(0));
				out.writeObject(objectToStore);
				out.close();

				editor.commit();

			}
			mDiskCache.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Object getObjectFromCache(Context context, String Key){

		Object data = null;

		try {
			File mDirectory = context.getCacheDir();
			DiskLruCache mDiskCache = DiskLruCache.open(mDirectory, 1, 1, (long) (Math.pow(2, 20) * 20));
			try {
				DiskLruCache.Snapshot snapshot = mDiskCache.get(Key);

				// A missing key gives a null snapshot, so this throws; that and any other failure
				// leave the result null.
				ObjectInputStream in = new ObjectInputStream(snapshot.getInputStream(0));
				data = in.readObject();
				in.close();
				snapshot.close();
			} finally {
				mDiskCache.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;

	}

}
