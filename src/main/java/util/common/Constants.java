/*
 * Collects the app's server routes and local storage folders as static string fields. URL is the
 * server root, and each api field is a relative controller/action path meant to be appended to it.
 * Several actions exist under more than one controller, so the field name, not the action name,
 * selects which server module is reached. IMAGEPATH and DOWNLOADPATH instead point under external
 * storage and are fixed when the class loads. The class declares no methods and is read only
 * through its fields.
 */
package util.common;

import android.os.Environment;

/**
 * Every api field is set from a string literal, so it is a compile-time constant that javac copies
 * into each class reading it; after changing a path, those classes must be recompiled too. The two
 * storage paths call Environment, so they are not constants and are evaluated once at class
 * initialisation.
 */
public class Constants {
	
	/**
	 * Ends with a slash while every route below starts without one, so plain concatenation such as
	 * URL + UserLogin yields a full address with exactly one separator between root and path.
	 */
	public static final String URL="http://203.0.113.10:8300/";
	//首页广告
	public static final String GUANGGAOLIST=   "api/Commercials/GetGuangGaoList";
	/**
	 * 图片路径
	 */
	public static final String IMAGEPATH =Environment.getExternalStorageDirectory() + "/homeapp/IMAGE/";
	/**
	 * 文件下载路径
	 */
	public static final String DOWNLOADPATH =Environment.getExternalStorageDirectory() + "/homeapp/DOWNLOAD/";
	
	/**
	 * 验证版本号
	 */
	public static final String CHECKAPPVERSION = "api/AppVersion/CheckAppVersion";
	
	/**
	 * Like every route here it carries no leading slash and no query string, so any parameters
	 * have to be supplied separately from the path.
	 */
	public static final String ABOUTUS= "api/About/GetAbout";

	/**
	 * SystemReport counterpart of NEWFORUM: the same GetNewForum action on a different controller,
	 * so the two fields are not interchangeable.
	 */
	public static final String SYSTEMREPORTN= "api/SystemReport/GetNewForum";
	
	/**
	 * SystemReport counterpart of PUBLICFORUM; the PublicForum action also exists under Forum,
	 * Notice and Suggest, each as its own field.
	 */
	public static final String SYSTEMREPORTF= "api/SystemReport/PublicForum";
	
	public static final String ActivityReleaseActivity= "api/Activity/ReleaseActivity";
	
	//*************获取用户是否有创建的权限*************/
	
	public static final String ActivityHouseCanPlay= "api/Activity/HouseCanPlay";
	//*************我的活动的活动列表*************/
	
	public static final String ActivityGetMyAllLists= "api/Activity/GetMyAllLists";
	
	/**
	 * Single-activity detail route, separate from the two list routes on the same controller.
	 */
	public static final String ActivityGetActivityInfo= "api/Activity/GetActivityInfo";

	public static final String ActivityAdd= "api/Activity/Add";

	/**
	 * General activity list, as opposed to ActivityGetMyAllLists, a different action on the same
	 * Activity controller.
	 */
	public static final String ActivityGetLists= "api/Activity/GetLists";

	//*************社区账号关联 *************/
	public static final String AddUserDummy= "api/AroundCommunity/AddUserDummy";
	
	//*************获取所有小区信息，用于搜索界面*************/
	public static final String GetIsOpenSearchNotMap= "api/AroundCommunity/GetIsOpenSearchNotMap";
	
	
	//*************获取指定小区信息，地址搜索后，用于定位地图最近小区*************/
	public static final String GetCommunityListsByAreaID= "api/AroundCommunity/GetCommunityListsByAreaID";
	
	//*************获取热搜城市*************/
	public static final String GeHotCityList= "api/HotCity/GeHotCityList";
	
	//*************根据市区名查找小区列表*************/
	public static final String GetCommunityListsByAreaName= "api/AroundCommunity/GetCommunityListsByAreaName";
	
	
	//************************运营商********************************/
	public static final String GetOperatorList= "api/BroadbandServices/GetOperatorList";
	
	/************************维修接口********************************/
	
	public static final String RepairContent= "api/Repair/PL";
	
	/**
	 * MaintenanceQuote is its own controller segment, separate from the Repair routes around it.
	 */
	public static final String GetMaintenanceQuoteList= "api/MaintenanceQuote/GetMaintenanceQuoteList";
	
	
	//************************O2O服务********************************/
	public static final String O2OGetFullTypeInfo= "api/O2OService/GetFullTypeInfo";
	
