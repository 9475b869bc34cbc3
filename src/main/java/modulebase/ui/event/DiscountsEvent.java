package modulebase.ui.event;

/**
 * The coupon picked on the coupon screen: type 1 picks the coupon (id, name, price in cents),
 * type 2 clears the choice.
 */
public class DiscountsEvent extends MBaseEvent {

    public String id;
    public String name;
    public int price;
    public int stateCode;

    public String getName() {
        return name;
    }
}
