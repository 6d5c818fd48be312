package com.weldania.base.utils.anim;

/**
 * Callback invoked on the main thread when the AnimUtils.animDismiss animation ends, or once the
 * Anim1Utils.animFadeAndScale delay has passed.
 */
public abstract class AnimListener {
    public abstract void AnimationEnd();
}
