/*
 * Holds app-wide constants and shared mutable state as static fields of one class. Final fields
 * supply fixed integer ids and string keys for intent extras, preferences, caches and form
 * descriptors. Non-final fields act as global variables that any code can read or reassign, such
 * as the cookie list, payment options, selected places and filter choices. Nothing is
 * synchronised. A value set by one screen is seen by every later reader in the same process and is
 * lost when the process ends.
 */
package com.welroria.constants;

import com.welroria.model.ContactObject;
import com.welroria.model.DataObject;
import com.welroria.model.PaymentmodeObject;
import com.welroria.model.STBusbordingPointMapObject;
import com.welroria.model.SavedCardObject;
import com.welroria.model.VersionObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class AppConstant {
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public final static String SJVLocalObject = "LocalObject";
    public final static String SJVTSessionId = "_SJVTSessionId";
    public final static String SJVTTime = "_SJVTTime";
    public final static String SJVTUserId = "_SJVTUserId";
    public final static String SJVTUser = "_SJVTUser";
    public final static String SJVTCity = "_SJVTCity";
    public final static String SJVTDevice = "_SJVTDevice";
    public final static String API_KEY= "YOUR_API_KEY";
    /**
     * Stays null until some code assigns a list, so every reader must check for null before
     * iterating.
     */
    public static List<Cookie> cookies = null;
    public static String linkTrailer="";
    public static final String PREF_NAME = "welroRiaPref";
    public static final String NEW_MESSAGE_RECEIVED = "newMessageReceived";
    public static final String PREF_DEVICE_TOKEN = "prefDeviceToken";
    public static final String PREF_REFERREL = "referrer";
    public static final String PREF_SESSION_ID = "prefSessionId";
    public static  String payCloseurl="";
    /**
     * Process-wide selections; a write from any screen replaces the value for all readers.
     */
    public static String fromplace="";
    public static String toplace="";
    /**
     * Static flags keep whatever value was last written until code resets them. isBillDeleted and
     * isWalletApplied start false; isCardValidationApply starts true.
     */
    public static boolean isBillDeleted=false;
    public static String CITYNAME="";
    public static boolean isWalletApplied=false;
    public static boolean isCardValidationApply=true;
    /**
     * These two lists start as null, unlike the lists below, which start empty. Callers must
     * handle both null and empty.
     */
    public static ArrayList<PaymentmodeObject> arrPaymnetOptions=null;
    public static ArrayList<SavedCardObject> arrSaveCards=null;

    /**
     * Each list is created once when the class loads and is shared. Clearing and refilling it
     * keeps references held elsewhere current. Assigning a new list to the field leaves those
     * references pointing at the old one.
     */
    public static ArrayList<DataObject> arOperatorListPrePaid=new ArrayList<DataObject>();
    public static ArrayList<DataObject> arOperatorListPostPaid=new ArrayList<DataObject>();
    public static ArrayList<STBusbordingPointMapObject> arPickupPoint=new ArrayList<STBusbordingPointMapObject>();
    public static ArrayList<STBusbordingPointMapObject> arDropPoint=new ArrayList<STBusbordingPointMapObject>();

    public static boolean isFtWalletFirst=false;

    /**
     * Ids 1 through 31 each appear once in this block, listed in descending order except the DTH
     * entries (9 to 12). Because they are final ints, they are compile-time constants and can
     * serve as switch case labels.
     */
    public final static int FAQ_SUBMITREQ = 31;
    public final static int OFFERS = 30;
    public final static int VERSION_INFO = 29;
    public final static int PRIVACY = 28;
    public final static int TNC=27;
    public final static int ABOUTUS = 26;
    public final static int FAQ = 25;
    public final static int FAQ_CATEGORIES = 24;
    public final static int PVT_BUS_OFFER = 23;
    public final static int PVT_BUS_COUPON = 22;
    public final static int PVT_BUS_PALACE = 21;
    public final static int ST_BUS_OFFER = 20;
    public final static int ST_BUS_COUPON = 19;
    public final static int ST_BUS_PALACE = 18;
    public final static int MOVIE_OFFERS=17;
    public final static int MOVIE_COUPON=16;
    public final static int POPULAR_CITY=15;
    public final static int ALL_CITY=14;
    public final static int SUNDIRECT_AMOUNT=13;
    public final static int DTH_CIRCLE = 10;
    public final static int DTH_OPERATOR = 9;
    public final static int DTH_COUPON = 11;
    public final static int DTH_OFFER = 12;
    public final static int POSTPAID_OFFER = 8;
    public final static int POSTPAID_COUPON = 7;
    public final static int POSTPAID_CIRCLE = 6;
    public final static int POSTPAID_OPERATOR = 5;
    public final static int PREPAID_OFFER = 4;
    public final static int PREPAID_COUPON = 3;
    public final static int PREPAID_CIRCLE = 2;
    public final static int PREPAID_OPERATOR = 1;
    /**
     * Has the same value, 7, as POSTPAID_COUPON. The two can't both be case labels in one switch,
     * and the int alone can't tell them apart.
     */
    public final static int wallet_Riffile=7;

    public static String COMPANY_ID = "companyID";
    public static String KEY_LAYOUT = "layout";
    public static String KEY_CATEGORY="category";

    public static final String SJV_IS_USER_Login="SJVISUserLogin";
    public static final String SJV_CIty_Name="SJvCityName";

    public static VersionObject objVersion = null;
    public static int PLATFORM=2;
    /**
     * Start as "both" and "All". They are not final, so a choice made on one screen stays in
     * effect for later screens until reset.
     */
    public static String filter_price="both";
    public static String filter_cat="All";

    public static final String PREF_CITYLABEL="prefCityLabel";

    public static String FT_WALLET_STATUS="ftWalletStatus";
    public static final String CURRENT_TAB="CURRENT_TAB";
    public static String FT_GAS_TAB_CHANGE="ftGasTabChange";
    public static String OPERATOR_CIRCLE_NAME="operator_circle_name";
    /**
     * Module ids cover 0 to 9 except 7, and UTILITY_GAS shares 4 with DTH_MODULE. PAYMENT_MODULE
     * is not final and starts at 0. It can't be a case label, and its value is whatever was last
     * written.
     */
    public final static int EVENT_MODULE=8;
    public final static int GAS_MODULE=9;
    public final static int DTH_MODULE=4;
    public final static int BUS_ST_MODULE=6;
    public final static int BUS_PRIVATE_MODULE=5;
    public final static int POSTPAID_MODULE=3;
    public final static int PREPAID_MODULE=2;
    public final static int MOVIE_MODULE=1;
    public final static int UTILITY_GAS=4;
    public static int PAYMENT_MODULE=0;
    public final static String ISForPaymentModule="iSForPaymentModule";
    /**
     * Two shared counters starting at 0; any screen may overwrite them.
     */
    public static int flight_pos=0;
    public static int circle_pos=0;
    public static String LOG_TAG = "WelroRiaApp";

    /**
     * Service ids run 1 to 15 without gaps and are numbered separately from the module ids above.
     * For example, DTH is 3 here but DTH_MODULE is 4, so the two sets can't be swapped.
     */
    public final static int SERVICE_PREPAID=1;
    public final static int SERVICE_POSTPAID=2;
    public final static int SERVICE_DTH=3;
    public final static int SERVICE_DATACARD=4;
    public final static int SERVICE_MOVIE=5;
    public final static int SERVICE_EVENT=6;
    public final static int SERVICE_PLAY=7;
    public final static int SERVICE_ST_BUS=8;
    public final static int SERVICE_PRIVATE_BUS=9;
    public final static int SERVICE_FLIGHT=10;
    public final static int SERVICE_HOTEL=11;
    public final static int SERVICE_UTILITYBILL=12;
    public final static int SERVICE_DMR=13;
    public final static int SERVICE_REFILL=14;
    public final static int SERVICE_USER=15;

    /**
     * Tab ids run 1 to 4. CURRENT_TAB and TAB_CHANGE are string keys, not tab ids.
     */
    public final static int TAB_HOME=1;
    public final static int TAB_WALLET=2;
    public final static int TAB_ACCOUNT=3;
    public final static int TAB_CITY=4;


    public static final int NUM_OF_COLUMNS_PAYMENT = 3;
    public static final int GRID_PADDING = 8;
    /**
     * Declared as a non-final long, so arithmetic with it stays in long, and any code can replace
     * its value for all readers.
     */
    public static long TIMER_TIME=600000;

    public static String TAB_CHANGE="tabChange";

    /**
     * Non-final string keys. Reassigning one at runtime would make entries stored under the old
     * key unreachable through the field.
     */
    public static String CACHE_ABOUTUS="cache_aboutus";
    public static String CACHE_CIRCLES="cache_circles";
    public static String CACHE_PREPAID_OPERATORS="cache_prepaid_operators";
    public static String CACHE_POSTPAID_OPERATORS="cache_postpaid_operators";
    public static String CACHE_DTH_OPERATORS="cache_dth_operators";
    public static String CACHE_FAQ_CATEGORIES="cache_faq_categories";
    public static String CACHE_FAQ_SUBMITREQ="cache_submit_request";
    public static String CACHE_TNC="cache_tnc";
    public static String CACHE_PRIVACY="cache_privacy";
    public static String CACHE_VERSIONINFO="cache_versioninfo";
    public static String CACHE_OFFERS="cache_offers";

    public static String CACHE_POPULAR_CITY="cache_popularcity";
    public static String CACHE_ALL_CITY="cache_allcity";
    public static String CACHE_DTH_AMOUNT="cache_dthamount";
    /**
     * Final, so it is a compile-time constant and usable wherever a constant expression is
     * required.
     */
    public static final int SIGN_IN_REQ = 9999;

    /**
     * These payment ids are not final, so they are not compile-time constants and can't be switch
     * case labels. Reassigning one changes it for every reader.
     */
    public static int PAY_SaveCard=14;
    public static int PAY_FTSWAllet=1;
    public static int PAY_CreditCard=2;
    public static int PAY_DebitCard=3;
    public static int PAY_NetBanking=4;
    public static int PAY_PayYouMoney=7;

    /**
     * Some values here equal keys declared further down. Intent_Th_obj and TheaterObj are both
     * "theaterObj", Intent_Wallet_Amount and PREF_WALLET_AMOUNT are both "walletAmount", and
     * Intent_Mobile and PREF_MOBILE are both "mobile". A Bundle keeps one value per key, so
     * putting two such extras into one intent makes the later one overwrite the earlier.
     */
    public static final String Is_SignIn="isSignIn";
    public static final String Intent_Form_Param_Obj="formParam";
    public static final String Intent_Biller_Id="billerID";
    public static final String Intent_Payment_Module="paymentModule";
    public static final String Intent_Change_Option="changeProfileOption";
    public static final String Intent_IS_From_Event="isFromEvent";
    public static final String Intent_IS_From_Moive="isFromMovie";
    public static final String Intent_Th_obj="theaterObj";
    public static final String Intent_CardOption_Id="cardOptionId";
    public static final String Intent_Pay_Amount="payAmount";
    public static final String Intent_ServiceID="serviceID";
    public static final String Intent_OTP="otp";
    public static final String Intent_Mobile="mobile";
    public static final String Intent_Reg_Alert="regAlert";
    public static final String Intent_Is_WalletApplied="isWalletApplied";
    public static final String Intent_Is_OfferApplied="isOfferApplied";
    public static final String Intent_Wallet_Amount="walletAmount";
    public static final String Intent_Order_Id="orderId";
    public static final String Intent_PaymentOption="paymentOption";
    public static final String Intent_IS_Wallet_Rifill="isWalletRiffil";
    public static final String Intent_Status="status";
    public static final String Intent_Card_Number="cardNumber";
    public static final String Intent_Card_Month="cardMonth";
    public static final String Intent_Card_Year="cardYear";
    public static final String Intent_Card_Holder="cardName";
    public static final String Intent_CVV="cvv";
    public static final String Intent_Event_Location="eventLocation";
    public static final String Intent_PaymentStatusDetail="paymentStatusDetail";
    public static final String Intent_PaymentOption_Id="paymentOptionId";
    public static final String Intent_OfferId="offerId";


    public static String Service_ID="service_ID";
    /**
     * Title and TITLE both hold "title", and Amount and AMOUNT both hold "amount". Each pair names
     * the same key and is interchangeable.
     */
    public static final String Title="title";
    public static final String Amount="amount";
    public static final String Description="description";
    /**
     * File names of Roboto font faces, stored as plain strings.
     */
    public static final String RobotoRegular="Roboto-Regular.ttf";
    public static final String RobotoBold="Roboto-Bold.TTF";
    public static final String RobotoLight="Roboto-Light.ttf";
    public static final String RobotoMedium="Roboto-Medium.ttf";
    public static final String RegDevice="REGDevice";
    /**
     * Control and form type codes are upper-case strings. Compare them with equals, since ==
     * checks identity, not content.
     */
    public static final String CONTROLTYPE_CUSTOMSELECT="CUSTOMSELECT";
    public static final String CONTROLTYPE_SEATLAYOUT="SEATLAYOUT";
    public static final String CONTROLTYPE_DROPDOWN="DROPDOWN";
    public static final String CONTROLTYPE_INPUTBOX="INPUTBOX";
    public static final String CONTROLTYPE_CALENDER="CALENDER";
    public static final String CONTROLTYPE_SUBMITBUTTON="SUBMITBUTTON";
    public static final String CONTROLTYPE_STEPPER="STEPPER";
    public static final String FORMTYPE_CATEGORY="CATEGORY";
    public static final String FORMTYPE_USERINPUT="CUSTOM_USER_INPUT";
    public static final String FORMTYPE_QUANTIY="QUANTITY";
    public static final String FORMTYPE_VISITDATE="VISIT_DATE";
    public static final String FORMTYPE_EVENTSCHEDULE="EVENT_SCHEDULE";

    /**
     * Data type names are lower-case strings, so a check with equals is case-sensitive.
     */
    public static final String DATATYPE_INT="int";
    public static final String DATATYPE_STRING="string";
    public static final String DATATYPE_DOUBLE="double";

    /**
     * Non-final key strings. If one is reassigned, a value put under the old key can't be read
     * back through the field, because the later get uses the new key.
     */
    public static String MovieId="movieId";
    public static String MovieMainId="movieMainId";
    public static String MovieName="movieName";
    public static String IsMovieReleased="movieReleased";
    public static String MovieImage="movieImage";
    public static String MovieDimen="movieDimen";
    public static String MovieObject="movieObject";
    public static String BusDeckLayoutObject="busDeckLayout";
    public static String ClassCategory="classCategory";
    public static String MaxSeat="maxSeat";
    public static String TheaterObj="theaterObj";
    /**
     * CalenderRangeView returns its dd/MM/yyyy text under this key, so the receiving code must
     * read with the same field.
     */
    public static String SEL_DATE="selDate";
    public static String SEL_THEATER="selTheter";
    public static String SEL_SHOW_ID="selShowId";
    public static String SEL_DATE_FORMATED="selDateFormated";
    public static String BUS_REF_ID="busRefId";
    public static String BUS_TRIP_OBJECT="busTripObject";
    public static String STBUS_TRIP_OBJECT="stbusTripObject";
    public static String FROM_PLACE="fromPlace";
    public static String TO_PLACE="toPlace";
    public static String SEAT_LEFT="seatLeft";
    public static String ONWARD_DETAILARR="onwardDetails";
    public static String RETURN_DETAILARR="returnDetails";
    public static String ADDRESS="address";
    public static String CITY="city";
    public static String PINCODE="pincode";
    public static String CIRCLE_ID="circleID";
    public static String OEPRATOR_ID="operatorID";
    public static String CIRCLE_NAME="circleName";
    public static String OEPRATOR_NAME="operatorName";
    public static String SHOWRECHARGE_TYPE="showRechargeType";
    public static String PASSENGER_COUNT="passenger_count";
    public static String TRIP_ID="tripId";
    public static String PICKUPPOINT_ID="pickupPointId";
    public static String DROPOFFPOINT_ID="dropOffPointId";
    public static String ONWARD_DATE="onwardDate";
    public static String RETURN_DATE="returnDate";
    public static String PASSENGERLIST="passengerList";
    public static String TITLE="title";
    public static String FIRSTNAME="firstName";
    public static String LASTNAME="lastName";
    public static String AGE="age";
    public static String SHOWID="showId";
    public static String GENDER="gender";
    public static String NAME="name";
    public static String MAIN="main";
    public static String AMOUNT="amount";
    public static String RETURNPAGE="return_page";
    public static String TRIP_DETAIL_OBJECT="tripDetailObject";
    public static String IS_TRIP_ROUND="isRoundTrip";
    public static String FAQ_CATEGORYID="categoryId";
    public static String PLAN_OBJECT="plan_object";
    public static String WSTXNTD="WsTxnId";
    public static String REg_ID="reg_id";
    public static String ORDER_ID="";
    /**
     * Created once and shared. Every screen sees the same list contents until code clears it.
     */
    public static ArrayList<String> ARRAY_DETAILS=new ArrayList<String>();
    public static String EVENT_IMAGE="eventImage";
    public static String EVENT_NAME="eventName";
    public static String EVENT_ID="eventId";
    public static String EVENT_TYPE_ID="eventTypeId";
    public static String EVENT_DETAIL_OBJ="eventDetailObj";
    public static String EVENT_DETAIL_DESC="eventDetailDesc";
    public static String EVENT_TNC="eventTnc";
    public static String EVENT_VENUE="eventVenue";
    public static String EVENT_CATEGORYOBJ="eventCategoryObj";
    public static String STEP_ID="stepId";

    /**
     * Both contact lists stay null until assigned, so readers must check for null.
     */
    public static ArrayList<ContactObject> arrContacts=null;
    public static ArrayList<Map<String, String>> arContactList=null;

// Shared Preferences constants

    public static String PREF_AUTH_KEY="authKey";
    /**
     * Some preference keys equal extra keys declared above. PREF_LAST_NAME matches LASTNAME and
     * PREF_GENDER matches GENDER, so they are interchangeable as strings.
     */
    public static String PREF_PREPAID_PHONE_NUM="prepaidPhonrNum";
    public static String PREF_POSTPAID_PHONE_NUM="postpaidPhonrNum";
    public static String PREF_IS_LOGIN_GPLus="loginGPluse";
    public static String PREF_IS_LOGIN_FB="loginFB";
    public static String PREF_IS_LOGIN_SIMPLE="loginSimple";
    public static String PREF_IS_USER_LOGIN="isUserLogin";
    public static String PREF_WALLET_AMOUNT="walletAmount";
    public static String PREF_ACCESS_TOKEN="accessToken";
    public static String PREF_IS_SOCIALfLAG="isSocialFlag";
    public static String PREF_SOCIAL_USER_USER_ID="socialUserID";
    public static String PREF_USER_NAME="userName";
    public static String PREF_EMAIL="email";
    public static String PREF_USER_IMAGE="UserImage";
    public static String PREF_WALLET_BALANCE="walletBalance";
    public static String PREF_USER_BALANCE="userWalletBalance";
    public static String PREF_FIRST_NAME="fisrtName";
    public static String PREF_LAST_NAME="lastName";
    public static String PREF_DOB="dob";
    public static String PREF_GENDER="gender";
    public static String PREF_WEDDING_DATE="weddingDate";
    public static String PREF_MOBILE="mobile";


    /**
     * Non-final preference key strings. A key changed at runtime no longer finds values saved
     * under the earlier key.
     */
    public static  String PREF_Quick_Look="prefQuickLook";
    public static  String PREF_CONTACT_TIME="prefContactTime";
    public static  String PREF_SUBMITREQUEST_TIME="prefSubRequestTime";
    public static  String PREF_REMINDME_VERSION_TIME="prefRemindVersionTime";
    public static  String PREF_ABOUTUS_TIME="prefAboutUs";
    public static  String PREF_PREPAID_CIRCLE_TIME="prefPrepaidCircleTime";
    public static  String PREF_PREPAID_OPERATOR_TIME="prefPrepaidOperatorTime";
    public static  String PREF_POSTPAID_OPERATOR_TIME="prefPostpaidOperatorTime";
    public static  String PREF_DTH_OPERATOR_TIME="prefDthOperatorTime";
    public static  String PREF_FAQ_CATEGORY_TIME="prefFaqCategory";
    public static  String PREF_FAQ_SUBMIT_REQ="prefSubmitReq";
    public static  String PREF_TNC_TIME="prefTermsCondition";
    public static  String PREF_PRIVACY_TIME="prefPrivacy";
    public static  String PREF_VERSION_TIME="prefVersion";
    public static  String PREF_OFFERS_TIME="prefOffers";
    public static  String PREF_POPULAR_CITY_TIME="prefPopularCity";
    public static  String PREF_ALL_CITY_TIME="prefAllCity";
    public static  String PREF_DTH_AMOUNT_TIME="prefDTHAmount";
    public static  String Referrer="";
}
