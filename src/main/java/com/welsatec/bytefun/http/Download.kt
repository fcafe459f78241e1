/*
 * Creates one DownloadApi from FzApp.instance on first use, then reuses it.
 */
package com.welsatec.bytefun.http

import com.welsatec.bytefun.FzApp

val downloadClient: DownloadApi by lazy { DownloadApi.create(FzApp.instance) }
