package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;

/**
 * Type 200: a viewer (mClickUser) came into the room through a share of mAuthorBean. A tap on
 * the line sets ShareComeClick to the name tapped: 1 the sharer, 2 the viewer who came.
 */
public class ChatShareJoin extends BaseChatText {
    public AuchorBean mClickUser;
    public int ShareComeClick;
}