	/**
	 * O2OService version of the owner order list; O2OServicesGetOwnerOrderList calls the same
	 * action on Services and OWNERORDER calls it on Repair.
	 */
	public static final String O2OGetOwnerOrderList= "api/O2OService/GetOwnerOrderList";
	
	
	public static final String O2OServicesGetOwnerOrderList= "api/Services/GetOwnerOrderList";
	
	public static final String O2OGetOneOrder= "api/O2OService/GetOneOrder";
	
	public static final String O2OUpdateServiceMan= "api/O2OService/UpdateServiceMan";
	
	/**
	 * Same action as SaveRepairOrderByHouseID further down, which targets Repair instead; the two
	 * paths differ only in the controller segment.
	 */
	public static final String O2OSaveRepairOrderByHouseID= "api/O2OService/SaveRepairOrderByHouseID";
	
	public static final String O2OGetServiceManInfo= "api/O2OService/GetServiceManInfo";
	
	public static final String O2OGetOneServiceManInfo= "api/O2OService/GetOneServiceManInfo";
	
	public static final String O2OUpdateServiceManEvaluation= "api/O2OService/UpdateServiceManEvaluation";
	
	public static final String O2OgetGoodListByCompanyName= "api/O2OService/getGoodListByCompanyName";
	
	public static final String O2OgetGoodListByCompanyAndType= "api/O2OService/getGoodListByCompanyAndType";
	
	/**
	 * O2OService payment upload; other UpLoadPayInfo actions exist under Mall, Charges, TVCharge
	 * and BroadbandServices, each in its own field.
	 */
	public static final String O2OUpLoadPayInfo= "api/O2OService/UpLoadPayInfo";
	
	public static final String O2OSaveRepairOrder= "api/O2OService/SaveRepairOrder";
	
	/**
	 * Same GetRepairModule action that MODULEREPAIR reaches on the Repair controller.
	 */
	public static final String O2OGetRepairModule= "api/O2OService/GetRepairModule";
	
	public static final String O2OgetGoodListByCompany= "api/O2OService/getGoodListByCompany";
	
	public static final String O2OGetMallItems= "api/O2OService/GetMallItems";
	
	/***********************新版服务*********************************/
	
	public static final String O2OServicesUpdateServiceManEvaluation= "api/Services/UpdateServiceManEvaluation";
	/**
	 * The O2OServices fields mirror their O2O namesakes action for action, swapping only the
	 * O2OService segment for Services; O2OServicesgetGoodListByCompany, for example, matches
	 * O2OgetGoodListByCompany.
	 */
	public static final String O2OServicesgetGoodListByCompany= "api/Services/getGoodListByCompany";
	public static final String O2OServicesgetGoodListByCompanyAndType= "api/Services/getGoodListByCompanyAndType";
	public static final String O2OServicesGetFullTypeInfo= "api/Services/GetFullTypeInfo";
	public static final String O2OServicesGetMallItems= "api/Services/GetMallItems";
	
	
	
												
	//************************Save Order********************************/
	public static final String SAVEREPAIRORDER= "api/Repair/SaveRepairOrder";

	/**
	 * Repair variant keyed by house, next to the plain SAVEREPAIRORDER on the same controller.
	 */
	public static final String SaveRepairOrderByHouseID= "api/Repair/SaveRepairOrderByHouseID";

	/*************************Get Order info by user *******************************/
	public static final String GetUserOrderList= "api/Repair/GetUserOrderList";
	
	/*************************Get Company info By House ID............... *******************************/
	public static final String GETMANAGEMENTCOMPANYINFO= "api/ManagementCompany/GetManagementCompanyInfoByHouse";
	
	/**
	 * Sits under ManagementCompany, the same controller as GETMANAGEMENTCOMPANYINFO.
	 */
	public static final String GetPatrolInfo= "api/ManagementCompany/GetPatrolInfo";
	
	public static final String UpdateRepairOrder= "api/Repair/UpdateRepairOrder";
	/**
	 * O2OGetRepairModule names this same action on the O2OService controller.
	 */
	public static final String MODULEREPAIR= "api/Repair/GetRepairModule";
	
	//************************　放开门禁　********************************/
	public static final String EmpowerOpenDoor= "api/Door/EmpowerOpenDoor";
	//************************　用户密码开门日志 ********************************/
	public static final String GetUserOpenDoorLogs= "api/Door/GetUserOpenDoorLogs";
	
