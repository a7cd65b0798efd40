/*
 * Manages the user's stored messages, kept in the "SHARED_PREF_FILE" preferences under
 * "userStoredMsgsKEY" as a single string where each message is followed by "^".
 * populateStoredMessages splits that string into currentDisplayMsgs and sets a new adapter. The
 * create, edit and delete actions each rewrite the whole string, commit it and then call populate
 * again, which also clears every check. Done copies the first checked message into
 * FcData.tempSelectedMessage and closes the activity. Rows show a fixed number of lines and expand
 * when tapped.
 */
package science.rahul.wamm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyStoredMessagesAct extends AppCompatActivity {
    /**
     * One entry per stored message, in stored order: name holds the text and phonNo is empty.
     */
    ArrayList<MyContact> currentDisplayMsgs= new ArrayList<>();

    int currentTextViewTextSize;


    Button btnCreateNew;
    Button btnEdit;
    Button btnDone;
    Button btnDelete;

    /**
     * Set when Edit is pressed and read by that dialog's Save. It is a position in
     * currentDisplayMsgs.
     */
    int selectedMsgIndex;

    MyStoredMessagesAct myStoredMessagesAct;
    /**
     * Text field of whichever dialog was opened last; the Create and Edit Save handlers read it
     * when they are clicked.
     */
    EditText etDialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stored_messages);

        myStoredMessagesAct=this;
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setBackgroundColor(Color.parseColor("#7b4d18"));
        myToolbar.setTitleTextColor(Color.WHITE);

        myToolbar.setTitle("My Stored Messages");
        setSupportActionBar(myToolbar);
        initialiseViews();

        populateStoredMessages();
    }
    /**
     * Binds the buttons. Create and Edit set up their listeners in their own methods.
     */
    public void initialiseViews(){

        btnCreateNew= findViewById(R.id.btnCreateNew);
        btnEdit = findViewById(R.id.btnEdit);
        btnDone = findViewById(R.id.btnDone);
        btnDelete= findViewById(R.id.btnDelete);

        setListenerForCreateNew();

        btnDone.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                boolean oneMsgSelected=false;
                for( int ii=0;ii<currentDisplayMsgs.size();ii++){
                    MyContact myContact =  currentDisplayMsgs.get(ii);
                    if(myContact.isChecked){
                        // Only the first checked message is taken; any other checked messages are
                        // ignored.
                        FcData.tempSelectedMessage = myContact.name;
                        oneMsgSelected=true;
                        break;
                    }
                }
                if(!oneMsgSelected){
                    Toast.makeText(getApplicationContext(), "Please Select the Messsage!",
                            Toast.LENGTH_SHORT).show();
                }else {
                    finish();
                }
            }
        });

        setListnerForBtnEdit();

        btnDelete.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Builds the new stored string from the unchecked messages only. For example, with
                // "A", "B" and "C" and "B" checked, it gives "A^C^".
                String newMsgs="";
                boolean isAnyChecked=false;


                for( int ii=0;ii<currentDisplayMsgs.size();ii++){
                     if(!currentDisplayMsgs.get(ii).isChecked){
                         newMsgs+= currentDisplayMsgs.get(ii).name+"^";
                     }else {
                         isAnyChecked=true;
                     }
                }
                SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                SharedPreferences.Editor editor = defaultStorage.edit();
                // Written even when nothing is checked, in which case the rebuilt string has the
                // same messages as before.
                editor.putString("userStoredMsgsKEY", newMsgs);
                editor.commit();



                populateStoredMessages();
                // Checked after the reload, so the toast shows with the list already redrawn.
                if(!isAnyChecked){
                    Toast.makeText(getApplicationContext(), "Please Select the Messsage!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Opens an edit dialog for the first checked message, or shows a toast if none is checked.
     */
    public void setListnerForBtnEdit(){

        btnEdit.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                boolean oneMsgSelected=false;
                // Placeholder that is replaced in the loop; it is never shown, because the dialog
                // only opens once a checked message is found.
                MyContact myContact = new MyContact("My Message","");
                selectedMsgIndex=0;
                for( int ii=0;ii<currentDisplayMsgs.size(); ii++){
                    if(currentDisplayMsgs.get(ii).isChecked){
                        myContact =  currentDisplayMsgs.get(ii);
                        selectedMsgIndex=ii;
                        oneMsgSelected=true;
                        break;
                    }
                }
                if(!oneMsgSelected){
                    Toast.makeText(getApplicationContext(), "Please Select the Messsage!",
                            Toast.LENGTH_SHORT).show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(myStoredMessagesAct);
                    builder.setTitle("Edit message:");
                     // Reuses the list-name dialog layout with its button row hidden, so only the
                     // text field and the dialog's own buttons show.
                     View dialogBoxView = getLayoutInflater().inflate(R.layout.list_name_dialog_box,null);
                    LinearLayout llBtnRow=dialogBoxView.findViewById(R.id.llBtnRow);
                    llBtnRow.setVisibility(View.GONE);
                    etDialogBox = dialogBoxView.findViewById(R.id.etDialogBox);
                    etDialogBox.setText(myContact.name);

                    // The save goes ahead only if the text, with "^" removed and trimmed, is not
                    // empty. The saved text has "^" removed but is not trimmed.
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            if(!(etDialogBox.getText().toString().replace("^","").trim()).isEmpty()){
                                SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                                String msgs="";
                                for( int ii=0; ii<currentDisplayMsgs.size();ii++){
                                    // The stored string is rebuilt from the display list. This
                                    // relies on the list keeping the stored order, which
                                    // populateStoredMessages preserves.
                                    if(ii==selectedMsgIndex){
                                        // Stripping "^" keeps the edited text from splitting into
                                        // several messages on the next load.
                                        msgs+=etDialogBox.getText().toString().replace("^","")+"^";
                                    }else{
                                        msgs+=currentDisplayMsgs.get(ii).name+"^";
                                    }
                                }
                                SharedPreferences.Editor editor = defaultStorage.edit();
                                editor.putString("userStoredMsgsKEY", msgs );
                                editor.commit();
                                // Reload so the list shows the edited text and the stored order.
                                populateStoredMessages();

                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {} // Do nothing
                    });
                    builder.setView(dialogBoxView);
                    builder.show();
                }

            }
        });
    }
    /**
     * Opens a dialog that appends a new message to storage.
     */
    public void setListenerForCreateNew(){
        btnCreateNew.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(myStoredMessagesAct);
                builder.setTitle("Store This message:");
                View dialogBoxView = getLayoutInflater().inflate(R.layout.list_name_dialog_box,null);
                LinearLayout llBtnRow=dialogBoxView.findViewById(R.id.llBtnRow);
                llBtnRow.setVisibility(View.GONE);
                // Replaces the shared field, so this dialog's Save reads this dialog's text.
                etDialogBox = dialogBoxView.findViewById(R.id.etDialogBox);

                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        String newMsg = etDialogBox.getText().toString();
                        // "^" separates the stored messages
                        newMsg = newMsg.replace("^", "");
                        newMsg=newMsg.trim();
                        if(newMsg.length()>0){
                            SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                            // Reads the current string from storage rather than the display list
                            // and appends to it. For example, "Hi^" plus "Bye" gives "Hi^Bye^".
                            String msgs = defaultStorage.getString("userStoredMsgsKEY","");
                            msgs +=newMsg+"^";
                            SharedPreferences.Editor editor = defaultStorage.edit();
                            editor.putString("userStoredMsgsKEY", msgs);
                            editor.commit();
                            populateStoredMessages();

                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        return;
                    }
                });
                builder.setView(dialogBoxView);

                builder.show();
            }
        });

    }

    /**
     * Rebuilds currentDisplayMsgs from storage and sets a new adapter, so every caller only has to
     * commit its changes first.
     */
    public void populateStoredMessages(){

        currentDisplayMsgs.clear();


        int ii;
        SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);

        String storedMsgs = defaultStorage.getString("userStoredMsgsKEY","");
        currentTextViewTextSize=defaultStorage.getInt("textViewTextSize", 20);
        // The trailing "^" leaves an empty last piece, which the length check skips. "Hi^Bye^"
        // gives "Hi", "Bye" and "".
        String[] listEntries = storedMsgs.split("\\^",-1);
        for(ii=0; ii<listEntries.length; ii++){
            String listEntry =  listEntries[ii];
            if(listEntry.length()>0) {
                log("listEntry=" + listEntry);
                MyContact myContact = new MyContact(listEntry, "");
                currentDisplayMsgs.add(myContact);
            }
        }

        // The adapter receives the size read just above, so zoom changes take effect on each
        // reload.
        MyAdapterForUserStoredMessagesAct myAdapterLocal = new MyAdapterForUserStoredMessagesAct(getApplicationContext(),currentDisplayMsgs, currentTextViewTextSize);
        ListView listView = findViewById(R.id.LsContacts);
        listView.setAdapter(myAdapterLocal);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
        SharedPreferences.Editor editor = defaultStorage.edit();
        currentTextViewTextSize = defaultStorage.getInt("textViewTextSize", 20);

        // The size moves in steps of 2, never below 2, so 20 becomes 22 or 18. Reset restores 20.
        if (item.getItemId() == R.id.zoomPlus) {
            editor.putInt("textViewTextSize", currentTextViewTextSize + 2);
        } else if (item.getItemId() == R.id.zoomMinus) {
            editor.putInt("textViewTextSize", Math.max(2, currentTextViewTextSize - 2));
        }
        if (item.getItemId() == R.id.zoomReset) {
            editor.putInt("textViewTextSize", 20);
        }

        editor.commit();
        // Reloads with the new adapter so the size just committed is used.
        populateStoredMessages();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row adapter for messages. It uses only the name line, clamps it to a set number of lines and
     * expands it on a row tap.
     */
    public class MyAdapterForUserStoredMessagesAct extends ArrayAdapter<MyContact> {
        int currentTextViewTextSize_local=0;

        public MyAdapterForUserStoredMessagesAct(Context context, ArrayList<MyContact> users,int currentTextViewTextSize) {
            super(context, 0, users);
            this.currentTextViewTextSize_local=currentTextViewTextSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            final MyContact myContact = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_single_item, parent, false);
            }
             final TextView tvName = convertView.findViewById(R.id.tvName);
            tvName.setText(myContact.name);
            tvName.setTextSize(currentTextViewTextSize_local);
            // Setting both min and max to the same count gives every collapsed row the same
            // height. Because these are reset on every bind, a recycled row always starts
            // collapsed.
            tvName.setMinLines(FcData.maxLinesForTVDisplayForStoredMsgs);tvName.setMaxLines(FcData.maxLinesForTVDisplayForStoredMsgs);
            // Hides the second line, since messages have no number.
            convertView.findViewById(R.id.tvNumber).setVisibility(View.GONE);


            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            checkBox.setChecked(myContact.isChecked);
            convertView.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    // toggle between collapsed and full message
                    if(tvName.getMaxLines()==FcData.maxLinesForTVDisplayForStoredMsgs){
                        // Integer.MAX_VALUE lifts the line limit so the whole message shows. A
                        // second tap puts the limit back.
                        tvName.setMaxLines(Integer.MAX_VALUE);
                    }else{
                        tvName.setMaxLines(FcData.maxLinesForTVDisplayForStoredMsgs);
                    }
                }
            });
            // Selection is made only through the checkbox, because the row tap is used for
            // expanding.
            checkBox.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    log("Check box ClickListner ** is clicked for +myContact.name="+myContact.name);
                    if(myContact.isChecked){ myContact.isChecked=false;}else {myContact.isChecked=true;}
                    CheckBox checkBox = v.findViewById(R.id.checkBox);
                    checkBox.setChecked(myContact.isChecked);
                }
            });
            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Discards its message, so the log calls in this class have no effect.
     */
    public void log(String msg){
    }
}
