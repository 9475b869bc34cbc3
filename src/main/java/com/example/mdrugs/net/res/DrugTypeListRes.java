/*
 * Holds a server answer with a status code and a tree of drug categories three levels deep: each
 * first-level entry lists second-level entries, and each of those lists third-level entries.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The drug categories in three levels.
 */
public class DrugTypeListRes {
    private int code;
    /**
     * Top of the tree. To reach the leaves, walk getTwoDrugsClassificationList and then
     * getThreeDrugsClassificationList.
     */
    private ArrayList<FirstDrug> obj;

    public int getCode() {
        return code;
    }

    public ArrayList<FirstDrug> getObj() {
        return obj;
    }

    public static class FirstDrug implements Serializable {
        private String classificationName;
        private ArrayList<SecondDrug> twoDrugsClassificationList;

        public String getClassificationName() {
            return classificationName;
        }

        public ArrayList<SecondDrug> getTwoDrugsClassificationList() {
            return twoDrugsClassificationList;
        }

        public static class SecondDrug implements Serializable {
            private String classificationName;
            private ArrayList<ThirdDrug> threeDrugsClassificationList;

            public String getClassificationName() {
                return classificationName;
            }

            public ArrayList<ThirdDrug> getThreeDrugsClassificationList() {
                return threeDrugsClassificationList;
            }

            /**
             * Leaf level of the tree, and the only level that carries an id next to its name.
             */
            public static class ThirdDrug implements Serializable {
                private String id;
                private String classificationName;

                public String getId() {
                    return id;
                }

                public String getClassificationName() {
                    return classificationName;
                }
            }
        }
    }
}
