// Stand-in for yuluyao's "frog" RecyclerView helpers (yuluyao.frog), a library that no registry serves.
package yuluyao.frog.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView item into onItemClicked(adapter position). It only watches the
 * touches, so scrolling and the items' own clicks go on as before.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;
    private RecyclerView recyclerView;

    public abstract void onItemClicked(int position);

    /** Called for each tap on an item; the single-click variant filters here. */
    void onItemTapped(int position) {
        onItemClicked(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null) return false;
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position == RecyclerView.NO_POSITION) return false;
                    onItemTapped(position);
                    return true;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    /** Never reached: onInterceptTouchEvent never takes the gesture over. */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    /** A child that keeps the touches to itself leaves nothing to watch. */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