	//*************　检验小区是否有门禁开门　*************/
	public static final String HouseCanDoor= "api/Door/HouseCanPlay";

	public static final String DoorGetLists= "api/Door/GetLists";

	/**
	 * Shares the Delete action name with DeleteAddress on Shippingaddress, so only the controller
	 * segment tells the two routes apart.
	 */
	public static final String DoorDelete= "api/Door/Delete";
	
	//*************　注册　*************/
	public static final String REGISTER= "api/User/Register";
	/*************************更新个人信息 *******************************/
	public static final String UPDATEMYINFO= "api/User/UpdateUserInfo";
	
	/**
	 * The server matches path text exactly, so the action segment here must be kept as written, as
	 * with every route in the class.
	 */
	public static final String GetUserDefaultAddres= "api/Shippingaddress/GetUserDefaultAddres";
	
	/**
	 * ManagmentService, also used by GETCHILDUSERS, is a different path segment from
	 * ManagementCompany, so routes on the two are not interchangeable.
	 */
	public static final String ADDOWNERLINKER= "api/ManagmentService/AddOwnerLinker";

	public static final String GetNoticeCount= "api/Notice/GetNoticeCount";
	
	/*************************更换密码 *******************************/
	public static final String UPDATEPASSWORD= "api/User/UpdatePassword";
	
	
	/*************************获取用户验证码 *******************************/
	public static final String GetCheckPhoneCode_New= "api/User/GetCheckPhoneCode_New";
	
	/*************************获取用户验证码 *******************************/
	public static final String GetCheckPhoneCode_New_New= "api/User/GetCheckPhoneCode_New_New";
	
	
	
	public static final String UPDATEREGINFO= "api/User/UpdateRegInfo";
	/*
	 * 注册
	 */
	
	public static final String NEWREGISTER= "api/User/NewPublicUserRegister";
	
	/**
	 * One of several registration actions on User, together with REGISTER, NEWREGISTER and
	 * PUBLICTOHOUSEHOLD, each a distinct path.
	 */
	public static final String NewPublicUserRegister_new= "api/User/NewPublicUserRegister_new_ByLinkNum";
	
	/*
	 * 登陆
	 */
	public static final String UserLogin= "api/User/UserLogin";
	
	public static final String FindPassword= "api/User/FindPassword";
	
	/**
	 * FREEUserLogin and FreeUserGetHouse form their own pair beside UserLogin and GETHOUSEBYUSER.
	 */
	public static final String FREEUserLogin= "api/User/FreeUserLogin";

	public static final String FreeUserGetHouse= "api/User/FreeUserGetHouse";
	
	/**
	 * 空房用户的注册（转入正式用户注册）
	 */
	public static final String PUBLICTOHOUSEHOLD= "api/User/ChangePublicUserToHouseholdsUser";
	/*
	 * 用户信息
	 */
	public static final String GETMYINFO= "api/User/GetuserInfo";

	public static final String GetUserAVATAR= "api/User/GetUserAVATAR";
	/*
	 * 获取用户小区
	 */
	public static final String GETHOUSEBYUSER= "api/User/GetHouseByUser";
	/*
	 * 图片上传
	 */
	public static final String ADDIMAGE= "api/Image/UpLoadImage";
	
	/*
	 * 个人信息补录
	 */
	public static final String PERFECTUSERINFO= "api/User/PerfectUserInfo";
	
    /**
     * House controller routes start here; GETBUILDING, GETCOMMUNITY and the GetCity, GetCounty and
     * Province lookups further down share the same prefix.
     */
    public static final String GETHOUSE= "api/House/GetHouse";
    /*
     * 添加小区
     */
    public static final String ADDHOUSE= "api/User/AddUserHouse";
    /**
     * GetComments exists under Forum, Suggest and Notice; fields prefixed ME point at Suggest and
     * those prefixed NO at Notice, a split the forum, comment and type routes below keep too.
     */
    public static final String COMMENTS= "api/Forum/GetComments";

    public static final String MECOMMENTS= "api/Suggest/GetComments";

    public static final String NOCOMMENTS= "api/Notice/GetComments";

    public static final String NEWCOMMENT= "api/Forum/GetNewComment";
    public static final String PUBLICCOMMENT= "api/Forum/PublicComment";
    /*
     * 帖子
     */
    public static final String NEWFORUM= "api/Forum/GetNewForum";
    /*
     * 论坛
     */
    public static final String PUBLICFORUM= "api/Forum/PublicForum";
    /*
     * 获取地址列表
     */
    public static final String GetAddressLists= "api/Shippingaddress/GetLists";

