/*
 * Top level of the favourite-face response: a list of categories, each holding its faces.
 */
package com.netease.nim.uikit.x7.bean;

import java.util.List;

/**
 * 用户收藏的表情（get_all_expression_v4）
 */
public class X7FaceBean {
    public List<X7FaceListBean> category_expression_list;//表情分类
}
