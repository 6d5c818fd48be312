// Stand-in internals of the IM SDK: message and system notice services over the in-memory cloud.
package com.netease.nimlib.stub;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class MsgServiceImpl implements MsgService, MsgServiceObserve, SystemMessageService {

    private final NimCloud cloud = NimCloud.get();

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        synchronized (cloud) {
            int code = cloud.send(cloud.me, (IMMessageImpl) message);
            return code == ResponseCode.RES_SUCCESS ? NimFuture.success(null) : NimFuture.failed(code);
        }
    }

    /** 以 anchor 为界取同一会话更早的消息，最多 limit 条，按时间先后 */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        // The direction and asc arguments are ignored, so this always returns the messages before
        // the anchor in time order, while the SDK's queryMessageListEx takes the query direction
        // and sort order from those arguments.
        synchronized (cloud) {
            if (cloud.me == null) {
                return NimFuture.failed(302);
            }
            List<IMMessageImpl> all = cloud.sessionMessages(anchor.getSessionType(), anchor.getSessionId());
            int index = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).uuid.equals(anchor.getUuid())) {
                    index = i;
                }
            }
            if (index < 0) {
                // 锚点不在库里（空消息）：按时间切，时间为 0 表示从最新处往前
                long time = anchor.getTime();
                index = 0;
                while (index < all.size() && (time == 0 || all.get(index).time < time)) {
                    index++;
                }
            }
            List<IMMessage> list = new ArrayList<>();
            for (IMMessageImpl m : all.subList(Math.max(0, index - limit), index)) {
                list.add(m.copyFor(cloud.me));
            }
            return NimFuture.success(list);
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        synchronized (cloud) {
            if (cloud.me == null) {
                return NimFuture.success(new ArrayList<RecentContact>());
            }
            return NimFuture.success(cloud.recentContacts());
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        synchronized (cloud) {
            NimCloud.Account a = cloud.me == null ? null : cloud.accounts.get(cloud.me);
            if (a != null && recent != null) {
                String k = NimCloud.key(recent.getSessionType(), recent.getContactId());
                a.deletedAt.put(k, recent.getTime());
                a.unread.remove(k);
            }
        }
    }

    @Override
    public void updateRecent(RecentContact recent) {
        synchronized (cloud) {
            NimCloud.Account a = cloud.me == null ? null : cloud.accounts.get(cloud.me);
            if (a != null && recent != null) {
                a.tags.put(NimCloud.key(recent.getSessionType(), recent.getContactId()), recent.getTag());
            }
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (cloud) {
            NimCloud.Account a = cloud.me == null ? null : cloud.accounts.get(cloud.me);
            if (a != null) {
                a.unread.remove(NimCloud.key(sessionType, account));
            }
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (cloud) {
            cloud.chattingKey = account == null ? null : NimCloud.key(sessionType, account);
        }
    }

    @Override
    public InvocationFuture<List<SystemMessage>> querySystemMessageByType(List<SystemMessageType> types, int offset, int limit) {
        synchronized (cloud) {
            List<SystemMessage> mine = new ArrayList<>();
            for (SystemMessage s : cloud.systemMessages) {
                Set<String> receivers = cloud.systemMessageReceivers.get(s.getMessageId());
                if (cloud.me != null && receivers.contains(cloud.me) && types.contains(s.getType())) {
                    mine.add(NimCloud.copy(s));
                }
            }
            Collections.sort(mine, new Comparator<SystemMessage>() {
                @Override
                public int compare(SystemMessage a, SystemMessage b) {
                    return Long.compare(b.getTime(), a.getTime());
                }
            });
            int from = Math.min(offset, mine.size());
            int to = Math.min(from + limit, mine.size());
            return NimFuture.success(new ArrayList<>(mine.subList(from, to)));
        }
    }

    @Override
    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        synchronized (cloud) {
            for (SystemMessage s : cloud.systemMessages) {
                if (s.getMessageId() == messageId) {
                    s.setStatus(status);
                }
            }
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        cloud.observe(NimCloud.OB_RECEIVE_MSG, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        cloud.observe(NimCloud.OB_REVOKE, observer, register);
    }
}
