// Stand-in for the QChat IM SDK's conversation listener (no registry serves the SDK): told, with
// the time, when the signed-in user's conversations changed.
package com.qihoo.qchat.conversation;

public interface ConversationChangedListener {
    void onChanged(Long currentTime);
}
