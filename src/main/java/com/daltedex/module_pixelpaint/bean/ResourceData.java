/*
 * Serializable payload of a BaseResult: zip names, a version number, a popup flag, a note, a JSON
 * string and a time string, all printed by toString.
 */
package com.daltedex.module_pixelpaint.bean;

import java.io.Serializable;
import java.util.List;

public class ResourceData implements Serializable {
    public List<String> zip_list;
    public int version;
    public boolean is_pop;
    public String note;
    public String json;
    public String time;

    @Override
    public String toString() {
        return "ResourceData{" +
                "zip_list=" + zip_list +
                ", version=" + version +
                ", is_pop=" + is_pop +
                ", note='" + note + '\'' +
                ", json='" + json + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