    /**
     * Fetches one shipping address through the GetModule action, beside GetAddressLists for the
     * whole list.
     */
    public static final String GetOneAddress= "api/Shippingaddress/GetModule";
    
    /*
     * 更新默认地址
     */
    public static final String UpdateDefaultAddress= "api/Shippingaddress/UpdateDefaultAddress";
    /*
     * 删除地址
     */
    public static final String DeleteAddress= "api/Shippingaddress/Delete";
    /*
     * 帖子列表
     */
    public static final String GETFORUMS= "api/Forum/GetForums_New_Url";
    
    /**
     * Suggest and Notice forum lists; the Forum controller equivalent is GETFORUMS, whose action
     * name differs.
     */
    public static final String MEGETFORUMS= "api/Suggest/GetForums";
    public static final String NOGETFORUMS= "api/Notice/GetForums";
    
    /**
     * Per-user lists come from Message here and from Suggest in GetSuggestByUser.
     */
    public static final String GetForumsByUser= "api/Message/GetForumsByUser";

    public static final String GetSuggestByUser= "api/Suggest/GetSuggestByUser";
    
    public static final String MYFORUMS= "api/Forum/GetMyForums";
    /*
     * 帖子详情
     */
    public static final String FORUMINFO= "api/Forum/GetForumInfo";
    
    public static final String MEFORUMINFO= "api/Suggest/GetForumInfo";
    /**
     * Despite its ME prefix this field targets Message, and it holds the same path as
     * InfoGetForumInfo, so both constants name one endpoint.
     */
    public static final String MEFORUMSINFO= "api/Message/GetForumInfo";

    public static final String InfoGetForumInfo= "api/Message/GetForumInfo";
    
    /**
     * Notice uses the GetNewForumInfo action, not the GetForumInfo action used by FORUMINFO and
     * MEFORUMINFO.
     */
    public static final String NOFORUMINFO= "api/Notice/GetNewForumInfo";

    /**
     * Unread counts exist per controller: Forum here, then a ByUser action on Message and a plain
     * one on Notice.
     */
    public static final String GetnNotReadCounts= "api/Forum/GetnNotReadCounts";

    public static final String InfoGetnNotReadCounts= "api/Message/GetnNotReadCountsByUser";

    public static final String NoticGetnNotReadCounts= "api/Notice/GetnNotReadCounts";
    
    /**
     * UserBingQQ_WX, UploadQQ_WXInfomation and GetQQ_WXModule are further User actions named
     * alike.
     */
    public static final String CheckUserBingQQ_WX = "api/User/CheckUserBingQQ_WX";

    public static final String UserBingQQ_WX = "api/User/UserBingQQ_WX";
    
    /*
     * 判断是否点过赞
     */
    public static final String ExistsClickLike= "api/Forum/ExistsClickLike";
    /*
     * 上传设备号
     */
    public static final String UploadUserMobileTypeInfo= "api/User/UploadUserMobileTypeInfo";
    /*
     * 点赞
     */
    public static final String ClickALike_New= "api/Forum/ClickALike_New";
    
    
    
    public static final String UploadQQ_WXInfomation= "api/User/UploadQQ_WXInfomation";
    
    /*
     * 判断是否收藏
     */
    public static final String CHECKFORUMS= "api/Forum/CheckForumsHaveCollection";
    
    /**
     * Mall counterpart of CHECKFORUMS; collection routes come in Forum and Mall pairs: CHECKFORUMS
     * and CHECKFORUM, MYCFORUMS and MYCOLLECTION, COLLECTIONFORUMS and MALLCOLLECTION.
     */
    public static final String CHECKFORUM= "api/Mall/CheckForumsHaveCollection";
    
    /*
     * 收藏帖子列表
     */
    public static final String MYCFORUMS= "api/Forum/GetMyCollectionForums";
    
    public static final String MYCOLLECTION= "api/Mall/GetMyCollectionForums";
    /**
     * Repair version of GetOwnerOrderList, the third besides the O2OService and Services ones.
     */
    public static final String OWNERORDER= "api/Repair/GetOwnerOrderList";
    /*
     * 默认图片
     */
    public static final String GETSAMPLE= "api/Vedio/GetSample";
    /*
     * 订单详情
     */
    public static final String ONEORDER= "api/Repair/GetOneOrder_New";
    
