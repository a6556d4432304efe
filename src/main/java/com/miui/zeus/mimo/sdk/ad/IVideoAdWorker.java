package com.miui.zeus.mimo.sdk.ad;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;

import java.lang.reflect.InvocationTargetException;

/**
 * Video Ad working interface
 *
 */

public interface IVideoAdWorker extends IVideoAdLoader {

    /**
     * State : ad play started.
     */
    int FLOW_VIDEO_START = IVideoAdLoader.CUSTOM_STATUS + 0;

    /**
     * State : ad play paused.
     */
    int FLOW_VIDEO_PAUSE = IVideoAdLoader.CUSTOM_STATUS + 1;

    /**
     * State : ad play completed.
     */
    int FLOW_VIDEO_COMPLETE = IVideoAdLoader.CUSTOM_STATUS + 2;


    /**
     * show ad.
     *
     * @param container The container of the video ad.
     */
    void show(ViewGroup container) throws Exception;

    /**
     * pause playing.
     */
    boolean pause() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    /**
     * play video
     */
    boolean play() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    /**
     * set ad listener.
     *
     * @param listener listener
     */
    void setListener(MimoVideoListener listener);

}
