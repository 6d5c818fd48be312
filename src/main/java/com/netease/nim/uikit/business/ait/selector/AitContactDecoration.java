/*
 * Draws list dividers through the parent divider decoration, but leaves them out for rows whose
 * adapter view type is in a list the caller supplies. That list is copied into a set once, when
 * the decoration is built.
 */
package com.netease.nim.uikit.business.ait.selector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.DividerItemDecoration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AitContactDecoration extends DividerItemDecoration {

    private Set<Integer> ignoreDecorations;

    public AitContactDecoration(Context context, int orientation, List<Integer> ignoreDecoration) {
        super(context, orientation);

        if (ignoreDecoration != null) {
            ignoreDecorations = new HashSet<>(ignoreDecoration);
        }
    }

    @Override
    protected boolean needDrawDecoration(RecyclerView parent, int position) {
        // A null list leaves the set null, so every row keeps its divider.
        if (ignoreDecorations != null) {
            int viewType = parent.getAdapter().getItemViewType(position);

            if (ignoreDecorations.contains(viewType)) {
                return false;
            }
        }
        return true;
    }
}
