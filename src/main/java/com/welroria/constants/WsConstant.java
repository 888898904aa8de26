/*
 * Holds the string constants for the mobile app's web services. They are two base URLs, path
 * segments for each service area, request names that go after those segments, and parameter keys
 * for the values sent with a request. Every member is a public static final String set from a
 * literal or from joining other fields, so each is a compile-time constant that the Java compiler
 * copies into any class that reads it. A changed value reaches those classes only after they are
 * recompiled. Nothing here joins the parts into a URL; the code that reads these fields does that.
 */
package com.welroria.constants;

/**
 * Contains Web service constants
 */
public class WsConstant {

    public static final String WS_IMAGE_PATH = "";
    /**
     * Base address on the mobile app host. It ends in a slash, and so does each segment such as
     * WS_CITY, so plain concatenation gives a well-formed path: WS_ROOT + WS_CITY +
     * REQ_GETALLCITIES yields the root followed by city/getallcities.
     */
    public static final String WS_ROOT 		= "http://mobileapp.service.example/api/v1/";

    /**
     * A second base address, on a different host from WS_ROOT. Like WS_ROOT it ends in a slash, so
     * a path constant can be appended to it directly.
     */
    public static final String WS_FT_LOGIN  = "http://auth.service.example/api/v1/";
    /**
     * Service-area segments. Each ends in a slash so a request name can follow it directly, e.g.
     * WS_EVENT + REQ_EVENTS gives event/events.
     */
    public static final String WS_CITY  = "city/";
    public static final String WS_EVENT  = "event/";
    public static final String WS_MOVIE  = "movie/";
    public static final String WS_OFFER  = "offer/";
    public static final String WS_REVIEW  = "review/";
    public static final String WS_OTHERS 	= "others/";
    public static final String WS_USER 	= "user/";
    public static final String WS_MOBILE 	= "auth/mobile/";
    public static final String WS_EMAIL = "auth/email/";
    /**
     * Nested under auth, like WS_MOBILE, WS_EMAIL and WS_SOCIAL, so appending a request name such
     * as REQ_FP_SEND_OTP gives the three-level path auth/user/sendotp.
     */
    public static final String WS_FP_USER = "auth/user/";
    public static final String WS_DEVICE = "device/";
    /**
     * Unlike the segments above, this value and several after it are complete paths with no
     * trailing slash. Those that end in a question mark are ready to take a query string appended
     * straight after them.
     */
    public static final String WS_RESET_SESSION = "auth/resetsession";
    /**
     * Ends in a question mark, so the query string follows directly. It sits under registration/
     * rather than plain auth/, the same prefix used by WS_DO_SIGN_UP.
     */
    public static final String WS_VALIDATE_MOB_EMAIL = "registration/auth/signup/validate?";
    public static final String WS_DO_LOGIN = "auth/dologin";
    public static final String WS_DO_SIGN_UP = "registration/auth/dosignup";
    public static final String WS_SEND_OTP = "auth/mobile/sendotp?";
    /**
     * MOBILE is written in upper case here, so this value does not begin with the WS_MOBILE value
     * and cannot be built from it by concatenation.
     */
    public static final String WS_VERIFY_OTP = "auth/MOBILE/otpverifier?";
    public static final String WS_DO_SOCIAL_LOGIN = "auth/social/dologin?";
    /**
     * The platform= key is already in place, so the platform value is appended straight after it.
     * Any further query parameters must then start with an ampersand.
     */
    public static final String WS_DO_SOCIAL_SIGN_UP = "auth/social/dosignup?platform=";
    public static final String WS_PRIVATE_BUS 	= "privatebus/";
    public static final String WS_USER_ORDER 	= "userorder/";
    public static final String WS_MY_PROFILE 	= "myprofile/";
    public static final String WS_UTILITY 	= "utility/";
    public static final String WS_WALLETTRANSFER 	= "wallettransfer/";
    public static final String WS_SOCIAL = "auth/social/";
    public static final String WS_LOGIN = "login/";
    public static final String WS_PAYMENT_GETEWAY = "paymentgateway/";
    public static final String WS_USER_Riffle  = "userrefill/";
    public static final String WS_RECHARGE = "recharge/";
    public static final String WS_COUPON = "coupon/";
    public static final String WS_SUPPORT = "support/";
    public static final String WS_DTH = "dth/";
    public static final String WS_ST_BUS= "stbus/";

