/*
 * Holds the network calls used by the service screens and is reached through one shared instance.
 * Each request method wraps the caller's IAction in a SubscriberCallback, subscribes it to an Api
 * observable and returns the Subscription, so the caller can unsubscribe. pushBY first compresses
 * the chosen images on a new thread. It then moves to the main thread and builds the upload
 * request for the voice file, the compressed images and the address id.
 */
package com.albevik.o2o.ui.service.impl;

import android.content.Context;

import com.albevik.o2o.bean.resp.BYResp;
import com.albevik.o2o.bean.resp.Banner2Resp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.ServiceCateListResp;
import com.albevik.o2o.bean.resp.ServiceCateResp;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 服务页面实现
 */
public class ServicesImpl {
    /**
     * volatile is needed for the double-checked locking in getInstance; without it, another thread
     * could see the reference before the object is fully constructed.
     */
    private volatile static ServicesImpl instance = null;

    private ServicesImpl() {
    }

    public static ServicesImpl getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // lock, stops two threads that both passed the outer check from creating two instances.
        if (instance == null) {
            synchronized (ServicesImpl.class) {
                if (instance == null)
                    instance = new ServicesImpl();
            }
        }
        return instance;
    }

    /**
     * 获取服务分类
     */
    public Subscription getServiceCate(IAction<ServiceCateResp> cb) {
        return Api.serviceCate().subscribe(new SubscriberCallback(cb));
    }

    /**
     * 获取轮播图
     */
    public Subscription getBannerData(IAction<Banner2Resp> cb) {
        return Api.getHotData("1").subscribe(new SubscriberCallback(cb));
    }

    /**
     * 获取服务列表
     *
     * @param pid 父级id（分类id）
     */
    public Subscription getCateList(String pid, IAction<ServiceCateListResp> cb) {
        return Api.cateList(pid).subscribe(new SubscriberCallback(cb));
    }

    /**
     * 提交录音、图片和地址
     *
     * @param voicePath 录音路径
     * @param locId     地址id
     */
    public Subscription pushBY(final Context context, final String voicePath,
                               ConcurrentMap<Integer, File> images, final String locId, IAction<CodeResp> cb) {
        // The ConcurrentMap interface promises no iteration order, so the upload order of the
        // images follows the map's key iteration and not the key values. An empty map gives an
        // empty list, which skips compression but still sends the upload.
        List<File> files = new ArrayList<>();
        for (Integer in : images.keySet()) {
            File file = images.get(in);
            files.add(file);
        }
        // subscribeOn puts the just and map steps, and with them the compression, on a new thread.
        // observeOn then moves the flatMap step, which creates the upload request, to the main
        // thread.
        return Observable.just(files)
                .map(new Func1<List<File>, List<File>>() { // 先压缩图片
                    @Override
                    public List<File> call(List<File> files) {
                        List<File> compress = new ArrayList<>();
                        try {
                            for (File f : files) {
                                // Images are compressed one at a time; if one throws IOException,
                                // none of them are uploaded.
                                File cpFile = Luban.with(context).load(f).get();
                                compress.add(cpFile);
                            }
                        } catch (IOException e) {
                            // propagate wraps the checked IOException in an unchecked one, so the
                            // map operator can send it to the SubscriberCallback as an error.
                            throw Exceptions.propagate(e);
                        }
                        return compress;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<File>, Observable<CodeResp>>() {
                    @Override
                    public Observable<CodeResp> call(List<File> files) {
                        // The voice path is wrapped in a File here, after compression has
                        // finished.
                        return Api.pushBaiY(new File(voicePath), files, locId);
                    }
                })
                .subscribe(new SubscriberCallback(cb));
    }

    /**
     * 获取列表
     */
    public Subscription BYList(IAction<BYResp> cb) {
        return Api.BYList().subscribe(new SubscriberCallback(cb));
    }


    /**
     * 服务页面的接口
     */
    public interface IServiceGridListener {
        /**
         * A click callback that takes any number of arguments; their meaning is left to each
         * implementor.
         */
        void onItemClick(Object... paras);
    }
}
