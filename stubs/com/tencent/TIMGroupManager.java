// Stands in for the group messaging of the Tencent IM service (not served by a registry): in process, a message sent
// to a group reaches every listener registered for that group, in the order they registered.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, List<TIMMessageListener>> listeners = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageListener(String groupId, TIMMessageListener listener) {
        List<TIMMessageListener> group = listeners.get(groupId);
        if (group == null) {
            group = new ArrayList<>();
            listeners.put(groupId, group);
        }
        group.add(listener);
    }

    public synchronized void removeMessageListener(String groupId, TIMMessageListener listener) {
        List<TIMMessageListener> group = listeners.get(groupId);
        if (group != null) {
            group.remove(listener);
        }
    }

    public void sendGroupMessage(String groupId, TIMMessage msg) {
        List<TIMMessageListener> group;
        synchronized (this) {
            group = listeners.containsKey(groupId) ? new ArrayList<>(listeners.get(groupId)) : new ArrayList<>();
        }
        for (TIMMessageListener listener : group) {
            listener.onNewMessages(Collections.singletonList(msg));
        }
    }
}