    /**
     * Charges version of UpLoadPayInfo_Charge; TVUpLoadPayInfo and UpLoadPayInfo_Charge reach the
     * same action on TVCharge and BroadbandServices.
     */
    public static final String BillUpLoadPayInfo= "api/Charges/UpLoadPayInfo_Charge";
    
    
    
    public static final String GetTVChargeLists= "api/TVCharge/GetTVChargeLists";
    
    /*
     * 收藏
     */
    public static final String COLLECTIONFORUMS= "api/Forum/CollectionForums";
    
    public static final String MALLCOLLECTION= "api/Mall/CollectionForums";
    /*
     * 点赞
     */
    public static final String ClickALike= "api/Forum/ClickALike";
    /**
     * MEFORUMSTYPE and NOFORUMSTYPE call this same action on Suggest and Notice.
     */
    public static final String FORUMSTYPE= "api/Forum/GetForumsTypeList";
    
    public static final String MEFORUMSTYPE= "api/Suggest/GetForumsTypeList";
    
    public static final String NOFORUMSTYPE= "api/Notice/GetForumsTypeList";
    public static final String GetForumInfoOnUserMessage= "api/Message/GetForumInfoOnUserMessage";
    /**
     * The Mall item list, detail and type routes sit together; GetFullTypeInfo further down uses a
     * _New action rather than the plain name used by O2OGetFullTypeInfo.
     */
    public static final String MALLFORUMS= "api/Mall/GetMallItems";
    public static final String MALLFORUMSINFO= "api/Mall/GetForumInfo";

    public static final String TYPEINFO= "api/Mall/GetTypeInfo";
    /*
     * 修改地址
     */
    public static final String UpdateAddress= "api/Shippingaddress/Update";
    /*
     * 添加地址
     */
    public static final String AddressAdd= "api/Shippingaddress/Add";
    
    /*
     * 购物车数量
     */
    public static final String MALLCARMODULE= "api/Mall/GetMallCarModule";
    /*
     * 获取单个订单
     */
    public static final String ONEBILL= "api/Mall/GetOneBill";
    
    /*
     * 获取单个订单
     */
    public static final String GetOneBillNew= "api/Mall/GetOneBillNew";
    
    /**
     * Suffixed bill actions on Mall: UserCreateBillNew, UserSubmitBillNew, this update route,
     * GetOneBillNew and UserConfirmBill, alongside the unsuffixed USERCREATEBILL, USERSUBMIT and
     * ONEBILL.
     */
    public static final String UpdateUserSubmitBillNew= "api/Mall/UpdateUserSubmitBillNew";
    
    public static final String UserSubmitBillNew= "api/Mall/UserSubmitBillNew";

    public static final String UserConfirmBill= "api/Mall/UserConfirmBill";

    public static final String GETUSERLINK= "api/Mall/GetUserLinkInfo";
    
    /**
     * GPS upload; GETUSERGPSINFO, SETMONITOR and the monitor list routes share this GPS
     * controller.
     */
    public static final String UPLOAD_GPS= "api/GPS/UpLoadGPSInfo";
    /*
     * 获取楼栋
     */
    public static final String GETBUILDING= "api/House/GetBuildding";
    /*
     * 获取地址
     */
    public static final String GETHOUSEADDRESSBYHOUSEID= "api/House/GetHouseAddressByHouseID";
    
    
    /**
     * DeleteZKFromHouse is the matching House route for removing a ZK entry.
     */
    public static final String GetZKList= "api/House/GetZKList";
    public static final String GetFullTypeInfo= "api/Mall/GetFullTypeInfo_New";
    public static final String GetItemByMySelfByTotal= "api/Mall/GetItemByMySelfByTotal";
    
    /*
     * 获取新货源广场
     */
    public static final String GetNewItems= "api/Mall/GetNewItems";
    
    public static final String GetHostListNew= "api/Mall/GetHostListNew";
    
    public static final String GetHostListNew_New= "api/Mall/GetHostListNew_New";
    
    /**
     * One of three host list actions on Mall, along with GetHostListNew and GetHostListNew_New.
     */
    public static final String MALLHostLIST= "api/Mall/GetHostList";
    /*
     * 购物车商品列表
     */
    public static final String USERMALLCAR= "api/Mall/GetUserMallCar";
    
