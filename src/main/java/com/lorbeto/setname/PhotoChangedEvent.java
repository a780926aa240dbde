package com.lorbeto.setname;

// 头表更换跳转通知事件
public class PhotoChangedEvent {
}
