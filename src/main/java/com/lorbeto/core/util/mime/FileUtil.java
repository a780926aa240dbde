package com.lorbeto.core.util.mime;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.XmlResources;
import com.lorbeto.core.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件操作工具类
 * 
 */
public class FileUtil {
	/**
	 * 文件路径分隔符
	 */
	private static final char fileSeparator = File.separatorChar;
	public static byte[] buffer;

	private static MimeTypeTable mimeTypes = null;

	/**
	 * Convert a local File to a local Uri
	 */
	public static Uri toUri(File file) {
		return Uri.fromFile(file);
	}

	/**
	 * Get the application's cache directory (User can clean it manually.) On
	 * the SD Card or Internal Storage
	 * 
	 * @param context
	 *            Context of activity
	 * @return the application's cache directory
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getAppCacheDir(Context context) {
		// Prefers the platform's external cache dir. It is null when external storage is
		// unavailable, and the API is missing before FROYO.
		File cacheDir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			// Fallback with the same layout, built by hand under the storage root. The directory
			// may not exist yet.
			String cacheDirPath = "/Android/data/" + context.getPackageName()
					+ "/cache/";
			cacheDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + cacheDirPath);
		}
		return cacheDir;
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param path
	 *            文件的路径
	 * @return 文件的扩展名
	 */
	public static String getFileExtension(String path) {
		if (path == null || path.length() == 0)
			return "";
		String extension = "";
		// The extension is taken from the last dot and keeps the dot, e.g. "a.tar.gz" gives ".gz"
		// and "README" gives "". The whole string is searched, so callers in this file pass a bare
		// file name.
		int i = path.lastIndexOf(".");
		if (i >= 0) {
			extension = path.substring(i);
		}
		return extension;
	}

