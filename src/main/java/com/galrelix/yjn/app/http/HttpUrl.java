/*
 * Central table of server endpoint addresses, built when the class is initialized by concatenating
 * paths onto one base address. Most entries are plain static strings; three helper methods build
 * file-download addresses from a file name. The payment-notify and share entries are full literal
 * addresses that do not use the base.
 */
package com.galrelix.yjn.app.http;

/**
 * 接口 请求地址
 */
public class HttpUrl {

	/**
	 * Base with scheme, host and port; it must stay declared above every field that uses it, since
	 * static initializers run in textual order.
	 */
	public static String URL = "https://www.app-server.example:8080";

	/**
	 * Each derived field is computed once at class load, so reassigning URL later, which is
	 * possible because it is not final, leaves these fields unchanged.
	 */
	public static String BANNER = URL + "/homePage/bannerList";// 首页广告列表
	public static String PROMO = URL + "/homePage/promoList";// 每日特价房源列表
	public static String RECOMMEND = URL + "/homePage/recommendList";// 推荐房源列表
	public static String GETVER = URL + "/homePage/getVer";// APP检测版本号

	public static String HOUSEINFO = URL + "/house/getHouseDetails";// 获取房源详细数据
	public static String SHESHI = URL + "/house/getHouseSet";// 房源设施列表
	public static String YAOQIU = URL + "/house/getHouseStop";// 出租要求列表
	public static String HRECOMMEND = URL + "/house/getRecHouse";// 房源推荐列表

	public static String PHOUSE = URL + "/house/addHouse";// 发布房源数据
	public static String DELHOUSE = URL + "/house/delHouseById";// 删除房源

	public static String CITY_LIST = URL + "/area/getAppCityList";// 获取城市列表
	public static String AREA_LIST = URL + "/area/getAppCityAreaList";// 获取区域列表

	public static String HOUSELIST = URL + "/userhouse/getHouseListPageType";// 房源关系列表
	public static String SHOUSELIST = URL + "/house/getHouseListBySearch";// 模糊搜索的房源列表
	public static String VIEWHOUSE = URL + "/userhouse/addHouseRelationship";// 加我的房源
	public static String DELHOUSEUSER = URL + "/userhouse/delHouseUser";// 删除用户关系
	public static String DELCOLL = URL + "/userhouse/delHouseCollection";// 取消收藏

	public static String REG = URL + "/appUser/aregister";// 注册
	public static String FORGERPWD = URL + "/appUser/forgetpwd";// 忘记密码
	public static String EDITPWD = URL + "/appUser/editpwd";// 修改密码

	public static String FANKUI = URL + "/appFeedback/feedback";// 反馈

	/**
	 * QiNiuModel appends "?fileId=" plus the generated file name to this address and uses the
	 * response body as the upload token.
	 */
	public static String GET_QINIU_TOKEN = URL + "/file/getToken";// 获取token（参数：fileId）

	public static String HOUSEUSER = URL + "/userhouse/getHouseByUser";// 获取房源的关系

	public static String LOGIN = URL + "/appUser/login";// 登录
	public static String LOGINBYTOKEN = URL + "/appUser/loginbytoken";// 根据token登录
	public static String EDITLOGIN = URL + "/appUser/editUser";// 修改用户信息
	public static String THIRDLOGIN = URL + "/appUser/thirdlogin";// 第三方登录

	// ---------------------合租----------------------------
	/**
	 * 合租房源列表
	 */
	public static String HOUSESHIYOU = URL + "/appHouseRoommate/getHouseListRoommate";

	// -------------------支付宝---------------------------
	public static String SIGN = URL + "/payment/sign";// 获取支付宝签名订单信息

	public static String WECHAT_PAY_UNIFIEDORDER = URL + "/wxpayment/wechatPayUnifiedorder";// 微信支付提交订单

