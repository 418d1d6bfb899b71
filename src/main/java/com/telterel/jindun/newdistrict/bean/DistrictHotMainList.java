/*
 * Pairs typename, image and autoid strings with a NextLevel list of DistrictMainList entries,
 * forming two levels that setters fill and getters return by reference. Serializing an instance
 * succeeds when NextLevel is null or a serializable list; its elements' class already implements
 * Serializable.
 */
package com.telterel.jindun.newdistrict.bean;

import java.io.Serializable;
import java.util.List;

public class DistrictHotMainList implements Serializable{

    private String typename;
    private String image;
    private String autoid;
    private List<DistrictMainList> NextLevel;

    public void setTypename(String typename) {
        this.typename = typename;
    }
    public String getTypename() {
        return typename;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }
    public String getAutoid() {
        return autoid;
    }

    public void setNextLevel(List<DistrictMainList> NextLevel) {
        this.NextLevel = NextLevel;
    }
    public List<DistrictMainList> getNextLevel() {
        return NextLevel;
    }

}
