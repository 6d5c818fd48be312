/*
 * One face, with its id, its image address and a selection-box flag used while managing.
 */
package com.netease.nim.uikit.x7.bean;

/**
 * 单个表情
 */
public class X7FaceInfoBean {
    public String expression_id;//表情id
    public String expression_url;//表情图片地址
    public boolean isShowSelect;//管理时是否显示选择框
}
