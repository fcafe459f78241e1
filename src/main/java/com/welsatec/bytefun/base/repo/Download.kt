package com.welsatec.bytefun.base.repo

import com.welsatec.bytefun.base.BaseApp

/**
 * Created on first access from BaseApp.instance, which must be set by then.
 */
val downloadClient: IDownloader by lazy { IDownloader.create(BaseApp.instance) }
