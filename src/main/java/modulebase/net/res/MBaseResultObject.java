package modulebase.net.res;

import java.util.List;

/**
 * A server answer: code 0 on success, else msg says why; obj or list carries the data.
 */
public class MBaseResultObject<T> {

    public int code;
    public String msg;
    public T obj;
    public List<T> list;
}