    /**
     * Prepaid and postpaid segments. WS_GET_RECHARGE is built from the prepaid one, so a change
     * here also changes that path.
     */
    public static final String WS_MOBILE_PREPAID= "mobileprepaid/";
    public static final String WS_MOBILE_POSTPAID= "mobilepostpaid/";
    /**
     * Joined at compile time to mobileprepaid/getuserrecharges. With no trailing slash it is a
     * full request path rather than a segment.
     */
    public static final String WS_GET_RECHARGE = WS_MOBILE_PREPAID +"getuserrecharges";

    /**
     * Evaluates to login/getauthkey/LOGIN, a full path under the login segment whose last part is
     * upper case.
     */
    public static final String WS_GET_AUTH_KEY = WS_LOGIN+"getauthkey/LOGIN";

    /**
     * The values from here to REQ_VALIDATE_MOB_EMAIL are camelCase, unlike the lowercase request
     * names further down. None of them equals the request part of the WS_ paths above:
     * REQ_DO_LOGIN is doLogin while WS_DO_LOGIN ends in dologin, and REQ_SEND_OTP is sendOTP while
     * WS_SEND_OTP holds sendotp.
     */
    public static final String REQ_SEND_OTP = "sendOTP";
    public static final String REQ_DO_LOGIN = "doLogin";
    public static final String REQ_DO_SIGN_UP = "doSignUp";
    public static final String REQ_VERIFY_OTP = "VerifyOTP";
    public static final String REQ_GET_AUTH_KEY = "getAuthKey";
    public static final String REQ_Reset_Session = "resetSession";
    public static final String REQ_VALIDATE_MOB_EMAIL = "validateMobAndEmail";


    public static final String REQ_DO_SAOCIAL_LOGIN = "doSocialLogin";
    public static final String REQ_DO_SAOCIAL_SIGNUP = "doSocialSignUp";

    public static final String REQ_LOGOUT = "logout";

    public static final String REQ_SHOWDATEBY_THEATER = "showdatesbytheater";
    public static final String REQ_SUGGESTED_PLACE = "suggestedplace";

    public static final String REQ_GETSUBCATEGORY = "getsubcategory";
    public static final String REQ_GETCOUPON = "getcouponbyserviceid";
    public static final String REQ_GETPOPULARCITIES = "getpopularcities";
    public static final String REQ_GETALLCITIES = "getallcities";
    /**
     * REQ_ST_SEAT_LAYOUT and REQ_PRIVATE_SEAT_LAYOUT hold the same value, seatlayout, so the value
     * alone does not tell these three names apart. Only a segment placed before it would.
     */
    public static final String REQ_SEAT_LAYOUT = "seatlayout";
    public static final String REQ_FAQCATEGORY = "faqcategory";
    public static final String REQ_FAQSUBCATEGORY = "faqsubcategory";

    public static final String REQ_FAQBYCATEGORY = "faqbycategory";

    public static final String REQ_NEARME = "nearme";
    public static final String REQ_MYCOUPON = "mycoupon";
    public static final String REQ_SAVEDCARDS = "savedcards";

    public static final String REQ_REMOVECOUPON = "removecoupon";
    public static final String REQ_PAYNOW = "paynow";

