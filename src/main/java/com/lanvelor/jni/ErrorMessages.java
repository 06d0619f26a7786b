/*
 * Turns numeric error codes into user-facing text and groups the app's shared constants.
 * getErrorMessage switches on an ErrorCode value and reads a reason string from Android resources.
 * Most cases add an advice string after a comma, and every result ends with the code in
 * parentheses. The nested classes hold plain constants: response codes, small consecutive index
 * sets, request key strings and two short value sets. Two static fields are mutable and shared
 * across the app: message, and typeNames, which DramaListResp.initData reads to prefix drama image
 * paths.
 */
package com.lanvelor.jni;

import android.content.Context;
import android.content.res.Resources;

import common.resources.app.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Hold error messages to be displayed
 */
public class ErrorMessages {

    public static final String[] hostNames = new String[] {"api.media.example"};

    public static final String[] hostIps = new String[] {"203.0.113.7"};

    public static final String appId = "15721";

    /**
     * Mutable and shared by every caller. getErrorMessage declares a local variable with the same
     * name, so building a message leaves this field unchanged.
     */
    public static String message = "";

    public static final int defaultTimeout = 100;

    public static final String unknownErrorPrefix = "UNKNOWN ERROR: ";

    /**
     * Nothing in this class puts entries here. Keys are media-type ints such as DramaInfo.mtype,
     * and values are the prefixes DramaListResp.initData prepends to image paths. A key with no
     * entry returns null, and string concatenation then prepends the text "null".
     */
    public static Map<Integer, String> typeNames = new HashMap<Integer, String>();

