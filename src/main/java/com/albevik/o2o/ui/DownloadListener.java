/*
 * Routes download callbacks back into the owning MainActivity. Progress is written into the
 * activity's materialDialog as readable sizes. On completion the dialog closes and the saved file
 * goes to installApk; on error a toast shows and the dialog closes. Every callback reads
 * materialDialog, so the activity must build it before the task starts.
 */
package com.albevik.o2o.ui;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.albevik.o2o.ui.main.listener.FileDownload2Listener;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.io.File;

class DownloadListener extends FileDownload2Listener {

        final MainActivity activity;

DownloadListener(MainActivity activity) {
        this.activity = activity;
        }

@Override
protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    if (!activity.materialDialog.isCancelled()) {
        activity.materialDialog.setContent("下载中~" + Utils.getPrintSize(soFarBytes) + "/" + Utils.getPrintSize(totalBytes));
    }
}

@Override
protected void completed(BaseDownloadTask task) {
    activity.materialDialog.dismiss();
    Log.i("下载完成", "开始安装" + task.getPath());
    activity.installApk(new File(task.getPath()));
}

@Override
protected void error(BaseDownloadTask task, Throwable e) {
    Toasts.show("下载安装包失败，请重试。");
    e.printStackTrace();
    activity.materialDialog.dismiss();
}
}
