package modulebase.ui.event;

/**
 * The outcome of a WeChat payment: stateCode 0 paid, -1 failed, -2 cancelled (WeChat's error
 * codes). It starts as failed, so only a real success counts as paid.
 */
public class PayWxEvent extends MBaseEvent {

    public int stateCode = -1;
}
