package science.rahul.wamm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stand-ins for the phone around the app, under Robolectric, its host. None of them is rebuilt:
 * - the launcher, which starts the activity that the manifest names for MAIN/LAUNCHER;
 * - WhatsApp: an activity of package com.whatsapp that takes the app's ACTION_VIEW links to
 *   https://api.whatsapp.com, so that MainActivity.tryWaCall finds something to start;
 * - the phone's contacts: a provider for ContactsContract that answers with the rows a test gives;
 * - a person answering the app's dialogs and coming back to a screen.
 */
class Phone {

    /** Starts the app as the launcher does and brings its screen to resumed. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, launch).setup();
    }

    /** Installs the WhatsApp stand-in in the package manager. */
    static void installWhatsApp() throws Exception {
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        links.addDataAuthority("api.whatsapp.com", null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, links);
    }

    /** Puts contacts on the phone, given as name, number, name, number... */
    static void contacts(final String... nameNumber) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (int i = 0; i < nameNumber.length; i += 2) {
                    rows.addRow(new Object[]{nameNumber[i], nameNumber[i + 1]});
                }
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** Opens the screen that the given one has just started, as the system would. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Comes back to a screen that another one covered. */
    static void back(ActivityController<? extends Activity> screen) {
        screen.pause().stop().restart().resume();
    }

    /** The row a person sees at that position of a list. */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Presses a dialog button, for example AlertDialog.BUTTON_POSITIVE. */
    static void answer(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
