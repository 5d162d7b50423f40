/*
 * Callback whose onCompletion receives the MediaPlayer that finished playback.
 */
package com.albevik.o2o.texture.listener;

import android.media.MediaPlayer;

public interface PlayerStatusListener {
    void onCompletion(MediaPlayer mp);
}
