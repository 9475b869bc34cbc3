/*
 * Holds the doctor home-screen payload that Jackson fills in, skipping properties it does not
 * know, and derives display values from it. The endoscope and healthcheck fields hold JSON text:
 * getNj and getTj parse it into DocAction objects through JsonUtil each time they are called, and
 * return null when the text is empty. getCOnsultPrice turns the deptPrice list into a
 * code-and-label pair, and when there is more than one price it also caches the whole list.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.number.NumberUtil;
import com.retrofits.utils.JsonUtil;

import information.net.res.SysAdSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.common.CacheUtil;
import modulebase.net.res.doc.DocRes;

import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocHomeRes implements Serializable {
    public String countUnReadMessage;//未读消息总数
    public String noReadOutpatientMessage;//门诊消息服务未读消息数
    public String noReadCConsultMessage;//极速问诊服务未读消息数
    public List<SysAdSetting> adsettings; //广告列表信息
    public List<DocRes> docRecommendList;//推荐医生
    public List<DocRes> docFamousList;//名医队列
    public String countOutpatient;//门诊服务量
    public String endoscope, healthcheck,countMessageBox;//内镜 and 体检
    public List<String> deptPrice;//极速问诊价格说明
    public List<DocKnowRes> knowledge;//健康知识
    public List<DocNews> newsList;//最新资讯
    public List<DocKnowPlateRes> knowledgeModuleList;//需要显示的知识名称

    @JsonIgnoreProperties
    public DocAction getNj() {
        return TextUtils.isEmpty(endoscope) ? null : JsonUtil.fromJson(endoscope, DocAction.class);
    }

    @JsonIgnoreProperties
    public DocAction getTj() {
        return TextUtils.isEmpty(healthcheck) ? null : JsonUtil.fromJson(healthcheck, DocAction.class);
    }

    @JsonIgnoreProperties
    public String[] getCOnsultPrice(){
        String[] prices = new String[2];
        List<String> priceList = deptPrice;
        // A null or empty list is swapped for a local ["0"], so get(0) cannot throw and the result
        // becomes "1&0"; the deptPrice field itself is left unchanged.
        if (priceList==null || priceList.size()==0){
            priceList=new ArrayList<>();
            priceList.add("0");
        }

        String priceFirst = priceList.get(0);
        // A price that cannot be parsed takes the 0.0 default, so it follows the same "1&0" branch
        // as an actual zero.
        double aDouble = NumberUtil.toDouble(priceFirst, 0.0);
        if (priceList.size()==1 && aDouble==0){
            prices[0]="1&0";
            prices[1]="极速问诊";
        }
        if (priceList.size()==1 && aDouble>0){
            prices[0]="2&"+priceFirst;
            prices[1]="极速问诊";
        }
        // Only this branch writes KEY_DEPT_PRICE; the single-price cases leave any earlier cached
        // list in place.
        if (priceList.size()>1){
            prices[0]="3&-1";
            prices[1]="极速问诊";
            CacheUtil.save(CacheUtil.KEY_DEPT_PRICE, priceList.toArray(new String[priceList.size()]));
        }


        return prices;
    }


}
