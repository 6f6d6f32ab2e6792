/*
 * Holds the shared keys and codes used by the login code: stat paths and event names, intent
 * actions and extras, result codes, and the values for login type and title type. The class is
 * final and has only static constants and two source-only annotations.
 */
package com.daltedex.dialer.base.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LoginConst {

    public static final String TAG = "LOGIN";
    public static final String EMPTY_STR = "";

    public static final int LOGIN_TYPE_PHONE = 1;
    /**
     * Derived from the phone type, so 1 + 1 gives 2 and the two types stay distinct.
     */
    public static final int LOGIN_TYPE_WEIXIN = LOGIN_TYPE_PHONE + 1;

    /**
     * The initial value 0 differs from every other result code below, so it can mark "no result
     * yet".
     */
    public static final int RESULT_CODE_INIT = 0x0000;
    public static final int RESULT_CODE_NETWORK_ERROR = 10000;
    public static final int RESULT_CODE_OTHER_ERROR = 3001;
    public static final int RESULT_CODE_SERVER_ERROR = 5001;
    public static final int RESULT_CODE_OK = 2000;

    /**
     * Auth-related codes share the 41xx range, except the token-invalid code, which is 4003.
     */
    public static final int RESULT_CODE_AUTH_VERIFICATION_EXPIRED = 4101;
    public static final int RESULT_CODE_AUTH_AUTHORIZE_FAIL = 4104;
    public static final int RESULT_CODE_PHONE_FORMAT_ERROR = 4102;
    public static final int RESULT_CODE_TOKEN_INVALID = 4003;

    public static final String PATH_LOGIN = "path_login";
    public static final String PATH_LOGIN_NUMBER_FILL = "path_login_number_fill";
    public static final String PATH_LOGOUT = "path_logout";
    public static final String PATH_ENCRYPT_LOGIN = "path_encrypt_login";
    public static final String ENTER_LOGIN_PAGE = "enter_login_page";
    /**
     * LOGIN_FROM and STAT_LOGIN_FROM are different keys: login_from and from, respectively.
     */
    public static final String LOGIN_FROM = "login_from";
    public static final String STAT_LOGIN_FROM = "from";
    public static final String LOGIN_FROM_LANDING_PAGE = "start_guide";
    public static final String LOGIN_GET_AUTHCODE = "get_authcode";
    public static final String LOGIN_GET_VOICE_AUTHCODE = "get_voice_authcode";
    public static final String LOGIN_INPUT_PHONE = "input_phone";
    public static final String LOGIN_INPUT_AUTHCODE = "input_authcode";
    public static final String LOGIN_GET_AUTHCODE_RESULT = "get_authcode_result";
    public static final String LOGIN_GET_VOICE_AUTHCODE_RESULT = "get_voice_authcode_result";
    public static final String LOGIN_SUBMIT = "submit";
    public static final String LOGIN_BACK_DIALOG_EXIT = "dialog_exit";
    public static final String LOGIN_BACK_DIALOG_CANCEL = "dialog_cancel";
    public static final String LOGIN_BACK_DIALOG_CONTINUE = "dialog_continue";
    public static final String ENCRYPT_LOGIN_SUCCESS = "encrypt_login_success";
    public static final String ENCRYPT_LOGIN_HTTPS_FAILED = "encrypt_login_https_failed";
    public static final String CENTER_LOGOUT_NUMBER = "center_logout_number";
    public static final String LOGOUT_FAILURE_CODE = "logout_failure_code";
    public static final String LOGOUT_FAILURE_TOKEN = "logout_failure_token";
    public static final String LOGOUT_IS_KICKOFF = "is_kickoff";
    /**
     * Holds the same string as EXTRA_PHONE below, so the two can be told apart only by where they
     * are used.
     */
    public static final String LOGIN_TYPE_PHONE_STR = "phone";
    public static final String LOGIN_TYPE_WEIXIN_STR = "weixin";
    public static final String LOGIN_TYPE_OTHER_STR = "other";
    public static final String CUSTOM_EVENT_LOGIN = "event_android_login";
    public static final String NUMBER_AUTO_FILL = "number_auto_fill";
    /**
     * All three intent actions share one package prefix and differ only in the last segment.
     */
    public static final String INTENT_ACTION_LOGIN = "com.daltedex.dialer.base.account.login";
    public static final String INTENT_ACTION_LOGOUT = "com.daltedex.dialer.base.account.logout";
    public static final String INTENT_ACTION_ACTIVATE = "com.daltedex.dialer.base.account.activate";
    public static final String LOGIN_AUTO_PHONE = "auto_phone";
    public static final String LOGIN_RESULT = "result";
    public static final String LOGIN_TITLE_TYPE = "login_title_type";
    /**
     * Title types run from 1 to 4, one value per login title variant.
     */
    public static final int LOGIN_TITLE_TYPE_NORMAL = 1;
    public static final int LOGIN_TITLE_TYPE_VOIP = 2;
    public static final int LOGIN_TITLE_TYPE_FUNCTION = 3;
    public static final int LOGIN_TITLE_TYPE_NETWORK_VOIP = 4;
    public static final String EXTRA_PHONE = "phone";
    public static final String VOICE_VALIDATION_TIMESTAMP = "voice_validation_timestamp";

    /**
     * Both annotations are kept in source only, so they are absent from class files and unreadable
     * through reflection. They declare no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginResultCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTitleType {
    }
}
