/*
 * Shows the user's stored lists, read from the "SHARED_PREF_FILE" preferences, where
 * "myStoredLists222" holds list names separated by "^" and each name is itself a key to a
 * "|"-separated value. populateStoredLists rebuilds currentDisplayContacts and sets a new adapter;
 * it runs from onCreate, onStart, after a delete and after a zoom menu item. Because each rebuild
 * creates new MyContact objects, every rebuild clears all checks. Tapping a row opens
 * SingleStoredListViewAct for that list, while the checkboxes pick lists for Delete or for Done,
 * which writes a summary into FcData.tempListNames and closes the activity.
 */
package science.rahul.wamm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class MyStoredListsAct extends AppCompatActivity {

    /**
     * One entry per stored list: name holds the list name and phonNo holds its entry count as
     * text.
     */
    ArrayList<MyContact> currentDisplayContacts= new ArrayList<>();
    ArrayList<View> ALViews= new ArrayList<>();

    Button btnCreateNewList;
    Button btnModify;
    Button btnDone;
    Button btnDelete;

    /**
     * Reference to this activity, used where an inner listener needs the activity as the dialog's
     * context.
     */
    MyStoredListsAct myStoredListsAct;

    /**
     * Text size read from "textViewTextSize" (default 20) on each populate and passed to the
     * adapter.
     */
    int currentTextViewTextSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stored_lists);

        myStoredListsAct=this;
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setBackgroundColor(Color.parseColor("#7b4d18"));
        myToolbar.setTitleTextColor(Color.WHITE);

        myToolbar.setTitle("My Stored Lists:");
        setSupportActionBar(myToolbar);
        initialiseViews();

        populateStoredLists();
    }
    /**
     * Reads the index string, skips empty pieces and makes one row per remaining name. A new
     * adapter is built on each call, so the caller only has to change storage first.
     */
    public void populateStoredLists(){

        currentDisplayContacts.clear();


        int ii;
        SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);

        String storedListNames = defaultStorage.getString("myStoredLists222","");
        currentTextViewTextSize=defaultStorage.getInt("textViewTextSize", 20);
        // A limit of -1 keeps empty pieces, such as the leading one from "^A^B", and the length
        // check below drops them.
        String[] listEntries = storedListNames.split("\\^",-1);
        for(ii=0; ii<listEntries.length; ii++){
            String listEntry =  listEntries[ii];
            if(listEntry.length()>0) {
                log("listEntry=" + listEntry);
                String numbers = defaultStorage.getString(listEntry, "");
                log("Key=" + listEntry + "    Value=" + numbers);
                String[] contacts = numbers.split("\\|", -1);
                // The count is the number of "|" pieces minus one. For example "x|y|" gives 3
                // pieces and shows 2, and a missing key gives "" (one piece), which shows 0.
                MyContact myContact = new MyContact(listEntry, "" + (contacts.length - 1));
                currentDisplayContacts.add(myContact);
            }
        }

        MyAdapterForMyStoredListAct myAdapterLocal = new MyAdapterForMyStoredListAct(getApplicationContext(),currentDisplayContacts, currentTextViewTextSize);
        ListView listView = findViewById(R.id.LsContacts);
        listView.setAdapter(myAdapterLocal);
    }

    /**
     * Row adapter for the stored lists. Tapping the row opens that list, and tapping the checkbox
     * toggles the list's selection flag.
     */
    public class MyAdapterForMyStoredListAct extends ArrayAdapter<MyContact> {
        int currentTextViewTextSize_local=0;

        public MyAdapterForMyStoredListAct(Context context, ArrayList<MyContact> users,int currentTextViewTextSize) {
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
            // As in MyAdapter, the name line is 2 larger than the count line.
            tvName.setTextSize(currentTextViewTextSize_local+2);
             final TextView tvNumber = convertView.findViewById(R.id.tvNumber);
            // Shows the count in brackets, for example "(3)  ".
            tvNumber.setText("("+myContact.phonNo+")  ");
            tvNumber.setTextSize(currentTextViewTextSize_local);

            CheckBox checkBox = convertView.findViewById(R.id.checkBox);
            checkBox.setChecked(myContact.isChecked);
            // The row tap carries the shown name, not the position, so the next screen finds the
            // list by its storage key.
            convertView.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    log("Clicked on listItem... now showing the details for list="+tvName.getText());
                    Intent nextIt = new Intent(getApplicationContext(),SingleStoredListViewAct.class);
                    nextIt.putExtra("thisListName",tvName.getText());
                    startActivity(nextIt);
                }
            });
            // Here the checkbox takes taps itself and toggles the flag on the shared MyContact, so
            // selection stays separate from opening the list.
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
     * Binds the four buttons. btnModify is looked up but gets no listener here.
     */
    public void initialiseViews(){

        btnCreateNewList= findViewById(R.id.btnCreateNewList);
        btnModify= findViewById(R.id.btnModify);
        btnDone = findViewById(R.id.btnDone);
        btnDelete = findViewById(R.id.btnDelete);

        btnCreateNewList.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the list screen with no "thisListName" extra, so it opens on a new list.
                Intent nextIt = new Intent(getApplicationContext(),SingleStoredListViewAct.class);
                startActivity(nextIt);
            }
        });
        btnDone.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Reset first so that only this visit's checked lists end up in the summary.
                FcData.tempListNames="";
                for( int ii=0;ii<currentDisplayContacts.size();ii++){
                    MyContact myContact =  currentDisplayContacts.get(ii);
                    if(myContact.isChecked){
                        // Appends one line per checked list, such as "List:Family(3)\n".
                        FcData.tempListNames += "List:"+myContact.name+"("+myContact.phonNo+")\n";
                    }
                }

                finish();
            }
        });
        btnDelete.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                boolean isOneListSelected=false;

                    // Stops at the first checked list, since one is enough to show the confirm
                    // dialog.
                    for(int ii=0;ii<currentDisplayContacts.size();ii++){
                     if(  currentDisplayContacts.get(ii).isChecked ){isOneListSelected=true;break;}
                 }
                if(isOneListSelected){
                    AlertDialog.Builder builder = new AlertDialog.Builder(myStoredListsAct);
                    builder.setMessage("Delete the selected lists?");

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            return;
                        }
                    });

                    // On Yes, removes each checked list's own key, rewrites the index from the
                    // lists that remain and then reloads from storage.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences defaultStorage = getSharedPreferences("SHARED_PREF_FILE", MODE_PRIVATE);
                            SharedPreferences.Editor editor = defaultStorage.edit();

                            // drop the checked lists and delete their key entries
                            Iterator<MyContact> itr = currentDisplayContacts.iterator();
                            // Uses the iterator's remove so the list can shrink while it is walked
                            // without skipping or failing.
                            while(itr.hasNext()){
                                MyContact myContact = itr.next();
                                    if (myContact.isChecked){
                                    itr.remove();

                                    log("Removing key entry for ="+myContact.name);
                                    editor.remove(myContact.name);
                                }

                            }
                            String completeListNames="";
                            for( int ii=0;ii<currentDisplayContacts.size();ii++){
                                // Rebuilds the index with a leading "^" per name, for example
                                // "^A^B", which the populate split handles through its empty-piece
                                // check.
                                completeListNames +="^"+currentDisplayContacts.get(ii).name;
                            }

                            currentDisplayContacts.clear();

                            editor.putString("myStoredLists222", completeListNames);
                            // commit writes synchronously, so the populate call that follows reads
                            // the new index.
                            editor.commit();
                            populateStoredLists();


                        }
                    });
                    builder.show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please Select the Lists to be Deleted.",
                            Toast.LENGTH_SHORT).show();

                }


            }
        });
    }
    @Override
    protected void onStart() {
         // Reloads each time the screen becomes visible, so changes made on the single-list screen
         // appear on return.
         populateStoredLists();
        super.onStart();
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
        // Any other item still commits and repopulates with the size unchanged.
        if (item.getItemId() == R.id.zoomPlus) {
            editor.putInt("textViewTextSize", currentTextViewTextSize + 2);
        } else if (item.getItemId() == R.id.zoomMinus) {
            editor.putInt("textViewTextSize", Math.max(2, currentTextViewTextSize - 2));
        }
        if (item.getItemId() == R.id.zoomReset) {
            editor.putInt("textViewTextSize", 20);
        }

        // The populate call rereads the size from storage, so the commit has to come first.
        editor.commit();
        populateStoredLists();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Discards its message, so the log calls in this class have no effect.
     */
    public void log(String msg){
    }
}
