/*
 * Single-method callback that turns a simplified Chinese string into traditional.
 */
package com.weldania.base.utils;

/**
 * 简体转繁体，由宿主实现后设置给BasicManager
 */
public interface BaseLanguageTransfor {
    String baseSimpleToTraditional(String str);
}
