package com.bralefen.laboratory.info;

import com.lidroid.xutils.BaseBean;

import java.util.List;

/** The lab's reply: the settings list of the lab features the user has on (each by its name). */
public class LaboratoryMainInfo extends BaseBean {
    private SettingsBean settings;

    public SettingsBean getSettings() {
        return settings;
    }

    /** The lab's settings. */
    public static class SettingsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One lab feature. */
        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