    /**
     * The Context is used only to resolve string resources, so it must be non-null for every code
     * except emptyMessage, whose case never touches it. Most cases produce reason + "," + advice,
     * where advice is repair_and_try_again, reopen_app_later or contact_agent; a few give the
     * reason alone. Example: 102 yields the abnormal_network_communication text, a comma, the
     * repair_and_try_again text, then "(102)". Codes with no case, including unset (-1), success
     * (0), codeFifty and reservedError, take the default branch and read as an unknown error.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        String message;
        // Case labels must be distinct compile-time constants, so giving two of the ErrorCode
        // fields used here the same number breaks compilation rather than merging their branches.
        switch (errorCode) {
            // Starts empty, so the result is only the code suffix, e.g. "(10)".
            case ErrorCode.emptyMessage:
                message = "";
                break;
            case ErrorCode.noNetworkCommunication:
                message = context.getResources().getString(R.string.no_network_communication) +
                        "," + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case ErrorCode.abnormalNetworkCommunication:
            // 102 and 103 fall through to the same text; only the appended code tells them apart.
            case ErrorCode.abnormalNetworkCommunicationAlt:
                message = context.getResources().getString(R.string.abnormal_network_communication) +
                        "," + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case ErrorCode.interruptNetworkCommunication:
                message = context.getResources().getString(R.string.interrupt_network_communication) +
                        "," + context.getResources().getString(R.string.repair_and_try_again);
                break;
            case ErrorCode.initializationFailed105:
            // 105 and 401 share this branch, and 301 below builds the identical text in its own
            // case; only the suffix differs.
            case ErrorCode.initializationFailed:
                message = context.getResources().getString(R.string.initialization_failed) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.unrecognizedDeviceMac:
                message = context.getResources().getString(R.string.unrecognized_device_mac) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.unrecognizedDeviceWifiMac:
                message = context.getResources().getString(R.string.unrecognized_device_wifimac) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.streamingServiceInitializeFailed:
            case ErrorCode.streamingServiceInitializeFailedAlt:
                message = context.getResources().getString(R.string.streaming_service_initialize_failed) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.deviceDisabled:
                message = context.getResources().getString(R.string.device_disabled) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            // 202 and 212 share this branch, which gives the reason alone with no comma or advice
            // part.
            case ErrorCode.accountBindOtherDevice:
            case ErrorCode.accountBindOtherDeviceAlt:
                message = context.getResources().getString(R.string.account_bind_other_device);
                break;
            case ErrorCode.deviceExpired:
                message = context.getResources().getString(R.string.device_expired) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.accountDisabled:
                message = context.getResources().getString(R.string.account_disabled) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.accountExpired:
                message = context.getResources().getString(R.string.account_expired);
                break;
            case ErrorCode.pwdIncorrect:
                message = context.getResources().getString(R.string.pwd_incorrect);
                break;
            case ErrorCode.autoLoginFail:
                message = context.getResources().getString(R.string.auto_login_fail);
                break;
            case ErrorCode.deviceAccountUnbind:
                message = context.getResources().getString(R.string.device_account_unbind);
                break;
            case ErrorCode.deviceAccountNoMatch:
                message = context.getResources().getString(R.string.device_account_no_match);
                break;
            case ErrorCode.testAccountLimit:
                message = context.getResources().getString(R.string.test_account_limit);
                break;
            case ErrorCode.deviceInformationUpdateFailed:
                message = context.getResources().getString(R.string.device_information_update_failed) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.deviceRegisterFailed:
                message = context.getResources().getString(R.string.device_register_failed) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.accountInformationUpdateFailed:
                message = context.getResources().getString(R.string.account_information_update_failed) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.accountNotExist:
                message = context.getResources().getString(R.string.account_not_exist);
                break;
            case ErrorCode.areaLimit:
                message = context.getResources().getString(R.string.area_limit) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.reopenAppToLogin:
                message = context.getResources().getString(R.string.reopen_app_to_login);
                break;
            case ErrorCode.loginRepeat:
                message = context.getResources().getString(R.string.login_repeat);
                break;
            case ErrorCode.serviceClose:
                message = context.getResources().getString(R.string.service_close);
                break;
            case ErrorCode.initializationFailedLegacy:
                message = context.getResources().getString(R.string.initialization_failed) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.illegalInstruction:
                message = context.getResources().getString(R.string.illegal_instruction) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.devicePackageMissing:
                message = context.getResources().getString(R.string.device_no_program_package) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.deviceInformationNotRecognized:
                message = context.getResources().getString(R.string.device_information_not_recognized) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
            case ErrorCode.requestDenied:
                message = context.getResources().getString(R.string.request_denied) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.requestError:
                message = context.getResources().getString(R.string.request_error) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.requestFailed:
                message = context.getResources().getString(R.string.request_failed) +
                        "," + context.getResources().getString(R.string.reopen_app_later);
                break;
            case ErrorCode.versionLowToUpgrade:
                message = context.getResources().getString(R.string.version_low_to_upgrade);
                break;
            // Any code without a case, such as 999, gives unknown_error + "," + contact_agent,
            // then "(999)".
            default:
                message = context.getResources().getString(R.string.unknown_error) +
                        "," + context.getResources().getString(R.string.contact_agent);
                break;
        }

        // Runs after every branch, including emptyMessage and default, so each result ends with
        // the numeric code in parentheses. Negative codes keep their sign, as in "(-1)".
        message += "(" + errorCode + ")";

        return message;
    }

    /**
     * use to manage the error response return code
     */
    public static class ErrorCode {

        /**
         * Has no case in getErrorMessage, so passing it yields the unknown-error text ending in
         * "(-1)".
         */
        public static final int unset = -1;

        /**
         * Also has no case: getErrorMessage(context, success) returns the unknown-error text with
         * "(0)". The int ret_code fields of the response models hold this value when never set.
         */
        public static final int success = 0;

        public static final int emptyMessage = 10;

        /**
         * No case in getErrorMessage, so it falls to the default branch.
         */
        public static final int codeFifty = 50;

        public static final int noNetworkCommunication = 101;

        public static final int abnormalNetworkCommunication = 102;

        public static final int abnormalNetworkCommunicationAlt = 103;

        public static final int interruptNetworkCommunication = 104;

        /**
         * Sits among the 101 to 107 network and device codes but shares its text with
         * initializationFailed (401).
         */
        public static final int initializationFailed105 = 105;

