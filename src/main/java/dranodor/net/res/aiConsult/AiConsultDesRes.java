/*
 * Wraps the introduction in a code and msg envelope, with the content under obj. Every field is
 * private and read through a getter, and the class has no setters.
 */
package dranodor.net.res.aiConsult;

/**
 * The consult's introduction: title, price and an HTML description.
 */
public class AiConsultDesRes {

    private int code;
    private String msg;
    private AiConsultDes obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AiConsultDes getObj() {
        return obj;
    }

    public static class AiConsultDes {
        private String subject;
        /**
         * A string; the class does not parse it.
         */
        private String price;
        private String description;

        public String getSubject() {
            return subject;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }
    }
}
