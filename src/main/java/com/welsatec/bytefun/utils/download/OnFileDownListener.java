package com.welsatec.bytefun.utils.download;

/**
 * Describe:下载回调
 */
public interface OnFileDownListener {

	/**
	 * 数据下载状态回调
	 * 
	 * @param status
	 *            状态值
	 * @param object
	 *            回调数据
	 * @param percent
	 *            完成百分比
	 * @param progress
	 *            进度
	 * @param total
	 *            总进度
	 */
	public void onFileDownStatus(int status, Object object, int percent,
                                 long progress, long total);
}
