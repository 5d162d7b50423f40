/*
 * Records microphone audio into a named file under Conf.VoiceCacheDir and reports the outcome
 * through a RecordListener. setListener must come before initializeAudio. initializeAudio creates
 * the directory, then configures and starts a MediaRecorder, and also a VoiceThread given the
 * listener and recorder, but only when a listener is set. stop ends the thread and the recorder,
 * then reports success with the file, or an error when less than three seconds passed. Each
 * failure path shown releases the recorder and nulls it.
 */
package com.albevik.o2o.utils;

import android.media.MediaRecorder;
import android.os.Build;

import com.albevik.o2o.Conf;
import com.albevik.o2o.ui.service.utils.VoiceThread;

import java.io.File;

public class RecordUtils {
    private RecordListener listener;
    private VoiceThread voiceThread;
    private MediaRecorder recorder;
    private File fileName;
    /**
     * Minimum accepted recording length in milliseconds, compared against the time between a
     * successful start and stop.
     */
    private long MIN_TIME=3000;
    private static String recordDir = Conf.VoiceCacheDir;
    private long starTime;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void initializeAudio(String name) {
        fileName = new File(recordDir+"/"+name);
        if(!initTempDir()){//创建临时录音目录失败
            if (listener != null) listener.onError(new Exception("创建目录失败"));
            return;
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // API 16 and later record AAC in an ADTS stream; older versions fall back to the
            // platform's default format and encoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            }
            recorder.setOutputFile(fileName.getPath());
            if (listener !=null)
                voiceThread= new VoiceThread(listener,recorder);
        } catch (Exception e) {
            // Any failure while configuring is reported as a missing recording permission,
            // whatever its actual cause, and the half-built recorder is released.
            e.printStackTrace();
            if (listener != null) listener.onError(new Exception("App当前没有录音权限"));
            if (recorder != null) recorder.release();
            recorder = null;
            return;
        }
        try {
            recorder.prepare();
            recorder.start();
            if (listener != null) voiceThread.start();
            // The start time is taken only after the recorder actually started, so stop measures
            // recorded time.
            starTime = System.currentTimeMillis();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            if (listener != null) listener.onError(e);
        }
    }
    public void stop(){
        if(voiceThread !=null){
            voiceThread.threadStop();
        }
        if(recorder==null) return;
        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            // The field is nulled only after stop and release both succeed, so if stop throws, the
            // catch below still sees the recorder and releases it.
            recorder.stop();
            recorder.release();
            recorder = null;

            long voiceTime = System.currentTimeMillis()-starTime;
            boolean isSuccess = true;
            // Example: stopping 2500 ms after start gives an error and no onSuccess; stopping at
            // 3200 ms delivers fileName.
            if (voiceTime<MIN_TIME){
                isSuccess=false;
                if (listener !=null) listener.onError(new Exception("录音时间过短"));
            }
            if(isSuccess) if(listener !=null) listener.onSuccess(fileName);
        }catch (Exception e){
            // stop() throws when it comes too soon after start() to have recorded anything.
            if (recorder != null) {
                recorder.release();
                recorder = null;
                if (listener != null) listener.onError(new Exception("录音时间过短"));
            }
        }
    }

    //检查录音文件目录
    private boolean initTempDir() {
        File file = new File(recordDir);
        return file.exists() || file.mkdirs();
    }


    public interface RecordListener {
        public void onSuccess(File file);

        public void onCallInThread(int amplitude);

        public void onError(Exception exception);
    }
}
