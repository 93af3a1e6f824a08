/*
 * Gson target for the issue-type answer: a sign string, a number, and the list of selectable
 * types, each a type code with its display text.
 */
package com.eltero.lqsdk.kr.krCustomerService.bean;

import java.util.List;

/**
 * 问题类型和提交配置 (getTypeList.do)
 */
public class IssuesTypeBean {
    public String sign;
    public int number;
    public List<DataBean> data;

    public String getSign() {
        return sign;
    }

    public int getNumber() {
        return number;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String type;
        public String typeMsg;

        public String getType() {
            return type;
        }

        public String getTypeMsg() {
            return typeMsg;
        }
    }
}
