// Stand-in for the OPPO/Heytap push SDK's data message (com.heytap.msp.push), which no registry
// serves: its content is the payload the app's server sent.
package com.heytap.msp.push.mode;

public class DataMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
