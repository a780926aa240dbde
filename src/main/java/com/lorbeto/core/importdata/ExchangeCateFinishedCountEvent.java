/*
 * Event carrying a category key and how many of its items the worker has attempted so far,
 * counting failed downloads too.
 */
package com.lorbeto.core.importdata;

public class ExchangeCateFinishedCountEvent {
	private String cate;
	private int finishedCount;
	
	public ExchangeCateFinishedCountEvent(String cate,int finishedCount)
	{
		this.cate=cate;
		this.finishedCount=finishedCount;
	}

	public String getCate() {
		return cate;
	}

	public int getFinishedCount() {
		return finishedCount;
	}
	
	
}
