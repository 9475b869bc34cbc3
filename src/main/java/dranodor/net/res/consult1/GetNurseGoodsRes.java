package dranodor.net.res.consult1;

/**
 * One of a nurse's goods.
 */
public class GetNurseGoodsRes {
    public String goodsName;
    public String goodsPrice;
}
