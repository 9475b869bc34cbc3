/*
 * A list of questions as the server sends it, each with a title, an answer type and an answer.
 */
package modulebase.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class PneumoniaRes {

    public int code;
    public String msg;
    public ArrayList<PneumoniaQuestion> list;

    public static class PneumoniaQuestion implements Serializable {
        private String title;
        private String answerType;
        private String answer;

        public String getTitle() {
            return title;
        }

        public String getAnswerType() {
            return answerType;
        }

        public String getAnswer() {
            return answer;
        }

        /**
         * The only setter, which lets a screen fill in the answer on the question it belongs to.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
