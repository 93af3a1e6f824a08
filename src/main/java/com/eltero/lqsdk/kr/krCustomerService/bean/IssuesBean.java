/*
 * Gson target for one page of the issue list: the page number as text, plus one DataBean per issue
 * holding its numeric ID, its content and its answer text.
 */
package com.eltero.lqsdk.kr.krCustomerService.bean;

import java.util.List;

/**
 * 问题列表的一页 (getQuestionList.do)
 */
public class IssuesBean {
    public String pageNumber;
    public List<DataBean> data;

    public String getPageNumber() {
        return pageNumber;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int ID;
        public String ans_msg;
        public String content;

        public int getID() {
            return ID;
        }

        public String getAns_msg() {
            return ans_msg;
        }

        public String getContent() {
            return content;
        }
    }
}
