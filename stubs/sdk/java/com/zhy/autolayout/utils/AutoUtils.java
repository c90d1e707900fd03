package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

// Stand-in for the AutoLayout library's AutoUtils: scales a view from the 1080 x 1920 design to the screen.
public class AutoUtils {

    // Views already scaled; adapters call autoSize again on recycled views. (setTag would clobber their holders.)
    private static final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !scaled.add(view)) {
            return;
        }
        float scale = view.getResources().getDisplayMetrics().widthPixels / 1080f;
        if (lp.width > 0) {
            lp.width = Math.max(1, Math.round(lp.width * scale));
        }
        if (lp.height > 0) {
            lp.height = Math.max(1, Math.round(lp.height * scale));
        }
        view.setLayoutParams(lp);
    }
}
