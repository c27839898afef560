/*
 * Holds the server base URL and the endpoint paths that callers pass together to
 * ConnectHttp.getInstance, which joins them into the request target. The base URL comes from the
 * system property "youlv.url", with a fixed fallback, and has no trailing slash, while every path
 * starts with one, so joining gives a single slash. Some constants share a path: GETME and
 * GETLAWYERMSG are both "/app/lawyer/lawyerInfo", and CREATWENSHU and SENDWENSHU are both
 * "/app/assistant/createRecordWs".
 */
package com.evromex.url;

/**
 * Only static final String constants and no methods. URL is read once, when the class is
 * initialized, so setting "youlv.url" after that has no effect. CHANGEPASSWORDIN and
 * CHANGEPASSWORD carry the same description but point to different paths, "/app/lawyer/repassword"
 * and "/app/lawyer/newpassword", so choose by path when calling.
 */
public class UrlAddress {
	/**
	 * 外网地址
	 */
	public static final String URL = System.getProperty("youlv.url", "http://203.0.113.10:8081/youlv");

	/**
	 * 登录
	 */
	public static final String LOADING = "/app/lawyer/login";
	/**
	 * 获取私有token
	 */
	public static final String GETKEY = "/app/lawyer/privatetoken";
	/**
	 * 修改密码
	 */
	public static final String CHANGEPASSWORDIN = "/app/lawyer/repassword";
	/**
	 * 一些版本信息
	 */
	public static final String VERSION = "/app/lawyer/version";

	/**
	 * 获取token
	 */
	public static final String GETYAN = "/app/lawyer/token";

	// 获取用户信息
	public static final String GETUSERMESSAGE = "/app/lawyer/userInfo";

	/**
	 * 首次上传头像
	 */
	public static final String FIRSTSENDICON = "/app/lawyer/thumb";
	/**
	 * 修改icon
	 */
	public static final String SENDISON = "/app/lawyer/updateThumb";
	/**
	 * 修改资料
	 */
	public static final String CHANGEMSGIN = "/app/lawyer/edit";
	/**
	 * 首次编辑资料
	 */
	public static final String CHANGELAWYERMSG = "/app/lawyer/firstEdit";
	/**
	 * 修改密码
	 */
	public static final String CHANGEPASSWORD = "/app/lawyer/newpassword";

	/**
	 * 获取个人资料
	 */
	public static final String GETME = "/app/lawyer/lawyerInfo";
	/**
	 * 获取律师资料
	 */
	public static final String GETLAWYERMSG = "/app/lawyer/lawyerInfo";

	/**
	 * 选择律师
	 */
	public static final String CHOOSELAWYERFORUSER = "/app/assistant/createRecordZx";
	/**
	 * lst列表
	 */
	public static final String GETLAWYERLIST = "/app/assistant/lawyerList";
	/**
	 * 搜索律师
	 */
	public static final String SEARCH = "/app/assistant/searchLawyer";
	/**
	 * 律师详细信息
	 */
	public static final String GETLAWYER = "/app/lawyer/otherLawyerInfo";
	/**
	 * 创建文书记录
	 */
	public static final String CREATWENSHU = "/app/assistant/createRecordWs";
	/**
	 * 发送文书
	 */
	public static final String SENDWENSHU = "/app/assistant/createRecordWs";
	/**
	 * 咨询记录
	 */
	public static final String GETCOMPANYTALK = "/app/lawyer/consultingRecord";

	/**
	 * 接单
	 */
	public static final String ACCPTORDER = "/app/assistant/accept";
	/**
	 * 获取信息
	 */
	public static final String GETORDER = "/app/assistant/consult";
	/**
	 * 继续聊天
	 */
	public static final String SENDUSERCHOOSE = "/app/assistant/notification";
	/**
	 * 所有订单
	 */
	public static final String GETALLORDER = "/app/lawyer/records";

	/**
	 * 注册
	 */
	public static final String REGISTER = "/app/lawyer/register";

	/**
	 * 系统律师排名
	 */
	public static final String LAWYERRANK = "/app/lawyer/lawyerSort";

	/**
	 * Like the other paths, this one is appended to URL through getInstance and needs a leading
	 * slash.
	 */
	public static final String ISSING = "/app/lawyer/issigned";
	// 是否有预约的顾客
	public static final String HAVELAWYER = "/app/assistant/hasLawyer";
	/**
	 * 修改状态
	 */
	public static final String CHANGEWORKING = "/app/lawyer/changeconsult";
	/**
	 * 是否可以修改头像
	 */
	public static final String CANCHANGE = "/app/lawyer/canUpdateThumb";

	/**
	 * 修改文书状态
	 */
	public static final String CHANGEWENSHUSTUTE = "/app/assistant/changeWsStatus";
	/**
	 * 查看律师的评价
	 */
	public static final String GETCOMMENT = "/app/lawyer/lookPraiseByLawyerId";

	/**
	 * 添加咨询记录
	 */
	public static final String SENDTALKTABLE = "/app/lawyer/addcrs";
	/**
	 * 获取用户全部咨询记录
	 */
	public static final String GETUSERTALKCONTENT = "/app/lawyer/usergetallcrs";

	/**
	 * 修改商品订单状态
	 */
	public static final String CHANGEPRODUCTORDERSTATU = "/app/lawyer/productorderstatus";
	/**
	 * 获取商品订单详情
	 */
	public static final String GETPRODUCTORDERMSG = "/app/lawyer/productorderinfo";
	/**
	 * 所有交易记录
	 */
	public static final String GETPRODUCTORDER = "/app/lawyer/productorders";

	/**
	 * 订单详情
	 */
	public static final String GETORDERMSG = "/app/lawyer/recordAndUserInfo";
	/**
	 * 接入者顾客
	 */
	public static final String GETTALKLIST = "/app/lawyer/lawyerusers";
	/**
	 * 未接入顾客
	 */
	public static final String GETCOMPANYTALKCONTENT = "/app/lawyer/usergetcrs";

	/**
	 * 退出登录
	 */
	public static final String LOGOUT = "/app/lawyer/logout";
	/**
	 * 上传签名
	 */
	public static final String SIGN = "/app/lawyer/sign";
	/**
	 * 删除顾客
	 */
	public static final String DELETEUSER = "/app/lawyer/cutUser";
	/**
	 * 关闭会话
	 */
	public static final String CLOSETALK = "/app/assistant/nomore";

	// 案例和新闻
	/**
	 * 案例
	 */
	public static final String GETCASE = "/app/lawyer/classicCases/all";
	/**
	 * 新闻列表
	 */
	public static final String GETNEWS = "/app/lawyer/anecdote/all";
	/**
	 * 新闻
	 */
	public static final String GETNEWSWEB = "/app/lawyer/web/anecdote/info";
	/**
	 * 反馈
	 */
	public static final String FEEDBACK = "/app/lawyer/feedback";
	/**
	 * 获取案例
	 */
	public static final String GETCASEWEB = "/app/lawyer/web/classicCase/info";
	/**
	 * 说说如何评论
	 */
	public static final String HOWTOPUBLISH = "/app/lawyer/web/t_tell";

}
