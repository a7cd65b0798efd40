/*
 * Reads every phone row from the device contacts provider into allContacts once READ_CONTACTS is
 * granted, and shows a search-filtered subset in a ListView through MyAdapter. Both lists share
 * the same MyContact objects. A check made on a filtered row is therefore seen when Done scans
 * allContacts. Done appends each checked contact to FcData.tempMyContactAL and closes the screen.
 * Zoom menu items change a text size kept in the "SHARED_PREF_FILE" preferences, which display()
 * reads every time it rebuilds the adapter.
 */
package science.rahul.wamm;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class SelContactAct extends AppCompatActivity{
    /**
     * Every phone row read, in name order. Search never shrinks it, and Done scans it, so a
     * contact checked and then hidden by a later search is still returned.
     */
    ArrayList<MyContact> allContacts = new ArrayList<MyContact>();
    /**
     * Rows currently shown. It holds the same objects as allContacts, so setting isChecked here
     * changes the entry Done reads.
     */
    ArrayList<MyContact> currentDisplayContacts = new ArrayList<MyContact>();
    public final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Text size handed to MyAdapter. display() and the zoom handler re-read it from preferences,
     * defaulting to 20.
     */
    int currentTextViewTextSize;

    public void log(String s){
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_contact);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#7b4d18") );//title background color
        toolbar.setTitleTextColor(Color.WHITE);//title text color
        toolbar.setTitle("Phone Book:");
        setSupportActionBar(toolbar);

        // Keeps the keyboard closed on entry even though the search box is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
        currentTextViewTextSize = sharedPreferences.getInt("textViewTextSize",20);
        log("currentTextViewTextSize-" + currentTextViewTextSize);

        setOtherClickListeners();
        // If permission is already held, contacts load now; otherwise loading waits for the user's
        // answer in onRequestPermissionsResult.
        checkAndGetPermissions();

    }
    public void permissionObtained(){
        // A null projection and selection return every phone row, sorted by DISPLAY_NAME
        // ascending. A contact with two numbers gives two rows and so two entries.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        while (phones.moveToNext())
        {
            String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            MyContact myContact = new MyContact(name, phoneNumber);
            allContacts.add(myContact);
            // Each row goes into both lists, so before any search the display list matches the
            // full list.
            currentDisplayContacts.add(myContact);
        }
        phones.close();
        // An empty phone book leaves both lists empty and shows an empty ListView.
        display();
    }
    /**
     * Rebuilds the display list from allContacts, keeping its order, by a case-insensitive
     * substring test on the name. "ra" keeps both "Rahul" and "Kiran", and an empty string keeps
     * everyone because indexOf("") returns 0.
     */
    public void setCurrentlistAccordingToSearch(String strSearch){
        log("strSearch=" + strSearch);
        currentDisplayContacts.clear();
        for (int i = 0; i < allContacts.size() ; i++) {
            MyContact myContact = allContacts.get(i);
            if(myContact.name.toLowerCase().indexOf(strSearch.toLowerCase()) != -1){//if str found...then
                currentDisplayContacts.add(myContact);
            }
        }
    }
    public void display(){//displays the contactNames
        // A fresh adapter is built on each call with the size just read, so both list changes and
        // zoom changes reach the screen.
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
        currentTextViewTextSize = sharedPreferences.getInt("textViewTextSize",20);
        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), currentDisplayContacts, currentTextViewTextSize);
        ListView lsContacts = findViewById(R.id.LsContacts);
        lsContacts.setAdapter(myAdapter);
    }
    public void checkAndGetPermissions(){
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        else{permissionObtained();}
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {// If request is cancelled, the result arrays are empty.
                // On denial nothing loads and the list stays empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    log("this is onRequestPermisionResult.....");
                    permissionObtained();
                }
            }
        }
    }

    public void setOtherClickListeners(){
        Button btnDone = findViewById(R.id.btnDone);
        Button btnSelectAll = findViewById(R.id.btnSelectAll);
        btnDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The count and the joined numbers feed only the log calls.
                int selectCount = 0;
                String selectedNumbers = "";
                for (int i = 0; i < allContacts.size() ; i++) {
                    MyContact myContact = allContacts.get(i);
                    if(myContact.isChecked){
                        selectedNumbers +=  ";" + myContact.phonNo;
                        selectCount++;
                        //before exiting add these contacts to fcData.tempContacts
                        FcData.tempMyContactAL.add(myContact);
                    }
                }
                log("selectCount=" + selectCount);
                log("selectedNubers=" + selectedNumbers);
                // When this screen was started from SingleStoredListViewAct, that screen's onStart
                // appends and then clears FcData.tempMyContactAL.
                finish();

            }
        });
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks only the rows the search currently shows; after typing "ra", non-matching
                // contacts stay unchecked.
                for (int i = 0; i < currentDisplayContacts.size(); i++) {
                    MyContact myContact = currentDisplayContacts.get(i);
                    myContact.isChecked =  true;
                }
                // Rebuilds the adapter so the list redraws with the new check states.
                display();
            }
        });


        final EditText etSearch= findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                log("s=" + s);
                // Each keystroke refilters from the full list, so deleting characters brings
                // hidden contacts back.
                setCurrentlistAccordingToSearch(s.toString());
                display();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
        SharedPreferences.Editor myPrefEditor = sharedPreferences.edit();
        currentTextViewTextSize = sharedPreferences.getInt("textViewTextSize",20);

        // Each zoom step moves the stored size by 2 from its current value (default 20), never
        // below 2; two zoomPlus taps from the default give 24.
        if (item.getItemId() == R.id.zoomPlus)      {
            int newSize = currentTextViewTextSize + 2;
            myPrefEditor.putInt("textViewTextSize", newSize);
        }
        else if (item.getItemId() == R.id.zoomMinus){
            int newSize = Math.max(2, currentTextViewTextSize - 2);
            myPrefEditor.putInt("textViewTextSize", newSize);
        }
        // Reset restores the default 20. An item matching none of these ids still commits and
        // redraws with the size unchanged.
        if (item.getItemId() == R.id.zoomReset){
            int newSize =  20;
            myPrefEditor.putInt("textViewTextSize", newSize);
        }
        // commit writes synchronously, so display(), which re-reads the size from preferences,
        // sees the new value.
        myPrefEditor.commit();
        display();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back skips Done, so no contacts reach FcData.tempMyContactAL and any checks are dropped
        // with this screen.
        finish();
        super.onBackPressed();
    }


}
