/*
 * Thin static wrappers over the App's greenDAO session for loading all Pet rows, saving one with
 * insertOrReplace and deleting one; findPetList sets the public queryed flag.
 */
package com.dalterix.p839.database;

import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Pet;

import java.util.List;

public class PetDBManager {

    public static boolean queryed = false;

    public static List<Pet> findPetList() {
        queryed = true;
        return App.getInstance().getDaoSession().loadAll(Pet.class);
    }

    public static void insertOrUpdate(Pet pet){
        App.getInstance().getDaoSession().insertOrReplace(pet);
    }

    public static void delete(Pet pet){
        App.getInstance().getDaoSession().delete(pet);
    }
}
