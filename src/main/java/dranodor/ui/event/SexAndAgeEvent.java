/*
 * Carries a sex and an age as text, set through the two-argument constructor or the setters, plus
 * a public position index.
 */
package dranodor.ui.event;

public class SexAndAgeEvent {

    private String sex;
    private String age;
    /**
     * position is set by neither constructor and is left out of toString, so it stays 0 unless
     * assigned directly.
     */
    public int position;

    public SexAndAgeEvent() {
    }

    public SexAndAgeEvent(String sex, String age) {
        this.sex = sex;
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /** 对象显示的toString */
    @Override
    public String toString() {
        return "SexAndAgeEvent{" +
                "sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                '}';
    }
}