    public static final String REQ_ADDCOUPON = "addcouponbycouponid";
    /**
     * REQ_FP_SEND_OTP, REQ_Merge_Resend_OTP and REQ_PROFILE_SEND_OTP also hold sendotp. The resend
     * name on the next line has its own value, resendotp.
     */
    public static final String REQ_WALLETTRANSFER_SENDOTP = "sendotp";
    public static final String REQ_WALLETTRANSFER_RESENDOTP = "resendotp";
    /**
     * Ends in a question mark so a query string can be appended directly. REQ_CONFIRMREQUEST holds
     * the same name without it.
     */
    public static final String REQ_WALLETTRANSFER_CONFIRM = "confirmrequest?";
    public static final String REQ_UPDATE_SESSION = "updatesession";
    public static final String REQ_DEVICE_REG = "register";
    public static final String REQ_ORDER_SUMMERY = "ordersummery";
    public static final String REQ_MY_TRANSACTION = "userorders";
    public static final String REQ_GENERATED_BILL_PAY_NOW = "utilityparamlistwithdata";
    public static final String REQ_EDIT_PROFILE = "editprofile";
    public static final String REQ_CHANGE_PASSWORD = "changepassword";
    public static final String REQ_GET_UTILITY_PARAM = "utilityparamlist";
    public static final String REQ_GET_UTILITY_SERVICES = "getutilityservices";
    public static final String REQ_GET_OEPRATOR = "getoperators";
    public static final String REQ_GET_CIRCLES = "getcircles";
    public static final String REQ_GET_PLANS = "getplans";
    /**
     * The value reqGetRecharge matches no path value in this class, whereas WS_GET_RECHARGE holds
     * the getuserrecharges path.
     */
    public static final String REQ_GET_RECHARGE = "reqGetRecharge";
    public static final String REQ_MOBILE_DETAIL = "getmobiledetails";
    public static final String REQ_CANCELTRANSACTION = "canceltransaction";
    public static final String REQ_PAYMENT_MODE = "paymentmodesv2";
    public static final String REQ_PAYMENT_MODE_DETAILS = "bankbypaymentmode";
    public static final String REQ_PAYMENT_STATUS = "paymentstatus";
    public static final String REQ_SUBSCRIPTIONINFO = "subscriptioninfo";
    public static final String REQ_GET_OFFER = "getoffer";
    public static final String REQ_CUSTOMER_DATA = "getcustomerdata";
    public static final String REQ_SUBSCRIBE_NOW = "subscribenow";
    public static final String REQ_APPLY_OFFER = "applyoffer";
    public static final String REQ_REMOVE_OFFER = "removeoffer";
    public static final String REQ_ACCOUNT_INFO = "accountinfo";
    public static final String REQ_SAVE_ACCOUNT_INFO = "saveaccountinfo";
    public static final String REQ_INFO = "info";
    public static final String REQ_REG = "registration";
    public static final String REQ_GENERATED_BILL = "generatedbill";
    public static final String REQ_MANAGE_BILLER = "managebiller";
    public static final String REQ_DELETE_BILLER = "detetebiller";
    public static final String REQ_SUNDIRECTPLAN = "sundirectplan";
    public static final String REQ_GET_PGCHARGE = "getpgchargev2";
    public static final String REQ_CHANGE_MOBILE = "changemobile";
    public static final String REQ_CHANGE_EMAIL = "changeemail";
    public static final String REQ_CONFIRMREQUEST = "confirmrequest";
    public static final String REQ_CONFIRM_PG = "confirmpg";
    public static final String REQ_ORDER_STATUS = "getorderstatus";
    public static final String REQ_SETCITY = "setcity";
    public static final String REQ_CHECK_CHANGES = "checkchanges";
    public static final String REQ_CONFIRMCOUPON = "confirmcoupon";
    public static final String REQ_QUICK_LOOK = "quicklook";

    public static final String REQ_COMPLAIN = "complain";

