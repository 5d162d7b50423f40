/*
 * A FrameLayout built from a Context alone; its constructor calls init, which adds nothing.
 */
package com.albevik.o2o.texture;

import android.content.Context;
import android.widget.FrameLayout;

public class NiceVideoPlayerController extends FrameLayout {

    public NiceVideoPlayerController(Context context) {
        super(context);
        init();
    }

    private void init() {

    }
}
