package com.tapsdk.tapad.internal;

/**
 * Presenter 事件基类
 */
public class PresenterEvent {
}
