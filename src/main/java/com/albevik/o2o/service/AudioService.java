/*
 * A started service that keeps at most one MediaPlayer: each command first releases the current
 * player, and PLAY then builds and prepares a new one, so a second PLAY cuts off the first clip.
 */
package com.albevik.o2o.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Plays or stops one voice clip: extra "msg" is PLAY or STOP, extra "path" a local file or a URL.
 */
public class AudioService extends Service {
    public static final int PLAY = 1;
    public static final int STOP = 2;

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing msg extra counts as STOP, which only releases the player.
        int msg = intent.getIntExtra("msg", STOP);
        stopPlay();
        if (msg == PLAY) {
            play(intent.getStringExtra("path"));
        }
        // START_NOT_STICKY: after being killed, the service is not restarted to replay a clip.
        return START_NOT_STICKY;
    }

    private void play(String path) {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            Log.e("AudioService", "cannot play " + path, e);
            stopPlay();
            return;
        }
        // prepareAsync returns at once, so playback starts only in this listener once the source
        // is ready; on completion the player is released.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> stopPlay());
        player.prepareAsync();
    }

    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
