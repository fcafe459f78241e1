package com.eldatix.epicprivacycount.hook;

import com.eldatix.epicprivacycount.count.BaseMarsCount;
import com.eldatix.epicprivacycount.count.MarsImeiCount;

/**
 * Counter for device-manufacturer reads. EpicMars creates it but hooks no method with it, so it
 * only carries its own counter.
 */
public class Manufacturer_Hook extends Base_Hook {
    @Override
    public BaseMarsCount initMarsCount() {
        return new MarsImeiCount();
    }
}
