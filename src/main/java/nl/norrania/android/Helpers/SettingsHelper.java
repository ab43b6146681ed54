/*
 * Holds the app's static configuration: fixed colours and feature switches, voucher service
 * addresses, app and device descriptors, and per-user values kept in SharedPreferences. The
 * voucher accessors all go through the generic SaveSetting and GetSetting pair, which picks the
 * typed SharedPreferences call from the runtime type of the value or default. The version and
 * device getters log failures through StaticData and return 0 or null instead of throwing, so
 * callers that encode their results must cope with null.
 */
package nl.norrania.android.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import nl.norrania.android.Data.StaticData;

public class SettingsHelper {
	public static boolean DebugMode = false;
	public static String DB_NAME = "NorraniaInfo.db";
	
	
	/**
	 * Color.rgb packs each colour into an ARGB int with alpha fixed at 255; both navigation tints
	 * return the same value.
	 */
	public static int GetIconlistBackgroundColor() { return Color.rgb(245, 240, 245); }
	public static int GetNavigationTintTopColor() { return Color.rgb(141, 171, 201); }
	public static int GetNavigationTintBottomColor() { return Color.rgb(141, 171, 201); }
	public static int GetActivityBackColor() { return Color.rgb(240, 240, 240);	}
	
	/**
	 * A voucher counts as registered only when a non-empty string is stored; a removed entry reads
	 * back as null and so gives false.
	 */
	public static boolean IsVoucherRegistered(Activity currentContext) {
		String voucher = GetVoucher(currentContext);
		if (voucher == null || voucher.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Reads versionCode of this app's own package; 0 is returned when the lookup fails, so callers
	 * should treat 0 as unknown rather than a real build.
	 */
	public static int GetBuildVersion(Context currentContext) {
		int buildVersion = 0;
		try {
			PackageManager manager = currentContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(currentContext.getPackageName(), 0);
			buildVersion = info.versionCode;
		} catch (NameNotFoundException ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
			return 0;
		}
		return buildVersion;
	}
	
	/**
	 * Returns the package's versionName, which is null when the lookup fails or no name is set;
	 * URLEncoder.encode throws on null, so encoding callers fail then.
	 */
	public static String GetVersion(Context currentContext) {
		try
		{
			PackageManager packageManager = currentContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(currentContext.getPackageName(), 0);

			return packageInfo.versionName;
		}
		catch (NameNotFoundException ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
			return null;
		}
	}
	/**
	 * Joins the release with the API level, so release 13 on SDK 33 gives "13 (API 33)".
	 */
	public static String GetAndroidVersion(Context currentContext) {
		try {
			return Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
		}
		catch (Exception e) {
			StaticData.AddLog(e.getLocalizedMessage());
			return null;
		}
	}
	/**
	 * Builds a 14-character digit string: the prefix 35, then twelve digits, each the length of
	 * one Build field modulo 10, in the order BOARD, BRAND, DEVICE, DISPLAY, HOST, ID,
	 * MANUFACTURER, MODEL, PRODUCT, TAGS, TYPE, USER. A MODEL of length 12, for example,
	 * contributes the digit 2. Devices whose fields have the same lengths get the same value, and
	 * a null field throws, which is logged and gives null.
	 */
	public static String GetDeviceId(Context currentContext) {
		try {
			String deviceId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10) ;
			return deviceId;
		}
		catch (Exception e) {
			StaticData.AddLog(e.getLocalizedMessage());
			return null;
		}
	}
	/**
	 * Tries each source in turn and keeps the first non-null one: system then secure
	 * bluetooth_name, system then secure device_name, the lock screen owner text, and finally the
	 * model with GetDeviceId appended. Each lookup has its own try, so a failure only moves on to
	 * the next; only the last is logged. An empty string counts as found, because only null is
	 * tested.
	 */
	public static String GetDeviceName(Context currentContext) {
		String deviceName = null;
		try {
			deviceName = Settings.System.getString(currentContext.getContentResolver(), "bluetooth_name");
		}
		catch (Exception ex) {}
		try {if (deviceName == null) { deviceName = Settings.Secure.getString(currentContext.getContentResolver(), "bluetooth_name"); } } catch (Exception ex) {}
		try {if (deviceName == null) { deviceName = Settings.System.getString(currentContext.getContentResolver(), "device_name"); } } catch (Exception ex) {}
		try {if (deviceName == null) { deviceName = Settings.Secure.getString(currentContext.getContentResolver(), "device_name"); } } catch (Exception ex) {}
		try {if (deviceName == null) { deviceName = Settings.Secure.getString(currentContext.getContentResolver(), "lock_screen_owner_info"); } } catch (Exception ex) {}
		try {if (deviceName == null) { deviceName = Build.MODEL + " (id:" + GetDeviceId(currentContext) + ")"; } } catch (Exception ex) { StaticData.AddLog(ex.getLocalizedMessage()); }

		return deviceName;
	}
    // The system property wetwijzer.voucherService points both voucher URLs at another service.
    public static String GetVoucherCheckUrl() {
    	return System.getProperty("wetwijzer.voucherService", "https://voucher.example") + "/Mobile/CheckVoucher";
    }
    public static String GetVoucherValidateUrl() {
    	return System.getProperty("wetwijzer.voucherService", "https://voucher.example") + "/Mobile/ValidateVoucher";
    }
    public static String GetVersionsCheckUrl() {
    	// The {appName}, {type} and {buildNumber} placeholders are not filled in here.
    	return "http://versions.example/{appName}/version/{type}/{buildNumber}";
    }
    public static String GetVoucherAppKey() {
    	return "YOUR_VOUCHER_APP_KEY";
    }
	/**
	 * These switches are fixed return values; changing one changes behaviour for every caller.
	 */
	public static boolean IconListLandscapeAllowed() {
		return true;
	}
	/**
	 * While this returns false, VoucherHelper.ValidateVoucher returns before sending any request.
	 */
	public static boolean UseVoucherRegistration() {
		return false;
	}
	public static boolean UseIconlistLogoImage() {
		return true;
	}
	public static boolean UseIconlistBackgroundImage() {
		return false;
	}
	public static boolean UseIconListAsStartupView() {
		return true;
	}
	public static boolean UseInfoIconImage() {
		return false;
	}
	
	// Keys for settings file
    private static String userSettingKey_Email = "be.galvevo.fr.android.wetwijzer.usersetting.email";
    private static String userSettingKey_Voucher = "be.galvevo.fr.android.wetwijzer.usersetting.voucher";
    private static String userSettingKey_VoucherQuestionAsked = "be.galvevo.fr.android.wetwijzer.usersetting.voucherquestionasked";
    
    // Voucher helpers
    public static void SaveEmail(Activity activity, String email) {
    	// Passing null removes the stored email instead of saving a value.
    	SaveSetting(activity, userSettingKey_Email, email);
    }
    public static String GetEmail(Activity activity) {
    	// The (String) cast fixes T as String; a null default matches no instanceof test, so
    	// GetSetting falls through to its string branch.
    	return GetSetting(activity, userSettingKey_Email, (String) null);
    }
    public static void SaveVoucher(Activity activity, String voucher) {
    	SaveSetting(activity, userSettingKey_Voucher, voucher);
    }
    public static String GetVoucher(Activity activity) {
    	return GetSetting(activity, userSettingKey_Voucher, (String) null);
    }
    public static void SaveVoucherQuestionAsked(Activity activity, boolean value) {
    	SaveSetting(activity, userSettingKey_VoucherQuestionAsked, value);
    }
    public static boolean GetVoucherQuestionAsked(Activity activity) {
    	// Gives false when the flag has never been saved.
    	return GetSetting(activity, userSettingKey_VoucherQuestionAsked, false);
    }
    
    // Settings file helpers
    private static <T> void SaveSetting(Activity activity, String key, T value) {
    	// The key is used both as the SharedPreferences file name and as the entry key, so each
    	// setting lives alone in its own private file.
    	SharedPreferences sharedSettings = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedSettings.edit();
    	// Null removes the entry. Types not matched below are stored through toString() and can
    	// only be read back as strings.
    	if (value == null)
    		editor.remove(key);
    	else if (value instanceof String)
    		editor.putString(key, (String) value);
    	else if (value instanceof Integer)
    		editor.putInt(key, (int) value);
    	else if (value instanceof Boolean)
    		editor.putBoolean(key, (boolean) value);
    	else
    		editor.putString(key, value.toString());
    	// commit() writes synchronously, so a GetSetting straight after sees the new value; its
    	// boolean result is not checked.
    	editor.commit();
    }
    
    /**
     * The typed getter is chosen from the runtime type of defaultValue, so the default must match
     * the saved type: saving true and then reading with a default of 0 calls getInt on a boolean
     * entry, which SharedPreferences rejects with ClassCastException.
     */
    private static <T> T GetSetting(Activity activity, String key, T defaultValue) {
    	SharedPreferences sharedSettings = activity.getSharedPreferences(key, Context.MODE_PRIVATE);

    	Object dataValue;
    	if (defaultValue instanceof String)
    		dataValue = sharedSettings.getString(key, (String) defaultValue);
    	else if (defaultValue instanceof Integer)
    		dataValue = sharedSettings.getInt(key, (int) defaultValue);
    	else if (defaultValue instanceof Boolean)
    		dataValue = sharedSettings.getBoolean(key, (boolean) defaultValue);
    	else
    		dataValue = sharedSettings.getString(key, (String) defaultValue); // Default to string
    	
    	// Only the string getters can give null, when the entry is missing and the default is
    	// null, so this returns that same null default.
    	if (dataValue == null)
    		return defaultValue;
    	else
    		return (T) dataValue;
    }
}
