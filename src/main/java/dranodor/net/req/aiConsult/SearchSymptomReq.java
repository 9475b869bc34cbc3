/*
 * Request body holding one keyword for a symptom search, readable either as a public field or
 * through its getter and setter.
 */
package dranodor.net.req.aiConsult;

import modulebase.net.req.MBaseReq;

public class SearchSymptomReq extends MBaseReq{
    public String keyword;

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return "SearchSymptomReq{" +
                "keyword='" + keyword + '\'' +
                '}';
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
