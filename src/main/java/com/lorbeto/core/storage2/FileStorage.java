/*
 * Resolves the app's output folders under the storage root and, from Lollipop on, reaches folders
 * the process can't write directly through a Storage Access Framework tree URI kept in
 * preferences. A tree URI becomes an absolute path in two steps: its document ID is split into a
 * volume ID and a relative path, and the volume ID is mapped to a mount path through reflected
 * StorageManager calls. findDocumentFile then walks the target below that root segment by segment,
 * creating missing entries. getDownloadDir carries state between calls in lastKey and currentDir,
 * so titles sharing a tag land in one uniquely numbered folder. Callers share one lazily created
 * instance.
 */
package com.lorbeto.core.storage2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.lorbeto.core.AppContext;
import com.lorbeto.core.AppResources;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.util.mime.MimeParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileStorage
{
	private final String tag = FileStorage.class.getSimpleName();
	private static FileStorage instance;
	/**
	 * Nothing in this class adds entries; getFileMap returns the live map, so entries put through
	 * it are what getFilesFor returns.
	 */
	private Map<String, List<File>> directoryFiles;
	/**
	 * Folder made by the latest createUniqueDir call; getDownloadDir builds below it while
	 * successive titles carry the same tag.
	 */
	public File currentDir;
	/**
	 * Tag of the previous slash-containing title given to getDownloadDir; empty until the first
	 * one.
	 */
	public String lastKey = "";
	public Map<String, Object> attributes;

	public static FileStorage getInstance()
	{
		if (instance == null)
			instance = new FileStorage();
		return instance;
	}

	public FileStorage()
	{
		attributes = new HashMap<>();
		directoryFiles = new HashMap<>();
	}
	/**
	 * Source APK path of an installed package, or an empty string when the package isn't found or
	 * the lookup throws.
	 */
	public static String getApkPath(String currentPackage) 
	{
		PackageInfo pak;
		String path = "";
		try
		{
			Context c = AppContext.getContext();
			pak = c.getPackageManager().getPackageInfo(currentPackage, 0);
			if (pak != null) {
				path = pak.applicationInfo.sourceDir;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private String getTreeDocumentPath(Uri treeUri)
	{
		String docId = DocumentsContract.getTreeDocumentId(treeUri);
		// Takes the second colon-separated part of the document ID as the path, e.g.
		// "primary:Download" gives "Download"; with no such part the root separator is returned.
		String[] split = docId.split(":");
		return (split.length >= 2 && split[1] != null) ? split[1] : File.separator;
	}

	/**
	 * Returns used and total bytes as "used;total", where used is total minus usable, e.g. 64000
	 * total and 16000 usable give "48000;64000".
	 */
	public static String getSpaceSummary(String path)
	{
		String summary = "";
		long totalBytes = 0;
		long bytes = 0;
		// File has no space queries before Gingerbread, so StatFs block counts are used, widened
		// to long before multiplying so the product can't overflow an int.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			StatFs stat = new StatFs(path);
			totalBytes = (long) stat.getBlockSize() * (long) stat.getBlockCount();
			bytes = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
		}
		else {
			File tmp = new File(path);
			totalBytes = tmp.getTotalSpace();
			bytes = tmp.getUsableSpace();
		}
		summary = (totalBytes - bytes) + ";" + totalBytes;
		return summary;
	}

	@TargetApi(19)
	private String[] getExternalStorageRoots()
	{
		// Each app-specific external dir other than the primary one is cut before "/Android/data"
		// to get its volume root, e.g. "/storage/ABCD-1234/Android/data/pkg/files/external" gives
		// "/storage/ABCD-1234", which is then canonicalized; null entries for unavailable volumes
		// are skipped.
		ArrayList<String> roots = new ArrayList<String>();
		for (File file : AppContext.getContext().getExternalFilesDirs("external")) {
			if (file != null && !file.equals(AppContext.getContext().getExternalFilesDir("external"))) {
				int index = file.getAbsolutePath().lastIndexOf("/Android/data");
				if (index < 0) {
					Logger.error(tag, "Unexpected external file dir: " + file.getAbsolutePath());
				} else {
					String path = file.getAbsolutePath().substring(0, index);
					try {
						path = new File(path).getCanonicalPath();
					} catch (IOException e) {
						// Keep non-canonical path.
					}
					roots.add(path);
				}
			}
		}
		return roots.toArray(new String[0]);
	}

	/**
	 * Returns the DocumentFile for the given file below the granted tree URI, creating
	 * missing entries on the way.
	 *
	 * @param targetFile file to look up
	 * @param create whether a missing target is created as a directory rather than as a file
	 * @param minimalMode whether missing parent folders are created
	 * @return the document, or null if it can't be found or created
	 */
	public DocumentFile findDocumentFile(File targetFile, boolean create, boolean minimalMode)
	{
		String uriStr = AppPreferences.getTreeUri();
		if (TextUtils.isEmpty(uriStr))
			return null;

		Uri rootUri = Uri.parse(uriStr);
		String canonicalPath;
		try {
			canonicalPath = targetFile.getCanonicalPath();
		}
		catch (IOException e) {
			return null;
		}

		String treePath = getTreeUriPath(rootUri);
		String storageRoot = null;
		// Use the tree's own path as the root when the target is that path or inside it; adding
		// the separator keeps "/a/bc" from matching a tree at "/a/b".
		if (treePath != null && (canonicalPath.equals(treePath) || canonicalPath.startsWith(treePath + File.separator))) {
			storageRoot = treePath;
		}
		// Otherwise use the secondary volume root that contains the file.
		if (storageRoot == null) {
			storageRoot = getStorageRootOf(targetFile);
		}
		if (storageRoot == null)
			return null;

		// Segments follow the root and its separator, e.g. root "/storage/X" and
		// "/storage/X/Movies/a.mp4" give "Movies" and "a.mp4"; a target equal to the root gives
		// none, so the tree root document is returned.
		String[] pathSegments = canonicalPath.length() > storageRoot.length()
				? canonicalPath.substring(storageRoot.length() + 1/* 1 is for '/' */).split("\\/")
				: new String[0];
		DocumentFile rootDoc = DocumentFile.fromTreeUri(AppContext.getContext(), rootUri);
		if (rootDoc == null)
			return null;
		DocumentFile targetDoc = rootDoc;
		for (int i = 0; i < pathSegments.length; ++i) {

			String pathSegment =  pathSegments[i];
			if (TextUtils.isEmpty(pathSegment))
				continue;

			DocumentFile doc = targetDoc.findFile(pathSegment);

			if (doc == null) {

				if (i < pathSegments.length - 1) {  // One of parent folders
					if (!minimalMode) {
						return null;
					}
					targetDoc = targetDoc.createDirectory(pathSegment);
				}
				else if (create) {  // Target doc itself as a folder
					targetDoc = targetDoc.createDirectory(pathSegment);
				}
				else {  // Target doc itself as a file
					targetDoc = targetDoc.createFile(MimeParser.getMimeType(targetFile), pathSegment);
				}
			}
			else {  // Found existing doc
				targetDoc = doc;
			}

			// createDirectory and createFile return null on failure, which ends the walk.
			if (targetDoc == null)
				return null;

		}

		return targetDoc;
	}
	/**
	 * Makes an empty temp file with the prefix and no suffix in the internal cache dir, retrying
	 * in the external cache dir after an IOException; returns null when both fail.
	 */
	public File createTempFile(String prefix)
	{
		File outputDir = null;
		try {
			outputDir = AppContext.getContext()
					.getCacheDir();
			return File.createTempFile(prefix, "", outputDir);
		}
		catch (IOException e) {
			// Fall back to the external cache dir.
			try {
				outputDir = AppContext.getContext().getExternalCacheDir();
				return File.createTempFile(prefix, "", outputDir);
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Builds an absolute path as volume path plus tree document path, with trailing separators
	 * trimmed. For example, "/storage/emulated/0" and "Download" give
	 * "/storage/emulated/0/Download". An unknown volume gives null. Returns null on error.
	 */
	public String getTreeUriPath(Uri treeUri)
	{
		if (treeUri == null)
			return null;

		try {
			String volId = getVolumeIdFromUri(treeUri);
			String volPath = getVolumePathById(volId);
			if (volPath == null)
				return null;
			if (volPath.endsWith(File.separator))
				volPath = volPath.substring(0, volPath.length() - 1);

			String docPath = getTreeDocumentPath(treeUri);
			if (docPath.endsWith(File.separator))
				docPath = docPath.substring(0, docPath.length() - 1);

			// A root tree ID such as "primary:" yields the separator, trimmed to empty above, so
			// only the volume path is returned.
			if (docPath.length() > 0) {
				if (docPath.startsWith(File.separator))
					return volPath + docPath;
				else
					return volPath + File.separator + docPath;
			}
			else
				return volPath;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * First secondary volume root that prefixes the target's canonical path, or null; the primary
	 * volume is not among these roots, so files there give null.
	 */
	@TargetApi(19)
	public String getStorageRootOf(File targetPath)
	{
		String[] availableRoots = getExternalStorageRoots();

		try {
			for (int i=0; i < availableRoots.length; ++i) {
				if (targetPath.getCanonicalPath().startsWith(availableRoots[i]))
					return availableRoots[i];
			}
		} catch (IOException e) {
			// Do nothing.
		}

		return null;
	}

	/**
	 * Returns the Download folder under the base dir, or for a title containing "/" a folder
	 * derived from it. A tag differing from lastKey makes a new unique folder named by the title's
	 * second segment; later titles with the same tag reuse currentDir, with any further segments
	 * appended. E.g. "x/Album/Disc1" with a new tag creates Download/Album, or Album(2) if that
	 * exists, and returns it plus /Disc1.
	 */
	public String getDownloadDir(String title, String tag)
	{
		String path;
		File directory = new File(getBaseDir() + File.separator + Environment.DIRECTORY_DOWNLOADS);

		// An unwritable folder inside the granted tree is created through SAF instead of mkdirs;
		// only the creation is used, and the returned path stays the plain file path.
		if (directory.canWrite() == false && this.isSafSupported() && this.isUnderVolume(directory.getAbsolutePath())) {
			 findDocumentFile(directory, true, true);

		}
		else if (directory.exists() == false) {
			directory.mkdirs();
		}

		path = directory.getAbsolutePath();

		if (title.indexOf("/") != -1) {
			String[] array = title.split("/");
			boolean inVolume = false;

			// The first tagged title only records its tag and counts as the same group, so unless
			// currentDir is already set it takes the last branch below.
			if (TextUtils.isEmpty(lastKey)) {
				lastKey = tag;
				inVolume = true;
			}
			else if (tag.equalsIgnoreCase(lastKey) == false) {
				lastKey = tag;
				inVolume = false;
			}
			else {
				inVolume = true;
			}

			File dir = null;

			if (inVolume == false) {
				if (this.isSafSupported() && this.isUnderVolume(directory.getAbsolutePath())) {
					 findDocumentFile(directory, true, true);
				}

				String lastPath = title.substring(title.indexOf("/")+1);
				if (array.length > 1)
					createUniqueDir(directory.getAbsolutePath() + File.separator + array[1]);
				else
					currentDir = directory;

				if (lastPath.contains("/")) {
					dir = new File(currentDir.getAbsolutePath() + lastPath.substring(lastPath.indexOf("/")));
				}
				else {
					dir = new File(currentDir.getAbsolutePath());
				}
			}
			else if (currentDir != null) {
				String lastPath = title.substring(title.indexOf("/")+1);
				if (lastPath.contains("/")) {
					dir = new File(currentDir.getAbsolutePath() + lastPath.substring(lastPath.indexOf("/")));
				}
				else {
					dir = new File(currentDir.getAbsolutePath());
				}
			}
			else
				dir = new File(directory.getAbsolutePath() + File.separator + title.substring(title.indexOf("/")));

			// A title with ".." segments could resolve outside Download; such a folder is dropped
			// and the Download path is returned.
			if (dir != null && !isInsideDir(directory, dir))
				dir = null;

			if (dir != null) {
				if (dir.exists() == false)
					dir.mkdirs();
				path = dir.getAbsolutePath();
			}
		}
		return path;
	}

	/**
	 * Canonical paths resolve ".." and symlinks; the separator suffix keeps "/a/bc" from counting
	 * as inside "/a/b". The base itself counts as inside, and an IOException as outside.
	 */
	public static boolean isInsideDir(File baseDir, File target)
	{
		try {
			String base = baseDir.getCanonicalPath();
			String child = target.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return child.equals(base) || child.startsWith(prefix);
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Named cache folder under the storage "cache" type path, created through SAF when unwritable
	 * but inside the tree, otherwise with mkdirs if missing.
	 */
	public String getCacheDir2()
	{
		File sharedFolder = new File(StoragePaths.getInstance().getTypePath("cache") + File.separator + AppContext.getContext().getString(AppResources.CACHE_DIR_NAME));

		if (sharedFolder.canWrite() == false && this.isSafSupported() && this.isUnderVolume(sharedFolder.getAbsolutePath())) {
			 FileUtils3.findDocumentFile(sharedFolder, true, true);

		}
		else if (sharedFolder.exists() == false) {
			sharedFolder.mkdirs();
		}

		return sharedFolder.getAbsolutePath();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public String getVolumeIdFromUri(Uri treeUri)
	{
		// The volume ID is the document ID's part before its first colon; getVolumePathById
		// matches "primary" to the primary volume and other values to a volume UUID.
		String docId = DocumentsContract.getTreeDocumentId(treeUri);
		String[] split = docId.split(":");
		Logger.error("test", "getVolumeIdFromTreeUri docId=" + docId);
		return split.length > 0 ? split[0] : null;
	}

	public List<File> getFilesFor(String type)
	{
		List<File> files = directoryFiles.get(type);
		return files;

	}
	public Map<String,List<File>> getFileMap()
	{
		return directoryFiles;
	}
	public String getBaseDir()
	{
		String baseDir = StoragePaths.getInstance().getRootPath();
		return baseDir;
	}

	/**
	 * Finds the first free name by recursion and stores the created folder in currentDir: an
	 * existing "Pics" tries "Pics(2)", an existing "Pics(2)" tries "Pics(3)", and a parenthesis
	 * holding non-digits gets "(2)" appended.
	 */
	public void createUniqueDir(String path)
	{
		String newDir = path;
		File folder = new File(path);

		if (folder.exists()) {
			if (path.lastIndexOf("(") != -1 && path.lastIndexOf(")") != -1) {
				String number = path.substring(path.lastIndexOf("(") + 1, path.lastIndexOf(")"));
				if (TextUtils.isDigitsOnly(number)) {
					int iNum = Integer.parseInt(number);
					newDir = path.substring(0, path.lastIndexOf("("));
					newDir += "(" + (iNum + 1) + ")";
				}
				else {
					newDir = path + "(2)";
				}
			}
			else {
				newDir = path + "(2)";
			}
			createUniqueDir(newDir);
		}
		else {
			folder.mkdirs();
			currentDir = folder;
		}
	}

	/**
	 * Movies folder under the base dir, created with the same SAF-or-mkdirs rule as
	 * getDownloadDir.
	 */
	public String getMoviesDir()
	{
		String path = null;
		File directory = new File(getBaseDir() + File.separator + Environment.DIRECTORY_MOVIES );

		if (directory.canWrite() == false && this.isSafSupported() && this.isUnderVolume(directory.getAbsolutePath())) {
			 findDocumentFile(directory, true, true);

		}
		else if (directory.exists() == false) {
			directory.mkdirs();
		}

		path = directory.getAbsolutePath();

		return path;
	}

	/**
	 * True when the path starts with the granted tree's absolute path. With no tree URI it is
	 * false; when the tree path can't be resolved, startsWith(null) throws and the swallowed
	 * exception also leaves false.
	 */
	public boolean isUnderVolume(String path)
	{
		boolean result = false;
		Uri treeUri= null;
		try {
			String uri = AppPreferences.getTreeUri();

			if (TextUtils.isEmpty(uri) == false) {
				treeUri = Uri.parse(uri);
				String root = getTreeUriPath(treeUri);
				if (path.startsWith(root))
					result = true;
			}
		}
		catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same as getMoviesDir, for a Documents folder.
	 */
	public String getDocumentsDir()
	{
		String path = null;
		File directory = new File(getBaseDir() + "/Documents");

		if (directory.canWrite() == false && this.isSafSupported() && this.isUnderVolume(directory.getAbsolutePath())) {
			 findDocumentFile(directory, true, true);

		}
		else if (directory.exists() == false) {
			directory.mkdirs();
		}

		path = directory.getAbsolutePath();

		return path;
	}

	/**
	 * Maps a volume ID to its mount path by calling getVolumeList and the StorageVolume getters
	 * through reflection. Returns null before Lollipop, when no volume matches, or when reflection
	 * throws.
	 */
	public String getVolumePathById(String volId)
	{

		String path = null;

	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return path;
		}

		try {
			StorageManager sm = (StorageManager)AppContext.getContext().getSystemService(Context.STORAGE_SERVICE);
			Class<?> storageVolClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = sm.getClass().getMethod("getVolumeList");
			Method getUuid = storageVolClazz.getMethod("getUuid");
			Method getPath = storageVolClazz.getMethod("getPath");
			Method isPrimary = storageVolClazz.getMethod("isPrimary");
			Object result = getVolumeList.invoke(sm);

			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String uuid = (String) getUuid.invoke(storageVolumeElement);
				Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

				// primary volume?
				if (primary && "primary".equals(volId))
					return (String) getPath.invoke(storageVolumeElement);

				// other volumes?
				if (uuid != null) {
					if (uuid.equals(volId))
						return (String) getPath.invoke(storageVolumeElement);
				}
			}
			// not found.
			return null;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return path;
	}

	public boolean isSafSupported()
	{
		
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

}
