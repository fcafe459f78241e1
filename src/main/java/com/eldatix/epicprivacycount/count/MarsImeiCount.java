package com.eldatix.epicprivacycount.count;

/**
 * The per-call-site counter every hook uses; each hook holds its own instance.
 */
public class MarsImeiCount extends BaseMarsCount {
}
