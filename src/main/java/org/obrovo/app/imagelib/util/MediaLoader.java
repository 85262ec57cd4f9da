/*
 * Queries the device's external image store for JPEG and PNG rows, groups them by the name of each
 * file's parent folder, and turns each group into an AlbumBean for the picker grid. One shared
 * instance is made from the first Context passed in and keeps that Context's ContentResolver. Each
 * album's list gets an empty ImageBean inserted at index 0 for the grid's fixed first cell. When
 * any image exists, an extra album holding every folder's images is put first in the result.
 */
package org.obrovo.app.imagelib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obrovo.app.imagelib.bean.AlbumBean;
import org.obrovo.app.imagelib.bean.ImageBean;

/**
 * 读取本地图片
 */
public class MediaLoader {

	/**
	 * Created on the first getInstance call; the Context given to any later call is ignored.
	 */
	private static MediaLoader instance;
	ContentResolver resolver;
	Context context;

	private MediaLoader(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	/**
	 * 按所在文件夹对本地图片分组
	 * @param cursor
	 * @return
	 */
	private HashMap<String, List<ImageBean>> groupByFolder(Cursor cursor) {
		HashMap<String, List<ImageBean>> map = new HashMap<String, List<ImageBean>>();
		while (cursor.moveToNext()) {
			String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
			String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			// Groups are keyed by the last folder segment alone, so folders with the same name in
			// different places share one list.
			String folderName = new File(imageUrl).getParentFile().getName();// 得到图片所在的文件夹名称
			List<ImageBean> iList;
			if (map.containsKey(folderName))
			{
				iList = map.get(folderName);
				iList.add(new ImageBean(folderName, size, name, imageUrl, false));

			} else
			{
				iList = new ArrayList<ImageBean>();
				iList.add(new ImageBean(folderName, size, name, imageUrl,
						false));
			}
			// For an existing key this re-stores the same list; for a new key it is what adds the
			// new list to the map.
			map.put(folderName, iList);
			
		}
		return map;
	}
	
	/**
	 * 获取唯一内部实例
	 * @param context
	 * @return
	 */
	public static MediaLoader getInstance(Context context) {
		if (instance == null) {
			instance = new MediaLoader(context);
		}
		return instance;
	}

	/**
	 * 加载所有相册以及缩略图
	 */
	public List<AlbumBean> loadAlbums() {
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// The sort column has no direction, so rows come oldest-modified first, and each folder's
		// list keeps that order.
		Cursor cursor = resolver.query(imageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		HashMap<String, List<ImageBean>> map = groupByFolder(cursor);
		cursor.close();
		List<AlbumBean> list = new ArrayList<AlbumBean>();

		Set<Map.Entry<String, List<ImageBean>>> set = map.entrySet();
		String folderName;
		AlbumBean album;
		ImageBean newImage;
		AlbumBean all = new AlbumBean();

		for (Map.Entry<String, List<ImageBean>> entry : set) {
			folderName = (String) entry.getKey();
			// The combined album takes this folder's images before the placeholder is inserted
			// below, so it holds none of the per-folder placeholders.
			all.sets.addAll(entry.getValue());
			newImage = entry.getValue().get(0);
			// The count is one more than the images to cover the placeholder inserted next; for
			// example, 3 images give count 4 and, after the insert, 4 entries in sets.
			album = new AlbumBean(folderName, entry.getValue().size()+1,
					entry.getValue(), newImage.path);
			album.sets.add(0, new ImageBean());
			list.add(album);
		}

		if (!list.isEmpty()) {
			all.folderName = "所有图片";
			all.count = all.sets.size()+1;
			// The combined album borrows the cover of whichever folder the HashMap iterated first,
			// which follows no set order.
			all.thumbnail = list.get(0).thumbnail;
			all.sets.add(0, new ImageBean());
			list.add(0, all);
		}

		return list;
	}

}
