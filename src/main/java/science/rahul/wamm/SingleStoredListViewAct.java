/*
 * Shows and edits one saved contact list in the "SHARED_PREF_FILE" preferences. The list's string
 * is stored under the list's own name, and that name is also recorded in a "^"-joined index under
 * "myStoredLists222". The name comes from the launching intent or, for a new list, from the first
 * free "MyList_n". It sits in etThisListName, and every load, save and rename uses that box's text
 * as the key. displayContacts parses the stored string into currentDisplayContacts. Contacts
 * picked in SelContactAct are appended in onStart; Remove rewrites the string without checked
 * rows, and the rename dialog moves it to a new key.
 */
package science.rahul.wamm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class SingleStoredListViewAct extends AppCompatActivity {
    Button btnAdd;
    Button btnRemove;
    Button btnSelectAll;
    Button btnBack;
    ArrayList<MyContact> currentDisplayContacts = new ArrayList<MyContact>();
    /**
     * Replaced each time the rename dialog opens. Ok and Cancel read it when clicked, so they
     * dismiss the dialog currently shown.
     */
    AlertDialog alertDialog;
    /**
     * Reloaded from etThisListName before each save, so a rename done in the dialog is picked up.
     */
    String thisListName;
    EditText etThisListName;
    EditText etDialogBox;
    Button btnCancel;
    Button btnOk;
    /**
     * Activity reference for the dialog builder inside listeners, where this would be the
     * listener.
     */
    SingleStoredListViewAct singleStoredListViewAct;
    boolean isThisAutoEtTextChange = false;
    Window window;
    Context context;
    /**
     * Read from preferences in displayContacts, default 20; setAdapter uses the last value read.
     */
    int currentTextViewTextSize;
    public void log(String s){
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_stored_list_view);
        context = this;
        singleStoredListViewAct = this;
        window = getWindow();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#7b4d18") );//title background color
        toolbar.setTitleTextColor(Color.WHITE);//title text color
        toolbar.setTitle("List Details");
        setSupportActionBar(toolbar);
        initialiseObjects();
        displayContacts();
    }
    public void displayContacts(){
        // Cleared first, so repeated loads replace the rows rather than adding to them.
        currentDisplayContacts.clear();
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
        currentTextViewTextSize = sharedPreferences.getInt("textViewTextSize",20);
        log("this is displayContacts............................................................................");
        // the list is stored in sharedPref under the name currently in the EditText
        log("fetching value form shearedpref.... Key=" + etThisListName.getText().toString() + "=");
        // A missing key gives "", which splits into one empty entry that the length check drops,
        // so a new list shows no rows.
        String strNameAndNos = sharedPreferences.getString(etThisListName.getText().toString() , "");
        // Entries are split on "|", and each is split on "^" into name and number. The -1 limit
        // keeps empty pieces, so "Ann^123|Bob^456|" yields two contacts plus a trailing empty
        // entry that is skipped.
        String[] splitArr = strNameAndNos.split("\\|", -1);
        for (int i = 0; i < splitArr.length ; i++) {
            String str  = splitArr[i];
            String[] splitArr2 = str.split("\\^", -1);
            // An entry with no "^", or with more than one, is dropped.
            if(splitArr2.length == 2){
                MyContact myContact = new MyContact(splitArr2[0] ,  splitArr2[1]);
                currentDisplayContacts.add(myContact);
            }
        }
        setAdapter();
    }
    public void setAdapter(){
        // Builds a new adapter over the in-memory list without re-reading preferences, so unsaved
        // check marks survive.
        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), currentDisplayContacts, currentTextViewTextSize);
        ListView lsContacts = findViewById(R.id.LsContacts);
        lsContacts.setAdapter(myAdapter);
    }

    @Override
    protected void onStart() {
        // append contacts picked in SelContactAct to this list
        if(FcData.tempMyContactAL.size() > 0){
            String tempString = FcData.getNameNumberStrFromArrayList(FcData.tempMyContactAL);
            //---- save tempString to the SharedPref using Key at EditText Box---------------------------------------------------------------
            if (isThisListNameOK()){
                SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                thisListName = etThisListName.getText().toString();
                String strListnamesWithSeperator = sharedPreferences.getString("myStoredLists222", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The list-name index is one "^"-joined string; a name is present only as a whole
                // entry between separators, so a name inside another stored name is still added.
                if(("^" + strListnamesWithSeperator + "^").indexOf("^" + thisListName + "^") == -1){
                    // Each name is appended with a leading "^". A first list on an empty index
                    // therefore stores "^MyList_1", and splitting that gives an empty first entry.
                    editor.putString("myStoredLists222", strListnamesWithSeperator + "^" + thisListName);
                }
                String existingListStoredString = sharedPreferences.getString(thisListName , "");
                // Appended to the stored string, so earlier contacts are kept; a contact picked
                // again is stored twice.
                editor.putString(thisListName, existingListStoredString + tempString);
                // Committed before displayContacts, which reads the list back from preferences.
                editor.commit();
                Toast.makeText(getApplicationContext(),"Saved this List!",Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared whether or not a save happened, so a later onStart, such as on returning from
        // the background, does not append the same contacts again.
        FcData.tempMyContactAL.clear();
        displayContacts();
        super.onStart();
    }
    public void initEtNameBox(){
        etThisListName = findViewById(R.id.etThisListName);
        // The launching intent may name an existing list. With no extras, or no such extra, the
        // name falls back to "" and a new name is made.
        if(getIntent().getExtras() != null){
            thisListName = getIntent().getExtras().getString("thisListName");//initialise the etNamBox by this
        }
        if(thisListName == null){
            thisListName = "";
        }
        if(thisListName.length() == 0){//list Does not exist in myStored Lists
            int j;
            SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
            // Finds the first MyList_j whose stored string is empty or missing; with MyList_1 and
            // MyList_2 holding contacts, j ends at 3. The index under myStoredLists222 is not
            // consulted.
            for (j = 1 ; sharedPreferences.getString("MyList_" + j,"").length() != 0 ; j++);
            thisListName = "MyList_" + j;
        }
        etThisListName.setText(thisListName);
        log("Setting etThisLstname.focusable as false....");
        // Not focusable, so a tap opens the rename dialog below instead of letting the name be
        // typed.
        etThisListName.setFocusable(false);
        etThisListName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                log("you have clicked on editTextBox.........................");
                AlertDialog.Builder builder = new AlertDialog.Builder(singleStoredListViewAct);
                alertDialog = builder.create();
                builder.setMessage("Name this list as:");
                LayoutInflater layoutinflater = getLayoutInflater();
                View inflatedView = layoutinflater.inflate(R.layout.list_name_dialog_box, null);
                btnCancel = inflatedView.findViewById(R.id.btnCancel);
                btnOk = inflatedView.findViewById(R.id.btnOk);
                etDialogBox = inflatedView.findViewById(R.id.etDialogBox);
                etDialogBox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){

                        // Cleaned the same way as on Ok, so the name checked is the name that
                        // would be saved.
                        String userEnteredName = etDialogBox.getText().toString();
                        log("userEnteredName=" + userEnteredName);
                        userEnteredName = FcData.removeStrSplitters(userEnteredName);
                        userEnteredName = userEnteredName.trim();
                        log("userEnteredName after removing carrots=" + userEnteredName);
                        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                        String myStoredListsWithDelimiter = sharedPreferences.getString("myStoredLists222","");
                        String[] arrMyStoredLists = myStoredListsWithDelimiter.split("\\^", -1);
                        //----------------------------------show OK only for a non-empty, unused name--------------------------------
                        boolean usernameValidAndNotRepeated = true;//initially we TAKE user name as valid and Not repeated
                        if(userEnteredName.length() == 0){
                            usernameValidAndNotRepeated = false; //user name empty
                        }
                        else{
                            // Compared with each index entry ignoring case; with "MyList_1"
                            // stored, typing "mylist_1" hides Ok.
                            for (int i = 0; i < arrMyStoredLists.length ; i++) {
                                if(arrMyStoredLists[i].equalsIgnoreCase(userEnteredName)){
                                    usernameValidAndNotRepeated = false;//username repeated
                                    break;
                                }
                            }
                        }
                        if(usernameValidAndNotRepeated){
                            btnOk.setVisibility(View.VISIBLE);
                        }
                        else{
                            btnOk.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // Set after the watcher, so Ok is hidden for the list's own, already used, name.
                etDialogBox.setText(etThisListName.getText());
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // save the value of this sharedPref with the new name key and then delete the old name key from sharedPref
                        String oldName = etThisListName.getText().toString();
                        String newName = FcData.removeStrSplitters(etDialogBox.getText().toString()).trim();
                        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String myStoredListsWithDelimiter = sharedPreferences.getString("myStoredLists222","");
                        String[] arrMyStoredLists = myStoredListsWithDelimiter.split("\\^", -1);
                        // Every index entry equal to the old name, ignoring case, becomes the new
                        // name.
                        for (int i = 0; i < arrMyStoredLists.length ; i++) {
                            if(arrMyStoredLists[i].equalsIgnoreCase(oldName)){
                                arrMyStoredLists[i] = newName;
                            }
                        }
                        String strMyStoredListsWithDelimiter = "";
                        for (int i = 0; i < arrMyStoredLists.length ; i++) {
                           // Rebuilt with "^" after each entry. The index "^MyList_1" splits into
                           // "" and "MyList_1", and renaming to Friends makes it "^Friends^".
                           strMyStoredListsWithDelimiter += arrMyStoredLists[i] + "^";
                        }
                        editor.putString("myStoredLists222", strMyStoredListsWithDelimiter);
                        // The list is written under the new key from the in-memory rows rather
                        // than copied from the old key. The old key is removed afterwards.
                        editor.putString(newName , FcData.getNameNumberStrFromArrayList(currentDisplayContacts));
                        editor.remove(oldName);
                        editor.commit();
                        // Later loads and saves use the box's text as the key, so it must show the
                        // new name.
                        etThisListName.setText(newName);
                        alertDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();

                    }
                });
                builder.setView(inflatedView);
                // Built after setView, so this is the dialog that is shown and that Ok and Cancel
                // dismiss.
                alertDialog = builder.create();
                // Opens the keyboard for typing the name.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                alertDialog.show();
            }


        });
    }
    public void initialiseObjects(){
        // Runs first so the name box is filled before any handler reads it.
        initEtNameBox();
        btnAdd = findViewById(R.id.btnAdd);
        btnRemove = findViewById(R.id.btnRemove);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Picked contacts come back through FcData.tempMyContactAL, which onStart appends
                // when this screen returns.
                startActivity(new Intent(getApplicationContext(),SelContactAct.class));
            }
        });
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                log("This is select all button of A Single Stroed list....................................");
                // Checks every shown row. setAdapter is used rather than displayContacts, which
                // would rebuild the rows from preferences and lose the checks.
                for (int i = 0; i < currentDisplayContacts.size() ; i++) {
                    MyContact myContact = currentDisplayContacts.get(i);
                    myContact.isChecked = true;
                }
                setAdapter();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String message = "Please Select The contacts to be removed.";
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop. With nothing checked, the message stays as the prompt, yet the
                // unchanged list is still saved.
                Iterator<MyContact> itr2 = currentDisplayContacts.iterator();
                while (itr2.hasNext()) {
                    MyContact myContact = itr2.next();
                    if (myContact.isChecked) {
                        itr2.remove();
                        message = "Selected Contacts Removed.";
                    }
                }
                String strNameAndNos = FcData.getNameNumberStrFromArrayList(currentDisplayContacts);
                SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                thisListName = etThisListName.getText().toString();
                // Overwrites the stored string under the current name, then reloads from it so the
                // screen matches what was saved.
                editor.putString(thisListName, strNameAndNos);
                editor.commit();
                displayContacts();//just refreshing the list
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void saveThisList(){
        etThisListName.getText().toString();
    }

    /**
     * Checked before the save in onStart; it returns true for every name.
     */
    public boolean isThisListNameOK(){
        return true;
    }

}
