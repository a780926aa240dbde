/*
 * Moves SMS messages between the system message store and CSV files. Export builds the whole CSV
 * in memory, with a header row and one row per message that has an address, and writes it to a
 * cache entry whose name ends with the row count. Import reads a CSV line by line on the calling
 * or a new thread. It hands each line after the header to SmsImporter and reports progress and the
 * outcome through EventBus and ProgressStreamer. The static cancelled flag lets any holder stop a
 * running import between lines, and before either import path the hidden AppOpsManager.setMode is
 * called by reflection on API 19 and above.
 */
package com.lorbeto.importdata.doimport;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.core.storage.StorageEntry;
import com.lorbeto.core.storage.StoragePaths;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.importdata.StringRes;
import com.lorbeto.importdata.event.SaveSmsEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class SmsCsvTransfer {
	private Context context;
	ImportThread2 importThread = null;
	private ContentResolver resolver;
	/**
	 * writeAllSms reads columns by index in this order: 1 thread_id, 2 address, 3 person, 4 date,
	 * 5 body, 6 type.
	 */
	public final String[] smsColumns = { "_id", "thread_id", "address", "person", "date", "body", "type",
            "read"};
	/**
	 * Static, so the flag is shared across instances; each constructor resets it, and
	 * importFromFile checks it once per line read.
	 */
	public static boolean cancelled = false;
	private AppOpsManager appOpsManager;

	public SmsCsvTransfer(Context c) {
		this.context = c;
		resolver = context.getContentResolver();
		cancelled = false;
	}

	/**
	 * Returns the number of message rows written, not counting the header; rows are numbered by
	 * cursor position plus one, so if the 4th of 5 messages has no address the rows are numbered
	 * 1, 2, 3, 5 and 4 is returned.
	 */
	private int writeAllSms(StringBuffer buffer) {
		int j = 0;

		
	    SmsCsvRow hs = null;
	    SmsCsvRow title=new SmsCsvRow();
	    title.number="number";
	    title.address="address";
	    title.person="person";
	    title.type="send|receive";
	    title.content="content";
	    title.date="date";
	    buffer.append(title.toCsvLine());
	    buffer.append("\r\n");
		
		Cursor cursor = resolver.query(SmsImporter.smsUri, smsColumns, null,
				null, "thread_id,_id desc");
		if (cursor != null) {
			try {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					hs = new SmsCsvRow();
					String threadId = cursor.getString(1);
					String address = cursor.getString(2);
					String person = cursor.getString(3);
					if(TextUtils.isEmpty(address)){
						// A blank address is looked up through the thread id; if that also yields
						// null or "", the message is left out of the CSV.
						address = getAddressForThread(threadId);
					}
					if (!TextUtils.isEmpty(address)) {
						hs.number = "" + (i + 1);
						hs.address = address;
						
						// avoid enter key
						hs.person = TextUtils.isEmpty(person)?"":person.replaceAll(",", "\uff0c").replaceAll("\n", "\u3002");
						hs.type = cursor.getString(6);
						// avoid enter key
						String body = cursor.getString(5);
						// Commas, line breaks and quote marks are replaced so the body cannot
						// split the row into extra fields or extra lines.
						hs.content = TextUtils.isEmpty(body)?"":body.replaceAll(",", "\uff0c").replaceAll("\r|\n", " ").replaceAll("\"|'", "\u201C");
						hs.date = formatDate(cursor.getLong(4));

						buffer.append(hs.toCsvLine());
						buffer.append("\r\n");
						
						j++;
					}
				}
			}
			} finally {
				cursor.close();
			}
		}
		return j;
	}

	/**
	 * The count after the last underscore, as in Message_<minute stamp>_42.csv, is read back by
	 * importFromFile as the total for progress.
	 */
	private String buildExportFileName(int i) {
		String dateStr = DateFormat.format("yyyy-MM-dd-HH-mm",
				System.currentTimeMillis()).toString() + "_" + i;

		return "Message_" + dateStr + ".csv";
	}
	
	private String formatDate(long dealdate) {

		// Formats the millisecond timestamp in the default time zone; a new formatter is built per
		// call.
		SimpleDateFormat formatter1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
	
		return formatter1.format(dealdate).toString();
	}
	
	/**
	 * False when the query returns null or no rows; the cursor is closed in either case.
	 */
	private boolean hasSms() {
		Cursor cursor = resolver.query(SmsImporter.smsUri, null, null, null,
				null);
		boolean ret = true;

		if (cursor == null || cursor.getCount() == 0) {
			ret = false;
		}

		if (cursor != null) {
			
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Returns null for an empty or non-numeric thread id, "" when the lookup throws or finds no
	 * row, and otherwise column 1 of the first row.
	 */
	private String getAddressForThread(String threadId) {
		String address = null;
		Cursor ca = null;
		if (TextUtils.isEmpty(threadId)) {
			address = null;
		} else if (!TextUtils.isDigitsOnly(threadId)) {
			address = null;
		} else {
			address = "";
			try {
				// The projection carries a join of threads and canonical_addresses on
				// recipient_ids, filtered by this thread id; only all-digit ids reach this text.
				ca = resolver
						.query(SmsImporter.smsUri,
								new String[] { " a._id, b.address from threads a, canonical_addresses b where a.recipient_ids = b._id and a._id="
										+ threadId }, null, null, null);
			} catch (Exception e) {
				// a failed lookup leaves the address empty
			}

			if (ca != null && ca.getCount() != 0) {
				ca.moveToFirst();
				address = ca.getString(1);
			}
			if (ca != null) {
				ca.close();
			}
		}
		return address;
	}
	
	/**
	 * Returns 0 if reading the application info throws.
	 */
	public int getUid() {
		ApplicationInfo appInfo;
		int uid = 0;
		try {
			appInfo = context.getApplicationInfo();
			uid = appInfo.uid;
			Logger.debug("!!", "!!" + appInfo.uid);
		} catch (Exception e) {
			Logger.error("setDefalt", "------Exception----" + e.toString());
			e.printStackTrace();
		}
		return uid;

	}

	public void importFromFile(String filenameWithPath) {
		if (!new File(filenameWithPath).exists()) {
			Logger.debug("sms","import file is not exists="+filenameWithPath);
			EventBus.getDefault().post(new SaveSmsEvent(0,0,true,"-1"));
			ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", 0, 0, "FAIL", "3"));
			return;
		} else {
			int totalNum = 0;
			// For a path ending in Message_x_42.csv this yields "42" and totalNum 42; any
			// non-digit text leaves totalNum at 0.
			String totalNumStr = filenameWithPath.substring(filenameWithPath.lastIndexOf("_")+1).replace(".csv", "");
			if(TextUtils.isDigitsOnly(totalNumStr)){
				totalNum = Integer.valueOf(totalNumStr);
			}
			
			Uri uri = Uri.parse("file://" + filenameWithPath);
			try {
				InputStream is = resolver.openInputStream(uri);
				try {
				BufferedReader inputStream = new BufferedReader(
						new InputStreamReader(is, "utf-8"));
				String inputLine = null;

				int n = 0;
				int importedCount = 0;
				while ((inputLine = inputStream.readLine()) != null) {
					Logger.debug("sms", "inputLine="+inputLine);
					// A cancel stops reading but still falls through to the completion events
					// below.
					if(cancelled) break;
					// the first line is the CSV header
					if (n >= 1) {
						try {
							// SmsImporter takes its resolver from a static field, so it is set
							// before each line is imported.
							SmsImporter.resolver = resolver;
							SmsImporter.importSmsLine(inputLine);
							// Progress is posted when n is a multiple of 10 and reports
							// importedCount before it is incremented, for example 9 at n = 10 if
							// no line failed.
							if(n%10==0){
								EventBus.getDefault().post(new SaveSmsEvent(importedCount,totalNum));
								ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", importedCount, totalNum, "OK", ""));
							}
							importedCount++;
					    } catch (ArrayIndexOutOfBoundsException e2) {
					    	Logger.debug("sms", "ArrayIndexOutOfBoundsException,pass one message!");
					    	// This continue also skips n++ below, so a failed line does not
					    	// advance n or importedCount.
					    	continue;
					    } catch (SQLiteException e) {
					    	Logger.debug("sms", "SQLiteException,pass one message!");
					    	continue;
						}
						
					}
					n++;
				}

				inputStream.close();
				
				// Success posts the final count, then a done event with "1", and reports totalNum
				// of totalNum to ProgressStreamer.
				EventBus.getDefault().post(new SaveSmsEvent(importedCount,totalNum));
				EventBus.getDefault().post(new SaveSmsEvent(0,0,true,"1"));
				ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", totalNum, totalNum, "OK", ""));
				} finally {
					// The raw stream is closed here even when reading throws.
					is.close();
				}
			} catch (FileNotFoundException e) {
				Logger.debug("sms", "sms import FileNotFoundException=" + e);
				NoOpLogger.logTrace(context, "sms import FileNotFoundException=" + e);
				EventBus.getDefault().post(new SaveSmsEvent(0,0,true,"-1"));
				ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", 0, 0, "FAIL", "3"));
			} catch (UnsupportedEncodingException e) {
				Logger.debug("sms", "UnsupportedEncodingException=" + e);
				NoOpLogger.logTrace(context, "sms import UnsupportedEncodingException=" + e);
				EventBus.getDefault().post(new SaveSmsEvent(0,0,true,"-1"));
				ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", 0, 0, "FAIL", "3"));
			} catch (IOException e) {
				Logger.debug("sms", "IOException=" + e);
				NoOpLogger.logTrace(context, "sms import IOException=" + e);
				EventBus.getDefault().post(new SaveSmsEvent(0,0,true,"-1"));
				ProgressStreamer.enqueueInfo(ProgressStreamer.buildProgressMessage("sms", 0, 0, "FAIL", "3"));
			}
		}
	}

	/**
	 * Returns the written file's path, or "-1" when there are no messages or writing fails.
	 */
	public String exportSms() {
		// export sms
		String filename = "-1";
		if (hasSms()) {
			OutputStream out = null;
			InputStream in = null;
			int n = 0;

			StringBuffer buffer = new StringBuffer();

			n = writeAllSms(buffer);

			String exportData = buffer.toString();
			try {
				// The entry is opened under "cache" before the null-path check, so the stream
				// exists even when "-1" is returned.
				StorageEntry e = StoragePaths.getInstance().openForWrite("cache", this.buildExportFileName(n));
				filename = e.getPath();
				Logger.debug("sms", "mExportingFileName = " + filename);
				out = e.getStream();
				// This return still runs the finally block, which closes out.
				if (filename == null)
					return "-1";
				else{
					in = new ByteArrayInputStream(exportData.getBytes("UTF-8"));
					// Copies the UTF-8 bytes in 8 KB chunks, flushing after each chunk.
					byte[] buf = new byte[8192];
					while (true) {
						int count = in.read(buf);
						if (count == -1) {
							break;
						}
						out.write(buf, 0, count);
						out.flush();
					}
				}
			} catch (FileNotFoundException e) {
				Logger.error("EX","---"+e);
				NoOpLogger.logTrace(context, "sms export FileNotFoundException=" + e);
				filename = "-1";
			} catch (Exception e) {
				Logger.error("EX","---"+e);
				NoOpLogger.logTrace(context, "sms export IOException=" + e);
				filename = "-1";
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e2) {
					}
				}

			}
		}
		return filename;
	}

	/**
	 * Shows a toast on the calling thread for an empty path; otherwise sets the app op on the
	 * calling thread, then imports on a new ImportThread2.
	 */
	public void startImportThread(String path){
		if(TextUtils.isEmpty(path)){
			Toast.makeText(context, context.getString(StringRes.emptyPathMessage), Toast.LENGTH_SHORT).show();
		}
		else{
			if (Build.VERSION.SDK_INT >= 19) {
				appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				setAppOpsMode("android.app.AppOpsManager");
	        }
			importThread = new ImportThread2(this,path);
			importThread.start();
		}
	}
	
	/**
	 * Does the same checks as startImportThread but runs the import synchronously on the calling
	 * thread.
	 */
	public void importNow(String path){
		if(TextUtils.isEmpty(path)){
			Toast.makeText(context, context.getString(StringRes.emptyPathMessage), Toast.LENGTH_SHORT).show();
		}
		else{
			if (Build.VERSION.SDK_INT >= 19) {
				appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				setAppOpsMode("android.app.AppOpsManager");
	        }
			importFromFile(path);
		}
	}
     
     // grants this app the write-SMS app op (op 15) through the hidden setMode method
     @TargetApi(Build.VERSION_CODES.KITKAT)
	public void setAppOpsMode(String str) {
         try {
             // setMode is looked up by its (int, int, String, int) signature and invoked with this
             // app's uid from getUid and package name.
             Class clazz = Class.forName(str);
             Class[] arrayOfClass = new Class[4];
             arrayOfClass[0] = Integer.TYPE;
             arrayOfClass[1] = Integer.TYPE;
             arrayOfClass[2] = String.class;
             arrayOfClass[3] = Integer.TYPE;
             try {
                 Method setMode = clazz.getMethod("setMode", arrayOfClass);
                 try {
                     setMode.invoke(appOpsManager, 15, getUid(), context.getPackageName(), 0);
                 } catch (IllegalAccessException e) {
                	 Logger.error("setDefalt", "IllegalAccessException=" + e.toString());
                     return;
                 } catch (IllegalArgumentException e1) {
                	 Logger.error("setDefalt", e1.toString());
                     return;
                 } catch (InvocationTargetException e2) {
                	 // An exception thrown inside setMode is only logged, after which the method
                	 // ends as normal.
                	 Logger.error("setDefalt", "");
                 }
             } catch (NoSuchMethodException e3) {
            	 Logger.error("setDefalt", "");
                 return;
             }
         } catch (ClassNotFoundException e4) {
        	 // Any failure in the reflection path is logged, and the import still goes ahead
        	 // without the app op change.
        	 Logger.error("setDefalt", "ClassNotFoundException  " + e4.toString());
         }
     }

}
