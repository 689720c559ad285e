/*
 * Writes data into files under the external storage root: raw bytes, a hex string decoded to
 * bytes, or a Bitmap compressed as PNG. Each method acts only when storage is mounted and creates
 * missing directories first. The boolean methods catch exceptions and return false, while the
 * image methods let IOExceptions other than FileNotFoundException propagate.
 */
package com.app.hs.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Hex;

/**
 * 保存指定文件到SD卡
 */
public class SaveFileUtil {
	public static boolean saveFileToStorage(String picName, byte[] buffer,
			String dir, String fileNameSuffix) {

		boolean flag = false;
		
		// The storage root is joined to dir as text, so dir must start with a separator: "/hs"
		// under "/sdcard" gives "/sdcard/hs".
		String sdPath = Environment.getExternalStorageDirectory()
				+ dir;

		File destDir = new File(sdPath);
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			BufferedOutputStream bos = null;
			try {
				// 使用输出流写入外部文件
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				FileOutputStream output = new FileOutputStream(new File(destDir, picName + fileNameSuffix));
		 		bos = new BufferedOutputStream(output);
				// 将byte数组写入文件
				bos.write(buffer, 0, buffer.length);
				flag = true;
			} catch (Exception e) {
				// 发生异常打印异常
				e.printStackTrace();
				flag = false;
			} finally {
				// bos stays null if opening the file failed, so close is skipped then; closing
				// also flushes any buffered bytes to the file.
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	public static boolean saveFileToStorage1(String picName,String data, String dir,String fileNameSuffix) {
		
		boolean flag = false;
		
		String sdPath = Environment.getExternalStorageDirectory()
				+ dir;

		File destDir = new File(sdPath);
		
		File f = new File(sdPath, picName + fileNameSuffix);
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			BufferedOutputStream bos = null;
			try {
				// 使用输出流写入外部文件
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				// An existing file counts as success and is not rewritten, so later data for the
				// same name is ignored.
				if (f.exists()) {
					return true;
				}
				FileOutputStream output = new FileOutputStream(f);
				// Each two hex digits form one byte, so "0aff" yields 0x0a and 0xff; an odd length
				// or a non-hex character throws, and the method returns false.
				byte[] buffer = Hex.decodeHex(data.toCharArray());
		 		bos = new BufferedOutputStream(output);
				// 将byte数组写入文件
				bos.write(buffer, 0, buffer.length);
				flag = true;
			} catch (Exception e) {
				// 发生异常打印异常
				e.printStackTrace();
				flag = false;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
	/**
	 *  
	 *在SD卡里面保存图片
	 */
	public static void saveImages(String url,Bitmap bitmp,String Name) throws IOException{
		String strPath= Environment.getExternalStorageDirectory().getPath();
		File imgDir = new File(strPath+url,Name);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if(!imgDir.exists()){
				// mkdirs turns the whole path, file name included, into directories. The delete
				// below removes that leaf, or an existing file there, and leaves only the parents
				// so a regular file can be created.
				imgDir.mkdirs();
			}
			imgDir.delete();
			try {
				BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(imgDir));
				bitmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 *  传入File参数，保存文件到指定文件下
	 * 
	 */
	public static void saveFileImages(File imgDir) throws IOException{
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if(!imgDir.exists()){
				imgDir.mkdirs();
			}
			imgDir.delete();
			try {
				// Nothing is written before closing, so the result is an empty file at imgDir.
				BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(imgDir));
				
				bos.flush();
				bos.close();
				System.out.println(",,,,,,,,,,,,,,,,,,,,,,,,");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
