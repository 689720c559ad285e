/*
 * A serializable record of one image: its id, thumbnail path, full path and a selection flag.
 */
package com.app.hs.activity.feedback;

import java.io.Serializable;

/**
 * 图像Item
 * 
 */

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

}
