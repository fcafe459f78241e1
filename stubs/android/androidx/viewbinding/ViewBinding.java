// Stand-in for androidx.viewbinding (Android's view binding runtime), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

/** A typed holder of the views of one layout. */
public interface ViewBinding {
    View getRoot();
}
