package com.weldania.base.x7http.listener;

/**
 * <p>
 * 功能介绍：动画监听
 * <p>
 */
public abstract class AnimListener {
    /**
     * 动画结束
     */
    public abstract void AnimationEnd();
}
