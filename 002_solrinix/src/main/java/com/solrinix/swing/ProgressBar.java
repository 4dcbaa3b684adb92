/*
 * A progress display reads a value within a minimum–maximum range and detail tips from this, and
 * can close through it.
 */
package com.solrinix.swing;

/**
 * 进度条提供接口
 */
public interface ProgressBar
{
	public int getMinValue();
	public int getMaxValue();
	public int getValue();
	public String getDetailTips();
	public void closeBar();
}
