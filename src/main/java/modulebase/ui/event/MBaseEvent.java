package modulebase.ui.event;

import java.util.Arrays;

/**
 * An EventBus event that may be addressed: to the class in cls, or to the classes named with
 * setClsName. Receivers check toCompareTag with their own class name; an event addressed to
 * no one is for every receiver.
 */
public class MBaseEvent {

    public int type;
    public Class<?> cls;
    private String[] clsNames;

    public void setClsName(Class<?> cls) {
        this.cls = cls;
    }

    /** Names, full or simple, of the receiving classes. */
    public void setClsName(String... clsNames) {
        this.clsNames = clsNames;
    }

    /** tag: a class name, or the receiver itself. */
    public boolean toCompareTag(Object tag) {
        String name = tag instanceof String ? (String) tag : tag.getClass().getName();
        if (cls == null && clsNames == null) {
            return true;
        }
        if (cls != null && cls.getName().equals(name)) {
            return true;
        }
        if (clsNames != null) {
            String simpleName = name.substring(name.lastIndexOf('.') + 1);
            return Arrays.asList(clsNames).contains(name) || Arrays.asList(clsNames).contains(simpleName);
        }
        return false;
    }
}
