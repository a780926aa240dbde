/*
 * Collects file entries for documents, archives, APKs, files of at least 50 MiB and recently
 * modified files, and turns transfer records into JSON events. Below API 11 the getters return
 * static lists that a ScanTask thread, started by startScan, clears, fills through the recursive
 * scanTree walk and sorts by name. From API 11 each getter fills a fresh list from a MediaStore
 * query on the files URI and retries on the other_files URI when that yields nothing. Except for
 * recent files, it then adds matching direct children of rootPath through scanFolder. Every entry
 * path is "/ts", the file's modification time in milliseconds, then its absolute path.
 */
package com.lorbeto.core.document;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.progress.TransferFileInfo;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileStorage;
import com.lorbeto.core.storage2.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentUtil {

	/**
	 * 查询文件
	 */
	public final static Uri FILES_URI = buildFilesUri("external");
	/**
	 * Lowercase extensions without the dot, matched exactly by containsExtension; scanTree and
	 * scanFolder lowercase names first, while the query loops compare names as stored.
	 */
	public static String[] DOC_EXTENSIONS = new String[] { "doc", "docx",
			"ppt", "xls", "pptx", "xlsx", "pdf", "wps" };
	public static String[] ARCHIVE_EXTENSIONS = new String[] { "zip", "rar",
			"7z", "iso" };
	public static String[] APK_EXTENSIONS = new String[] { "apk" };

	/**
	 * Every query loop relies on this order: index 0 is the path, 1 the modification time in
	 * seconds, 2 the size in bytes.
	 */
	public static String[] MEDIA_PROJECTION = new String[] {
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.DATE_MODIFIED,
			MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID };

	private static String EXTERNAL_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Set true by ScanTask only after a walk finishes; while true, the old-SDK getters for recent
	 * files, archives, APKs and big files start no new scan even if their list is empty.
	 */
	static boolean scanned = false;
	/**
	 * These lists are filled on the ScanTask thread and handed to old-SDK callers as the same
	 * objects, so a caller can get a list that is still empty or partly filled.
	 */
	static ArrayList<FileInfo> docList = new ArrayList<FileInfo>();
	static ArrayList<FileInfo> archiveList = new ArrayList<FileInfo>();
	static ArrayList<FileInfo> apkList = new ArrayList<FileInfo>();
	static ArrayList<FileInfo> bigFileList = new ArrayList<FileInfo>();
	static ArrayList<FileInfo> recentList = new ArrayList<FileInfo>();

	/**
	 * With fullPath false the path gets the "/ts" prefix and the saved file's modification time,
	 * e.g. savePath /sdcard/a.txt modified at 5000 ms gives /ts5000/sdcard/a.txt; a missing file
	 * gives /ts0, since File.lastModified returns 0. lastModified holds the transfer's endTime,
	 * not the file time.
	 */
	public static String buildEvent(TransferFileInfo fileInfo, boolean fullPath) {
		FileInfo file = new FileInfo();
		file.name = fileInfo.displayName;

		File fl = new File(fileInfo.savePath);
		// 非完整路径时在前面加上 "/ts" 和修改时间
		String newPath = "";
		if (fullPath) {
			newPath = fileInfo.savePath;
		} else {
			newPath = "/ts" + fl.lastModified() + fileInfo.savePath;
		}
		file.path = newPath;
		file.size = fileInfo.totalSize;

		file.lastModified = fileInfo.endTime;
		file.iconPath = FileUtils2.getFileExtension(fileInfo.savePath).replace(".", "");
		return PcEventMessages.fileInfoJson(file);
	}

	/**
	 * Below API 11 the result is the shared recentList, capped at 100 files changed within 24
	 * hours; from API 11 it is the newest 100 MediaStore rows whose file still exists.
	 */
	public static List<FileInfo> getRecentFiles() {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if (android.os.Build.VERSION.SDK_INT < 11) {
			// A scan starts only when nothing is cached and no walk has completed, so after a full
			// walk an empty result stays empty until getDocuments starts another walk.
			if (recentList.size() == 0) {
				if (scanned == false) {
					startScan();
				}
			}
			list = recentList;
		} else {
			File rootFile = new File(FileStorage.getInstance().getBaseDir());
			// A hidden base directory makes this and each newer-SDK getter return null rather than
			// an empty list, so callers must check for null.
			if (rootFile.isHidden()) {
				list = null;
			} else {

				Logger.debug("DocumentUtil", "lasted 100 file start="
						+ System.currentTimeMillis());
				queryRecentFiles(list);
				Logger.debug("DocumentUtil", "lasted 100 file end="
						+ System.currentTimeMillis());
				Logger.debug("DocumentUtil", "---lasted 100 file:"
						+ String.valueOf(list.size()));
			}

		}

		return list;
	}

	/**
	 * Unlike the other old-SDK getters, this one starts a new walk on every call, which clears all
	 * five shared lists on another thread, so the returned docList may still be refilling;
	 * rootPath is ignored below API 11.
	 */
	public static List<FileInfo> getDocuments(String rootPath) {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if (android.os.Build.VERSION.SDK_INT < 11) {
			startScan();
			list = docList;
		} else {
			File rootFile = new File(FileStorage.getInstance().getBaseDir());
			if (rootFile.isHidden()) {
				list = null;
			} else {

				Logger.debug("DocumentUtil", "start=" + System.currentTimeMillis()
						+ "--_rootFile=" + rootFile.getAbsolutePath());
				queryDocuments(list, rootPath);
				Logger.debug("DocumentUtil", "end=" + System.currentTimeMillis());
			}
		}

		return list;
	}

	/**
	 * 扫描文件并按类型归类
	 * 
	 * @param file
	 * @throws IOException
	 */
	static void scanTree(File file) throws IOException {
		// listFiles gives null for an unreadable path or a non-directory, ending this level
		// quietly; subdirectories are walked depth-first by recursion.
		File listFile[] = file.listFiles();
		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {
				// A true result breaks only this directory's loop; the recursive caller resumes
				// with its own next entry.
				if (FileUtils2.shouldStopScan(listFile[i]))
					break;

				// A hidden directory is never entered, so its whole subtree is left out.
				if (listFile[i] != null && !listFile[i].isHidden()) {
					if (listFile[i].isDirectory()) {
						scanTree(listFile[i]);
					} else {
						File myFile = listFile[i];
						FileInfo file2 = new FileInfo();
						file2.name = myFile.getName();
						file2.path = "/ts" + myFile.lastModified()
								+ myFile.getAbsolutePath();
						file2.size = myFile.length();
						file2.lastModified = myFile.lastModified();
						String fn = myFile.getName().toLowerCase();
						int index = fn.lastIndexOf('.');
						// Names with no dot join no list at all, not even the big or recent ones.
						if (index != -1) {
							// Get ext name without '.'
							String extName = fn.substring(index + 1);
							file2.iconPath = extName;
							// Integer division in MiB: 52,428,799 bytes gives 49 and is left out,
							// 52,428,800 gives 50 and is kept, the same bound as the 52428800
							// query filter.
							if (myFile.length() / 1024 / 1024 >= 50) {
								bigFileList.add(file2);
							}

							// 最近修改的文件列表
							if (myFile.lastModified() > System
									.currentTimeMillis() - 24 * 60 * 60 * 1000) {
								if (recentList.size() < 100) {
									recentList.add(file2);
								}
							}

							// A file lands in at most one of these three lists, but the same
							// FileInfo may also sit in the big and recent lists.
							if (containsExtension(DOC_EXTENSIONS, extName)) {
								docList.add(file2);

							} else if (containsExtension(ARCHIVE_EXTENSIONS,
									extName)) {
								archiveList.add(file2);
							} else if (containsExtension(APK_EXTENSIONS,
									extName)) {
								apkList.add(file2);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Linear, exact and case-sensitive, so PDF does not match pdf; a null array throws
	 * NullPointerException.
	 */
	public static boolean containsExtension(String[] extensions,
			String extString) {
		boolean b = false;
		for (String ext : extensions) {
			if (ext.equals(extString)) {
				b = true;
				break;
			}
		}
		return b;
	}

	static void sortByName(ArrayList<FileInfo> list) {
		if (list.isEmpty() == false) {
			Collections.sort(list, new NameComparator());
		}
	}

	/**
	 * ScanTask calls this before each walk so a rescan does not append duplicates.
	 */
	static void clearLists() {
		docList.clear();
		recentList.clear();
		archiveList.clear();
		apkList.clear();
		bigFileList.clear();
	}

	/**
	 * Below API 11 rootPath is ignored and the shared archiveList is returned; from API 11
	 * MediaStore results are merged with matching direct children of rootPath.
	 */
	public static List<FileInfo> getArchives(String rootPath) {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if (android.os.Build.VERSION.SDK_INT < 11) {
			if (archiveList.size() == 0) {
				if (scanned == false) {
					startScan();
				}
			}
			list = archiveList;
		} else {
			File rootFile = new File(FileStorage.getInstance().getBaseDir());
			if (rootFile.isHidden()) {
				list = null;
			} else {

				Logger.debug("DocumentUtil",
						"rar start=" + System.currentTimeMillis());
				queryArchives(list, rootPath);
				Logger.debug("DocumentUtil",
						"rar end=" + System.currentTimeMillis());
				Logger.debug("DocumentUtil", "---rar:" + String.valueOf(list.size()));
			}

		}

		return list;
	}

	public static List<FileInfo> getApks(String rootPath) {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if (android.os.Build.VERSION.SDK_INT < 11) {
			if (apkList.size() == 0) {
				if (scanned == false) {
					startScan();
				}
			}
			list = apkList;
		} else {
			File rootFile = new File(FileStorage.getInstance().getBaseDir());
			if (rootFile.isHidden()) {
				list = null;
			} else {

				Logger.debug("DocumentUtil",
						"rar start=" + System.currentTimeMillis());
				queryApks(list, rootPath);
				Logger.debug("DocumentUtil",
						"rar end=" + System.currentTimeMillis());
				Logger.debug("DocumentUtil", "---rar:" + String.valueOf(list.size()));
			}

		}

		return list;
	}

	public static List<FileInfo> getBigFiles(String rootPath) {
		List<FileInfo> list = new ArrayList<FileInfo>();
		if (android.os.Build.VERSION.SDK_INT < 11) {
			if (bigFileList.size() == 0) {
				if (scanned == false) {
					startScan();
				}
			}
			list = bigFileList;
		} else {
			File rootFile = new File(FileStorage.getInstance().getBaseDir());
			if (rootFile.isHidden()) {
				list = null;
			} else {

				Logger.debug("DocumentUtil",
						"bigFile start=" + System.currentTimeMillis());
				queryLargeFiles(list, rootPath);
				Logger.debug("DocumentUtil",
						"bigFile end=" + System.currentTimeMillis());
				Logger.debug("DocumentUtil", "---big:" + String.valueOf(list.size()));
			}
		}

		return list;
	}

	/**
	 * Checks only the direct children of folderPath. A null extentions array selects files of at
	 * least 50 MiB of any extension; otherwise any listed extension of any size, with no 1024-byte
	 * floor unlike the queries. A null folderPath throws in the File constructor and is caught by
	 * the calling query method.
	 */
	private static void scanFolder(List<FileInfo> list, String folderPath,
			Map<String, FileInfo> folderFiles, String[] extentions) {
		File folder = new File(folderPath);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File myFile : files) {
				if (myFile != null && !myFile.isHidden()
						&& !myFile.isDirectory()) {
					String fn = myFile.getName().toLowerCase();
					int index = fn.lastIndexOf('.');
					// Children with no dot in their name are skipped in both branches.
					if (index != -1) {
						// Get ext name without '.'
						String fileExt = fn.substring(index + 1);
						if (extentions == null) {
							FileInfo file2 = new FileInfo();
							file2.name = myFile.getName();
							//剔除windows的缓存文件
							if(!file2.name.startsWith("~$"))
							{
							long fs = myFile.length();
							if (fs / 1024 / 1024 >= 50) {
								file2.path = "/ts" + myFile.lastModified()
										+ myFile.getAbsolutePath();
								file2.size = fs;
								file2.lastModified = myFile.lastModified();
								file2.iconPath = fileExt;
								// This key and the query loop's key both embed the file's current
								// modification time, so a file already returned by MediaStore is
								// not added twice.
								if (folderFiles.containsKey(file2.path) == false) {
									list.add(file2);
								}

							}
					
						}
						} else {
							if (containsExtension(extentions, fileExt)) {
								FileInfo file2 = new FileInfo();
								file2.name = myFile.getName();
								//剔除windows的缓存文件
								if(!file2.name.startsWith("~$"))
								{
								file2.path = "/ts" + myFile.lastModified()
										+ myFile.getAbsolutePath();
								file2.size = myFile.length();
								file2.lastModified = myFile.lastModified();
								file2.iconPath = fileExt;
								if (folderFiles.containsKey(file2.path) == false) {
									list.add(file2);
								}

							}
						}
						}
					}

				}
			}
		}
	}

	/**
	 * Rows come from the files table, skipping folders whose name begins with '.'; with no cursor
	 * or no rows, other_files is tried with the display name filtered instead. Every exception is
	 * printed and swallowed, so list keeps whatever was added before a failure.
	 */
	private static void queryLargeFiles(List<FileInfo> list, String rootPath) {

		ContentResolver content = SettingsManager.getInstance()
				.getContentResolver();
		Cursor fileCursor = null;
		try {

			fileCursor = content.query(getFilesUri(), MEDIA_PROJECTION,
					"_size >= 52428800 and  bucket_display_name  not like '.%'",
					null, "date_modified desc");

			if (fileCursor == null || fileCursor.getCount() == 0) {
				// Closing and nulling the empty cursor keeps finally from closing it again and
				// leaves null if the fallback query throws.
				if (fileCursor != null) {
					fileCursor.close();
					fileCursor = null;
				}
				try {
					fileCursor = content

					.query(getOtherFilesUri(), MEDIA_PROJECTION,
							"_size >= 52428800 and _display_name  not like '.%'",
							null, "date_modified desc");


				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			Map<String, FileInfo> fileCollections = new HashMap<String, FileInfo>();
			if (fileCursor != null && fileCursor.getCount() > 0) {
				for (int i = 0; i < fileCursor.getCount(); i++) {
					fileCursor.moveToPosition(i);
					String filePath = fileCursor.getString(0);

					File file = new File(filePath);
					// Rows whose file is gone from disk are dropped, so the result can be shorter
					// than the cursor count.
					if (file.exists()) {
						filePath = "/ts" + file.lastModified() + filePath;
						FileInfo fileInfo = new FileInfo();
						// With no dot, lastIndexOf gives -1 and substring(0) makes the whole name
						// the icon key, e.g. README gives README.
						String fn = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						int index = fn.lastIndexOf('.');
						String fileExt = fn.substring(index + 1);
						fileInfo.name = fn;
						fileInfo.path = filePath;
						fileInfo.size = fileCursor.getLong(2);
						// date_modified is in seconds, so 1700 becomes 1700000 ms; the path
						// instead embeds the file's current time.
						fileInfo.lastModified = fileCursor.getLong(1) * 1000;
						fileInfo.iconPath = fileExt;
						fileCollections.put(filePath, fileInfo);

						list.add(fileInfo);
					}
				}
			}

			// 扫描文件夹
			scanFolder(list, rootPath, fileCollections, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileCursor != null) {
				fileCursor.close();

			}
		}
	}

	/**
	 * substr(_data,-4,5) yields the last four path characters, so three-letter extensions match
	 * with their dot and four-letter ones without: /x/a.doc gives .doc, /x/a.docx gives docx.
	 */
	private static void queryDocuments(List<FileInfo> list, String rootPath) {
		ContentResolver content = SettingsManager.getInstance()
				.getContentResolver();
		Cursor fileCursor = null;
		try {
			fileCursor = content
					.query(getFilesUri(),
							MEDIA_PROJECTION,
							"substr(_data,-4,5) in ('.doc', 'docx', '.ppt','.xls', 'pptx', 'xlsx', '.pdf','.wps')"
									+ " and _size > 1024  and bucket_display_name  not like '.%'",
							null, "date_modified desc");

			Logger.debug("DocumentUtil",
					"fileCursor=" + fileCursor
							+ "---count"
							+ (fileCursor == null ? "0--" : fileCursor.getCount()));

			if (fileCursor == null || fileCursor.getCount() == 0) {
				if (fileCursor != null) {
					fileCursor.close();
					fileCursor = null;
				}
				// If this query throws, fileCursor stays null and only the folder scan
				// contributes.
				try {
					fileCursor = content
							.query(getOtherFilesUri(),
									MEDIA_PROJECTION,
									"substr(_data,-4,5) in ('.doc', 'docx', '.ppt','.xls', 'pptx', 'xlsx', '.pdf','.wps')"
											+ " and _size > 1024  and _display_name  not like '.%'",
									null, "date_modified desc");

				} catch (Exception ex) {

				}

			}
			Map<String, FileInfo> fileCollections = new HashMap<String, FileInfo>();
			if (fileCursor != null && fileCursor.getCount() > 0) {
				for (int i = 0; i < fileCursor.getCount(); i++) {
					fileCursor.moveToPosition(i);
					String filePath = fileCursor.getString(0);
					File file = new File(filePath);
					if (file.exists()) {
						filePath = "/ts" + file.lastModified() + filePath;
						FileInfo fileInfo = new FileInfo();
						String fn = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						int index = fn.lastIndexOf('.');
						String fileExt = fn.substring(index + 1);
						// A dotless name such as notesdocx passes the SQL suffix test, but its
						// extension here is the whole name, so it is dropped.
						if (containsExtension(DOC_EXTENSIONS, fileExt)) {
							fileInfo.name = fn;
							fileInfo.path = filePath;
							fileInfo.size = fileCursor.getLong(2);
							fileInfo.lastModified = fileCursor.getLong(1) * 1000;
							fileInfo.iconPath = fileExt;
							fileCollections.put(filePath, fileInfo);

							list.add(fileInfo);
						}
					}
				}
			}

			scanFolder(list, rootPath, fileCollections, DOC_EXTENSIONS);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileCursor != null) {
				fileCursor.close();

			}
		}
	}

	public static Uri getFilesUri() {
		return FILES_URI;
	}

	/**
	 * Fallback table used when the files query yields no cursor or no rows.
	 */
	public static Uri getOtherFilesUri() {

		return Uri.parse("content://media/" + "external" + "/other_files");
	}

	public static Uri buildFilesUri(String volumeName) {

		return Uri.parse("content://media/" + volumeName + "/file");
	}

	/**
	 * Takes at most 100 rows from MediaStore only and scans no folder; the limit clause rides on
	 * the sort order as SQL LIMIT with offset 0. The first query needs a non-zero size and media
	 * type; the fallback instead needs more than 1024 bytes and ignores media type.
	 */
	private static void queryRecentFiles(List<FileInfo> list) {
		ContentResolver content = SettingsManager.getInstance()
				.getContentResolver();
		Cursor fileCursor = null;
		try {

			fileCursor = content.query(getFilesUri(), MEDIA_PROJECTION,
					"  _size != 0 and media_type != 0  and _display_name  not like '.%'", null,
					"date_modified desc limit 0,100");

			if (fileCursor == null || fileCursor.getCount() == 0) {
				if (fileCursor != null) {
					fileCursor.close();
					fileCursor = null;
				}
				try {
					fileCursor = content
							.query(getOtherFilesUri(),
									MEDIA_PROJECTION,
									"_size > 1024 and  _display_name  not like '.%'",
									null, "date_modified desc limit 0,100");

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			Map<String, FileInfo> fileCollections = new HashMap<String, FileInfo>();
			if (fileCursor != null && fileCursor.getCount() > 0) {
				for (int i = 0; i < fileCursor.getCount(); i++) {
					fileCursor.moveToPosition(i);
					String filePath = fileCursor.getString(0);

					File file = new File(filePath);
					// Missing files are skipped after the limit applies, so fewer than 100 entries
					// can come back.
					if (file.exists()) {
						filePath = "/ts" + file.lastModified() + filePath;

						FileInfo fileInfo = new FileInfo();
						String fn = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						int index = fn.lastIndexOf('.');
						String fileExt = fn.substring(index + 1);
						fileInfo.name = fn;
						fileInfo.path = filePath;
						fileInfo.size = fileCursor.getLong(2);
						fileInfo.lastModified = fileCursor.getLong(1) * 1000;
						fileInfo.iconPath = fileExt;
						fileCollections.put(filePath, fileInfo);

						list.add(fileInfo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileCursor != null) {
				fileCursor.close();

			}
		}
	}

	/**
	 * The selection compares the last four path characters with .apk; rows are not rechecked
	 * against APK_EXTENSIONS here, unlike documents and archives.
	 */
	private static void queryApks(List<FileInfo> list, String rootPath) {
		ContentResolver content = SettingsManager.getInstance()
				.getContentResolver();
		Cursor fileCursor = null;
		try {

			fileCursor = content.query(getFilesUri(), MEDIA_PROJECTION,
					"substr(_data,-4,5) is '.apk' and _size > 1024  and bucket_display_name  not like '.%'", null,
					"date_modified desc");
			if (fileCursor == null || fileCursor.getCount() == 0) {
				if (fileCursor != null) {
					fileCursor.close();
					fileCursor = null;
				}
				try {
					fileCursor = content
							.query(getOtherFilesUri(),
									MEDIA_PROJECTION,
									"substr(_data,-4,5) is '.apk' and _size > 1024 and  _display_name  not like '.%'",
									null, "date_modified desc");

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			Map<String, FileInfo> fileCollections = new HashMap<String, FileInfo>();
			if (fileCursor != null && fileCursor.getCount() > 0) {
				for (int i = 0; i < fileCursor.getCount(); i++) {
					fileCursor.moveToPosition(i);
					String filePath = fileCursor.getString(0);
					File file = new File(filePath);
					if (file.exists()) {
						filePath = "/ts" + file.lastModified() + filePath;
						String fn = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						int index = fn.lastIndexOf('.');
						String fileExt = fn.substring(index + 1);

						FileInfo fileInfo = new FileInfo();
						fileInfo.name = fn;
						fileInfo.path = filePath;
						fileInfo.size = fileCursor.getLong(2);
						fileInfo.lastModified = fileCursor.getLong(1) * 1000;
						fileInfo.iconPath = fileExt;
						fileCollections.put(filePath, fileInfo);

						list.add(fileInfo);
					}
				}
			}

			scanFolder(list, rootPath, fileCollections, APK_EXTENSIONS);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileCursor != null) {
				fileCursor.close();

			}
		}
	}

	/**
	 * substr(_data,-3,4) takes the last three characters, so /x/a.zip gives zip and /x/a.7z gives
	 * .7z; the extension check in the loop then drops dotless matches such as backupzip.
	 */
	private static void queryArchives(List<FileInfo> list, String rootPath) {
		ContentResolver content = SettingsManager.getInstance()
				.getContentResolver();
		Cursor fileCursor = null;
		try {

			fileCursor = content
					.query(getFilesUri(),
							MEDIA_PROJECTION,
							"substr(_data,-3,4) in ('zip', 'rar', '.7z','iso') and _size > 1024  and bucket_display_name  not like '.%'",
							null, "date_modified desc");
			if (fileCursor == null || fileCursor.getCount() == 0) {
				if (fileCursor != null) {
					fileCursor.close();
					fileCursor = null;
				}
				try {
					fileCursor = content
							.query(getOtherFilesUri(),
									MEDIA_PROJECTION,
									"substr(_data,-3,4) in ('zip', 'rar', '.7z','iso') and _size > 1024 and  _display_name  not like '.%'",
									null, "date_modified desc");

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			Map<String, FileInfo> fileCollections = new HashMap<String, FileInfo>();
			if (fileCursor != null && fileCursor.getCount() > 0) {
				for (int i = 0; i < fileCursor.getCount(); i++) {
					fileCursor.moveToPosition(i);
					String filePath = fileCursor.getString(0);
					File file = new File(filePath);
					if (file.exists()) {
						filePath = "/ts" + file.lastModified() + filePath;
						String fn = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						int index = fn.lastIndexOf('.');
						String fileExt = fn.substring(index + 1);

						if (containsExtension(ARCHIVE_EXTENSIONS, fileExt)) {
							FileInfo fileInfo = new FileInfo();

							fileInfo.name = fn;
							fileInfo.path = filePath;
							fileInfo.size = fileCursor.getLong(2);
							fileInfo.lastModified = fileCursor.getLong(1) * 1000;
							fileInfo.iconPath = fileExt;
							fileCollections.put(filePath, fileInfo);

							list.add(fileInfo);
						}
					}
				}
			}

			scanFolder(list, rootPath, fileCollections, ARCHIVE_EXTENSIONS);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileCursor != null) {
				fileCursor.close();

			}
		}
	}

	/**
	 * Returns before the walk ends; every call starts another thread, and all of them clear and
	 * fill the same static lists.
	 */
	private static void startScan() {
		String rootpath = FileStorage.getInstance().getBaseDir();
		if (TextUtils.isEmpty(rootpath)) {
			rootpath = EXTERNAL_ROOT;
		}
		if (!TextUtils.isEmpty(rootpath)) {
			Thread thtask = new Thread(new ScanTask(rootpath));
			thtask.start();
		}

	}

}