    /**
     * tripdetails here has a final s, and REQ_TRIP_DETAIL on the next line is tripdetail without
     * one, so they are two separate values.
     */
    public static final String REQ_ST_TRIP_DETAIL = "tripdetails";
    public static final String REQ_TRIP_DETAIL = "tripdetail";
    public static final String REQ_ST_SEAT_LAYOUT = "seatlayout";
    public static final String REQ_TRIPS = "trips";
    public static final String REQ_PRIVATE_SEAT_LAYOUT = "seatlayout";
    public static final String REQ_GET_PRIVATE_POPULARCITY = "getbuspopularcities";
    public static final String REQ_GET_ST_POPULARCITY = "getstpopularcities";
    public static final String REQ_PRIVSCYPOLICY = "privacypolicy";
    /**
     * REQ_Merge_Verify_OTP holds the same verifyotp value, whereas REQ_PROFILE_VERIFY_OTP uses
     * otpverifier.
     */
    public static final String REQ_FP_VERIFY_OTP = "verifyotp";
    public static final String REQ_FP_RESET_PWD = "resetpassword";
    public static final String REQ_FP_SEND_OTP = "sendotp";
    public static final String REQ_Merge_Verify_OTP = "verifyotp";
    public static final String REQ_Merge_Resend_OTP = "sendotp";
    public static final String REQ_Merge_User = "mergeuser";
    public static final String REQ_ALLOFFERS = "alloffers";
    public static final String REQ_OFFERDETAIL = "offerdetails";
    public static final String REQ_EVENTS = "events";
    public static final String REQ_EVENTCATEGORYDETAIL = "categorydetails";
    public static final String REQ_EVENTDETAIL = "eventdetails";
    public static final String REQ_TERMSANDCONDITION = "termscondition";
    public static final String REQ_SHOW_TIME_BY_MOVIE = "showtimebymoviev2";
    public static final String REQ_SHOW_DATE_BY_MOVIE = "showdatesbymovie";
    public static final String REQ_TNC = "tnc";
    public static final String REQ_EVENT_PROCESS_STEP1 = "processeventclick";
    public static final String REQ_EVENT_PROCESS_CONFIRM = "confirmrequestapi";
    public static final String REQ_PROFILE_SEND_OTP = "sendotp";
    public static final String REQ_MOVIE_DETAIL = "moviedetails";
    public static final String REQ_MOVIE_LIST = "nowshowingmovies";
    public static final String REQ_PROFILE_VERIFY_OTP = "otpverifier";
    public static final String REQ_REVIEW_BY_MOVIE = "reviewbymovie";
    public static final String REQ_CRITIC_REVIEW = "criticreview";
    public static final String REQ_SHOW_TIME_BY_THEATER = "showtimebytheaterv2";
    public static final String REQ_THEATERS = "theaters";
    public static final String REQ_GET_WALLET_STATEMENT = "getwalletstatement";
    /**
     * Contains a slash, so appending it after a segment that ends in a slash adds two path levels,
     * sl and decode, instead of one.
     */
    public static final String REQ_REFFERAL = "sl/decode";
    public static final String REQ_WalletRiffil = "confirm";

    public static final String REQ_SAVEREVIEW_lIKE = "savereviewlike";
    public static final String REQ_SAVE_REVIEW = "savereview";

    public static final String REQ_ABOUTUS = "aboutus";
    public static final String REQ_CONTACTUS = "contactus";

    public static final String REQ_CHECK_VERSION = "checkversion";

    public static final String REQ_REMOVECARD = "removecard";

    public static final String REQ_REACHUS = "reachus";

    // params of webservices

    public static final String Param_CompanyID = "companyId";
    /**
     * Holds categoryid in lower case, while Param_categoryId further down holds categoryId. As
     * strings they differ only by case, so any lookup that compares strings exactly treats them as
     * two separate keys.
     */
    public static final String Param_CategoryId = "categoryid";

