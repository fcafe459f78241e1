// Stand-in for yuluyao's "frog" RecyclerView helpers (yuluyao.frog), a library that no registry serves.
package yuluyao.frog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty space of the given size in dp between neighbouring items, none at the outer edges. In a
 * grid the columns share the gaps so that every column keeps the same width.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final float spaceDp;

    public Divider(float spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int space = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spans = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int span = lookup.getSpanIndex(position, spans);
            int size = lookup.getSpanSize(position);
            boolean firstLine = lookup.getSpanGroupIndex(position, spans) == 0;
            // Column c gets c*s/n before it and s-(c+1)*s/n after it: gaps of s, no outer edge.
            int before = span * space / spans;
            int after = space - (span + size) * space / spans;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(before, firstLine ? 0 : space, after, 0);
            } else {
                outRect.set(firstLine ? 0 : space, before, 0, after);
            }
        } else if (lm instanceof LinearLayoutManager) {
            boolean last = position == state.getItemCount() - 1;
            int gap = last ? 0 : space;
            if (((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, gap);
            } else {
                outRect.set(0, 0, gap, 0);
            }
        }
    }
}
