package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.lib.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers. Both entry points report failure by logging and returning false, and never throw.
 */
public class CompressUtils {
	
	/**
	 *
	 * @param zipFile 解压文件路径
	 * @param targetPath 解压文件目标目录
	 */
	public static boolean unzip(String zipFile,String targetPath){
		boolean result = false;
		int size;
		byte[] buffer = new byte[1024];
		try (ZipFile zipFileInfo = new ZipFile(zipFile)) {
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFileInfo.entries();
		
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				String zipEntryName = zipEntry.getName();
				Logger.logVerbose("zipEntryName--->"+zipEntryName,false);
				//跳过可能写到目标目录之外的条目
				if (zipEntryName.contains("../")) {
					continue;
				}
				// Entry names are appended to targetPath with no separator, so targetPath must end
				// with "/": "/res/a/" + "img/b.png" gives "/res/a/img/b.png".
				File targetFile = new File(targetPath + zipEntry.getName());
				if (zipEntry.isDirectory()) {
					//如果是一个目录，创建目录
					targetFile.mkdirs();
				} else {
					// A file entry can come before its directory entry, so its parent directories
					// are created here too.
					if (!targetFile.getParentFile().exists()) {
						targetFile.getParentFile().mkdirs();
					}
					try (FileOutputStream outputStream = new FileOutputStream(targetFile); InputStream inputStream = zipFileInfo.getInputStream(zipEntry)) {
						while ((size = inputStream.read(buffer, 0, buffer.length)) != -1) {
							outputStream.write(buffer, 0, size);
						}
					} catch (Exception e) {
						Logger.logWarning(e.getMessage(),false);
						// One failed entry ends the whole extraction with false, and files already
						// written stay on disk.
						return false;
					}
				}
			}
			result = true;
		} catch (Exception e) {
			Logger.logWarning(e.getMessage(), false);
			result = false;
		}
		return result;
	}
	
	/**
	 *
	 * @param srcPath 被压缩文件夹或被压缩文件路径
	 * @param dstPath 生成的压缩包输出路径
	 */
	public static boolean zip(String srcPath, String dstPath) {
		boolean result = false;
		try (FileInputStream in = new FileInputStream(srcPath);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstPath)))) {
			File file = new File(srcPath);
			if (file.isDirectory()) {
				// Entry names keep the source directory's own name. For srcPath "/a/b/dir" the
				// parent "/a/b" has length 4, so "/a/b/dir/x.txt" becomes entry "/dir/x.txt".
				addDirectoryToZip(out, file, file.getParent().length());
			} else {
				byte[] buffer = new byte[2048];
				BufferedInputStream originBufferedInputStream = new BufferedInputStream(in, buffer.length);
				ZipEntry zipEntry = new ZipEntry(getFileName(srcPath));
				if (isValidEntry(out, zipEntry)) {
					out.putNextEntry(zipEntry);
					int count;
					while ((count = originBufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
						out.write(buffer, 0, count);
					}
				} else {
					return result;
				}
			}
			result = true;
		} catch (Exception e) {
			Logger.logWarning(CompressUtils.class, "zip error--->" + e.getMessage(), true);
			result = false;
		}
		return result;
	}
	
	/**
	 * Walks depth-first, and only files get entries. Each entry name is the file path without its
	 * first pathLength characters.
	 */
	private static void addDirectoryToZip(ZipOutputStream out, File dir, int pathLength) throws IOException {
		File zipDir = dir;
		String zipEntryName;
		byte[] readBuffer = new byte[2048];
		for (File f : zipDir.listFiles()) {
			if (f.isDirectory()) {
				addDirectoryToZip(out, f, pathLength);
			} else {
				String filePath = f.getPath();
				zipEntryName = filePath.substring(pathLength);
				FileInputStream fin = new FileInputStream(filePath);
				BufferedInputStream bis = new BufferedInputStream(fin, readBuffer.length);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				if (isValidEntry(out, zipEntry)) {
					// putNextEntry closes the previous entry, so no closeEntry call is needed
					// between files.
					out.putNextEntry(zipEntry);
					int count;
					while ((count = bis.read(readBuffer, 0, readBuffer.length)) != -1) {
						out.write(readBuffer, 0, count);
					}
					bis.close();
				} else {
					bis.close();
					// An invalid name skips the rest of this directory's listing. The caller's
					// loop goes on with this directory's siblings.
					break;
				}
			}
		}
	}
	
	/**
	 * Rejects null arguments, empty names and names containing "../".
	 */
	public static boolean isValidEntry(ZipOutputStream out, ZipEntry zipEntry) {
		if (out == null || zipEntry == null) {
			return false;
		}
		String name = zipEntry.getName();
		if (TextUtils.isEmpty(name) || name.contains("../")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the last "/"-separated segment. "a/b/c.zip" gives "c.zip", "a/b/" gives "b" because
	 * split drops trailing empty strings, and "/" gives "".
	 */
	public static String getFileName(String filePath) {
		String[] filePathSplits = filePath.split("/");
		if (filePathSplits.length == 0) {
			return "";
		}
		return filePathSplits[filePathSplits.length - 1];
	}
}
