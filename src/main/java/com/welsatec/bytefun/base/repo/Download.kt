package com.welsatec.bytefun.base.repo

import com.welsatec.bytefun.FzApp

/**
 * Created on first access from FzApp.instance, which must be set by then.
 */
val downloadClient: DownloadApi by lazy { DownloadApi.create(FzApp.instance) }
