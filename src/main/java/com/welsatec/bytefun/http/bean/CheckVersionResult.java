package com.welsatec.bytefun.http.bean;

/**
 * Reply of the update host's version check (http/DownloadApi); nothing reads more than its
 * envelope.
 */
public class CheckVersionResult extends BaseResult {
}