    /**
     * The OTP is sent under the key value, not otp. The key otp is held by Param_OTP and again by
     * Param_otp.
     */
    public static final String Param_OTP_Value = "value";
    public static final String Param_Access_Token = "accessToken";
    public static final String Param_Password = "password";
    public static final String Param_UserName = "username";
    public static final String Param_OTP = "otp";
    public static final String Param_Platform = "platform";
    public static final String Param_DeviceID = "deviceId";
    /**
     * Param_name and Param_Name hold the same key, name. In any one map keyed by these strings,
     * only one value can be stored for all three constants, and a later put replaces an earlier
     * one.
     */
    public static final String Param_DeviceName = "name";
    public static final String Param_WsTxnId = "wsTxnId";
    public static final String Param_Date = "date";
    public static final String Param_FromPlace = "fromPlace";
    public static final String Param_ToPlace = "toPlace";
    public static final String Param_TripId = "tripId";
    public static final String Param_eventid = "eventid";
    public static final String Param_subject = "subject";
    public static final String Param_category = "category";
    public static final String Param_subCategory = "subcategory";
    public static final String Param_message = "message";
    public static final String Param_CityID = "cityId";
    public static final String Param_CircleID = "circleId";
    public static final String Param_DeviceModel = "model";
    /**
     * Param_version holds the same key, version, so a device version and a plain version cannot
     * both be stored under their own entries in one map.
     */
    public static final String Param_DeviceVersion = "version";
    public static final String Param_version = "version";
    public static final String Param_RegID = "registrationId";
    public static final String Param_Source = "source";
    public static final String Param_serviceId = "serviceId";
    public static final String Param_name = "name";
    public static final String Param_flowId = "flowId";
    public static final String Param_info = "info";
    public static final String Param_CouponID = "couponId";
    /**
     * paymnetCardId is a different string from paymentCardId in Param_paymentCardId. Both
     * spellings are used as they stand and name separate keys.
     */
    public static final String Param_paymnetCardId = "paymnetCardId";
    public static final String Param_AuthKey = "authKey";
    public static final String Param_Name = "name";

    public static final String Param_StepID = "stepId";
    public static final String Param_MobileNum = "mobile";
    public static final String Param_eventId = "eventId";
    public static final String Param_bankId = "bankId";
    public static final String Param_paymentModeId = "paymentModeId";
    public static final String Param_orderID = "orderId";
    public static final String Param_newPassword = "newPassword";
    public static final String Param_confirmPassword = "confirmPassword";
    public static final String Param_paymentCardId = "paymentCardId";
    public static final String Param_useFtsWallet = "useFtsWallet";
    public static final String Param_categoryId = "categoryId";
    public static final String Param_code = "code";
    public static final String Param_quantity = "quantity";
    public static final String Param_ContactNo = "contactNo";
    /**
     * Param_Ref_Key and Param_referenceKey both hold referenceKey, so either name addresses the
     * same parameter.
     */
    public static final String Param_Ref_Key = "referenceKey";
    public static final String Param_referenceKey = "referenceKey";
    public static final String Param_Amount = "amount";
    public static final String Param_ScheduleId = "scheduleid";
    public static final String Param_birthdate = "birthdate";
    public static final String Param_gender = "gender";
    public static final String Param_firstName = "firstName";
    public static final String Param_lastName = "lastName";
    public static final String Param_description = "description";
    /**
     * newpassword here differs only in case from newPassword in Param_newPassword, so as strings
     * they are separate keys.
     */
    public static final String Param_new_Password = "newpassword";
    public static final String Param_oldpassword = "oldpassword";
    public static final String Param_CUSTOMER_NO = "customerNo";
    public static final String Param_Biller_Id = "billerId";
    public static final String Param_Generated_Bill_Id = "generatedBillId";
    /**
     * The key is plateForm, which is distinct from platform in Param_Platform, so the two are
     * never interchangeable.
     */
    public static final String Param_CS_plateForm = "plateForm";
    public static final String Param_PINCODE = "pincode";
    public static final String Param_CITY = "city";
    public static final String Param_ADDRESS = "address";
    public static final String Param_Lat = "lat";
    public static final String Param_Long = "long";
    public static final String Param_Seats = "seats";
    public static final String Param_Check_ID = "id";
    public static final String Param_IdProofName = "idProofName";
    public static final String Param_IdProofNumber = "idProofNumber";
    public static final String Param_IdProofLookupId = "idProoflLookupId";
    public static final String Param_PickUpPointId = "pickupPointId";
    public static final String Param_Utility_Id = "utilityId";
    public static final String Param_MovieMainID = "movieMainId";
    public static final String Param_MovieID = "movieId";
    public static final String Param_ShowID = "showId";
    public static final String Param_TheaterId = "theaterId";

