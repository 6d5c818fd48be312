/*
 * Keeps a process-wide list of ILoginObserver listeners and tells them of login and logout.
 * Callers get the single instance through getInstance, add or remove observers, and call a notify
 * method. Each notify posts one Runnable to a Handler, and that Runnable calls each registered
 * observer in list order on the handler's thread.
 */
package com.netease.nim.uikit.yunxin.manager;

import android.os.Handler;
import android.os.Message;

import com.netease.nim.uikit.yunxin.observer.ILoginObserver;
import com.weldania.base.utils.X7LogUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverManager {

    private static ObserverManager mObserverManager;
    /**
     * Each notification walks a snapshot, so an observer may add or remove observers, itself
     * included, while it is being called.
     */
    public List<ILoginObserver> mObservers = new CopyOnWriteArrayList<ILoginObserver>();

    /**
     * Double-checked: the lock is taken only while the instance is still null, so later calls
     * return without synchronizing.
     */
    public static ObserverManager getInstance() {
        if (mObserverManager == null) {
            synchronized (ObserverManager.class) {
                if (mObserverManager == null) {
                    mObserverManager = new ObserverManager();
                }
            }
        }
        return mObserverManager;
    }

    public void addLoginObserver(ILoginObserver observer) {
        // Rejecting null up front means this method never stores a null entry for the notify loops
        // to call.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        // contains and add run under the same lock as delLoginObserver, so two threads adding the
        // same observer still store it only once.
        synchronized (this) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public synchronized void delLoginObserver(ILoginObserver observer) {
        // Removing an observer that was never added leaves the list unchanged.
        mObservers.remove(observer);
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first built
     * the singleton, and notifications run on that thread. The notify methods post Runnables, so
     * handleMessage is not used by them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public void notifyLoginSucceed(final String account) {
        // The try covers only the post call. An observer's exception is thrown later on the
        // handler's thread, outside this catch.
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the Runnable runs, not when notify was called, so
                    // observers added in between are notified too.
                    ListIterator<ILoginObserver> iterator = mObservers.listIterator();
                    while (iterator.hasNext()) {
                        ILoginObserver observer = iterator.next();
                        observer.onNotifyLoginSucceed(account);
                    }
                }
            });
        } catch (Exception e) {
                e.printStackTrace();
                X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }

    }

    public void notifyLogOutSucceed() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same deferred read as notifyLoginSucceed; observers receive no
                    // account, only the fact that logout happened.
                    ListIterator<ILoginObserver> iterator = mObservers.listIterator();
                    while (iterator.hasNext()) {
                        ILoginObserver observer = iterator.next();
                        observer.onNotifyLogOutSucceed();
                    }
                }
            });
        } catch (Exception e) {
                e.printStackTrace();
                X7LogUtils.e(X7LogUtils.getErrorTrace(e));
        }

    }

}