    /*
     * 购物车商品列表
     */
    public static final String GetUserMallCarNew= "api/Mall/GetUserMallCar_New";
    
    /*
     * 添加商品
     */
    public static final String ADDITEMDATA= "api/Mall/UserAddItemDataToMalLCar";
    /*
     * 移除商品
     */
    public static final String REMOVEITEMFROM= "api/Mall/RemoveItemFromMallCar";
    /*
     * 生成订单
     */
    public static final String USERSUBMIT= "api/Mall/UserSubmitBill";
    
    /*
     * 生成订单
     */
    public static final String UserCreateBillNew= "api/Mall/UserCreateBillNew";
    
    /*
     * 支付宝返回结果
     */
    public static final String UpLoadPayInfo_ChargeAndUpTVCharge= "api/TVCharge/UpLoadPayInfo_ChargeAndUpTVCharge_New";
    
    /*
     * 支付宝返回结果
     */
    public static final String UpLoadPayInfo_Charge= "api/BroadbandServices/UpLoadPayInfo_Charge";
    
    public static final String USERCREATEBILL= "api/Mall/UserCreateBill";
    public static final String GETUSERBILL= "api/Mall/GetUserBill";
    
    /**
     * Field name and action differ: the path ends in GetUserBill_New_New.
     */
    public static final String GetUserBillNew= "api/Mall/GetUserBill_New_New";
    
    public static final String GetBillAtm= "api/Mall/GetBillAtm";
    /**
     * The Notice and Suggest comment and forum routes below mirror NEWCOMMENT, PUBLICCOMMENT,
     * NEWFORUM and PUBLICFORUM on Forum.
     */
    public static final String NONEWCOMMENT= "api/Notice/GetNewComment";
    
    public static final String MENEWCOMMENT= "api/Suggest/GetNewComment";
    public static final String NOPUBLICCOMMENT= "api/Notice/PublicComment";
    
    public static final String MEPUBLICCOMMENT= "api/Suggest/PublicComment";
    public static final String NONEWFORUM= "api/Notice/GetNewForum";
    
    public static final String MENEWFORUM= "api/Suggest/GetNewForum";
    public static final String NOPUBLICFORUM= "api/Notice/PublicForum";
    
    public static final String MEPUBLICFORUM= "api/Suggest/PublicForum";
    /*
     * 海思摄像机注册
     */
    public static final String BindDeviceToUser= "api/Vedio/BindDeviceToUser";
    
    /**
     * CancelledOrder and FinishOrder sit on BroadbandServices, not on Mall or Repair.
     */
    public static final String CancelledOrder= "api/BroadbandServices/CancelledOrder";
    
    public static final String CheckPhoneHaveBind= "api/User/CheckPhoneHaveBind";
    
    public static final String RollbackPay= "api/Mall/RollbackPay";
    
    /*
     * 获取通讯录电话
     */
    public static final String GetPhones= "api/PhoneCalls/GetPhones";
    
    /**
     * Page routes: GetServicePage and GetMainPage on AppMenu, GetUserHelpPage on UserHelp.
     */
    public static final String GetServicePage= "api/AppMenu/GetServicePage";

    public static final String GetUserHelpPage= "api/UserHelp/GetUserHelpPage";
    /*
     * 完成订单 
     */
    public static final String FinishOrder= "api/BroadbandServices/FinishOrder";
    
    public static final String DeleteZKFromHouse= "api/House/DeleteZKFromHouse";
    
    public static final String UserDelOrder= "api/Mall/UserDelOrder";
    
    /*
     * 电信首页
     */
    public static final String GETCHINANET= "api/DianXin/GetMallInfo";
    
    /**
     * HouseCanPlay is an action on TVCharge, Charges, Activity and Door; the fields
     * TVHouseCanPlay, HouseCanPlay, ActivityHouseCanPlay and HouseCanDoor pick the controller.
     */
    public static final String TVHouseCanPlay= "api/TVCharge/HouseCanPlay";
    
    public static final String BroadBandPL= "api/BroadbandServices/PL";
    
    public static final String TVGetOwnerCharge= "api/TVCharge/GetOwnerCharge";
    
    /**
     * The ByCardNO actions further down are separate routes on the same TVCharge controller.
     */
    public static final String TVGetOwnerChargeNotFinish= "api/TVCharge/GetOwnerChargeNotFinish";
    
    public static final String TVUpLoadPayInfo= "api/TVCharge/UpLoadPayInfo_Charge";
    
