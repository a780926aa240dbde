/*
 * Performs file-manager operations on device storage and usually reports 1 for success and -1 for
 * failure. Paths that FileStorage places on a volume handled by the storage access framework go
 * through FileUtils3 document calls; other paths use java.io.File and Commons IO. After files are
 * created, moved or removed, MediaStore rows keyed by the _data path are updated or deleted and
 * MediaFileScanner is asked to rescan. Volume discovery by reflection feeds both the storage-root
 * listing and the directory listing, whose entries are built by PcEventMessages.
 */
package com.lorbeto.core.storage2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.util.mime.MimeParser;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Helper class for common operations on storage.
 */
@SuppressLint("NewApi")
public class StorageUtil {
	static boolean folderDeleting = false;

	/**
	 * Creates one directory named newPath under parentPath, or under the external storage root
	 * when parentPath is empty. Returns -1 for an empty newPath, a parent that is not writable, or
	 * a directory that already exists.
	 */
	public static int createDirectory(String parentPath, String newPath) {
		int i = -1;
		if (!TextUtils.isEmpty(newPath)) {
			if (TextUtils.isEmpty(parentPath)) {
				parentPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}
			String folder = parentPath + '/' + newPath;
			File localFile = new File(folder);

			if (FileStorage.getInstance().isSafSupported()
					&& FileStorage.getInstance().isUnderVolume(parentPath)) {
				i = FileUtils3.findDocumentFile(localFile, true, true) == null ? -1
						: 1;
			} else {
				boolean flag1 = new File(parentPath).canWrite();
				if (flag1) {
					if (!localFile.exists()) {
						boolean flag2 = localFile.mkdir();
						i = flag2 ? 1 : -1;
						Logger.d("StorageUtil", "mkdir result =" + i);
					} else {
						Logger.d("StorageUtil", "dir is exists----");
					}
				}
			}

		}
		return i;
	}

	/**
	 * Copies the file or directory at paramString2 into the folder paramString1; a paramInt of 1
	 * makes it a cut by removing the source afterwards. Returns -1 for an empty or missing folder,
	 * a name clash in the folder, or any copy exception. paramString2 must contain a '/'.
	 */
	public static int pasteFile(String paramString1, String paramString2,
			int paramInt) {
		int i = -1;
		if (TextUtils.isEmpty(paramString1)) {
			Logger.d("StorageUtil", "{SOME_INPUT_UNLL}");
		} else {
			File localFile1 = new File(paramString1);
			if (!localFile1.exists()) {
				Logger.d("StorageUtil", "{toFolderFile is not exists}");
			} else {
				File localFile2 = new File(paramString2);
				// Example: "/sdcard/a.txt" gives "/a.txt", and new File("/sdcard/Dst", "/a.txt")
				// resolves to /sdcard/Dst/a.txt.
				String str = paramString2.substring(paramString2
						.lastIndexOf("/"));
				File localFile3 = new File(localFile1, str);
				if (localFile3.exists()) {
					Logger.d("StorageUtil", "{not can cover,deFile is exists}");
				} else {
					try {
						if (localFile2.isDirectory()) {
							File localFile4 = new File(localFile1,
									localFile2.getName());
							if (FileStorage.getInstance().isSafSupported()
									&& FileStorage.getInstance()
											.isUnderVolume(
													localFile4
															.getAbsolutePath())) {

								FileUtils3.copyTree(localFile2, localFile4,
										false);
							} else {
								FileUtils.forceMkdir(localFile4);
								FileUtils.copyDirectory(localFile2, localFile4);
							}
						} else {
							if (FileStorage.getInstance().isSafSupported()
									&& FileStorage.getInstance()
											.isUnderVolume(
													localFile3.getAbsolutePath())) {
								FileUtils3.copyTree(localFile2, localFile3,
										false);
							} else {
								FileUtils.copyFileToDirectory(localFile2,
										localFile1);
								MediaFileScanner.scanFileQuietly(localFile3);
							}
						}
					} catch (Exception localException) {
						// Any exception returns here before the removal step, so a failed cut
						// leaves the source in place.
						Logger.d("StorageUtil", "No space left on device");
						return -1;
					}

					if (1 == paramInt) {
						removePath(paramString2);
					}
					Logger.d("StorageUtil",
							"{CutOrCopy is OK , pls check sdcard! }");
					i = 1;
				}
			}
		}
		return i;
	}

