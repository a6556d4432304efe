package mellario.com.digitalclockdomo.googleioclock.event;

/**
 * Clock事件基类，其他事件均继承此类
 */
public class EmptyEvent {

}
