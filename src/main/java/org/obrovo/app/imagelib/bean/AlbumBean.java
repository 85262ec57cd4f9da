/*
 * Holds one album for the picture picker: its folder name, a cell count, the images in it and the
 * path of its cover image.
 */
package org.obrovo.app.imagelib.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumBean {
	public String folderName;// 文件夹名称
	public int count;// 图片数量
	public List<ImageBean> sets = new ArrayList<ImageBean>();// 图片集合
	public String thumbnail;// 缩略图路径

	public AlbumBean() {

	}

	public AlbumBean(String folderName, int count, List<ImageBean> sets,
			String thumbnail) {
		this.folderName = folderName;
		this.count = count;
		// Keeps the caller's list itself rather than a copy, so adding to sets later also changes
		// that list.
		this.sets = sets;
		this.thumbnail = thumbnail;

	}

	@Override
	public String toString() {
		return "AlbumBean [folderName=" + folderName + ", count=" + count
				+ ", sets=" + sets + ", thumbnail=" + thumbnail + "]";
	}

}