	/**
	 * Renames paramString2, resolved under paramString1 or the external root, to paramString3. Any
	 * renameFile result other than 1, including 0 for an existing target, becomes -1.
	 */
	public static int renameInRoot(String paramString1, String paramString2,
			String paramString3) {
		int i = 1;
		if (!TextUtils.isEmpty(paramString2) && !TextUtils.isEmpty(paramString3)) {
			if (TextUtils.isEmpty(paramString1))
				paramString1 = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			String dir = paramString1 + '/' + paramString2;
			if (renameFile(dir, paramString3) != 1)
				i = -1;
		} else {
			i = -1;
		}
		return i;
	}

	/**
	 * Returns one map per storage root, holding a label taken from SettingsManager strings, the
	 * root path, and the removable flag as "true" or "false".
	 */
	public static List<Map<String, Object>> listStorageRoots() {
		List localList = new ArrayList();

		final String externalFs = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		String mounted = SettingsManager.getInstance().getString(
				AppConstants.REMOVABLE_STORAGE_LABEL);
		// Below API 9 only the external storage directory is listed, with the removable label and
		// the flag "false".
		if (Build.VERSION.SDK_INT < 9) {
			localList.add(PcEventMessages.pluginInfoMap(mounted, externalFs,
					"false"));
		} else {

			String other = SettingsManager.getInstance().getString(
					AppConstants.INTERNAL_STORAGE_LABEL);
			Map<String, Boolean> mountedStorage = getMountedVolumes();
			if (mountedStorage != null && mountedStorage.size() > 0) {
				String removabledFs = "";
				String removabledLabel = "";
				boolean removabled = false;

				switch (mountedStorage.size()) {
				case 1://if there is just one storage on phone
					Set<Entry<String, Boolean>> sets = mountedStorage
							.entrySet();
					for (Map.Entry<String, Boolean> entry : sets) {
						removabledFs = entry.getKey();
						removabled = entry.getValue();
						removabledLabel = removabled ? mounted : other;
					}
					localList.add(PcEventMessages.pluginInfoMap(removabledLabel,
							removabledFs, ""
									+ removabled));

					break;
				default://two or more storages: only the first two are listed
					Set<Entry<String, Boolean>> defaultSets = mountedStorage
							.entrySet();

					int size = 0;
					// Only two entries are listed, and since the map is a HashMap, which two
					// depends on its iteration order.
					for (Map.Entry<String, Boolean> entry : defaultSets) {
						if (size > 1) {
							break;
						}

						String path = entry.getKey();
						boolean isRemovable = entry.getValue();

						boolean mountedVolume = FileUtils3.isWritable(path);
						String label = "";
						if (isRemovable) {
							if (mountedVolume) {
								label = mounted;
							} else {
								// For a removable volume that is not writable, the label gets the
								// no-SAF-access suffix when SAF is supported but the path is not
								// under a granted volume. It gets the not-accessible suffix when
								// SAF is unsupported, and no suffix when the path is under a
								// granted volume.
								if (FileStorage.getInstance()
										.isSafSupported()) {
									boolean underVolume = FileStorage
											.getInstance().isUnderVolume(path);
									if (!underVolume) {
										label = mounted
												+ "("
												+ SettingsManager
														.getInstance()
														.getString(
																AppConstants.NO_SAF_ACCESS_SUFFIX)
												+ ")";
									} else {
										label = mounted;
									}
								} else {
									label = mounted
											+ "("
											+ SettingsManager
													.getInstance()
													.getString(AppConstants.NOT_ACCESSIBLE_SUFFIX)
											+ ")";
								}
							}
						} else {
							if (mountedVolume) {
								label = other;
							} else {
								label = other
										+ "("
										+ SettingsManager
												.getInstance()
												.getString(
														AppConstants.NOT_ACCESSIBLE_SUFFIX) + ")";
							}
						}

						localList.add(PcEventMessages.pluginInfoMap(
								label, path,
								"" + isRemovable));
						size++;
					}
					break;
				}
			} else {
				// Discovery returned null or nothing mounted, so the external directory is listed,
				// labelled and flagged by isRemovableStorage.
				String label = "";
				if (!isRemovableStorage()) {
					label = other;
				} else {
					label = mounted;
				}

				localList.add(PcEventMessages.pluginInfoMap(
						label, externalFs,
						"" + isRemovableStorage()));
			}
		}

		return localList;
	}

