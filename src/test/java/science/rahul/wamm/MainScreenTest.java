/*
 * Runs the main screen from the launcher intent and checks how typed numbers become a sending
 * queue, using dialog titles, the started WhatsApp intent and the stored preferences. The first
 * number goes out as an api.whatsapp.com link. The rest are kept under FcData.wIPNumberList, with
 * the message under WIPMessageBody, and each later return to the screen offers the next one.
 * Direct calls to MainActivity pin the number clean-up and the expansion of stored lists.
 */
package science.rahul.wamm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 6: the main screen and the instructions, run from the launcher as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The preference file the app writes, read here to check the stored queue, country code and
     * messages.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(FcData.SHARED_PREF_FILE, 0);

    static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /**
     * Takes the next started intent off the activity's queue, so each call consumes one launch. It
     * fails unless that intent targets package com.whatsapp, and it returns the link.
     */
    static String whatsAppLink(MainActivity main) {
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        return chat.getDataString();
    }

    @Test
    public void theLauncherOpensTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) Phone.launch().get();

        assertNotNull(main.getSupportActionBar());
        // The country code field shows +91 when nothing is stored.
        assertEquals("+91", ((EditText) main.findViewById(R.id.etCountryCode)).getText().toString());
        for (int id : new int[]{R.id.etSendTo, R.id.etMessageBody, R.id.btnFromPhoneBook, R.id.btnMyList,
                R.id.btnFromMyMessages, R.id.btnStartSending}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The save-message button starts hidden; it appears once a message is typed.
        assertEquals(View.GONE, main.findViewById(R.id.btnSaveThisMessage).getVisibility());
    }

    @Test
    public void startSendingOpensWhatsAppForTheFirstNumberAndStoresTheRest() throws Exception {
        // Registers an activity that answers the api.whatsapp.com link, so the send has a target
        // to start.
        Phone.installWhatsApp();
        MainActivity main = (MainActivity) Phone.launch().get();
        // Three numbers split on ';' and newline: a local one, one with its own +44 code, and a
        // name with a bracketed number that has a leading 0.
        type(main, R.id.etSendTo, "98765 43210;+44 7700 900123\nAnn(0 98765 43211);");
        type(main, R.id.etMessageBody, "Hi & bye");

        main.findViewById(R.id.btnStartSending).performClick();
        // The dialog title counts all three numbers before anything is sent.
        assertEquals("Sending 3 messages:", Phone.dialogTitle());
        Phone.answer(AlertDialog.BUTTON_POSITIVE);

        // Only the first number is sent now, with its spaces gone and +91 added. The text is
        // URL-encoded, so '&' becomes %26 and spaces become '+'.
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=Hi+%26+bye", whatsAppLink(main));
        // The other two wait, each followed by '^'. The +44 one is kept without spaces; Ann's lost
        // its leading 0 and gained +91.
        assertEquals("+447700900123^+919876543211^", prefs.getString(FcData.wIPNumberList, null));
        // The message body is stored unencoded.
        assertEquals("Hi & bye", prefs.getString(FcData.WIPMessageBody, null));
    }

    @Test
    public void startSendingWithoutNumbersOrWithoutMessageOnlySaysSo() throws Exception {
        Phone.installWhatsApp();
        MainActivity main = (MainActivity) Phone.launch().get();
        // Only separators and a space: no numbers survive, so sending stops at a dialog.
        type(main, R.id.etSendTo, " ;\n;");
        type(main, R.id.etMessageBody, "Hi");
        main.findViewById(R.id.btnStartSending).performClick();
        assertEquals("No numbers to send:", Phone.dialogTitle());

        type(main, R.id.etSendTo, "9876543210");
        type(main, R.id.etMessageBody, "");
        main.findViewById(R.id.btnStartSending).performClick();
        // An empty body stops the send with its own dialog.
        assertEquals("Please Enter the message you want to send!", Phone.dialogTitle());

        // Neither case starts an activity or stores a queue.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs.contains(FcData.wIPNumberList));
    }

    @Test
    public void aStoredQueueIsResumedOrAborted() throws Exception {
        Phone.installWhatsApp();
        // A queue of three, in the same form a send leaves in the preferences.
        prefs.edit().putString(FcData.wIPNumberList, "+911^+912^+913^").putString(FcData.WIPMessageBody, "Hi").commit();
        ActivityController<? extends Activity> app = Phone.launch();
        MainActivity main = (MainActivity) app.get();

        // Launching with a queue asks at once whether to continue.
        assertEquals("3 messages remaining..", Phone.dialogTitle());
        AlertDialog first = Phone.dialog();
        // Coming back closes the earlier dialog and shows a fresh one, so dialogs do not pile up.
        // The count is unchanged because nothing was sent.
        Phone.back(app);
        assertFalse(first.isShowing());
        assertEquals("3 messages remaining..", Phone.dialogTitle());
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        // Continue sends the head of the queue and keeps the rest.
        assertEquals("https://api.whatsapp.com/send?phone=+911&text=Hi", whatsAppLink(main));
        assertEquals("+912^+913^", prefs.getString(FcData.wIPNumberList, null));

        Phone.back(app);
        assertEquals("2 messages remaining..", Phone.dialogTitle());
        // The negative button first asks again. A second negative goes back to sending, so the
        // next number, +912, is sent.
        Phone.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2 messages remaining.. Do you Still want to Abort?", Phone.dialogTitle());
        Phone.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://api.whatsapp.com/send?phone=+912&text=Hi", whatsAppLink(main));

        Phone.back(app);
        assertEquals("1 messages remaining..", Phone.dialogTitle());
        // Negative then positive confirms the abort: nothing is started, and both the queue and
        // the stored message are removed.
        Phone.answer(AlertDialog.BUTTON_NEGATIVE);
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prefs.contains(FcData.wIPNumberList));
        assertFalse(prefs.contains(FcData.WIPMessageBody));

        // With the queue gone, coming back shows no further dialog, so the count of shown dialogs
        // stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Phone.back(app);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theCountryCodeDialogTakesOnlyAPlusAndDigitsAndPrefixesTheNumbers() throws Exception {
        Phone.installWhatsApp();
        MainActivity main = (MainActivity) Phone.launch().get();
        main.findViewById(R.id.etCountryCode).performClick();
        EditText code = Phone.dialog().findViewById(R.id.etDialogBox);
        View ok = Phone.dialog().findViewById(R.id.btnOk);

        // A bare '+', a letter, or digits without a leading '+' keep OK hidden; the code must be a
        // '+' followed by digits.
        for (String refused : Arrays.asList("+", "44a", "44")) {
            code.setText(refused);
            assertEquals(refused, View.GONE, ok.getVisibility());
        }
        code.setText("+44");
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        // Idling lets the work that follows the click finish before the checks: the dialog closes
        // and the field is updated.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Phone.dialog().isShowing());
        assertEquals("+44", prefs.getString(FcData.userCtryCodeKEY, null));
        assertEquals("+44", ((EditText) main.findViewById(R.id.etCountryCode)).getText().toString());
        type(main, R.id.etSendTo, "07700 900123");
        type(main, R.id.etMessageBody, "Hi");
        main.findViewById(R.id.btnStartSending).performClick();
        Phone.answer(AlertDialog.BUTTON_POSITIVE);
        // '07700 900123' drops its leading 0 and spaces and takes the new +44.
        assertEquals("https://api.whatsapp.com/send?phone=+447700900123&text=Hi", whatsAppLink(main));
    }

    @Test
    public void theTypedMessageIsSavedToTheStoredMessages() throws Exception {
        prefs.edit().putString(FcData.userStoredMsgsKEY, "Old^").commit();
        MainActivity main = (MainActivity) Phone.launch().get();
        View save = main.findViewById(R.id.btnSaveThisMessage);

        // Typing a body shows the save button. Saving strips '^' and appends the text, ending it
        // with its own '^'.
        type(main, R.id.etMessageBody, "Hi ^there");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        assertEquals("Old^Hi there^", prefs.getString(FcData.userStoredMsgsKEY, null));
        // After saving, the button is hidden again.
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void theMenuOpensTheInstructionsAndBackClosesThem() throws Exception {
        MainActivity main = (MainActivity) Phone.launch().get();
        // Lets the toolbar menu finish setting up before an item is invoked.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The settings item reports itself handled and starts InstructionsAct.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));

        InstructionsAct help = Phone.opened(main, InstructionsAct.class).get();
        WebView text = help.findViewById(R.id.wwInstructions);
        // The instructions are loaded into the WebView as HTML data.
        assertTrue(shadowOf(text).getLastLoadData().data.contains("<b>How to use:</b>"));
        help.findViewById(R.id.btnBack).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void numbersAreCorrectedWithTheCountryCode() throws Exception {
        MainActivity main = (MainActivity) Phone.launch().get();
        // Set directly, so these calls do not depend on what is stored.
        main.defaultCtryCode = "+91";

        // Text around the bracketed number is dropped, one leading 0 removed and the default code
        // prefixed: '0 98765-43210' gives +919876543210.
        assertEquals("+919876543210", main.correctTheNumber("Ann (0 98765-43210) home"));
        assertEquals("+447700900123", main.correctTheNumber(" +44 7700 900123"));
        // Only one leading 0 goes: '00' keeps a 0 and becomes +910, while '0', or no digits at
        // all, gives an empty string rather than a bare code.
        assertEquals("+910", main.correctTheNumber("00"));
        assertEquals("", main.correctTheNumber("0"));
        assertEquals("", main.correctTheNumber("Ann()"));

        // Codes are trimmed and given a '+' if missing; a blank code falls back to +91.
        assertEquals("+44", main.correctDefaultCtryCode(" 44 "));
        assertEquals("+44", main.correctDefaultCtryCode("+44"));
        assertEquals("+91", main.correctDefaultCtryCode("  "));
    }

    @Test
    public void aListLineExpandsToTheStoredListsNumbers() throws Exception {
        prefs.edit().putString("Family", "|Ann^09876543210|Bob|x^+447700900123").commit();
        MainActivity main = (MainActivity) Phone.launch().get();
        main.defaultCtryCode = "+91";

        // A plain number, a List: line, a List: line with no bracketed count, and empty entries
        // between separators.
        main.parseWIPNumbers("111;List:Family(2)\nList:NoBracket;;\n");

        // 111 gets +91. Family adds the numbers of its entries that have a '^': Ann's, with its 0
        // replaced by +91, and x's +44 one. Bob, with no '^', and the NoBracket line add nothing.
        assertEquals(Arrays.asList("+91111", "+919876543210", "+447700900123"), main.WIPNumberAL);
    }
}
