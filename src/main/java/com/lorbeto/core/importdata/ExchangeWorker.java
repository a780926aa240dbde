/*
 * Background thread that runs one exchange: it waits for a connected Android phone to start
 * streaming, then downloads each category in progressMap in a fixed order. Contacts, calls and SMS
 * each end with setPaused(true), so the thread then blocks on manager.lock until setPaused(false).
 * Images, video, audio and apps follow without pauses. A cancel is checked before each category,
 * and the finally block always posts ExchangeAllFinishedEvent and resets running and cancelled.
 */
package com.lorbeto.core.importdata;

import android.os.Looper;

import com.lorbeto.core.log.Logger;
import com.lorbeto.core.phone.waiter.ProgressStreamer;
import com.lorbeto.core.progress.TransferFileInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class ExchangeWorker extends Thread {
	final ExchangeProgressManager manager;
	ExchangeWorker(ExchangeProgressManager manager)
	{
		this.manager=manager;
	}
	
	/**
	 * Downloads each item of the given list in turn and posts ExchangeCateFinishedCountEvent with
	 * the number attempted so far; the count rises whether or not a download worked.
	 */
	private void processCate(String cate,List<TransferFileInfo> infos)
	{
		int totalCount = infos.size();
		int count = 0;
	    boolean isCard = "name_card".equals(cate);
	    boolean isPhonecall = "phonecall".equals(cate);
	    boolean isSMS = "sms".equals(cate);
	    // Contacts, calls and SMS send no per-item progress through ProgressStreamer; every other
	    // category sends count/total after each item, for example 1/3, 2/3 and 3/3.
	    boolean canReportStatus = !(isCard||isPhonecall||isSMS);
		if(totalCount!=0)
		{
			
			for(TransferFileInfo info:infos)
			{
				// A cancel stops this category after the current item; the list is still cleared
				// below.
				if(manager.cancelled)
				{
					break;
				}
				ExchangeProgressManager.downloadItem(info);
				count++;
			    if (canReportStatus) 
			    {
			    	String msg = ProgressStreamer.buildProgressMessage(cate,count,totalCount,"OK","");
			        ProgressStreamer.enqueueInfo(msg);
			    }
			    EventBus.getDefault().post(new ExchangeCateFinishedCountEvent(cate, count));
			}
			// Clears only the copy passed in, so the lists in progressMap keep their items.
			infos.clear();
		}
		else {
			// An empty category sends one 0/0 progress message, for contacts, calls and SMS as
			// well.
			String progressMsg = ProgressStreamer.buildProgressMessage(cate,0,0,"OK","");
			ProgressStreamer.enqueueInfo(progressMsg);
		}
		
	}
	
	@Override
	public void run() {
		// Gives the thread a Looper. The finally block quits it before Looper.loop(), so the
		// thread ends with the exchange.
		Looper.prepare();
		
		// Polls every 10 ms until ProgressStreamer reports streaming; if the first phone is not
		// Android, or it disconnects, the loop ends at once.
		while(manager.isAndroidPhoneConnected())
		{
			if(ProgressStreamer.isStreaming())
			{
				break;
			}
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			// A cancel before the first category ends the run here, still through the finally
			// block.
			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("name_card"))
			{
				manager.postCateStart("name_card");
				// A copy is processed so that clearing it leaves the manager's list intact.
				processCate("name_card",new ArrayList<TransferFileInfo>(manager.progressMap.get("name_card")));
				manager.postCateEnd("name_card");
				// The worker pauses only when this category was present; otherwise the wait below
				// passes unless paused was already set.
				manager.setPaused(true);
			}
			
			synchronized (manager.lock) {
				// The loop re-checks paused after each wake-up; an interrupt is ignored and the
				// wait resumes.
				while(manager.paused)
				{
					try {
						manager.lock.wait();
					} catch (InterruptedException e) {
					}
				}
				
			}
			
			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("phonecall"))
			{
				manager.postCateStart("phonecall");
				Logger.debug("ExchangePhoneProgressManager","phone call is doing");
				processCate("phonecall",new ArrayList<TransferFileInfo>(manager.progressMap.get("phonecall")));
				manager.postCateEnd("phonecall");
				manager.setPaused(true);
			}
			
			synchronized (manager.lock) {
				while(manager.paused)
				{
					try {
						manager.lock.wait();
					} catch (InterruptedException e) {
					}
				}
				
			}
			
			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("sms"))
			{
				manager.postCateStart("sms");
				processCate("sms",new ArrayList<TransferFileInfo>(manager.progressMap.get("sms")));
				manager.postCateEnd("sms");
				manager.setPaused(true);
			}
			
			synchronized (manager.lock) {
				while(manager.paused)
				{
					try {
						manager.lock.wait();
					} catch (InterruptedException e) {
					}
				}
				
			}
			if(manager.cancelled)return;
			// From here on, categories follow one another without pausing.
			if(manager.progressMap.containsKey("image"))
			{
				manager.postCateStart("image");
				processCate("image",new ArrayList<TransferFileInfo>(manager.progressMap.get("image")));
				manager.postCateEnd("image");
			}

			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("video"))
			{
				manager.postCateStart("video");
				processCate("video",new ArrayList<TransferFileInfo>(manager.progressMap.get("video")));
				manager.postCateEnd("video");
			}
			
			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("audio"))
			{
				manager.postCateStart("audio");
				processCate("audio",new ArrayList<TransferFileInfo>(manager.progressMap.get("audio")));
				manager.postCateEnd("audio");
				
			}
			
			if(manager.cancelled)return;
			if(manager.progressMap.containsKey("app"))
			{
				manager.postCateStart("app");
				processCate("app",new ArrayList<TransferFileInfo>(manager.progressMap.get("app")));
				manager.postCateEnd("app");
				
			}

		}finally
		{
			// Runs on a normal end, on each cancel return and on an exception, so listeners always
			// see the finish.
			EventBus.getDefault().post(new ExchangeAllFinishedEvent());
			ExchangeProgressManager.running=0;
			manager.cancelled=false;
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
