// Stand-in for B4A's ScrollView, written from this app's callers: a vertical scroll view whose one
// inner panel holds the content.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    @Override
    protected ScrollView createView(BA ba) {
        return new ScrollView(ba.context);
    }

    public PanelWrapper getPanel() {
        return innerPanel(getObject(), ba, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /** The scroll view's one inner panel, added with the given size when the layout has none. */
    static PanelWrapper innerPanel(FrameLayout sv, BA ba, int width, int height) {
        if (sv.getChildCount() == 0)
            sv.addView(new BALayout(sv.getContext()), new FrameLayout.LayoutParams(width, height));
        PanelWrapper p = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) sv.getChildAt(0));
        p.ba = ba;
        return p;
    }
}
