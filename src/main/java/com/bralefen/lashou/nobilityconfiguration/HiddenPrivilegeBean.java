package com.bralefen.lashou.nobilityconfiguration;

import java.util.HashMap;

/**
 * A noble's hiding privileges: hidden_profiles maps each switch (such as
 * "option_hidden_room_access") to "Y" when it is on.
 */
public class HiddenPrivilegeBean implements java.io.Serializable {
    public HashMap<String, String> hidden_profiles;
}