	/**
	 * Lists the direct children of a directory: first directories, then regular files, each group
	 * sorted by the default-locale Collator. Returns null for an empty path, a missing or
	 * unreadable directory, or a failed listFiles(). Hidden entries are skipped unless the
	 * preference allows them.
	 */
	public static List<Map<String, Object>> listFiles(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return null;

		}
		List localList = new ArrayList();

		File localFile1 = new File(paramString);

		if (!localFile1.exists() || !localFile1.canRead()) {
			return null;
		}
		File[] arrayOfFile = localFile1.listFiles();
		if (arrayOfFile == null) {
			return null;

		}
		ArrayList<File> localArrayList1 = new ArrayList<File>();
		String sharekPath = "";
		String[] storagePaths = getStoragePaths();
		if (storagePaths != null) {
			// When the listed path is a storage root (case-insensitive), a Sharek entry goes first
			// even if the folder is absent, in which case lastModified gives 0.
			for (String volumePath : storagePaths) {
				if (paramString.equalsIgnoreCase(volumePath)) {
					sharekPath = volumePath + "/Sharek";
					File sharekFolder = new File(sharekPath);
					localList
							.add(PcEventMessages.fileEntryMap(sharekFolder.getName(),
									sharekFolder.getAbsolutePath(), "false", 0L,
									sharekFolder.lastModified()));
					break;
				}
			}
		}
		ArrayList<File> localArrayList2 = new ArrayList<File>();

		boolean showHiddenFile = AppPreferences.isShowHiddenFile();
		int n = arrayOfFile.length;
		for (int i1 = 0; i1 < n; i1++) {
			File localFile2 = arrayOfFile[i1];
			if (localFile2.isHidden() && (!showHiddenFile))
				continue;
			if (localFile2.isDirectory()) {
				// The real Sharek folder is skipped so it is not listed twice; with no matching
				// root, sharekPath is empty and nothing is skipped.
				if (!localFile2.getAbsolutePath().equalsIgnoreCase(sharekPath)) {
					localArrayList1.add(localFile2);
				}
			} else if (localFile2.isFile()) {
				localArrayList2.add(localFile2);
			}
		}
		Collator localCollator = Collator.getInstance();
		FileNameComparator localFileNameComparator = new FileNameComparator(
				localCollator);
		Collections.sort(localArrayList1, localFileNameComparator);
		Collections.sort(localArrayList2, localFileNameComparator);
		// Directories carry "false" and size 0; files below carry "true" and their byte length.
		for (File localFile3 : localArrayList1)
			localList.add(PcEventMessages.fileEntryMap(localFile3.getName(),
					localFile3.getAbsolutePath(), "false", 0L,
					localFile3.lastModified()));

		for (File localFile4 : localArrayList2)
			localList.add(PcEventMessages.fileEntryMap(localFile4.getName(),
					localFile4.getAbsolutePath(), "true", localFile4.length(),
					localFile4.lastModified()));

