package com.lorbeto.importdata.clean;

import android.text.TextUtils;
import android.util.Log;

import com.lorbeto.core.importdata.ImportProgressMessage;
import com.lorbeto.core.log.Logger;
import com.lorbeto.importdata.event.GetExportProgressEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each start performs one long read of the cloneProgress stream. The static flag lets only one
 * fetch thread start across all instances until stopPolling clears it.
 */
public class ExportProgressPoller {
	String host;
	private static AtomicBoolean polling = new AtomicBoolean(false);
	public ExportProgressPoller(String host) {
		this.host = host;
	}

	BufferedReader reader = null;
	
	int fetchProgress(String host) {
		// Port 6789 and the path are fixed; only the host varies.
		String urlStr = "http://"+host+":6789/waiter/cloneProgress";
		Logger.debug("export_progress", "time=" + System.currentTimeMillis() + ",urlStr=" + urlStr);
		HttpURLConnection connection = null;

		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e2) {
			Logger.error("export_progress", "url MalformedURLException :" + e2);
			return -1;
		}

		try {
            connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
		    Logger.error("export_progress", "openConnection IOException :" + e1);
    		return -1;
		}
        
		// Only connecting has a 10 s timeout. Reads have none, so readLine can block until the
		// stream ends or the reader is closed.
		connection.setConnectTimeout(10 * 1000);
		connection.setRequestProperty("Connection", "close");

		try {
            // A failed connect is only printed. getResponseCode below connects again and returns
            // -1 if that fails.
            connection.connect();
        } catch (IOException e1) {
			e1.printStackTrace();
		}
        
		try {
            if (connection.getResponseCode() != 200) {
                Logger.error("export_progress", "@ getResponseCode response code is not 200");
                return -1;
            }
		} catch (Exception e1) {
		    Logger.error("export_progress", "@ getResponseCode IOException " + e1);
    		return -1;
		}
		
        String inputLine = null;
        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((inputLine = reader.readLine()) != null) {
				Logger.debug("export_progress", "inputLine= " + inputLine);
				// A "-1" line ends reading early and returns 1. "all_finished" builds an event
				// with no payload, and any other line is parsed as a progress message.
				if("-1".equals(inputLine)){
                    return 1;
                }
                if(TextUtils.equals("all_finished",inputLine)){
					EventBus.getDefault().post(new GetExportProgressEvent(null,true));
				}else{
					EventBus.getDefault().post(new GetExportProgressEvent(ImportProgressMessage.getJavaBeen(inputLine), false));
				}
			}
			return 1;
		} catch (IOException e) {
			Logger.error("export_progress", "@history out IOException is " + e);
			return -1;
		}finally{
			closeReader(reader);
		}
	}

    /**
     * A null reader is ignored, and close failures are printed, not thrown.
     */
    void closeReader(Reader io){
		if(io!=null){
			try {
				io.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void startPolling(){
		if(polling.compareAndSet(false, true)){
			new Thread(new StartPollTask(this)).start();
		}
	}

	public void stopPolling(){
		Log.d("test","-----stopWork-----");
		// Clears the flag so the next startPolling can start, then closes the shared reader from
		// another thread.
		polling.compareAndSet(true, false);
        new Thread(new StopPollTask(this)).start();
	}
}
