/*
 * Pet entry for lists, holding id, photo path, name and a selection flag.
 */
package com.dalterix.p839.bean;

public class PetItem{
    public int id;
    public String photopath;
    public String name;
    public boolean isselect;

    public PetItem(){

    }


}
