// Stand-in for the QChat IM SDK's listener, which no registry serves: new messages arrived, or a
// conversation changed (read, stuck, deleted).
package com.qihoo.qchat;

import com.qihoo.qchat.model.QMessage;

import java.util.List;

public interface QChatListener {
    void onMessagesReceived(List<QMessage> messages);

    void onConversationsChanged();
}