	// 异步通知接受地址
	public static String NOTIFY_URL = "https://www.app-server.example/payment/notify_alipay";

	// 精品房源
	public static String JINGPINHOUSE = URL + "/house/getHouseListByCity";

	// 关键字预查询
	public static String POI = URL + "/house/findPOI";

	// 地址查询房源
	public static String THOUSELIST = URL + "/house/getHouseListByDizhi";

	// 合租房源列表
	public static String SHIYOULIST = URL + "/appHouseRoommate/getHouseListRoommatePageCity";
	// 合租房源信息
	public static String SHIYOUINFO = URL + "/appHouseRoommate/getDetails";

	// 整租房源列表
	public static String SEARCHHOUSE = URL + "/house/getHouseListAFilter";

	// --------------------知了-----------------------------
	public static String getVisitorImgUrl(String filename) {
		// The file name is appended as is, not URL-encoded, so callers must pass a name that is
		// safe inside a query string.
		return URL + "/file/visitorDownload?fileName=" + filename;
	}
	public static String getServiceImageURL(String filename) {
		// Same construction as getVisitorImgUrl with a different download path; a null filename
		// produces the text "null".
		return URL + "/file/serviceDownload?fileName=" + filename;
	}

	public static String getZhiLiaoImageURL(String filename) {
		// Same pattern again; only the download path segment differs.
		return URL + "/file/zhiliaoDownload?fileName=" + filename;
	}

	// 7牛获取用户token
	public static String GET_VISITOR_TOKEN = URL + "/file/getVisitorToken";

	// 修改用户信息
	public static String EDIT = URL + "/visitor/edit";

	// 用户服务登录
	public static String LOGIN_BY_TOKEN = URL + "/visitor/loginbytoken";

	// 实名认证
	public static String CERTIFICATE = URL + "/visitor/certificate";

	// 服务列表 根据城市
	public static String GET_ZHILIAO_LIST_BY_CITY = URL + "/zhiliao/getZhiliaoListByCity";
	public static String GET_CAR_ZHILIAO_LIST_BY_CITY = URL + "/zhiliao/getCarZhiliaoListByCity";

	// 服务详情
	public static String GET_DETAILS_BY_VISITOR = URL + "/zhiliao/getDetailsByVisitor/";

	// 随机推荐知了
	public static String TALK_RANDOM_ZHILIAO = URL + "/zhiliao/talkRandomZhiliao";

	// ------------融云------------
	public static String GET_RONG_CLOUD_TOKEN = URL + "/apptalk/getRongCloudToken";// 获取融云token

	// 匹配用户服务聊天
	public static String GET_VISITOR_TALK_BY_VISITOR_ID_AND_TOKEN = URL + "/apptalk/getVisitorTalkByVisitorIdAndToken";
	/**
	 * Split across two source lines only; the value is a single concatenated path.
	 */
	public static String GET_VISITOR_TALK_BY_VISITOR_ID_AND_TOKEN_ZHILIAO = URL
			+ "/apptalk/getVisitorTalkByVisitorIdAndTokenAndZhiliaoId";

	// 用户与服务之间的聊天
	public static String GET_VISITOR_LIST_TALK_BY_VISITOR_ID_AND_TOKEN = URL
			+ "/apptalk/getZhiliaoTalkByVisitorIdAndToken";

	// 保存聊天
	public static String SAVE_TALK_BY_VISITOR = URL + "/apptalk/saveTalkByVisitor";

	// 结束聊天
	public static String FINISH_TALK_BY_VISITOR = URL + "/apptalk/finishTalkByVisitor";

	// 结束聊天
	public static String FINISH_TALK_BY_VISITOR_AND_ZHILIAO = URL + "/apptalk/finishTalkByVisitorAndZhiliaoId";

	// 查询聊天记录
	public static String FIND_TALK_JILU = URL + "/apptalk/findVisitorTalk";

	// 查询聊天sheet
	public static String FIND_TALK_LIST = URL + "/apptalk/findVisitorTalkList";

