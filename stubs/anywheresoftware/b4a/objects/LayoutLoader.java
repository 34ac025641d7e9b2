// Stand-in for B4A's designer layout loading, written from this app's callers: inflates
// res/layout/<name lowercased>.xml into a panel, binds each view with an id to the module's field
// _<id lowercased> and hooks its events as <id>_<Event>. A field of a class module type is a
// custom view: the class is initialized and its DesignerCreateView gets the placeholder panel.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LayoutLoader {
    public static void load(String name, BA ba, ViewGroup parent) {
        int id = parent.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", BA.applicationContext.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        int before = parent.getChildCount();
        LayoutInflater.from(parent.getContext()).inflate(id, parent, true);
        for (int i = before; i < parent.getChildCount(); i++)
            bindTree(parent.getChildAt(i), ba);
    }

    private static void bindTree(View v, BA ba) {
        if (v.getId() != View.NO_ID)
            bind(v, v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul), ba);
        if (v instanceof ViewGroup && !(v instanceof SeekBar)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                bindTree(g.getChildAt(i), ba);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View v, String name, BA ba) {
        try {
            Class<?> module = Class.forName(ba.className);
            Object owner = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
            Field f = null;
            try {
                f = module.getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a view without a global still raises its events
            }
            if (f != null && !AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
                Object custom = f.getType().getConstructor().newInstance();
                f.set(owner, custom);
                f.getType().getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba, module, name);
                PanelWrapper base = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) v);
                base.ba = ba;
                LabelWrapper lbl = new LabelWrapper();
                lbl.Initialize(ba, "");
                // B4A hands DesignerCreateView a label carrying the designer's text and font, and
                // a map of the designer properties. Here both are blank: a label with empty text
                // and an empty map.
                anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
                props.Initialize();
                for (Method m : f.getType().getMethods()) {
                    if (m.getName().equals("_designercreateview"))
                        m.invoke(custom, base, lbl, props);
                }
                return;
            }
            ViewWrapper w = f == null ? null : (ViewWrapper) f.get(owner);
            if (w == null)
                w = f != null ? (ViewWrapper) f.getType().getConstructor().newInstance() : wrapperFor(v);
            w.setObject(v);
            w.innerInitialize(ba, name, true);
            if (f != null)
                f.set(owner, w);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static ViewWrapper<?> wrapperFor(View v) {
        if (v instanceof EditText)
            return new EditTextWrapper();
        if (v instanceof Button)
            return new ButtonWrapper();
        if (v instanceof TextView)
            return new LabelWrapper();
        if (v instanceof SeekBar)
            return new SeekBarWrapper();
        if (v instanceof ProgressBar)
            return new ProgressBarWrapper();
        if (v instanceof ScrollView)
            return new ScrollViewWrapper();
        if (v instanceof ViewGroup)
            return new PanelWrapper();
        return new ViewWrapper<View>();
    }
}
