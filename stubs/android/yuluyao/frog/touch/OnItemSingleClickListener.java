// Stand-in for yuluyao's "frog" RecyclerView helpers (yuluyao.frog), a library that no registry serves.
package yuluyao.frog.touch;

import android.os.SystemClock;

/** Like OnItemClickListener, but a tap within 500 ms of the last one taken is ignored. */
public abstract class OnItemSingleClickListener extends OnItemClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickAt = -MIN_INTERVAL_MS;

    @Override
    void onItemTapped(int position) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickAt < MIN_INTERVAL_MS) return;
        lastClickAt = now;
        onItemClicked(position);
    }
}
