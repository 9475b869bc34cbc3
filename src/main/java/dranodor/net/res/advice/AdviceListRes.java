package dranodor.net.res.advice;

/**
 * A doctor's advice list: each advice, and the answers to one.
 */
public class AdviceListRes {

    public static class AdviceDetails {
        public String createTime;
        public String content;
        /** "1": answered. */
        public String status;
        /** The advice's kind, as the dictionary names it. */
        public String dictValue;
    }

    public static class AdviceAnswerDetails {
        public String createTime;
        public String content;
    }
}
