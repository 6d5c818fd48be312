/*
 * Faces of one category; it sits between X7FaceBean and X7FaceInfoBean.
 */
package com.netease.nim.uikit.x7.bean;

import java.util.List;

/**
 * 一个分类下的表情
 */
public class X7FaceListBean {
    public List<X7FaceInfoBean> expression;
}
