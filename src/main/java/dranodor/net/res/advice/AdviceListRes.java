package dranodor.net.res.advice;

import java.util.List;

/**
 * The user's advice (意见建议): each advice with the answers to it.
 */
public class AdviceListRes {

    public static class AdviceDetails {
        public String createTime;
        public String content;
        /** "1": answered. */
        public String status;
        /** The advice's kind, as the dictionary names it. */
        public String dictValue;
        public List<AdviceAnswerDetails> answerList;
    }

    public static class AdviceAnswerDetails {
        public String createTime;
        public String content;
    }
}
