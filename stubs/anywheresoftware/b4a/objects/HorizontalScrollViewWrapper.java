// Stand-in for B4A's HorizontalScrollView, written from this app's callers: a horizontal scroll
// view whose one inner panel holds the content.
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    @Override
    protected HorizontalScrollView createView(BA ba) {
        return new HorizontalScrollView(ba.context);
    }

    public PanelWrapper getPanel() {
        return ScrollViewWrapper.innerPanel(getObject(), ba, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }
}
