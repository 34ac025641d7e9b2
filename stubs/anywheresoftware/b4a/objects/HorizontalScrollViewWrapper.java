// Stand-in for B4A's HorizontalScrollView, written from this app's callers: a horizontal scroll
// view whose one inner panel holds the content.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    @Override
    protected HorizontalScrollView createView(BA ba) {
        return new HorizontalScrollView(ba.context);
    }

    public PanelWrapper getPanel() {
        HorizontalScrollView sv = getObject();
        if (sv.getChildCount() == 0)
            sv.addView(new BALayout(sv.getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        PanelWrapper p = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) sv.getChildAt(0));
        p.ba = ba;
        return p;
    }
}