        public static final int unrecognizedDeviceMac = 106;

        public static final int unrecognizedDeviceWifiMac = 107;

        public static final int streamingServiceInitializeFailed = 111;

        public static final int streamingServiceInitializeFailedAlt = 112;

        public static final int deviceDisabled = 201;

        public static final int accountBindOtherDevice = 202;

        public static final int deviceExpired = 203;

        public static final int accountDisabled = 204;

        public static final int accountExpired = 205;

        public static final int pwdIncorrect = 206;

        public static final int autoLoginFail = 207;

        public static final int deviceAccountUnbind = 208;

        public static final int deviceAccountNoMatch = 209;

        public static final int testAccountLimit = 210;

        public static final int deviceInformationUpdateFailed = 211;

        public static final int accountBindOtherDeviceAlt = 212;

        public static final int deviceRegisterFailed = 213;

        public static final int accountInformationUpdateFailed = 215;

        public static final int accountNotExist = 216;

        public static final int areaLimit = 217;

        public static final int requestDenied = 221;

        public static final int requestError = 222;

        public static final int requestFailed = 223;

        public static final int versionLowToUpgrade = 224;

        /**
         * 231 and 232 give the reason alone, with no advice part.
         */
        public static final int reopenAppToLogin = 231;

        public static final int loginRepeat = 232;

        public static final int serviceClose = 240;

        public static final int initializationFailedLegacy = 301;

        public static final int illegalInstruction = 302;

        public static final int devicePackageMissing = 303;

        public static final int initializationFailed = 401;

        public static final int deviceInformationNotRecognized = 402;

        /**
         * No case in getErrorMessage, so it reads as an unknown error ending in "(410)".
         */
        public static final int reservedError = 410;

    }

    /**
     * Consecutive values 0 to 5; each name states only its number.
     */
    public static class SlotIndex {

        public static final int indexZero = 0;

        public static final int indexOne = 1;

        public static final int indexTwo = 2;

        public static final int indexThree = 3;

        public static final int indexFour = 4;

        public static final int indexFive = 5;

    }

    /**
     * Consecutive values 0 to 8; each name states only its number.
     */
    public static class ViewType {

        public static final int indexZero = 0;

        public static final int indexOne = 1;

        public static final int indexTwo = 2;

        public static final int indexThree = 3;

        public static final int indexFour = 4;

        public static final int indexFive = 5;

        public static final int indexSix = 6;

        public static final int indexSeven = 7;

        public static final int indexEight = 8;

    }

    /**
     * Consecutive values 0 to 7; each name states only its number.
     */
    public static class Direction {

        public static final int indexZero = 0;

        public static final int indexOne = 1;

        public static final int indexTwo = 2;

        public static final int indexThree = 3;

        public static final int indexFour = 4;

        public static final int indexFive = 5;

        public static final int indexSix = 6;

        public static final int indexSeven = 7;

    }

    /**
     * Key strings, several of them equal to model field names. retCode matches ret_code,
     * categoryId matches CateChannelResp.cateid, dramaId matches DramaRating.dramaid, mediaType
     * matches DramaInfo.mtype, and stars matches the stars fields.
     */
    public static class ParamKey {

        public static final String retCode = "ret_code";

        public static final String mediaType = "mtype";

        public static final String categoryId = "cateid";

        public static final String pageIndex = "pageidx";

        public static final String pageSize = "pagesize";

        public static final String searchKeyword = "skeyword";

        public static final String dramaId = "dramaid";

        public static final String stars = "stars";

        public static final String regionId = "regionid";

        public static final String releaseDateId = "rdateid";

        public static final String date = "date";

        public static final String time = "time";

    }

    /**
     * Values start at 1, not 0.
     */
    public static class Choice {

        public static final int valueOne = 1;

        public static final int valueTwo = 2;

        public static final int valueThree = 3;

    }

    /**
     * Two values, 1 and 2; 0 is not one of them.
     */
    public static class Toggle {

        public static final int valueOne = 1;

        public static final int valueTwo = 2;

    }

}
