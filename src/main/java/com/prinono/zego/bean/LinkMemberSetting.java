package com.prinono.zego.bean;

import java.util.List;

/** The link-mic guests' settings the sync carries, one a guest. */
public class LinkMemberSetting {
    public List<MemberSettingInfo> setting;
}
