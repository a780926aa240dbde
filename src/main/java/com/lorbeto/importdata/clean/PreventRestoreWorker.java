/*
 * Fills the free space of a target directory with zero-filled files written in 4096-byte blocks,
 * then deletes them, reporting progress through a Handler. run calls reserveSpace and then clears
 * the controller's running flag. Both the file loop and the write loop poll that flag, so clearing
 * it from elsewhere stops writing early. Progress messages use what 800001 with arg1 as the
 * percentage. The final message carries 100 and -1, and it is sent only if running is still set
 * after the deletes.
 */
package com.lorbeto.importdata.clean;

import android.os.Handler;
import android.text.TextUtils;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.storage2.DiskSpace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class PreventRestoreWorker implements Runnable {
	final ScanLauncher controller;
	Handler handler;
	String path;
    public PreventRestoreWorker(ScanLauncher controller, Handler handler, String targetpath){
    	this.controller = controller;
    	this.handler = handler;
    	this.path = targetpath;
    }
    
    /**
     * Returns -1 when the path is empty or the first file cannot be created or written; otherwise
     * it returns 1, even when writing stopped early.
     */
    private int reserveSpace(String targetPath) {
    	int matchNum = -1;
    	if (TextUtils.isEmpty(targetPath)) {
			return matchNum;
		}
    	Logger.info("PreventRestoreWorker", "path = " + targetPath);
    	//write file:
    	File subFile = new File(targetPath, "xender_exchange_file0");
		if(!subFile.exists()){
			try {
				subFile.createNewFile();
			} catch (IOException e) {
				Logger.info("PreventRestoreWorker", "current file can not write!");
				return matchNum;
			}
		}
		if(!subFile.canWrite()){
			Logger.info("PreventRestoreWorker", "current file can not write!");
			return matchNum;
		}
		// report 0% progress
		handler.sendMessage(handler.obtainMessage(800001, 0, 0));
		long freeSize = DiskSpace.getAvailableBytes();
		Logger.info("PreventRestoreWorker", "total size is " + freeSize);
		int unit = 1;
		long fileSize = 1073741824L;
		// Splits free space into 1 GiB files plus one remainder file: with 2.5 GiB free, part is 2
		// + 1 = 3 and lastFileSize is 0.5 GiB, so files 0 and 1 get 1 GiB and file 2 gets 0.5 GiB.
		long part = freeSize / 1024 / 1024 / 1024 + unit;
		long lastFileSize = freeSize - (part - unit) * fileSize;
		OutputStream fos = null;
		byte[] bytes = new byte[4096];
		long bytesSum = 0;
		long size = 0;
		for (int i = 0; i < part && controller.running; i++) {
			File file = new File(targetPath, "xender_exchange_file" + i);
			try {
				if (i == part - unit) {
					fileSize = lastFileSize;
				}
				try {
					fos = new FileOutputStream(file);
				} catch (FileNotFoundException e1) {
					Logger.info("PreventRestoreWorker", "@history new FileOutputStream FileNotFoundException :" + e1);
					break;
				}
				long startData = System.currentTimeMillis();
				// size grows in whole blocks, so a file can end up to 4095 bytes past its target;
				// it is reset after each file.
				while (size < fileSize && controller.running) {
					try {
						fos.write(bytes, 0, bytes.length);
					} catch (IOException e) {
						Logger.info("PreventRestoreWorker", "writing io ex = " + e);
						break;
					}
					size = size + bytes.length;
					bytesSum = bytesSum + bytes.length;
					long entData = System.currentTimeMillis();
					// report progress at most every 1.8 seconds
					if (entData - startData < 1800) {
						continue;
					}
					Logger.info("PreventRestoreWorker", "writing--" + bytesSum);
					System.gc();
					// Share of all free space written so far, e.g. 1 GiB of 2.5 GiB gives 40.
					int per = (int)((bytesSum * 100) / freeSize);
					handler.sendMessage(handler.obtainMessage(800001, per, 0));
					startData = entData;
				}
				size = 0;
			} catch (Exception e) {
				Logger.info("PreventRestoreWorker", "@Exception is " + e);
				break;
			} finally {
				closeStreams(fos, null);
			}
		}
		// Runs whether the loop finished, broke on an error or was stopped.
		for (int i = 0; i < part; i++) {
			new File(targetPath, "xender_exchange_file" + i).delete();
		}
		if (controller.running) {
			handler.sendMessage(handler.obtainMessage(800001, 100, -1));
		}
		matchNum = 1;
		
		return matchNum;
    }
    
    private void closeStreams(OutputStream output, InputStream input) {
		try {
			if (input != null)
				input.close();
			if (output != null) {
				output.flush();
				output.close();
			}
		} catch (IOException e) {
			Logger.info("PreventRestoreWorker", "@close stream failure :" + e);
		}
	}
    
    @Override
    public void run() {
    	reserveSpace(path);
    	controller.running = false;
    }
    
}
