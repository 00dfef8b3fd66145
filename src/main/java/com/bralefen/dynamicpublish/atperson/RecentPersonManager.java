/*
 * Keeps recently chosen persons for each signed-in user in the PersonBean table. saveRecentPerson
 * inserts or updates a row, trimOldRecords prunes that user's rows, and getRecentPersons reads
 * them back by the current user id.
 */
package com.bralefen.dynamicpublish.atperson;

import com.bralefen.user.UserUtilsLite;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class RecentPersonManager {
    public static void trimOldRecords() {
        String userId = UserUtilsLite.getUserId();
        if (userId != null) {
            // doubled quotes keep the id inside the SQL literal
            userId = userId.replace("'", "''");
        }
        // The subquery keeps the five uids with the latest time for this author, and the rest of
        // that author's rows are deleted; seven rows, for example, lose the two oldest. A null id
        // becomes the text null in both literals.
        String sql = "delete from PersonBean where author_id='" + userId + "' and uid not in (select uid from PersonBean where author_id='" + userId + "' order by time desc limit 5)";
        PersonDbManager.getInstance().execSql(sql);
    }

    public static List<PersonBean> getRecentPersons() {
        Selector recentSelector = Selector.a(PersonBean.class);
        String userId = UserUtilsLite.getUserId();
        recentSelector.h(WhereBuilder.c("author_id", "=", userId));
        recentSelector.f("time", true);
        recentSelector.c(5);
        List<PersonBean> persons = PersonDbManager.getInstance().findAll(recentSelector);
        return persons;
    }

    public static void saveRecentPerson(PersonBean personBean) {
        PersonDbManager.getInstance().saveOrUpdate(personBean);
    }
}
