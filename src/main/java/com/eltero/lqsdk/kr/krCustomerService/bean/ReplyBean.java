/*
 * Gson target for one issue's detail: an ordered list of records, each carrying an ID, a type that
 * picks the side and whether it is text or an image, a message, a star value and a name.
 */
package com.eltero.lqsdk.kr.krCustomerService.bean;

import java.util.List;

/**
 * 问题详细信息、客服回复 (getQuestionDetail.do)
 */
public class ReplyBean {
    public List<RecordBean> record;

    public List<RecordBean> getRecord() {
        return record;
    }

    public static class RecordBean {
        public int ID;
        // leftText, leftImg, rightText, rightImg
        public String type;
        public String msg;
        public int star;
        public String name;

        public int getID() {
            return ID;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getName() {
            return name;
        }
    }
}