    /**
     * DianXin controller routes, together with GETCHINANET above.
     */
    public static final String SUBMITORDER= "api/DianXin/SubmitOrder";
    public static final String GETORDERINFO= "api/DianXin/GetOrderInfo";
    public static final String GETFAMILY= "api/User/GetFamilyType";
    
    /*
     * 校验手机号码
     */
    public static final String GETCHECKPHONECODE= "api/User/GetCheckPhoneCode";
    
    /*
     * 判断是不是房主
     */
    public static final String GETOWNERBYUSERID= "api/House/GetOwnerByHouseID";
    /*
     * 积分
     */
    public static final String GETUSERINTE= "api/User/GetUserIntegral";
    
    /*
     * 用户详情
     */
    public static final String GETPUBLICUSEREXPNFO= "api/User/GetPublicUserExpInfo";
    public static final String GETUSERTYPE= "api/User/GetUserType";
    
    /*
     * 获取家庭成员
     */
    public static final String GETCHILDUSERS= "api/ManagmentService/GetChildUsers";
    
    /*
     * 获取收费项
     */
    public static final String GETCHARGE= "api/Charges/GetOwnerCharge";
    
    /*
     * 获取收费项
     */
    public static final String GetOwnerChargeNotFinish= "api/Charges/GetOwnerChargeNotFinish";

    public static final String HouseCanPlay= "api/Charges/HouseCanPlay";
    
    public static final String UpLoadPayInfo= "api/Mall/UpLoadPayInfo";
    
    public static final String GETIMGNAME= "api/Image/GetImageNames";
    
    /*
     * 获取人员GPS信息
     */
    public static final String GETUSERGPSINFO= "api/GPS/GetUserGPSInfo";
    /*
     * 获取列表
     */
    public static final String GETCLILDANDMAN= "api/GPS/GetMoritorUserList";
    
    /*
     * 设置监控
     */
    public static final String SETMONITOR= "api/GPS/SetMonitor";
    /**
     * The bare field name carries no controller hint; the path targets TVCharge.
     */
    public static final String Exists= "api/TVCharge/Exists";
    
    public static final String GETCOMMUNITY= "api/House/GetCountyCommunity";
    
    public static final String GetCommunityVedioDeviceInfo= "api/Vedio/GetCommunityVedioDeviceInfo";
    
    
    
    
    /**
     * Location lookups under House; GetProvinceCitys further down is another House action of this
     * kind.
     */
    public static final String GetCity= "api/House/GetCity";
    
    public static final String GetCounty= "api/House/GetCounty";
    
    public static final String Province= "api/House/Province";
    /**
     * GETCLILDANDMAN names GetMoritorUserList on the same GPS controller; both action names must
     * stay exactly as written.
     */
    public static final String GetMoritorControlUserList= "api/GPS/GetMoritorControlUserList";
    
    /*
     * 获取当前摄像机信息
     */
    public static final String GetUserDeviceInfo= "api/Vedio/GetUserDeviceInfo";
    
    /*
     * 获取当前共享用户列表
     */
    public static final String GetShareUserList= "api/Vedio/GetShareUserList";
    
    
    public static final String GetQQ_WXModule= "api/User/GetQQ_WXModule";
    
    
    
    /**
     * Device sharing routes on Vedio, next to GetShareUserList above.
     */
    public static final String DeleteDeviceShareUser= "api/Vedio/DeleteDeviceShareUser";
    
    public static final String ShareDeviceToUser= "api/Vedio/ShareDeviceToUser";
    
    /**
     * Door sharing routes; GetEmpowerLists sits beside EmpowerOpenDoor on the same controller.
     */
    public static final String ShareOpenDoor= "api/Door/ShareOpenDoor";
    
    public static final String GetEmpowerLists= "api/Door/GetEmpowerLists";
    public static final String GetMainPage= "api/AppMenu/GetMainPage";
    
    public static final String GetCommunityMenuList= "api/AppMenu/GetCommunityMenuList";
    
    
    //**     扫码              **//
    public static final String QRCODE = "api/Mall/ScanOnSale";
    
    //**     二维码              **//
    public static final String QRCODEGARBAGE= "api/PublicWelfare/ScanOnGarbage";
    
    //***    用户开门         ***//
    public static final String UserOpenDoor = "api/Door/UserOpenDoor";
    
    public static final String ReadMyMessage = "api/Message/ReadMyMessage";
    
