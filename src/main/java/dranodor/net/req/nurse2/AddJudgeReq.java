package dranodor.net.req.nurse2;

import java.util.ArrayList;

import dranodor.net.res.nurse2.JudgeTagsRes2;
import modulebase.net.req.MBaseReq;

/**
 * 新增评价: one entry per service of an order.
 */
public class AddJudgeReq extends MBaseReq {
    public String loginUserId;
    public String orderDetailId;
    public ArrayList<AddJudgeObj> serviceList;

    public static class AddJudgeObj {
        public String serviceId;
        public String serviceName;
        public String star;//星级 1-5
        public String content;
        public JudgeTagsRes2.JudgeTagObj tags;//各星级的标签
        public ArrayList<String> tagsCanChoose;//当前星级的标签
        public ArrayList<String> tagsChoosed;

        /**
         * Sets the star and offers the tags of that star.
         */
        public void setStar(String star) {
            this.star = star;
            tagsCanChoose = tags == null || tags.starTags == null ? null : tags.starTags.get(star);
        }
    }
}