	/**
	 * 打开文件
	 */
	public static void openFile(Context context, File f) {
		Logger.debug("FileUtil", "==>openFile");
		if (f == null || !f.exists()) {
			Logger.error("FileUtil", "file not exits----openFile-------");
			Toast.makeText(context, AppConstants.fileNotExist, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent();
		// Lowercased so extension lookups below match regardless of case.
		String filename = f.getName().toLowerCase();
		final Uri uri = toUri(f);
		Logger.debug("FileUtil", "==> FileUri = " + uri.toString());
		if (filename.endsWith(".ics")) {
			// Calendar files are handed to the calendar import broadcast
			intent.setAction("com.android.calendar.import");
			intent.putExtra("Operation", "add");
			intent.putExtra("Path", Uri.fromFile(f).toString());
			context.sendBroadcast(intent);
		} else {
			// Check common mimetype 
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(filename).replace(".", ""));
			Logger.info("FileUtil", "the mimetype is " + mimetype);
			intent.setAction("android.intent.action.VIEW");
			if (TextUtils.isEmpty(mimetype))
				mimetype = getMimeTypeOfFile(context, f);
			if (isVideoFile(context, f)) {
				// For video files the table's type replaces any platform type found above.
				mimetype = getMimeTypeOfFile(context, f);
				intent.putExtra("video_title", f.getName());
			}
			intent.setDataAndType(uri, mimetype);
			// Needed because the context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.info("FileUtil", "can not open this file");
				Toast.makeText(context, AppConstants.cannotOpenFile,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void openFile(Context context, String filePath) {
		if (filePath != null)
			openFile(context, new File(filePath));
	}

	/**
	 * 判断系统的文件分隔符是否为Windows
	 */
	static boolean isWindowsSeparator() {
		if (fileSeparator == '\\') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从源文件复制，目标文件不存在时先创建
	 * 
	 * @param desFile
	 *            目标文件路径
	 * @param srcFile
	 *            源文件路径
	 * @return false when the source could not be read or the copy not written whole
	 */
	public static boolean copyFile(File desFile, File srcFile) {
		// The destination is created before streams are opened.
		if (!desFile.exists()) {
			createFileOrDirectory(desFile, true);
		}
		InputStream is = null;
		FileOutputStream fos = null;
		boolean copied = false;
		try {
			is = new FileInputStream(srcFile);
			fos = new FileOutputStream(desFile);
			// A file under 1024 bytes gets a buffer of its exact size, e.g. 300 bytes gives
			// byte[300]. Empty or larger files use 1024.
			if (srcFile.length() > 0 && srcFile.length() < 1024) {
				buffer = new byte[(int) srcFile.length()];
			} else {
				buffer = new byte[1024];
			}
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			copied = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				copied = false;
				e.printStackTrace();
			}
		}
		return copied;
	}

	/**
	 * Creates the directory named by the given file only if the parent
	 * directory already exists.
	 * 
	 * @param file
	 *            the file to be created.
	 * @param isFile
	 *            Create file or directory.
	 */
	public static void createFileOrDirectory(File file, boolean isFile) {
		if (!file.exists()) {
			if (file.getParentFile() != null
					&& file.getParentFile().getParentFile() != null
					&& !file.getParentFile().getParentFile().exists())
				createFileOrDirectory(file.getParentFile().getParentFile(),
						false);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				createFileOrDirectory(file.getParentFile(), false);
			} else {
				if (isFile) {

					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					file.mkdir();
				}
			}
		}
	}

	/**
	 * 复制文件到指定目录
	 * 
	 * @param desPath
	 *            指定目录
	 * @param file
	 *            要复制的文件
	 * @param name
	 *            复制后的名字
	 * @return whether the file was copied
	 */
	public static boolean copyFileToDir(String desPath, File file, String name) {
		String desFilePath;
		// A null or empty name keeps the source file's name.
		if (name != null && !"".equals(name)) {
			desFilePath = desPath + "/" + name;
		} else {
			desFilePath = desPath + "/" + file.getName();
		}
		File desFile = new File(desFilePath);
		return copyFile(desFile, file);
	}

	/**
	 * 复制文件列表到文件夹
	 * 
	 * @param desPath
	 *            目的文件夹
	 * @param srcPath
	 *            源路径数组
	 * @return whether every file was copied
	 */
	public static boolean copyFilesToDir(String desPath, String... srcPath) {
		if (desPath == null || "".equals(desPath)) {
			return false;
		}
		File desFileDir = new File(desPath);
		if (!desFileDir.exists()) {
			desFileDir.mkdir();
		} else if (!desFileDir.isDirectory()) {
			return false;
		}
		boolean copied = true;
		for (String p : srcPath) {
			File srcFile = new File(p);
			// Subdirectories are copied recursively into a same-named folder under the
			// destination.
			if (srcFile.isDirectory()) {
				copied &= copyFilesToDir(desPath + "/" + srcFile.getName(),
						listFilePaths(srcFile));
			} else {
				copied &= copyFileToDir(desPath, srcFile, "");
			}
		}
		return copied;
	}

	/**
	 * 删除指定的文件
	 * 
	 * @param file
	 *            要删除的文件
	 * @return 删除文件失败：-1；删除成功：1
	 */
	public static int deleteFile(Context context, File file) {
		// Returns -1 for a null file, a missing file, or a failed delete, and 1 only when delete()
		// succeeded.
		boolean success = false;
		if (file != null) {
			if (file.exists()) {
				success = file.delete();
			}
		}
		if (success) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * 在缓存目录中新建临时文件的快捷方法，失败时返回应用缓存目录
	 * 不要在UI线程中用，该方法会进行I/O操作
	 */
	public static File createTempFile(Context context, String prefix) {
		File file = null;
		try {
			file = File.createTempFile(prefix, "", context.getCacheDir());
		} catch (IOException e) {
			try {
				// On failure this returns the cache directory itself, not a file. Callers must
				// check before writing.
				file = getAppCacheDir(context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return file;
	}

	private static void initMimeTypes(Context context) {
		Logger.info("FileUtil", "==> initMimeTypes");
		// Parses the XML table once. If parsing throws, mimeTypes stays null and the next call
		// retries.
		if (mimeTypes == null) {
			MimeTypeParser parser = new MimeTypeParser();
			XmlResourceParser xrp = context.getResources().getXml(XmlResources.mimeTypes);
			Logger.info("FileUtil", "before fromXmlResource");
			try {
				mimeTypes = parser.parse(xrp);
			} catch (XmlPullParserException e) {
				Logger.error("FileUtil", "==>XmlPullParserException" + e);
				throw (new RuntimeException("==>XmlPullParserException"));
			} catch (IOException e) {
				Logger.error("FileUtil", "==>IOException" + e);
				throw (new RuntimeException("==>IOException", e));
			} finally {
				xrp.close();
			}

		}
	}

	/**
	 * Get mimetype of file
	 */
	public static String getMimeTypeOfFile(Context ctx, File file) {
		// Returns null for a null file, a directory, or an extension missing from the table.
		String result = null;
		if (file == null) {
			Logger.error("FileUtil", "file is invalid in getMimeTypeOfFile");
		} else if (file.isDirectory()) {
			Logger.info("FileUtil", "can not get mimetype for a folder");
		} else {
			if (mimeTypes == null) {
				initMimeTypes(ctx);
			}
			String filename = file.getName().toLowerCase();
			result = mimeTypes.getMimeType(filename);
		}
		return result;
	}

	/**
	 * Check file is video or other file type.
	 */
	public static boolean isVideoFile(Context ctx, File file) {
		if (file == null || !file.isFile())
			return false;

		String result = getMimeTypeOfFile(ctx, file);
		// Any type with the "video" prefix counts, e.g. "video/mp4".
		if (result != null && result.startsWith("video"))
			return true;
		else
			return false;
	}

	/**
	 * Helper method. Deletes the contents of a directory.
	 * 
	 * @param directory
	 *            the directory to empty
	 */
	@SneakyThrows
	public static void deleteContents(File directory) {
		if (!directory.exists()) {
			String message = directory + " does not exist";
			throw new IllegalArgumentException(message);
		}
		if (!directory.isDirectory()) {
			String message = directory + " is not a directory";
			throw new IllegalArgumentException(message);
		}
		final File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of "
					+ directory);
		} else {
			IOException exception = null;
			// Deletion continues past failing entries; only the last IOException is rethrown.
			for (final File file : files)
				try {
					deleteEntry(file);
				} catch (IOException ioe) {
					exception = ioe;
				}
			if (null != exception)
				throw exception;
		}
	}

	/**
	 * Helper method delete a file or directory.
	 * 
	 * @param file
	 *            the file or directory to delete
	 * @throws IOException
	 *             in case deletion is unsuccessful.
	 */
	private static void deleteEntry(File file) throws IOException {
		if (file.isDirectory()) {
			deleteDirectory(file);
		} else {
			// Existence is read before delete so a missing file can be told apart from one that
			// could not be removed.
			boolean exists = file.exists();
			if (!file.delete()) {
				if (!exists) {
					throw new FileNotFoundException("File does not exist: "
							+ file);
				}
				String message = "Unable to delete file: " + file;
				throw new IOException(message);
			}
		}
	}

	/**
	 * Delete a directory and its contents.
	 * 
	 * @param directory
	 *            the directory to be deleted.
	 * @throws IOException
	 *             in case deletion is unsuccessful.
	 */
	public static void deleteDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		// A symbolic link's target is not emptied; only the link itself is removed below.
		if (!isSymbolicLink(directory)) {
			deleteContents(directory);
		}
		if (!directory.delete()) {
			String message = "Unable to delete directory " + directory + ".";
			throw new IOException(message);
		}
	}

	/**
	 * Determines whether the specified file is a Symbolic Link rather than an
	 * actual file.
	 * <p/>
	 * will not return true if there is a Symbolic Link anywhere in the path,
	 * only if the specific file is.
	 * 
	 * @param file
	 *            the file to check
	 * @return true if the file is a Symbolic Link
	 * @throws IOException
	 *             if an IO error occurs while checking the file
	 */
	private static boolean isSymbolicLink(File file) throws IOException {
		if (file == null) {
			throw new NullPointerException("File must not be null");
		}
		// Link detection is skipped where the separator is '\\'.
		if (isWindowsSeparator()) {
			return false;
		}
		File fileInCanonicalDir = null;
		if (file.getParent() == null) {
			fileInCanonicalDir = file;
		} else {
			// The parent is canonicalized first, so a link higher in the path does not count. Only
			// the last component is tested.
			File canonicalDir = file.getParentFile().getCanonicalFile();
			fileInCanonicalDir = new File(canonicalDir, file.getName());
		}

		return !fileInCanonicalDir.getCanonicalFile().equals(
				fileInCanonicalDir.getAbsoluteFile());
	}

	/**
	 * 返回目录下各文件的完整路径
	 * 
	 * @param srcDir
	 *            源目录
	 */
	public static String[] listFilePaths(File srcDir) {
		String dirPath = srcDir.getAbsolutePath();
		// srcDir must be a readable directory, since list() returns null otherwise.
		String[] fileName = srcDir.list();
		String[] filePaths = new String[fileName.length];
		for (int i = 0; i < fileName.length; i++) {
			filePaths[i] = dirPath + "/" + fileName[i];
		}
		return filePaths;
	}
}
