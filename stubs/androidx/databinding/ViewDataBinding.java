/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime, not served here):
 * the base class of the binding classes, holding their root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