		return localList;
	}

	/**
	 * Walks the tree depth-first and only rescans each regular file. renameFile calls it after
	 * moving a directory so the media index learns the new paths.
	 */
	private static void deleteRecursively(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {// files will be NULL if cannot access
			for (File file : files) {
				if (file.isFile()) {
					MediaFileScanner.scanFileQuietly(file);
				} else if (file.isDirectory()) {
					deleteRecursively(file);
				}
			}
		}
	}

	public static int deletePath(String paramString) {
		return TextUtils.isEmpty(paramString) ? -1 : removePath(paramString);
	}

	/**
	 * Renames oldfile to newFilename in the same parent directory. Returns 1 on success, 0 with no
	 * change when the target exists, and -1 otherwise.
	 */
	private static int renameFile(String oldfile, String newFilename) {
		int i = -1;// fail
		Logger.d("StorageUtil", "oldfile=" + oldfile + "---newFilename="
				+ newFilename);
		if ((!TextUtils.isEmpty(oldfile)) && (!TextUtils.isEmpty(newFilename))) {
			boolean result;
			File localFile1 = new File(oldfile);
			if ((localFile1.exists()) && (localFile1.canRead())) {
				File localFile2 = new File(localFile1.getParent()
						+ File.separator + newFilename);
				if (localFile2.exists()) {
					i = 0;// already exists
					return i;
				}

				// The SAF branch uses the document API and skips the MediaStore updates below.
				if (FileStorage.getInstance().isSafSupported()
						&& FileStorage.getInstance().isUnderVolume(oldfile)) {
					result = FileUtils3.renameDocument(localFile1, localFile2);
				} else {
					if (localFile1.isFile()) {
						result = localFile1.renameTo(localFile2);

						MediaFileScanner.scanFileQuietly(localFile2);
					} else if (localFile1.isDirectory()) {
						result = localFile1.renameTo(localFile2);
						deleteRecursively(localFile2);
					} else {
						result = false;
					}
					ContentValues localContentValues = new ContentValues();
					// Points the MediaStore rows for the old path at the new path and name, in the
					// audio, video and image tables, plus the files table on API 11+.
					localContentValues.put("_data",
							localFile2.getAbsolutePath());
					localContentValues.put("_display_name", newFilename);
					// The title is the name before the last dot: "song.mp3" gives "song", "README"
					// stays "README", and ".nomedia" gives "".
					if (newFilename.lastIndexOf(".") != -1) {
						localContentValues.put("title", newFilename.substring(
								0, newFilename.lastIndexOf(".")));
					} else {
						localContentValues.put("title", newFilename);
					}
					SettingsManager.getInstance().getContentResolver().update(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							localContentValues,
							"_data=?", new String[] { oldfile });
					SettingsManager.getInstance().getContentResolver().update(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							localContentValues,
							"_data=?", new String[] { oldfile });
					SettingsManager.getInstance().getContentResolver().update(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							localContentValues,
							"_data=?", new String[] { oldfile });
					if (Build.VERSION.SDK_INT >= 11)
						SettingsManager.getInstance()
								.getContentResolver()
								.update(
										MediaStore.Files
												.getContentUri("external"),
										localContentValues,
										"_data=?",
										new String[] { oldfile });
				}
				// Clears anything still at the old path; its result does not change the return
				// value.
				if (result)
					removePath(oldfile);
				return result ? 1 : -1;
			}
		}
		return i;
	}

	public static boolean isRemovableStorage() {
		// Below API 9 external storage counts as removable.
		return Build.VERSION.SDK_INT < 9 || Environment.isExternalStorageRemovable();
	}

	/**
	 * Deletes a file or a whole directory tree and drops its MediaStore rows. Returns -1 when the
	 * path is neither a file nor a directory, or when any step throws.
	 */
	private static int removePath(String path) {
		int state = -1;
		File localFile = new File(path);
		if (localFile.isFile() || localFile.isDirectory()) {
			try {
				if (localFile.exists()) {
					if (!localFile.isFile()) {
						folderDeleting = false;
						if (FileStorage.getInstance().isSafSupported()
								&& FileStorage.getInstance()
										.isUnderVolume(path)) {
							FileUtils3.delete(localFile, false);
						} else {
							FileUtils.deleteDirectory(localFile);
						}

						// The pattern path + "/%" also clears rows inside the folder:
						// "/sdcard/Music" matches "/sdcard/Music/a.mp3" but not
						// "/sdcard/Music2/b.mp3".
						if (Build.VERSION.SDK_INT >= 11)
							SettingsManager.getInstance()
									.getContentResolver()
									.delete(MediaStore.Files
											.getContentUri("external"),
											"_data=? or _data like ?",
											new String[] { path, path + "/%" });
						MediaFileScanner.scanFileQuietly(localFile);
						Logger.d("StorageUtil",
								"remove one_folder_and_below_all_files on sdcard");
						return 1;
					} else {
						try {
							// If FileUtils3 throws, forceDelete is tried; a failure there reaches
							// the outer catch and returns -1.
							FileUtils3.delete(localFile, false);
						} catch (Exception ex) {
							FileUtils.forceDelete(localFile);
							Logger.d(
									"StorageUtil",
									"remove one_file on sdcard--"
											+ ex);
						}
					}

				} else {
					return state;
				}

				String mime = MimeParser.getMimeTypeForName(path);

				ContentResolver localContentResolver = SettingsManager.getInstance()
						.getContentResolver();

				// Older versions pick a table by MIME prefix from the name; any other type keeps
				// its row.
				if (Build.VERSION.SDK_INT >= 11) {
					localContentResolver.delete(

					MediaStore.Files.getContentUri("external"), "_data"
							+ " = ?", new String[] { path });
				} else {
					if (!TextUtils.isEmpty(mime)) {
						if (mime.startsWith("image/"))
							localContentResolver.delete(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"_data = ?", new String[] { path });
						else if (mime.startsWith("audio/"))
							localContentResolver.delete(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									"_data = ?", new String[] { path });
						else if (mime.startsWith("video/"))

							localContentResolver.delete(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									"_data = ?", new String[] { path });
					}
				}
				MediaFileScanner.scanFileQuietly(localFile);
				Logger.d("StorageUtil", "remove one_file on sdcard");
				return 1;
			} catch (Exception ex) {
				Logger.e("StorageUtil",
						"remove folder or file exception on sdcard!" + ex);
				return state;
			}
		}
		return state;
	}

	/**
	 * Maps the path of each mounted volume to whether it is removable.
	 * 
	 * @return null if the volume state cannot be queried
	 */
	public static Map<String, Boolean> getMountedVolumes() {

		// Reflectively reads the volume list and, for each volume, its path, removable flag and
		// state, keeping only volumes whose state is "mounted" in any case. A failed
		// getVolumeState lookup returns null. Later failures leave the map empty or partial, and
		// an error on one volume skips only that volume.
		Map<String, Boolean> mountedPaths = null;
		try {
			StorageManager getStorageManager = SettingsManager.getInstance()
					.getStorageManager();
			Method method = getStorageManager.getClass().getMethod(
					"getVolumeState", String.class);

			mountedPaths = new HashMap<String, Boolean>();

			Method getVolumeList = getStorageManager.getClass()
					.getDeclaredMethod("getVolumeList");
			Class StorageVolumeClass = Class
					.forName("android.os.storage.StorageVolume");
			Method isRemovable = StorageVolumeClass
					.getDeclaredMethod("isRemovable");
			Object result = getVolumeList.invoke(getStorageManager);
			Method getPath = StorageVolumeClass.getDeclaredMethod("getPath");

			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				try {
					String path = (String) getPath.invoke(storageVolumeElement);
					boolean removable = (Boolean) isRemovable
							.invoke(storageVolumeElement);
					String state = null;
					if (method != null) {
						state = (String) method.invoke(getStorageManager, path);

					} else {
						state = "";
					}
					if (!TextUtils.isEmpty(state)) {
						if ("mounted".equalsIgnoreCase(state)) {
							mountedPaths.put(path, removable);
						}
					}
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}

		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		return mountedPaths;
	}

	/**
	 * Returns the root paths of the mounted storage volumes.
	 */
	public static String[] getStoragePaths() {
		String[] storagePaths = null;

		Map<String, Boolean> mountedStorage = getMountedVolumes();
		if (mountedStorage != null && mountedStorage.size() > 0) {
			String internalMemoryPath = "";
			String externalMemoryPath = "";

			// With one volume the array has one element. With more, the first two entries fill the
			// slots {non-removable, removable}. If they share a flag, the later one wins its slot
			// and the other stays "": two internal volumes give {second, ""}.
			switch (mountedStorage.size()) {
			case 1:// if there is just one storage on phone

				String path = "";
				Set<Entry<String, Boolean>> sets = mountedStorage
						.entrySet();
				for (Map.Entry<String, Boolean> entry : sets) {
					path = entry.getKey();
				}

				storagePaths = new String[] { path };
				break;
			default:// two or more storages: only the first two are used

				Set<Entry<String, Boolean>> defaultSets = mountedStorage
						.entrySet();

				int size = 0;
				for (Map.Entry<String, Boolean> entry : defaultSets) {
					if (size > 1) {
						break;
					}

					String key = entry.getKey();
					boolean isRemovable = entry.getValue();

					if (!isRemovable) {
						internalMemoryPath = key;
					} else {
						externalMemoryPath = key;
					}
					size++;
				}

				storagePaths = new String[] { internalMemoryPath,
						externalMemoryPath };

				break;
			}
		} else {
			// Null or empty discovery falls back to the external storage directory.
			storagePaths = new String[] { Environment
					.getExternalStorageDirectory().getAbsolutePath() };
		}

		return storagePaths;
	}
}
