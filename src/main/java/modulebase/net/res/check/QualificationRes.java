package modulebase.net.res.check;

import modulebase.net.res.MBaseResultObject;

/**
 * The platform's qualifications (list): each licence's name and number.
 */
public class QualificationRes extends MBaseResultObject<QualificationRes.Qualification> {

    public static class Qualification {
        public String name;
        public String number;
    }
}
