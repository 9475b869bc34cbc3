/*
 * Parsed two-level classification tree. list holds the top classifications as VaccineList, each
 * carrying its second level in classificationTwoList as VaccineListDe with only an id and a name.
 * Both levels implement Serializable, so each object can be serialized whole.
 */
package com.lorleren.vaccine.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The vaccine classifications, each with its second-level classifications.
 */
public class VaccineListRes {

    public String msg;
    public boolean succ;
    public ArrayList<VaccineList> list;

    public static class VaccineList implements Serializable {
        public String id;
        public String classificationName;
        public String classificationIcon;
        public String simpleDescriptionUrl;// 简介图片
        public String detailDescriptionUrl;// 详细说明页
        public ArrayList<VaccineListDe> classificationTwoList;// 二级分类
    }

    public static class VaccineListDe implements Serializable {
        public String id;
        public String classificationName;
    }
}
