/*
 * Drives the contact picker, the stored-list screens and the stored-message screen by tapping
 * their views, then checks both the rows shown and the SharedPreferences strings the app writes.
 * Each test first seeds those preferences or the contacts provider, then launches. It walks from
 * MainActivity into a child screen through Phone.opened and returns with Phone.back, after which
 * the main screen shows what the child picked. The asserted strings pin the storage formats: each
 * list name follows a '^', each contact starts with '|' and has '^' between name and number, and
 * each message ends with '^'.
 */
package science.rahul.wamm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 11: the phone book, text size, stored lists, one list and stored messages. */
@RunWith(RobolectricTestRunner.class)
public class ListsAndMessagesTest {

    /**
     * Opened with the file name the app itself uses and mode 0 (MODE_PRIVATE). Seeding it before
     * Phone.launch and reading it after an action therefore see exactly what the screens stored.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(FcData.SHARED_PREF_FILE, 0);

    /**
     * Reads, as a String, the text of one TextView inside a list row, found by its view id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than the visible children. A list that never got an
     * adapter, as after a refused permission, counts as 0 instead of throwing. Every list screen
     * tested here uses the view id LsContacts.
     */
    static int rows(Activity screen) {
        ListView list = screen.findViewById(R.id.LsContacts);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Fetches the row at that position through Phone.row, which lays out the adapter's items
     * before the child is read.
     */
    static View row(Activity screen, int position) {
        return Phone.row((ListView) screen.findViewById(R.id.LsContacts), position);
    }

    /**
     * Ticks the row's own checkbox, which marks it for Done, Delete or Edit. A tap on the row
     * itself does something else on some screens: it opens a list or toggles a message's line
     * limit.
     */
    static void check(Activity screen, int position) {
        row(screen, position).findViewById(R.id.checkBox).performClick();
    }

    /**
     * Idles the main looper first, so that work the screen posted during setup has run, such as
     * putting the toolbar menu in place. It then invokes the menu item by id as a tap would.
     */
    static void menu(Activity screen, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Grants READ_CONTACTS up front, so SelContactAct shows contacts at once without a test
     * calling onRequestPermissionsResult. The zoom test and the new-list test rely on this.
     */
    static void grantContacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void thePhoneBookFiltersAndHandsTheCheckedContactsToSendTo() throws Exception {
        Phone.contacts("Ann", "111", "Rahul", "222", "Sara", "333");
        ActivityController<? extends Activity> app = Phone.launch();
        MainActivity main = (MainActivity) app.get();
        main.findViewById(R.id.btnFromPhoneBook).performClick();
        SelContactAct book = Phone.opened(main, SelContactAct.class).get();

        // Opening the picker without the permission requests READ_CONTACTS. The grant is then
        // delivered by hand, since nothing answers the request.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(book).getLastRequestedPermission().requestedPermissions[0]);
        book.onRequestPermissionsResult(SelContactAct.MY_PERMISSIONS_REQUEST_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, rows(book));
        assertEquals("Ann", text(row(book, 0), R.id.tvName));
        assertEquals("111", text(row(book, 0), R.id.tvNumber));

        ((EditText) book.findViewById(R.id.etSearch)).setText("RA");
        // The filter matches a substring regardless of case: RA is in Rahul and Sara but not in
        // Ann. So 2 rows remain, and Sara moves to position 1.
        assertEquals(2, rows(book));
        assertEquals("Sara", text(row(book, 1), R.id.tvName));
        // Tapping the row, not its checkbox, picks the contact; Done then finishes the picker.
        row(book, 1).performClick();
        book.findViewById(R.id.btnDone).performClick();
        assertTrue(book.isFinishing());

        Phone.back(app);
        // A picked contact comes back as name(number) followed by ';', the separator the Send To
        // field splits numbers on.
        assertEquals("Sara(333);", ((EditText) main.findViewById(R.id.etSendTo)).getText().toString());
    }

    @Test
    public void aRefusedPermissionLeavesThePhoneBookEmpty() throws Exception {
        Phone.contacts("Ann", "111");
        MainActivity main = (MainActivity) Phone.launch().get();
        main.findViewById(R.id.btnFromPhoneBook).performClick();
        SelContactAct book = Phone.opened(main, SelContactAct.class).get();

        // Only a denial is delivered and no grant was made, so no contacts load.
        book.onRequestPermissionsResult(SelContactAct.MY_PERMISSIONS_REQUEST_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});

        // The list never gets an adapter, which rows() reports as 0, and the picker stays open.
        assertEquals(0, rows(book));
        assertFalse(book.isFinishing());
    }

    @Test
    public void theZoomMenuMovesTheStoredTextSizeOnEveryListScreen() throws Exception {
        grantContacts();
        Phone.contacts("Ann", "111");
        // One stored message gives the messages screen a row whose text size can be read.
        prefs.edit().putString(FcData.userStoredMsgsKEY, "Hi^").commit();
        MainActivity main = (MainActivity) Phone.launch().get();

        main.findViewById(R.id.btnFromPhoneBook).performClick();
        SelContactAct book = Phone.opened(main, SelContactAct.class).get();
        menu(book, R.id.zoomPlus);
        menu(book, R.id.zoomPlus);
        // Two zoomPlus steps from the start give 24, so the start size is 20 and each step is 2.
        assertEquals(24, prefs.getInt(FcData.textViewTextSize, 0));
        // Names show 2 larger than the stored size (24 gives 26), while numbers use it as is. Rows
        // fetched after the menu action carry the new size.
        assertEquals(26f, ((TextView) row(book, 0).findViewById(R.id.tvName)).getTextSize(), 0.01);
        assertEquals(24f, ((TextView) row(book, 0).findViewById(R.id.tvNumber)).getTextSize(), 0.01);
        menu(book, R.id.zoomReset);
        // Reset puts the stored size back to 20, the start value the steps above imply.
        assertEquals(20, prefs.getInt(FcData.textViewTextSize, 0));

        main.findViewById(R.id.btnMyList).performClick();
        // The size is shared through the preferences, so the lists screen steps down from 20 to
        // 18.
        menu(Phone.opened(main, MyStoredListsAct.class).get(), R.id.zoomMinus);
        assertEquals(18, prefs.getInt(FcData.textViewTextSize, 0));

        main.findViewById(R.id.btnFromMyMessages).performClick();
        MyStoredMessagesAct messages = Phone.opened(main, MyStoredMessagesAct.class).get();
        menu(messages, R.id.zoomPlus);
        assertEquals(20, prefs.getInt(FcData.textViewTextSize, 0));
        // On the messages screen the text takes the stored size itself: 18 plus one step gives 20
        // for both the preference and the row.
        assertEquals(20f, ((TextView) row(messages, 0).findViewById(R.id.tvName)).getTextSize(), 0.01);
    }

    @Test
    public void checkedStoredListsGoToSendToAndASendCountsTheirNumbers() throws Exception {
        // The index string holds each list name after a '^'. Each list is stored under its own
        // name as '|' entries of name '^' number.
        prefs.edit().putString(FcData.myStoredLists, "^Family^Work")
                .putString("Family", "|Ann^111|Bob^222").putString("Work", "|Cy^333").commit();
        ActivityController<? extends Activity> app = Phone.launch();
        MainActivity main = (MainActivity) app.get();
        main.findViewById(R.id.btnMyList).performClick();
        MyStoredListsAct lists = Phone.opened(main, MyStoredListsAct.class).get();

        assertEquals(2, rows(lists));
        assertEquals("Family", text(row(lists, 0), R.id.tvName));
        // The count column shows the list's contact count in brackets, followed by two spaces.
        assertEquals("(2)  ", text(row(lists, 0), R.id.tvNumber));
        check(lists, 0);
        lists.findViewById(R.id.btnDone).performClick();
        assertTrue(lists.isFinishing());

        Phone.back(app);
        // A checked list reaches Send To as one line, List:name(count) plus a newline, not as its
        // numbers.
        assertEquals("List:Family(2)\n", ((EditText) main.findViewById(R.id.etSendTo)).getText().toString());
        ((EditText) main.findViewById(R.id.etMessageBody)).setText("Hi");
        main.findViewById(R.id.btnStartSending).performClick();
        // Sending expands that line back into the list's two stored numbers before counting.
        assertEquals("Sending 2 messages:", Phone.dialogTitle());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedListsAndAsksFirst() throws Exception {
        prefs.edit().putString(FcData.myStoredLists, "^Family^Work")
                .putString("Family", "|Ann^111|Bob^222").putString("Work", "|Cy^333").commit();
        MainActivity main = (MainActivity) Phone.launch().get();
        main.findViewById(R.id.btnMyList).performClick();
        MyStoredListsAct lists = Phone.opened(main, MyStoredListsAct.class).get();

        // With nothing checked, Delete only warns: the index is unchanged and no dialog needs an
        // answer.
        lists.findViewById(R.id.btnDelete).performClick();
        assertEquals("Please Select the Lists to be Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("^Family^Work", prefs.getString(FcData.myStoredLists, null));

        check(lists, 1);
        lists.findViewById(R.id.btnDelete).performClick();
        // Delete asks first. Only after the positive button is the name cut from the index and the
        // list's own key removed, and the screen then shows one row.
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("^Family", prefs.getString(FcData.myStoredLists, null));
        assertFalse(prefs.contains("Work"));
        assertEquals(1, rows(lists));
    }

    @Test
    public void oneListIsCreatedFilledRenamedAndEmptied() throws Exception {
        grantContacts();
        Phone.contacts("Ann", "111", "Bob", "222");
        // MyList_22 is present to show that a name merely starting with MyList_2 does not block
        // that default name for a new list.
        prefs.edit().putString(FcData.myStoredLists, "^MyList_1^MyList_22").putString("MyList_1", "|Cy^333")
                .putString("MyList_22", "|Dee^444").commit();
        MainActivity main = (MainActivity) Phone.launch().get();
        main.findViewById(R.id.btnMyList).performClick();
        MyStoredListsAct lists = Phone.opened(main, MyStoredListsAct.class).get();

        // Tapping a list row opens it in SingleStoredListViewAct rather than checking it.
        row(lists, 0).performClick();
        SingleStoredListViewAct first = Phone.opened(lists, SingleStoredListViewAct.class).get();
        assertEquals("MyList_1", ((EditText) first.findViewById(R.id.etThisListName)).getText().toString());
        assertEquals("Cy", text(row(first, 0), R.id.tvName));
        first.findViewById(R.id.btnBack).performClick();
        assertTrue(first.isFinishing());

        lists.findViewById(R.id.btnCreateNewList).performClick();
        ActivityController<SingleStoredListViewAct> screen = Phone.opened(lists, SingleStoredListViewAct.class);
        SingleStoredListViewAct list = screen.get();
        EditText name = list.findViewById(R.id.etThisListName);
        // With MyList_1 and MyList_22 taken, the new list is named MyList_2; the longer MyList_22
        // does not count as a clash.
        assertEquals("MyList_2", name.getText().toString());

        list.findViewById(R.id.btnAdd).performClick();
        SelContactAct book = Phone.opened(list, SelContactAct.class).get();
        row(book, 0).performClick();
        row(book, 1).performClick();
        book.findViewById(R.id.btnDone).performClick();
        Phone.back(screen);
        // Contacts picked from the book are saved under the new list's name as '|' name '^' number
        // entries, and the name is appended to the index.
        assertEquals("|Ann^111|Bob^222", prefs.getString("MyList_2", null));
        assertEquals("^MyList_1^MyList_22^MyList_2", prefs.getString(FcData.myStoredLists, null));
        assertEquals(2, rows(list));

        name.performClick();
        EditText newName = Phone.dialog().findViewById(R.id.etDialogBox);
        View ok = Phone.dialog().findViewById(R.id.btnOk);
        // The rename dialog's OK button starts hidden and stays hidden until the text is
        // acceptable.
        assertEquals(View.GONE, ok.getVisibility());
        // A blank name is refused, and so is mylist_1, which differs from the existing MyList_1
        // only in case; duplicates are therefore found regardless of case.
        for (String refused : Arrays.asList(" ", "mylist_1")) {
            newName.setText(refused);
            assertEquals(refused, View.GONE, ok.getVisibility());
        }
        newName.setText("Friends");
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertEquals("Friends", name.getText().toString());
        // Renaming replaces the name in the index and leaves a '^' after it; this exact string is
        // what the test pins.
        assertEquals("^MyList_1^MyList_22^Friends^", prefs.getString(FcData.myStoredLists, null));
        assertEquals("|Ann^111|Bob^222", prefs.getString("Friends", null));
        // The contacts move to the new key, and the old key is removed.
        assertFalse(prefs.contains("MyList_2"));

        list.findViewById(R.id.btnSelectAll).performClick();
        list.findViewById(R.id.btnRemove).performClick();
        assertEquals(0, rows(list));
        // Select All then Remove empties the list, but the key stays, holding an empty string.
        assertEquals("", prefs.getString("Friends", null));
    }

    @Test
    public void storedMessagesAreCreatedEditedDeletedAndPicked() throws Exception {
        // Each stored message ends with '^', so this holds two.
        prefs.edit().putString(FcData.userStoredMsgsKEY, "Hello^Bye^").commit();
        ActivityController<? extends Activity> app = Phone.launch();
        MainActivity main = (MainActivity) app.get();
        main.findViewById(R.id.btnFromMyMessages).performClick();
        MyStoredMessagesAct messages = Phone.opened(main, MyStoredMessagesAct.class).get();
        assertEquals(2, rows(messages));

        messages.findViewById(R.id.btnCreateNew).performClick();
        ((EditText) Phone.dialog().findViewById(R.id.etDialogBox)).setText(" New ^one ");
        // The new message has its '^' taken out, since '^' separates stored messages, and is
        // trimmed before it is appended: ' New ^one ' becomes 'New one'.
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hello^Bye^New one^", prefs.getString(FcData.userStoredMsgsKEY, null));

        check(messages, 1);
        messages.findViewById(R.id.btnEdit).performClick();
        EditText edit = Phone.dialog().findViewById(R.id.etDialogBox);
        // Edit opens the dialog on the checked message, here the one at position 1, Bye.
        assertEquals("Bye", edit.getText().toString());
        edit.setText("Bye ^now");
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        // 'Bye ^now' loses its '^' and replaces Bye in place, keeping the order.
        assertEquals("Hello^Bye now^New one^", prefs.getString(FcData.userStoredMsgsKEY, null));

        check(messages, 0);
        check(messages, 2);
        messages.findViewById(R.id.btnDelete).performClick();
        // Deleting rows 0 and 2 needs no confirmation, unlike deleting lists, and leaves only the
        // middle message.
        assertEquals("Bye now^", prefs.getString(FcData.userStoredMsgsKEY, null));

        TextView shown = row(messages, 0).findViewById(R.id.tvName);
        // Message rows show 3 lines; a tap on the row switches between that limit and no limit.
        assertEquals(3, shown.getMaxLines());
        row(messages, 0).performClick();
        assertEquals(Integer.MAX_VALUE, shown.getMaxLines());
        row(messages, 0).performClick();
        assertEquals(3, shown.getMaxLines());

        messages.findViewById(R.id.btnDone).performClick();
        // Done with nothing checked only shows a toast and keeps the screen open.
        assertEquals("Please Select the Messsage!", ShadowToast.getTextOfLatestToast());
        assertFalse(messages.isFinishing());
        check(messages, 0);
        messages.findViewById(R.id.btnDone).performClick();
        assertTrue(messages.isFinishing());
        Phone.back(app);
        // The checked message replaces the body on the main screen, without the '^' it was stored
        // with.
        assertEquals("Bye now", ((EditText) main.findViewById(R.id.etMessageBody)).getText().toString());
    }

    @Test
    public void aNameHoldingTheSplittersStillStoresAsOneContact() throws Exception {
        ArrayList<MyContact> picked = new ArrayList<>(Arrays.asList(new MyContact("A|n^n", "111"), new MyContact("Bob", "222")));
        // An empty list of contacts gives an empty string, with no leading '|'.
        assertEquals("", FcData.getNameNumberStrFromArrayList(new ArrayList<MyContact>()));
        String stored = FcData.getNameNumberStrFromArrayList(picked);
        // '|' and '^' are taken out of names before storing, so 'A|n^n' becomes 'Ann' and the
        // string still splits into two contacts.
        assertEquals("|Ann^111|Bob^222", stored);

        prefs.edit().putString(FcData.myStoredLists, "^Team").putString("Team", stored).commit();
        MainActivity main = (MainActivity) Phone.launch().get();
        main.findViewById(R.id.btnMyList).performClick();
        MyStoredListsAct lists = Phone.opened(main, MyStoredListsAct.class).get();
        // Reading the list back finds two contacts, and the first shows the cleaned name with its
        // number.
        assertEquals("(2)  ", text(row(lists, 0), R.id.tvNumber));
        row(lists, 0).performClick();
        SingleStoredListViewAct team = Phone.opened(lists, SingleStoredListViewAct.class).get();
        assertEquals("Ann", text(row(team, 0), R.id.tvName));
        assertEquals("111", text(row(team, 0), R.id.tvNumber));
    }
}
