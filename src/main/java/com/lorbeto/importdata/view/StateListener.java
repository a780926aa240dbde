package com.lorbeto.importdata.view;

/**
 * 状态监听器，监听等待和成功状态
 */
public interface StateListener {
    /**
     * 等待
     */
    void onDoing();
    
    /**
     * 成功
     */
    void onSuccess();
    
}
