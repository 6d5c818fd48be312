/*
 * Keeps a list of friend-change observers and calls each of them when NimUIKit forwards added,
 * updated or deleted accounts.
 */
package com.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友关系变动的分发，由NimUIKit把云信的好友通知转给界面
 */
public class ContactChangedObservable {

    private List<ContactChangedObserver> observers = new ArrayList<>();

    public void registerObserver(ContactChangedObserver o, boolean register) {
        if (register) {
            // The contains check keeps one entry per observer, so registering twice still gives
            // one callback per event. Removing an observer that is not registered does nothing.
            if (!observers.contains(o)) {
                observers.add(o);
            }
        } else {
            observers.remove(o);
        }
    }

    public void notifyAddedOrUpdated(List<String> accounts) {
        // Iterating over a copy lets an observer unregister itself inside its callback without a
        // ConcurrentModificationException.
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onAddedOrUpdatedFriends(accounts);
        }
    }

    public void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onDeletedFriends(accounts);
        }
    }
}
