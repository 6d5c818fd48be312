/*
 * Exposes a view's LayoutParams height as a get/set pair. Setting it requests layout so the change
 * applies. rgHeight holds dip2px(50).
 */
package com.weldania.base.utils.anim;

import android.view.View;

import com.weldania.base.utils.UIUtils;

public class ViewWrapper {
    public    View mtarget;
    public int rgHeight;

    public ViewWrapper(View target) {
        mtarget = target;
        rgHeight = UIUtils.dip2px(50);
    }

    public int getHeight() {
        return mtarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        mtarget.getLayoutParams().height = height;
        mtarget.requestLayout();
    }
}
