package com.eldatix.bigdata.clientanaytics.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadPool {
    /** One background thread, so requests go out one at a time in the order they were made. */
    static final ExecutorService executorService = Executors.newSingleThreadExecutor();
}
