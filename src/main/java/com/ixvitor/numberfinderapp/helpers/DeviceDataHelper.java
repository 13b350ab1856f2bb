package com.ixvitor.numberfinderapp.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvitor.numberfinderapp.models.NFContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * What the app reads from the device: its country, its contacts, its own id and the language
 * code sent with each request.
 */
public class DeviceDataHelper {
    static final String preferencesName = "device.sp";
    static final String uuidKey = "uuid";

    /**
     * The SIM's country, else the network's, else the locale's, in upper case such as "TR".
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (telephonyManager != null) {
            countryCode = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Every phone number of the device's contacts, sorted by name. READ_CONTACTS must be granted.
     */
    public static List<NFContact> getDeviceContactsList(Context context) {
        List<NFContact> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                NFContact contact = new NFContact();
                contact.client_obj_id = cursor.getString(0);
                contact.name = cursor.getString(1);
                contact.msisdn = cursor.getString(2);
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * A random id made on first use and kept afterwards.
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String uuid = preferences.getString(uuidKey, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(uuidKey, uuid).commit();
        }
        return uuid;
    }

    /**
     * The app's language with the device's country, such as "tr-TR".
     */
    public static String getLanguageCountryCode(Context context) {
        return LocalizationManager.getInstance().getLanguage() + "-" + getCountryCode(context);
    }
}
