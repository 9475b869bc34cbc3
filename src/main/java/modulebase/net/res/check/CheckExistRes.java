package modulebase.net.res.check;

import java.io.Serializable;

import modulebase.net.res.MBaseResultObject;

/**
 * The answer of an existence check.
 */
public class CheckExistRes extends MBaseResultObject<CheckExistRes.CheckExistObj> {

    public static class CheckExistObj implements Serializable {
        public String isTokenExpire;//"1" 登录已失效
        public String isVisitRecord;//"0" 无就诊记录
    }
}
