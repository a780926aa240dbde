/*
 * Scans the external MediaStore for images, groups the rows that pass its filters into galleries
 * and writes them out as cache records; it also counts, deletes and sizes images and decodes
 * thumbnails and previews. scanPhotos builds a filtered, newest-first query and passes the cursor
 * to readPhotos, which reads each row by column position into a record and fills a map from
 * gallery name to records. readPhotos then calls saveGalleries, which writes a "camera" list, one
 * "gallery_"+name list per gallery and a sorted "gallery" summary list. The Points from
 * readImageBounds, fitImageSize and getPreviewSize hold the height in x and the width in y, and
 * buildPhotoJson reads them in that order.
 */
package com.lorbeto.core.storage2.photo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorbeto.core.AppConstants;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.pc.event.PcEventMessages;
import com.lorbeto.core.prefs.AppPreferences;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.SettingsManager;
import com.lorbeto.core.storage2.FileUtils2;
import com.lorbeto.core.storage2.FileUtils3;
import com.lorbeto.core.storage2.NoMediaCache;
import com.lorbeto.core.cache.ExifUtils;
import com.lorbeto.core.storage2.photo.cache.ImageIoUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoUtil {
	/**
	 * Gallery names whose lists saveGalleries merges into the "camera" record. The lookup is an
	 * exact, case-sensitive key match, so "Camera" and "camera" are listed separately.
	 */
	public static final String[] cameraFolders = new String[]{"DCIM" , "100ANDRO" ,"Camera" ,"camera" ,"100MEDIA" ,"100MSDCF" ,"Pictures" 
        ,"Photo" ,"我的照片" ,"我的相机" ,"相机" ,"照片" ,"UCam" ,"My Pictures" ,"photowonder" ,"MomentCam_Drawing" ,"MomentCam_Emoticon"};
	/**
	 * Projection for the Images table query used below API 11. readPhotos reads by position, so
	 * the order must stay: 1 DATA, 2 DISPLAY_NAME, 3 SIZE, 4 DATE_ADDED, 5 BUCKET_DISPLAY_NAME, 6
	 * a local yyyy-mm-dd string built by SQLite date(), 7 DATE_MODIFIED, 8 ORIENTATION.
	 */
	String[] imageColumns = new String[]{
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        "date(" + MediaStore.Images.Media.DATE_ADDED + ",'unixepoch'" + ",'localtime')",
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
	};

	/**
	 * Projection for the Files table query on API 11 and up. It must keep the same column order as
	 * imageColumns, because readPhotos handles either cursor with the same indexes.
	 */
	String[] fileColumns = new String[]{
		MediaStore.Files.FileColumns._ID,
		MediaStore.Files.FileColumns.DATA,
		MediaStore.Files.FileColumns.DISPLAY_NAME,
		MediaStore.Files.FileColumns.SIZE,
		MediaStore.Files.FileColumns.DATE_ADDED,
		MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
		"date(" + MediaStore.Files.FileColumns.DATE_ADDED + ",'unixepoch'" + ",'localtime')",
		MediaStore.Files.FileColumns.DATE_MODIFIED,
        MediaStore.Files.FileColumns.ORIENTATION,
		MediaStore.Files.FileColumns.MIME_TYPE,
		MediaStore.Files.FileColumns.TITLE,
		MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
	};
	/**
	 * Creates a thumbnail, rotated according to the image's exif data.
	 * 
	 * @param imagePath The image file path.
	 * @param minSize Target length of the shorter side of the returned bitmap.
	 * @return The thumbnail as a <code>Bitmap</code>, or null if the file cannot
	 *         be opened or decoding runs out of memory.
	 */
	public static Bitmap createThumbnail(String imagePath, int minSize) {
		// A null descriptor skips all decoding and makes the method return null in the else
		// branch.
		ParcelFileDescriptor parcelDescriptor = ImageIoUtils.openFileDescriptor(imagePath);
        if (parcelDescriptor != null) {
		    try {	
				int rotation = ExifUtils.getRotation(imagePath);
				float scaleDown = 1f;
				int destWidth = minSize;
				int destHeight = minSize;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				FileDescriptor fileDescriptor = parcelDescriptor.getFileDescriptor();

				// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
			   options.inJustDecodeBounds = true;
			   // This bounds-only pass fills outWidth and outHeight without allocating pixels. The
			   // same descriptor is then decoded again below.
			   BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
			   
			   // If both sides are below minSize, the original size is the target and scaleDown
			   // stays 1, so the image is decoded unsampled.
			   if(options.outWidth < minSize && options.outHeight < minSize){
				   destWidth = options.outWidth;
				   destHeight = options.outHeight;
			   } else {
				 //缩放比,用高或者宽其中较小的一个数据进行计算  
				  scaleDown = Math.min(options.outHeight, options.outWidth) / (float) minSize;
				  // Clamps when only the shorter side is under minSize. For example, 500x200 with
				  // minSize 300 gives 0.67, which becomes 1, so the target is 500x300.
				  if (scaleDown < 1) {
					  scaleDown = 1;
				  }
				  
				   if(options.outWidth>options.outHeight){
				   	    if(rotation == 0 || rotation == 180){
				          destWidth = (int)(options.outWidth/scaleDown);
				          destHeight = minSize;
				        }else{
				        	destWidth = minSize;
				          destHeight = (int)(options.outWidth/scaleDown);
				        }
				    }else if(options.outWidth<options.outHeight){
				   	    if(rotation == 0 || rotation == 180){
				          destWidth = minSize;
				          destHeight = (int)(options.outHeight/scaleDown);
				        }else{
				        	destWidth = (int)(options.outHeight/scaleDown);;
				          destHeight = minSize;
				        }
				   }else{
					   // A square image that is not below minSize keeps its original dimensions as
					   // the target, even though it is still decoded with sampling.
					   destWidth = options.outWidth;
					   destHeight = options.outHeight;
				   }
			   }
			   // The cast truncates the value, so 3.33 becomes a sample size of 3. The decoder may
			   // then sample by a smaller power of two.
			   options.inSampleSize = (int) scaleDown;
			   options.inJustDecodeBounds = false;
			   

			    Bitmap thumbnail = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
			    // The rotation happens before the crop, so destWidth and destHeight, already
			    // swapped for 90 and 270, match the rotated bitmap.
			    if(rotation != 0){
			    	thumbnail = ImageIoUtils.rotate(thumbnail,rotation);
				}
			    // extractThumbnail scales and center-crops the bitmap to the target size.
			    // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
			    return ThumbnailUtils.extractThumbnail(thumbnail, destWidth, destHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		    } catch (OutOfMemoryError e) {
			      Logger.error("PhotoUtil","Got oom exception " + e);
			      return null;
		    } finally {
				// Runs whether decoding returns normally or the OOM handler returns null, so the
				// descriptor is closed in both cases.
				ImageIoUtils.closeQuietly(parcelDescriptor);
		    }
        }else{
            return null;
        }
	}

	/**
	 * Computes a thumbnail size for a given image size. If rotationAngle is
	 * neither 0 nor 180 the sides are swapped. A size whose sides are both
	 * smaller than screenMaxDim is returned unchanged.
	 * 
	 * @param inSize Original image size
	 * @param rotationAngle Rotation angle specified in exif data
	 * @param screenMaxDim Target length of the shorter side
	 * @return The fitted size.
	 */
	public static Point fitSize(Point inSize, long rotationAngle, int screenMaxDim) {
		float scale = 1f;
		// Returns the caller's own Point instance rather than a new one.
		if (inSize.x < screenMaxDim && inSize.y < screenMaxDim){
			return inSize;
		}else{
			// For example, an input of 4000x3000 with screenMaxDim 180 gives scale 16.67. Because
			// x > y, rotation 0 yields (240, 180) and rotation 90 yields (180, 240).
			scale = (float) Math.min(inSize.x, inSize.y) / screenMaxDim;
			if (scale < 1) scale = 1;
		}
		Point outSize;
		// A square input takes this branch, so 1000x1000 with screenMaxDim 180 gives (180, 180).
		if (inSize.y >= inSize.x) {
			if (rotationAngle == 0 || rotationAngle == 180){
                outSize = new Point(screenMaxDim, (int) (inSize.y / scale));
            }else{
                outSize = new Point((int) (inSize.y / scale), screenMaxDim);
            }
		} else {
			if (rotationAngle == 0 || rotationAngle == 180){
                outSize = new Point((int) (inSize.x / scale), screenMaxDim);
            }else{
                outSize = new Point(screenMaxDim, (int) (inSize.x / scale));
            }	
		}
		return outSize;
	}
    
    /**
	 * Reads the bounds of the image file and fits them with {@link #fitSize}.
	 */
	public static Point fitImageSize(String imageFile, long rotationAngle, int screenMaxDim) {
		// Because x holds the height and y the width, the result keeps that order. For a
		// 4000-wide, 3000-tall image at rotation 0 this gives (180, 240) for screenMaxDim 180.
		Point inSize = readImageBounds(imageFile);
		return fitSize(inSize, rotationAngle, screenMaxDim);
	}

    /**
     * Called at the end of readPhotos with the map it builds. If one write throws, the stack trace
     * is printed and the remaining writes still run.
     */
    private void saveGalleries(Map<String, List<Map<String,Object>>> galleries){		
		List<Map<String,Object>> cameraList = new ArrayList<Map<String,Object>>();
		List<Map<String,Object>> tempList;
		// Collects the records of every gallery listed in cameraFolders into one list, which is
		// written as the "camera" record.
		for(String cameraName:cameraFolders){
			tempList = galleries.get(cameraName);
			if(tempList != null && tempList.size()>0){
				cameraList.addAll(tempList);
			}
		}

		try{
			FileUtils2.getInstance().writeCacheRecords(cameraList, "camera");
		    Logger.info("PhotoUtil", "save camera photo is ok!");
		}catch(Exception e){
			e.printStackTrace();
		}		
		
		//save others 
		FileUtils2.getInstance().clearCache("gallery_");
		
		Set<String> keys = galleries.keySet();
		Map<String,Object> photoFolderSelect = new HashMap<String,Object>();
		List<Map<String,Object>> groupList =  new ArrayList<Map<String,Object>>();
		for(String key:keys){
			 tempList = galleries.get(key);
			 if(tempList != null && tempList.size() >=1 ){
				 // The first record of each list stands for its gallery. When the cursor comes
				 // from scanPhotos, this is the newest photo. Putting "count" on it changes the
				 // record in place, so the same record inside tempList, and in cameraList for
				 // camera galleries, carries the count too.
				 Map<String,Object> tempMap = tempList.get(0);
				 tempMap.put("count", tempList.size());
				 // The list for the "all" folder name is set aside rather than sorted, so it can
				 // be put first later.
				 if(!key.equals(SettingsManager.getInstance().getString(AppConstants.f_folder_all))){
				    groupList.add(tempMap);
				 }else{
					 photoFolderSelect = tempMap;
				 }
				// Removes from groupList any entry equal to a camera record, which keeps the
				// cameraFolders galleries out of the summary list. The check is repeated after
				// each key is handled.
				for(int i=0;i<cameraList.size();i++){
					groupList.remove(cameraList.get(i));
				}
				try{
					// Every non-empty gallery is written under "gallery_"+key, including the "all"
					// folder, which holds at most 100 records.
					FileUtils2.getInstance().writeCacheRecords(tempList, "gallery_" + key);
				    Logger.info("PhotoUtil", "save " + key + " photo is ok!");
				}catch(Exception e){
				    e.printStackTrace();
				}					 
			 }
			
		}
		
		try{
			// Uses the Collator for the default locale, so gallery names are ordered by that
			// locale's rules rather than by code point.
			Collator collator = Collator.getInstance();
			Collections.sort(groupList, new GalleryComparator(collator));				
		    // The "all" folder entry is inserted after sorting so it stays at index 0. If no such
		    // list existed, an empty map is inserted there.
		    groupList.add(0, photoFolderSelect);
			FileUtils2.getInstance().writeCacheRecords(groupList, "gallery");
			Logger.info("PhotoUtil", "save gallery list is ok!");
		}catch(Exception e){
			e.printStackTrace();
		}		   
	}

	/**
	 * 获取图片数量
	 */
	public static long countImages(){
		ContentResolver resolver = SettingsManager.getInstance().getContentResolver();
		Cursor cursor = null;
		long total=0;
		// Without a resolver the count is 0.
		if(resolver == null){
			Logger.info("PhotoUtil", "ContentResolver IS NULL");
			return total;
		}
		
		StoragePaths storagePaths = StoragePaths.getInstance();
		// This OR clause admits any file under the app's own image directory, whatever its size or
		// bucket.
		String cameraexStr = " or _data like '%"+storagePaths.getTypeDirName("image")+"/%'";

		try {
			if(Build.VERSION.SDK_INT>=11){
				// Excludes paths with a segment starting with a dot, such as hidden files or
				// folders, unless the show-hidden preference is on.
				String temp = " and _data not like '%/.%'";
				if(AppPreferences.isShowHiddenFile()){
					temp = "";
				};
				// With the photo filter on, a row must have a non-empty bucket and be at least
				// 51200 bytes or lie in the app's image directory, and its MIME type must start
				// with image/. With the filter off, only the size test is dropped.
				String matchStr = "((bucket_display_name not in ('') and _size>=51200"
						+ cameraexStr + ") and mime_type like 'image/%')" + temp;
				String whereStr = matchStr;
				if(!AppPreferences.isHasPhotoFilter()){
					whereStr = "(bucket_display_name not in ('') and mime_type like 'image/%')" + temp;
				}
				// Only _ID and DATA are fetched, so the path is at index 1.
				cursor =  resolver.query(MediaStore.Files.getContentUri("external"), new  String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA}, whereStr, null, null);
			}else{
				// The Images table holds only images, so this branch needs no MIME test. It also
				// applies no hidden-path test.
				String whereStr = "bucket_display_name not in ('')" 
					 + " and _size>=51200" + cameraexStr;
				if(!AppPreferences.isHasPhotoFilter()){
					whereStr = "bucket_display_name not in ('')";
				}
				cursor =  resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new  String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, whereStr, null, null);
			}
			if(cursor!= null){
				while(cursor.moveToNext()){
					String path0 = cursor.getString(1); //_data
					if(path0 == null)
						continue;
					File fl = new File(path0);
					// A row counts only if the file exists on disk and its path either contains
					// the app's package name or is outside a .nomedia folder. readPhotos applies
					// the same test.
					if(fl.exists() && (path0.contains(SettingsManager.getInstance().getPackageName()) || !NoMediaCache.isInNoMediaFolder(path0))){
						total++;
					}
				}
			}
		}catch(Exception e){
			// A failure part way through is printed, and the count reached so far is returned.
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return total;

	}

	/**
	 * Maps the EXIF orientation to "90", "180" or "270". A missing tag, any other orientation
	 * value or an IOException all give "0". buildPhotoJson parses the result with Long.valueOf.
	 */
	public static String getExifRotation(String imagePath){
        String rotation = "0";
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if(tag == ExifInterface.ORIENTATION_ROTATE_90){
				rotation = "90";
			}else if(tag == ExifInterface.ORIENTATION_ROTATE_180){
				rotation = "180";
			}else if(tag == ExifInterface.ORIENTATION_ROTATE_270){
				rotation = "270";
			}
		}  catch (IOException e) {
			e.printStackTrace();
		}
		
		return rotation;
	}

	public static int deleteImage(String filePath){
		if(!TextUtils.isEmpty(filePath)){
			// Strips the prefixes that buildPhotoJson adds. For example,
			// "/cutimage/ts123/sdcard/a.jpg" becomes "/ts123/sdcard/a.jpg" and then
			// "/sdcard/a.jpg".
			if(filePath.startsWith("/cutimage")){
				filePath = filePath.substring(filePath.indexOf("/",1));
			}
			if(filePath.startsWith("/ts")){
				filePath = filePath.substring(filePath.indexOf("/",1));
			}
			File delFile = new File(filePath);
			if(delFile.exists()){	
				if (Build.VERSION.SDK_INT >= 11) {
					// The MediaStore row whose DATA equals the path is removed first, and then the
					// file itself is deleted.
					SettingsManager.getInstance().getContentResolver().delete(
							MediaStore.Files.getContentUri("external") , 
							android.provider.MediaStore.Files.FileColumns.DATA + " = ?", 
							new String[]{filePath});
				}else{
					SettingsManager.getInstance().getContentResolver().delete(
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI , 
							android.provider.MediaStore.Images.ImageColumns.DATA + " = ?", 
							new String[]{filePath});
				}
				// Returns 1 on success. An empty path, a missing file or a failed delete all
				// return -1.
				return FileUtils3.delete(delFile, false)?1:-1;
			}
		}
		return -1;
	}
	
	/**
	 * Reads the image bounds without decoding the pixels.
	 * 
	 * @param imageFile Path to the image to read.
	 * @return a point holding the height in x and the width in y.
	 */
	public static Point readImageBounds(String imageFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile, options);
		
		// fitImageSize and buildPhotoJson read x as the height and y as the width.
		return new Point(options.outHeight,options.outWidth);
	}
        
    /**
     * Fits the image, turned by its exif rotation, into 1920x1080.
     * The returned point holds the height in x and the width in y.
     */
    public static Point getPreviewSize(String imageFile){
    	// The box is at most 1920 wide and 1080 tall.
    	Point previewSize = new Point(1920,1080);
    	int rotation = ExifUtils.getRotation(imageFile);
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile, options);
		
		float width;
		float height;
		// At 90 or 270 the stored sides are swapped, so width and height describe the image as
		// displayed.
		if(rotation == 0 || rotation == 180){
			width = options.outWidth;
			height = options.outHeight;
		}else{
			width = options.outHeight;
			height = options.outWidth;
		}
		
    	// An image that already fits the box keeps its size.
    	if(width <= previewSize.x && height <= previewSize.y){
    	}else if(width/height>=previewSize.x*1.0f/previewSize.y){
    		height = height/width*previewSize.x;
    		width = previewSize.x;
    	}else{
    		width = width/height*previewSize.y;
    		height = previewSize.y;
    	}
    	
    	return new Point((int)height,(int)width);
    }
 
    /**
     * Fits the displayed image into 1920x1080 the same way getPreviewSize does, then decodes it
     * sampled, rotated and cropped to that size. It returns null if the file cannot be opened or
     * decoding runs out of memory.
     */
    public static Bitmap decodePreviewBitmap(String imgPath){
    	Logger.info("PhotoUtil", "decodeBitmapFromDescriptor begin...");
    	Bitmap bitmap = null;
    	Point screenDim = new Point(1920,1080);
    	ParcelFileDescriptor pfd = ImageIoUtils.openFileDescriptor(imgPath);
    	if(pfd != null){
    		try{
    			int rotation = ExifUtils.getRotation(imgPath);
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inPurgeable = true;
	    		FileDescriptor fileDescriptor = pfd.getFileDescriptor();
	    		options.inJustDecodeBounds = true;
	    		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	    		
	    		float width;
	    		float height;
	    		if(rotation == 0 || rotation == 180){
	    			width = options.outWidth;
	    			height = options. outHeight;
	    		}else{
	    			width = options.outHeight;
	    			height = options. outWidth;
	    		}
	    		if(width <= screenDim.x && height <= screenDim.y){
	    		}else if(width/height>=screenDim.x*1.0f/screenDim.y){
	    			height = height/width*screenDim.x;
	    			width = screenDim.x;
	    		}else{
	    			width = width/height*screenDim.y;
	    			height = screenDim.y;
	    		}
	    		// The sample size is the stored side that becomes the displayed width, divided by
	    		// the fitted width, truncated. For example, 4000x3000 at rotation 0 gives
	    		// 4000/1440 = 2.78, so 2. At rotation 90 it gives 3000/810 = 3.7, so 3. An image
	    		// that already fits gives 1.
	    		options.inSampleSize = (int)((rotation == 0 || rotation == 180 ? options.outWidth : options.outHeight)/width);
	    		options.inJustDecodeBounds = false;
	    		
	    		bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	    		// Rotating before the crop makes the bitmap's sides match the displayed width and
	    		// height computed above.
	    		if(rotation != 0){
	    			bitmap = ImageIoUtils.rotate(bitmap,rotation);
	    		}
	    			
	    		// Scales and center-crops to the fitted size and recycles the intermediate bitmap.
	    		return ThumbnailUtils.extractThumbnail(bitmap,(int)width, (int)height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	    	} catch (OutOfMemoryError e) {
		      Logger.error("PhotoUtil","Got oom exception " + e);
		      return null;
	    	} finally {
			   // Closes the descriptor and logs the end on the success and OOM paths alike.
			   ImageIoUtils.closeQuietly(pfd);
			   Logger.info("PhotoUtil", "decodeBitmapFromDescriptor end...");
		    }
    	}else{
    		// bitmap is still null here, because the file could not be opened.
    		return bitmap;
    	}
    }
    
    /**
     * Builds one JSON photo record for a single file, placed in the "recently added" gallery. It
     * is dated with the current time, not the file's own time.
     */
    public String buildPhotoJson(String path){
		long tempPhotoNumber = System.currentTimeMillis();
		long photoSize = 0;
		File file = new File(path);
		photoSize =file.length();
		String photoName = FileUtils2.getFileName(path);
		// Both paths embed the file's last-modified time after "ts". deleteImage strips the
		// "/cutimage" and "/ts..." prefixes to get back the plain path.
		String thumb_path = "/small/ts" + file.lastModified() + path;
		String cutimage_path = "/cutimage/ts" + file.lastModified() + path;
		Map<String,Object> resultMap = new HashMap<String,Object>();
		resultMap.put("filepath", cutimage_path);
		resultMap.put("name", PcEventMessages.jsonQuote(photoName));
		resultMap.put("size", photoSize);
		resultMap.put("date",SettingsManager.formatDate(tempPhotoNumber));
		resultMap.put("date_added", SettingsManager.formatDate(tempPhotoNumber));
		resultMap.put("gallery", SettingsManager.getInstance().getString(AppConstants.f_recently_added));
		// The key is spelled "oritation", and the value is always "0".
		resultMap.put("oritation", "0");
		resultMap.put("thumbpath", thumb_path);
		
		// getPreviewSize returns the height in x and the width in y, so x goes to "height".
		Point newBound = getPreviewSize(path);
		resultMap.put("height",newBound.x);
		resultMap.put("width", newBound.y);
		// The thumbnail size fits the shorter side to 180, using the EXIF rotation parsed from its
		// string form.
		newBound = fitImageSize(path, Long.valueOf(getExifRotation(path)),180);
		resultMap.put("theight", newBound.x);
		resultMap.put("twidth", newBound.y);

		return PcEventMessages.mapToJsonFields(resultMap);
    }

	/**
	 * Uses the same filters as countImages but fetches the full column list, sorted newest first
	 * by date_added and then by _id. This order makes the first record of each gallery its newest
	 * photo and the 100 "all" entries the most recent ones.
	 */
	public void scanPhotos(){
		Logger.info("PhotoUtil", "PhotoUtil start");
		
		ContentResolver resolver = SettingsManager.getInstance().getContentResolver();
		Cursor cursor = null;
		if(resolver == null){
			Logger.info("PhotoUtil", "ContentResolver IS NULL");
			return;
		}

		StoragePaths storagePaths = StoragePaths.getInstance();
		String cameraexStr = " or _data like '%"+storagePaths.getTypeDirName("image")+"/%'";
		
		try{
			if(Build.VERSION.SDK_INT>=11){
				String temp = " and _data not like '%/.%'";
				if(AppPreferences.isShowHiddenFile()){
					temp = "";
				};
				String matchStr = "((bucket_display_name not in ('') and _size>=51200"
						+ cameraexStr + ") and mime_type like 'image/%')" + temp;
				String whereStr = matchStr;
				if(!AppPreferences.isHasPhotoFilter()){
					whereStr = "(bucket_display_name not in ('') and mime_type like 'image/%')" + temp;
				}
				cursor =  resolver.query(MediaStore.Files.getContentUri("external"), fileColumns, whereStr
						, null, "date_added desc, _id desc");
			}else{
				String whereStr = "bucket_display_name not in ('')" 
					 + " and _size>=51200" + cameraexStr;
				if(!AppPreferences.isHasPhotoFilter()){
					whereStr = "bucket_display_name not in ('')";
				}
				cursor =  resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, whereStr
						, null, "date_added desc, _id desc");
			}

			// There is no catch here, so a query or read failure reaches the caller after the
			// finally block has closed the cursor.
			readPhotos(cursor);
			
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * The cursor's columns must follow the fileColumns or imageColumns order. A null cursor leaves
	 * the cache untouched.
	 */
	public void readPhotos(Cursor cursor){
		//save to map
		if(cursor != null){
			Map<String,List<Map<String, Object>>> galleries = new HashMap<String,List<Map<String, Object>>>();
			String allFolderName = SettingsManager.getInstance().getString(AppConstants.f_folder_all);
			while (cursor.moveToNext()) {					
				// Each row is wrapped in its own try, so one bad row is printed and skipped
				// without stopping the scan.
				try{
					String path0 = cursor.getString(1); //_data
					if(path0 == null)
						continue;
					File fl = new File(path0);
					
					if(fl.exists()){
						if(path0.contains(SettingsManager.getInstance().getPackageName()) || !NoMediaCache.isInNoMediaFolder(path0)){
							// A date_modified below 1 falls back to date_added from column 4.
							long date_modified = cursor.getLong(7);
							if(date_modified<1){
								date_modified = cursor.getLong(4);
							}
							Map<String,Object> mapTemp  = PcEventMessages.imageInfoMap(
									date_modified,
									path0,
									cursor.getString(2),
									cursor.getLong(3),
									cursor.getString(6),
									cursor.getLong(4),
									cursor.getString(5),
									cursor.getLong(8)
							);
							// Rows are grouped by the "gallery" value that imageInfoMap put into
							// the record.
							List<Map<String, Object>> temp = galleries.get(mapTemp.get("gallery"));
							if(temp == null){
								temp = new ArrayList<Map<String, Object>>();
								galleries.put((String)mapTemp.get("gallery"), temp);
							}
							temp.add(mapTemp);
							
							// Every qualifying photo is also added to the "all" folder list as the
							// result of copyImageInfoMap. The list is capped at 100 entries, so
							// with newest-first input it keeps the 100 most recent photos.
							temp = galleries.get(allFolderName);
							if(temp == null){
								temp = new ArrayList<Map<String, Object>>();
								galleries.put(allFolderName, temp);
							}
							if(temp.size() < 100){
								temp.add(PcEventMessages.copyImageInfoMap(mapTemp));
							}
		
						}
					}					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			Logger.info("PhotoUtil", "PhotoUtil end,save cache begin....");
			// Writes all the cache records only after the whole cursor has been read.
			saveGalleries(galleries);				

			Logger.info("PhotoUtil", "save cache end");
		}
	}
}
