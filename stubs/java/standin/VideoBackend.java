/*
 * Stand-in for the video server behind the native library ztkjni (see stubs/native/ztkjni.c),
 * which can't be had. It answers VideoApi's calls from the data files in stubs/data
 * (accounts.json: accounts with their devices, passwords and expiry dates; live_tv.json: live
 * categories and channels) with JSON in the shapes of the com.lanvelor.model classes and the
 * error codes that ErrorMessages maps. An unknown, disabled or expired account never signs in;
 * a box that logged out signs in again only with an account's name and password.
 */
package standin;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.iplay.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class VideoBackend {
    static final int OK = 0;
    static final int NO_HOST = 101;
    static final int ACCOUNT_BIND_OTHER_DEVICE = 202;
    static final int ACCOUNT_DISABLED = 204;
    static final int ACCOUNT_EXPIRED = 205;
    static final int PWD_INCORRECT = 206;
    static final int AUTO_LOGIN_FAIL = 207;
    static final int DEVICE_ACCOUNT_UNBIND = 208;
    static final int ACCOUNT_NOT_EXIST = 216;
    static final int REQUEST_DENIED = 221;
    static final int REOPEN_APP_TO_LOGIN = 231;
    static final int ILLEGAL_INSTRUCTION = 302;

    private static JSONObject accounts;
    private static long accountsModified;
    private static boolean initialized;
    private static JSONObject session;
    /** The boxes logged out of their account: they sign in again only with a name and password. */
    private static final Set<String> loggedOut = new HashSet<>();

    /** The folder of the data files: the system property standin.data, else stubs/data. */
    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/data"));
    }

    static JSONObject readJson(String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(dataDir(), name).toPath()),
                    StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    /** Forgets the session and reloads the data, as a fresh server would. */
    public static synchronized void reset() {
        VodDetails.reset();
        accounts = null;
        initialized = false;
        session = null;
        loggedOut.clear();
    }

    public static synchronized String call(String method, String a, String b) {
        try {
            switch (method.replace("_1", "_")) {
                case "login":
                    return login(DeviceInfo.getMac(), null, null);
                case "relogin":
                    return login(DeviceInfo.getMac(), a, b);
                case "keepalive":
                    return keepAlive();
                case "get_live_tv_list":
                    return session == null ? error(REOPEN_APP_TO_LOGIN)
                            : new JSONObject().put("ret_code", "0").put("data", readJson("live_tv.json")
                            .getJSONArray("categories")).toString();
                default:
                    if (method.startsWith("get_1vod") || method.startsWith("set_1vod")) {
                        return session == null ? error(REOPEN_APP_TO_LOGIN)
                                : VodCatalog.call(method.replace("_1", "_"), a);
                    }
                    return error(ILLEGAL_INSTRUCTION);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized int callInt(String method, String a, String b) {
        switch (method.replace("_1", "_")) {
            case "init":
                return init();
            case "logout":
                loggedOut.add(DeviceInfo.getMac());
                // falls through: the session ends as on quit
            case "quit":
                session = null;
                return OK;
            case "userb_unbind":
                return unbind(DeviceInfo.getMac());
            default:
                return ILLEGAL_INSTRUCTION;
        }
    }

    /** Succeeds when the host that the app chose (ErrorMessages.message) is one this server answers on. */
    private static int init() {
        JSONArray hosts = accounts().optJSONArray("hosts");
        for (int i = 0; hosts != null && i < hosts.length(); i++) {
            if (hosts.optString(i).equals(ErrorMessages.message)) {
                initialized = true;
                return OK;
            }
        }
        return NO_HOST;
    }

    /**
     * Signs the device in: without a username, with the account bound to the device's MAC;
     * with one, with that account and password, binding the device to it (and only to it) when
     * the account has no device.
     */
    private static String login(String mac, String username, String password) throws JSONException {
        if (!initialized) {
            return error(NO_HOST);
        }
        if (username == null && loggedOut.contains(mac)) {
            return error(AUTO_LOGIN_FAIL);
        }
        JSONObject account = null;
        JSONArray list = accounts().getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject candidate = list.getJSONObject(i);
            if (username == null ? devices(candidate).toString().contains("\"" + mac + "\"")
                    : candidate.getString("username").equals(username)) {
                account = candidate;
                break;
            }
        }
        if (account == null) {
            return error(username == null ? DEVICE_ACCOUNT_UNBIND : ACCOUNT_NOT_EXIST);
        }
        if (username != null && !account.getString("password").equals(password)) {
            return error(PWD_INCORRECT);
        }
        int refused = refusal(account);
        if (refused != OK) {
            return error(refused);
        }
        JSONArray devices = devices(account);
        if (username != null && !devices.toString().contains("\"" + mac + "\"")) {
            if (devices.length() > 0) {
                return error(ACCOUNT_BIND_OTHER_DEVICE);
            }
            release(mac);
            devices.put(mac);
        }
        loggedOut.remove(mac);
        session = account;
        return ok(userInfo(account));
    }

    /** Unbinds the device from the signed-in account, where the account allows it. */
    private static int unbind(String mac) {
        if (session == null) {
            return REOPEN_APP_TO_LOGIN;
        }
        if (session.optInt("unbind_enable") != 1) {
            return REQUEST_DENIED;
        }
        try {
            release(mac);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        session = null;
        return OK;
    }

    /** Unbinds the device from whichever account holds it. */
    private static void release(String mac) throws JSONException {
        JSONArray list = accounts().getJSONArray("accounts");
        for (int a = 0; a < list.length(); a++) {
            JSONArray devices = devices(list.getJSONObject(a));
            for (int i = devices.length() - 1; i >= 0; i--) {
                if (devices.getString(i).equals(mac)) {
                    devices.remove(i);
                }
            }
        }
    }

    private static String keepAlive() throws JSONException {
        if (session == null) {
            return error(REOPEN_APP_TO_LOGIN);
        }
        JSONObject account = current();
        int refused = account == null ? ACCOUNT_NOT_EXIST : refusal(account);
        if (refused != OK) {
            session = null;
            return error(refused);
        }
        session = account;
        return ok(userInfo(account));
    }

    /** Why the account may not be used now, or OK. */
    private static int refusal(JSONObject account) {
        if (account.optBoolean("disabled")) {
            return ACCOUNT_DISABLED;
        }
        return daysLeft(account) < 0 ? ACCOUNT_EXPIRED : OK;
    }

    static long daysLeft(JSONObject account) {
        try {
            Date expires = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(account.optString("expires"));
            return TimeUnit.MILLISECONDS.toDays(expires.getTime() - System.currentTimeMillis());
        } catch (ParseException e) {
            return -1;
        }
    }

    private static JSONObject userInfo(JSONObject account) throws JSONException {
        return new JSONObject()
                .put("username", account.getString("username"))
                .put("pwd", account.getString("password"))
                .put("usertype", account.optInt("usertype", 1))
                .put("devtype", account.optInt("devtype", 1))
                .put("svctype", account.optInt("svctype", 1))
                .put("pkgid", account.optInt("pkgid", 1))
                .put("vdays", daysLeft(account))
                .put("unbind_enable", account.optInt("unbind_enable", 0));
    }

    private static JSONArray devices(JSONObject account) throws JSONException {
        if (!account.has("devices")) {
            account.put("devices", new JSONArray());
        }
        return account.getJSONArray("devices");
    }

    /** The accounts, read again when their file changes (the server's records are live). */
    private static JSONObject accounts() {
        long modified = new File(dataDir(), "accounts.json").lastModified();
        if (accounts == null || modified != accountsModified) {
            accounts = readJson("accounts.json");
            accountsModified = modified;
        }
        return accounts;
    }

    /** The session's account as the records hold it now, or null where it is gone. */
    private static JSONObject current() throws JSONException {
        JSONArray list = accounts().getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("username").equals(session.getString("username"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** A successful answer carrying data. */
    static String ok(Object data) throws JSONException {
        return new JSONObject().put("ret_code", OK).put("data", data).toString();
    }

    static String error(int code) {
        try {
            return new JSONObject().put("ret_code", code).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
