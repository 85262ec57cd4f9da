/*
 * Selection is stored in checked on the bean itself, so album lists that share a bean share its
 * state; copies that went through an Intent are separate objects and match only by path.
 */
package org.obrovo.app.imagelib.bean;

import java.io.Serializable;

/**
 * One image from the media store. The empty one fills the camera cell at the top of an album.
 */
public class ImageBean implements Serializable {
	public String folderName;
	public long size;
	public String displayName;
	public String path;
	public boolean checked;

	public ImageBean() {
	}

	public ImageBean(String folderName, long size, String displayName, String path, boolean checked) {
		this.folderName = folderName;
		this.size = size;
		this.displayName = displayName;
		this.path = path;
		this.checked = checked;
	}
}
