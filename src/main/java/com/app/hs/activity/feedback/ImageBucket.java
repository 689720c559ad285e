/*
 * Holds a named group of ImageItem entries; count is a separate field, not derived from imageList.
 */
package com.app.hs.activity.feedback;

import java.util.List;

/**
 * 图像包裹类
 * 
 */

public class ImageBucket {
	// 包裹个数
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
