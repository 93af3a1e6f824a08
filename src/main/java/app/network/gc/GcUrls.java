/*
 * Endpoint addresses joined onto ServerUrls bases. Interface fields are static final but not
 * compile-time constants, so each is computed once, when the interface is first used; changing
 * ServerUrls afterwards leaves these values as they were.
 */
package app.network.gc;

import app.network.retrofit.ServerUrls;

/**
 * 客服接口地址接口
 */
public interface GcUrls {
    //服务器域名地址
    String gcBaseUrl=ServerUrls.gcUrl;
    //FAQ地址
    String faqUrl=ServerUrls.cdnUrl+"gc_file/FAQ/index.html";
    //提交页面配置相关接口
    String propiUrl=gcBaseUrl+"pGc/getPropi.do";
    //问题类型列表
    String typeListUrl=gcBaseUrl+"clientGc/getTypeList.do";
    //提交问题
    String submitUrl=gcBaseUrl+"clientGc/submit.do";
    //获取问题列表
    String questionListUrl=gcBaseUrl+"clientGc/getQuestionList.do";
    //删除用户问题
    String deleteUrl=gcBaseUrl+"clientGc/del.do";
    //问题详细信息、客服回复
    String questionDetailUrl=gcBaseUrl+"clientGc/getQuestionDetail.do";
    //回复客服消息
    String replyUrl=gcBaseUrl+"clientGc/replyQuestion.do";
    String startUrl=gcBaseUrl+"clientGc/goStart.do";
    //登录地址
    String loginUrl=ServerUrls.hjUrl+"login/userPassportLogin.do";
}
