/*
 * Static helpers over the App's greenDAO session to load all Plan rows, save one by primary key
 * with insertOrReplace, or delete one; findPLanList sets the public queryed flag.
 */
package com.dalterix.p839.database;

import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Plan;

import java.util.List;

public class PlanDBManager {
    public static boolean queryed = false;

    public static List<Plan> findPLanList() {
        queryed = true;
        return App.getInstance().getDaoSession().loadAll(Plan.class);
    }
    public static void insertOrUpdate(Plan plan){

        App.getInstance().getDaoSession().insertOrReplace(plan);
    }

    public static void delete(Plan plan) {
        App.getInstance().getDaoSession().delete(plan);
    }

}