	// 知了日历
	public static String GET_ZHILIAO_CALENDAR_BY_VISITOR = URL + "/zhiliaoCalendar/getZhiliaoCalendarByVisitor";

	public static String TRAVEL_NOTES_LIST = URL + "/zhiliaoTravelNotes/travelNotesList";

	// 系统消息
	public static String SYSTEM_MESSAGE = URL + "/visitorSystemMessage/findSystemMessageByVisitorId";

	// 订单消息
	public static String ORDER_MESSAGE = URL + "/visitorOrderMessage/findOrderMessageByVisitorId";
	public static String TAKE_BOOKING = URL + "/appOppointmentMessage/takeBooking";
	public static String BOOKING_MESSAGE = URL + "/appOppointmentMessage/findBookingMessageByVisitorId";
	public static String BOOKING_COUNT = URL + "/appOppointmentMessage/findBookingMessageCountByVisitorId";

	public static String ORDER_COUNT = URL + "/visitorOrderMessage/findCountByVisitorIdAndState";
	public static String SYSTEM_COUNT = URL + "/visitorSystemMessage/findCountByVisitorIdAndState";

	// 知识币订单列表
	public static String TALK_ORDER = URL + "/talkOrder/talkOrderListByV";

	// 知了订单详情
	public static String ZHILIAO_ORDER_INFO = URL + "/zhiliaoOrder/orderDetailsByV";
	// 知了订单列表
	public static String ZHILIAO_ORDER = URL + "/zhiliaoOrder/orderListByV";
	// 订单退款
	public static String ORDER_APPLY_REFUND = URL + "/zhiliaoOrder/orderApplyRefund";

	// 查询剩余知识币数
	public static String APP_TALK = URL + "/apptalk/getVisitorTalkTime";
	public static String APP_TALK_ZHILIAO = URL + "/apptalk/getVisitorZhiliaoTalkTime";

	// 不评价
	public static String PASS_EVALUATE = URL + "/zhiliaoOrder/orderPassEvaluate";
	// 评价订单
	public static String ORDER_EVALUATE = URL + "/zhiliaoOrder/orderEvaluate";

	// ----------------优惠券---------------------
	// 用户的知识币卡
	public static String VISITOR_TALK_CARD = URL + "/visitorTalkcard/findTalkcardByVisitorId";

	public static String CONVERT_TALK_CARD = URL + "/visitorTalkcard/convertTalkcard";

	// 购买知识币卡
	public static String BUY_TALK_CARD = URL + "/appTalkcardOrder/buyTalkcard";

	public static String USE_TALK_CARD = URL + "/visitorTalkcard/useTalkcard";

	public static String VISITOR_DISCOUNT = URL + "/visitorDiscount/findDiscountByVisitorId";

	// 优惠劵分享
	public static String TALK_CARD_SHARE = "http://share-server.example:8080/zyz-app/weiXinShare/talkcardShare";

	/**
	 * Another full share-host address, likewise independent of URL.
	 */
	public static String dikou = "http://share-server.example:8080/zyz-app/weiXinShare/discountShare";
	/**
	 * A static page address on the share host, also unaffected by changes to URL.
	 */
	public static String DOWNLOAD = "http://share-server.example:8080/zyz/download.html";

	// 提交订单 知识币订单
	public static String ADD_TALK_ORDER = URL + "/talkOrder/addTalkOrder";

	public static String ADD_ORDER = URL + "/zhiliaoOrder/addOrder";

	public static String PAY_STATE = URL + "/payment/searchOrderPayState";
	
	/**
	 * 开始咨询
	 */
	public static String START_VISITOR_TALK = URL + "/apptalk/startVisitorTalk";
	
	/**
	 * 保存咨询
	 */
	public static String SAVE_VISITOR_TALK = URL + "/apptalk/saveVisitorTalk";

}
