@file:JvmName("DownloadKt")

package com.welsatec.bytefun.http

import com.welsatec.bytefun.FzApp

val downloadClient: IDownloader by lazy { IDownloader.create(FzApp.instance) }
