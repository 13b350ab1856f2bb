/*
 * Uses a stub contacts provider and Robolectric's permission controls to check the contacts tab of
 * the main screen. With READ_CONTACTS granted, the list shows the stub contact, and a tap runs a
 * search shown in a result fragment. Without it, the permission panel replaces the list and its
 * button opens the app's details settings. When SDK_INT reads as 23, the button instead requests
 * the permission, and a grant fills the list.
 */
package com.ixvitor.numberfinderapp.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvitor.numberfinderapp.AppTestBase;
import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device contacts, listed and searched with READ_CONTACTS, else the permission panel,
 * whose button opens the settings or, on API 23, asks for the permission.
 */
public class ContactsFragmentTest extends AppTestBase {

    @Test
    public void grantedContactsAreListedAndATapSearchesTheNumber() {
        // Registers the stub under the contacts authority so the app's contact queries are
        // answered by Phones.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // The permission is granted before launch so the fragment finds it on its first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        startSession();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.contactListButton).performClick();
        // The list fragment is added on click and its rows bind later, so both the panel view and
        // the first holder must exist.
        idleUntil(() -> main.findViewById(R.id.permissionFrame) != null
                && ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, main.findViewById(R.id.permissionFrame).getVisibility());
        View row = ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dentist", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Tapping a contact searches its number. The result screen shows the name the search
        // returns, which differs from the contact's own name.
        row.performClick();
        idleUntil(() -> shown(main) instanceof SearchResultFragment && shown(main).getView() != null);
        assertEquals("Bay Dental Clinic", ((TextView) shown(main).getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void withoutPermissionThePanelButtonOpensTheAppSettings() {
        startSession();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.contactListButton).performClick();
        // Without the permission nothing binds, so settle only lets the fragment appear.
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.permissionFrame).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());

        main.findViewById(R.id.permissionButton).performClick();
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's package through a package: URI.
        assertEquals("package:com.ixvitor.numberfinderapp", settings.getDataString());
    }

    @Test
    public void onApi23ThePanelButtonAsksForThePermissionAndAGrantListsTheContacts() {
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        startSession();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.contactListButton).performClick();
        settle();
        // SDK_INT is swapped to 23 only for the click and restored in finally, so later code sees
        // the real value even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            main.findViewById(R.id.permissionButton).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission is granted in the application shadow before the result is delivered, so
        // any check the fragment makes in the callback sees it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, main.findViewById(R.id.permissionFrame).getVisibility());
    }

    /** The device's phone contacts: one number. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection and order and returns the same single row for every query.
         * MatrixCursor needs one value per projected column, so only a three-column projection
         * works, and the values land by position.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"7", "Dentist", "4155550199"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports no MIME type and ignores writes: insert returns no URI, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The fragment shown under the search field; the one it replaced may still be leaving. */
    private static Fragment shown(MainActivity main) {
        // During a replacement the leaving fragment can still be returned, so callers also wait
        // for the expected class and its view.
        return main.getSupportFragmentManager().findFragmentById(R.id.rootFrame);
    }
}
