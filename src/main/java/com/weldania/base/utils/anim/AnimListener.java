package com.weldania.base.utils.anim;

/**
 * Callback invoked on the main thread once the animFadeAndScale delay has passed.
 */
public abstract class AnimListener {
    public abstract void AnimationEnd();
}
