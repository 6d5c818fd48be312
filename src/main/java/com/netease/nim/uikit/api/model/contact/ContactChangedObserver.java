/*
 * Callbacks for friend-list changes; each one receives the affected account ids as a list of
 * strings.
 */
package com.netease.nim.uikit.api.model.contact;

import java.util.List;

/**
 * 好友关系变动观察者
 */
public interface ContactChangedObserver {

    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
