package com.wm.common.pay;

/**
 * Bean.
 **/
public final class PayInfoBean {

    /**
     * payType is fixed by the constructor used: "times", "subscribe" or "subscribe_times".
     */
    public final String payType;
    public final String funcId;
    public String duration;
    public int num;
    public double price;
    /**
     * Stays 1 unless one of the constructors that take a discount sets it.
     */
    public float discount = 1f;
    public String source;

    /**
     * Constructor.
     *
     * @param funcId code
     * @param num    num
     * @param price  price
     */
    public PayInfoBean(String funcId, int num, double price) {
        // A "times" bean has a num but no duration.
        this.payType = "times";
        this.funcId = funcId;
        // num is checked before price, so input with both invalid reports num.
        if (num <= 0) {
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;
        // Zero is allowed; PayUtil relies on it for the zero-priced subscription half of a split.
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    /**
     * Constructor
     *
     * @param funcId   code
     * @param num      num
     * @param price    price
     * @param discount discount
     * @param source   source
     */
    public PayInfoBean(String funcId, int num, double price, float discount, String source) {
        // The base constructor's checks run first, so an invalid num or price throws before the
        // discount is checked.
        this(funcId, num, price);
        // discount must lie in [0, 1], both ends included.
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    /**
     * Constructor.
     *
     * @param funcId   code
     * @param duration duration
     * @param price    price
     */
    public PayInfoBean(String funcId, String duration, double price) {
        // A "subscribe" bean keeps num at 0; duration is not validated and may be null.
        this.payType = "subscribe";
        this.funcId = funcId;
        this.duration = duration;
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    /**
     * Constructor.
     *
     * @param funcId   code
     * @param duration duration
     * @param price    price
     * @param discount discount
     * @param source   source
     */
    public PayInfoBean(String funcId, String duration, double price, float discount, String source) {
        this(funcId, duration, price);
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    /**
     * Constructor.
     *
     * @param funcId   code
     * @param duration duration
     * @param num      num
     * @param price    price
     */
    public PayInfoBean(String funcId, String duration, int num, double price) {
        // Needs both a duration and a num; PayUtil splits this type into a times bean and a
        // subscribe bean.
        this.payType = "subscribe_times";
        this.funcId = funcId;
        this.duration = duration;
        if (num <= 0) {
            throw new IllegalArgumentException("num must greater than 0");
        }
        this.num = num;
        if (price < 0) {
            throw new IllegalArgumentException("price cant less than 0");
        }
        this.price = price;
    }

    /**
     * Constructor.
     *
     * @param funcId   code
     * @param duration duration
     * @param num      num
     * @param price    price
     * @param discount discount
     * @param source   source
     */
    public PayInfoBean(String funcId, String duration, int num, double price, float discount, String source) {
        this(funcId, duration, num, price);
        if (discount < 0 || discount > 1) {
            throw new IllegalArgumentException("discount can not less 0 and more than 1");
        }
        this.discount = discount;
        this.source = source;
    }

    public float getDiscount() {
        return discount;
    }

    public String getDuration() {
        return duration;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getNum() {
        return num;
    }

    public String getPayType() {
        return payType;
    }

    public double getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "PayInfoBean{" +
                "funcId='" + funcId + '\'' +
                ", payType='" + payType + '\'' +
                ", duration='" + duration + '\'' +
                ", num=" + num +
                ", price=" + price +
                ", discount=" + discount +
                ", source='" + source + '\'' +
                '}';
    }

}
