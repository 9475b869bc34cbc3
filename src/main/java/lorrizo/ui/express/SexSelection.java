package lorrizo.ui.express;

/**
 * The sex picked in SexPopup.
 */
public class SexSelection {

    public String sex;
    public String value;

    public SexSelection(String sex, String value) {
        this.sex = sex;
        this.value = value;
    }
}