    /**
     * Commercials ad lists: GUANGGAOLIST plus these OnFuWu and OnShangQuan actions.
     */
    public static final String GetGuangGaoListOnFuWu = "api/Commercials/GetGuangGaoListOnFuWu";
    
    public static final String GetGuangGaoListOnShangQuan = "api/Commercials/GetGuangGaoListOnShangQuan";
    
    public static final String GetBroadBandList = "api/BroadbandServices/GetBroadBandList";
    public static final String GetBroadBandDetails = "api/BroadbandServices/GetBroadBandDetails";
    public static final String SaveBroadbandOrder = "api/BroadbandServices/SaveBroadbandOrder";
    public static final String GetOwnerChargeNotFinishByCardNO = "api/TVCharge/GetOwnerChargeNotFinishByCardNO";
    
    
    //*** 网络支付个人已缴费项目
    public static final String GetOwnerChargeByCardNO = "api/TVCharge/GetOwnerChargeByCardNO";
    
    //***物业缴费地址选择
    public static final String GetProvinceCitys = "api/House/GetProvinceCitys";
    
    /**
     * Single-order routes also exist as O2OGetOneOrder on O2OService and ONEORDER, which uses
     * GetOneOrder_New on Repair.
     */
    public static final String GetOneOrder = "api/BroadbandServices/GetOneOrder";
    
    public static final String ScanningOneCoupon = "api/Coupon/ScanningOneCoupon";
    
    public static final String Share = "api/Share/GetShare";
    
    /**
     * Mall versions of the company goods lists; the O2O and O2OServices fields carry the same
     * three actions on other controllers.
     */
    public static final String getGoodListByCompany = "api/Mall/getGoodListByCompany";
    
    public static final String getGoodListByCompanyName = "api/Mall/getGoodListByCompanyName";
    
    public static final String getGoodListByCompanyAndType = "api/Mall/getGoodListByCompanyAndType";
    
    public static final String getGoodListBySeach= "api/Mall/getGoodListBySeach";
    
    public static final String getGoodListBySeachByType= "api/Mall/getGoodListBySeachByType";
    
    /**
     * All NearBy fields target the NearTheShop controller.
     */
    public static final String NearByGetFullTypeInfo= "api/NearTheShop/GetFullTypeInfo";
    
    public static final String NearByGetTypeInfo= "api/NearTheShop/GetTypeInfo";
    
    
    public static final String NearByGetMonitorId= "api/NearTheShop/GetMonitorId";
    
    public static final String NearByGetForumInfo= "api/NearTheShop/GetForumInfo";
    
    
    public static final String NearByGetCompanyListByType= "api/NearTheShop/GetCompanyListByType";
    
    public static final String NearByGetCityNearShopListsByXY= "api/NearTheShop/GetCityNearShopListsByXY";
    
    
    
    public static final String NearByGetCompanyManagementType= "api/NearTheShop/GetCompanyManagementType";
    
    public static final String GetCompanyModel= "api/MallManager/GetCompanyModel";
    
    //***   用户缴费接口
    public static final String GetHouseLateFeeCharge = "api/Charges/GetHouseLateFeeCharge";
    
    //***   用户缴费接口
    public static final String UpLoadPayInfo_HouseLateFeeCharge = "api/Charges/UpLoadPayInfo_HouseLateFeeCharge";
    
    //***   优惠券列表接口
    public static final String GetMyCouponList = "api/Coupon/GetMyCouponList";
    /**
     * Coupon routes: GetMyCouponList, UseOneCoupon, ScanningOneCoupon and GetCouponList share the
     * Coupon controller.
     */
    public static final String UseOneCoupon = "api/Coupon/UseOneCoupon";
    
    
    
    public static final String BroadBandGetKDHostList = "api/BroadbandServices/GetKDHostList";
    
    public static final String BroadBandIs_Existence = "api/BroadbandServices/Is_Existence";
    
    public static final String SaveBroadbandRepairOrder = "api/BroadbandServices/SaveBroadbandRepairOrder";
    
    /**
     * Shares the GetUserOrderList action with the Repair field of the same name, on a different
     * controller.
     */
    public static final String BroadBandGetUserOrderList = "api/BroadbandServices/GetUserOrderList";
    
    public static final String UpdateBroadbandOrderAddress = "api/BroadbandServices/UpdateBroadbandOrderAddress";
    
    
    public static final String GetCouponList = "api/Coupon/GetCouponList";

}