    public static final String Param_onwardDate = "onwardDate";
    public static final String Param_returnDate = "returnDate";
    public static final String Param_onwardDetails = "onwardDetails";
    public static final String Param_returnDetails = "returnDetails";
    public static final String Param_refId = "refId";
    public static final String Param_SessionID = "sessionId";
    public static final String Param_Social_Network_Id = "socialNetworkId";
    public static final String Param_Email = "email";
    /**
     * Repeats the mobile key already held by Param_MobileNum.
     */
    public static final String Param_Mobile = "mobile";
    public static final String Param_Cat_Ref_ID = "categoryRefId";
    public static final String Param_SubSriberID = "subScriberId";
    public static final String Param_CouponCodesId= "couponCodeIds";
    public static final String Param_CouponCodeID= "couponCodeId";
    public static final String Param_cardNum= "cardNum";
    /**
     * Holds subcategory, the same key as Param_subCategory, so both names address one parameter.
     */
    public static final String Param_enquirytype= "subcategory";
    public static final String Param_tripType= "tripType";
    public static final String Param_SendTo= "sendTo";
    /**
     * Same otp key as Param_OTP, differing only in the constant's name.
     */
    public static final String Param_otp= "otp";
    public static final String Param_remember= "remember";

    public static final String Param_ticketTypeId = "ticketTypeId";
    public static final String Param_subscribeEmail= "subscribeEmail";
    public static final String Param_weddingdate= "weddingdate";
    public static final String Param_like= "like";
    public static final String Param_title= "title";
    public static final String Param_selectedSeat = "selectedSeat";
    public static final String Param_rating =  "rating";
    public static final String Param_PushPref =  "pushpref";
    public static final String Param_offerId = "offerId";
    public static final String Param_Page =  "page";
    /**
     * Same selectedSeat key as Param_selectedSeat, so both names address one parameter.
     */
    public static final String Param_SelectedSeat = "selectedSeat";
    public static final String Param_cardTypeId = "cardTypeId";
    /**
     * Holds description, the same key as Param_description, even though the constant name suggests
     * a message.
     */
    public static final String Param_msg = "description" ;
    public static final String Param_PassengerDetail = "passengerDetail" ;
    public static final String Param_Topup = "topUp";
    public static final String Param_Reviewid = "reviewid" ;
    public static final String Param_fastforward = "fastForward";
    public static final String Param_refillAmount = "refillAmount";
    public static final String Param_PassengerList = "passengerList";
    public static final String Param_cardBin = "cardBin";
    /**
     * Same fastForward key as Param_fastforward.
     */
    public static final String Param_FastForward = "fastForward";
    public static final String Param_onTentativeKey = "onTentativeKey";
    public static final String Param_reviewOnId= "reviewOnId";
    public static final String Param_reTentativeKey = "reTentativeKey";
    /**
     * Same serviceId key as Param_serviceId.
     */
    public static final String Param_ServiceID = "serviceId";
    public static final String Param_SHOW_DATETIME = "showdatetime";
    /**
     * reenterpassword is a separate key from confirmPassword in Param_confirmPassword and from
     * newpassword in Param_new_Password.
     */
    public static final String Param_reenterpassword = "reenterpassword";

}
