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
	 * @param requestCode
	 *            调用时传递的值
	 * @param progress
	 *            进度
	 * @param total
	 *            总进度
	 */
	public void onFileDownStatus(int status, Object object, int requestCode,
                                 long progress, long total);
}
