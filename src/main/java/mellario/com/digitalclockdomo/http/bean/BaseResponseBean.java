package mellario.com.digitalclockdomo.http.bean;

/**
 * The account server's answer: succ tells whether the call went through, msg is its message and
 * data the payload of the call.
 */
public class BaseResponseBean<T> {
    public boolean succ;
    public String msg;
    public T data;
}
