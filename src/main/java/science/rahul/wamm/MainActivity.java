package science.rahul.wamm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Main screen. It collects a message and recipients, then sends to each number through WhatsApp
 * one at a time. The pending queue lives in shared preferences, so sending can resume each time
 * this activity starts again.
 */
public class MainActivity extends AppCompatActivity{
    EditText etSendTo;
    EditText etMessageBody;

    Button btnFromPhoneBook;
    Button btnMyList;
    Button btnStartSending;
    Button btnFromMyMessages;
    MainActivity mainActivity;

    Button btnSaveThisMessage;



    String rawNumberData= "";
    /**
     * Parsed recipients in send order. parseWIPNumbers fills it and startSendProcess reads it.
     */
    ArrayList<String> WIPNumberAL = new ArrayList<String>();

    String defaultCtryCode="";
    String currentMessage="";


    EditText etCountryCode;


    /*********************Dialog Editbox stuff for adding list starts*************************/
    EditText etDialogBox;
    Button btnCancel;
    Button btnOk;
    AlertDialog alertDialog;

    /**
     * Split of the stored queue read in onStart. Index 0 is the number the resume dialog sends.
     */
    String [] tempWIPArray;
    /** The queue without index 0, stored when the resume dialog's Continue is pressed. */
    String strToSendToShPref;
    AlertDialog wipDialog;

    boolean shouldAllowSavingThisMsg = false;


    /*********************Dialog Editbox stuff for adding list ends*************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity=this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#7b4d18"));
        toolbar.setTitleTextColor(Color.WHITE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initAllObjects();

    }//onCreate

    @Override
    protected void onStart() {
        SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();


        // Restored here so that Continue sends the saved text even if the activity was recreated.
        currentMessage = sharedPref.getString(FcData.WIPMessageBody, "");
        /*check if we have some numbers on which message is to be sent */
        String wipNumbersStr = sharedPref.getString(FcData.wIPNumberList,"");


        // A pending selected message is applied once and then cleared, so later restarts do not
        // overwrite what the user typed.
        if(FcData.tempSelectedMessage.length()>0){
            etMessageBody.setText(FcData.tempSelectedMessage);
            FcData.tempSelectedMessage="";
        }


        if(wipNumbersStr.length()>0){
            // The queue is stored as "A^B^C^" with a trailing '^'. The -1 limit keeps the trailing
            // empty entry, so length - 1 equals the number of queued numbers. For example, "A^B^"
            // gives [A, B, ""], which is 2 remaining.
            tempWIPArray = wipNumbersStr.split("\\^",-1);

            strToSendToShPref="";

            // Everything after index 0 is kept and empty entries are dropped. "A^B^" becomes "B^",
            // and "B^" becomes "", which sends the next onStart to the else branch.
            if(tempWIPArray.length>1){
                for(int i=1;i<tempWIPArray.length;i++){
                    if(tempWIPArray[i].length()>0){
                        strToSendToShPref+=tempWIPArray[i] + "^";
                    }//if
                }
            }//if


            // The queue is shortened only when Continue is pressed, so a restart while the dialog
            // is shown offers the number at index 0 again.

            /*if the length of tempWIPArray is less than one..it means there are no numbers left...no need to show the dialog box*/
            if(tempWIPArray.length>1){
                AlertDialog.Builder abWIP = new AlertDialog.Builder(mainActivity);
                // Not cancelable, so the user must pick Continue or Abort.
                abWIP.setCancelable(false);
                abWIP.setTitle(tempWIPArray.length-1 + " messages remaining..");

                abWIP.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time. Each run of onStart overwrites it.
                        editor.putString(FcData.wIPNumberList, strToSendToShPref);
                        log("kept string key=" + FcData.wIPNumberList + " Value=" + strToSendToShPref);
                        editor.commit();
                        tryWaCall(tempWIPArray[0], currentMessage);
                    }
                });//positibve button


                abWIP.setNegativeButton("Abort", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //lastDialog object is created...
                        AlertDialog.Builder abAbort= new AlertDialog.Builder(mainActivity);
                        abAbort.setCancelable(false);
                        abAbort.setTitle(tempWIPArray.length - 1 + " messages remaining.. Do you Still want to Abort?");
                        abAbort.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Removing both keys ends the run. The queue then reads as "", so
                                // onStart takes the normal branch.
                                editor.remove(FcData.wIPNumberList);
                                editor.remove(FcData.WIPMessageBody);
                                editor.commit();
                            }//onclick
                        });

                        abAbort.setNegativeButton("No, Continue Sending", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editor.putString(FcData.wIPNumberList, strToSendToShPref);
                                editor.commit();
                                tryWaCall(tempWIPArray[0], currentMessage);
                            }
                        });


                        abAbort.show();
                    }//onclick
                });
                // A restart while the dialog is shown replaces it rather than stacking a second.
                if(wipDialog!=null) wipDialog.dismiss();
                wipDialog = abWIP.show();

            }//if

        }//if

        else{
        /*WIPNumbers is has len =0 ==> no numbers to send..Proceed with the normal exceution*/

            //we will fill the edit text here

            String strVal="";
            // Each selected contact becomes "Name(number);". correctTheNumber later reduces this
            // to the number inside the parentheses.
            for(int i=0;i<FcData.tempMyContactAL.size();i++){
                MyContact mc = FcData.tempMyContactAL.get(i);
                strVal +=mc.name + "(" + mc.phonNo + ");";
            }
            //clear the arraylist in FcData
            FcData.tempMyContactAL.clear();

            /*strVal will be something like this: Name(number);Name(number);*/
            etSendTo.setText(etSendTo.getText() + strVal + FcData.tempListNames);

            // The contact list above and this string are both cleared, so a later onStart does not
            // append them a second time.
            FcData.tempListNames="";
        }//else

        super.onStart();
    }//onstart


    public void setCountryCode(){


        AlertDialog.Builder ab2 = new AlertDialog.Builder(mainActivity);

        // This first dialog is replaced by the second create() below. The button handlers dismiss
        // whatever alertDialog holds when clicked, which is the second dialog.
        alertDialog = ab2.create();
        /*2.Dialog box for the country code*/
            /*1.Title*/
        ab2.setTitle("Set Your Country Code.");
            /*2.Dailog Msg*/
        ab2.setMessage("1.Should start with '+'\n" +
                "2.Only digits");

            /*3.Custom View..An edittext will be added*/
        View viewAddDialog = getLayoutInflater().inflate(R.layout.list_name_dialog_box, null);

            /*4.Add negative and positive buttons*/
        btnCancel= viewAddDialog.findViewById(R.id.btnCancel);
        btnOk = viewAddDialog.findViewById(R.id.btnOk);
        etDialogBox = viewAddDialog.findViewById(R.id.etDialogBox);

        /*get the defauld code fro SHPRF*/
        SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);

        // This default matches the one used in initAllObjects and correctDefaultCtryCode.
        String ctyCode= sharedPref.getString(FcData.userCtryCodeKEY, FcData.defaultIndiaCode);
        etDialogBox.setText(ctyCode);

        etDialogBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean shouldAllowSaving=false;
                String strTemp= etDialogBox.getText().toString().trim();
                // After trimming, Ok is shown only for '+' followed by at least one digit: "+91"
                // passes, while "+" and "91" do not. The check runs only when the text changes.
                if(strTemp.length()>1){
                    if(strTemp.charAt(0)=='+'){
                        if(TextUtils.isDigitsOnly(strTemp.substring(1))){
                            shouldAllowSaving=true;
                        }//if
                    }//if
                }//if


                if(shouldAllowSaving) {
                    btnOk.setVisibility(View.VISIBLE            );
                }else{
                    btnOk.setVisibility(View.GONE);
                }//else

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*5.set on Click listener of Buttons*/
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPref.edit();

                // The untrimmed text is stored. correctDefaultCtryCode trims it before any numbers
                // are built.
                editor.putString(FcData.userCtryCodeKEY, etDialogBox.getText().toString());
                editor.commit();
                etCountryCode.setText(etDialogBox.getText().toString());
                alertDialog.dismiss();
            }
        });//btnOk

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });//btnCancel


        ab2.setView(viewAddDialog);

        /*create the dialog again now that the view is set*/
        alertDialog = ab2.create();
        // The keyboard opens right away because the dialog's only input is the code.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }//setCountryCode

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /*********************initAllObjects Starts**********************/
public void initAllObjects(){

    etCountryCode = findViewById(R.id.etCountryCode);

        /*we set the default country...*/
    SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);
    String defualtCtryCode = sharedPref.getString(FcData.userCtryCodeKEY, FcData.defaultIndiaCode);

    etCountryCode.setText(defualtCtryCode);
    /*make etCountry code non editable*/
    etCountryCode.setFocusable(false);
    // The field was made unfocusable above, so it cannot be typed into. A tap opens the validated
    // dialog instead.
    etCountryCode.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log("This is onclick listner for country code....");
            setCountryCode();
        }
    });

    etSendTo = findViewById(R.id.etSendTo);

    etSendTo.requestFocus();

    etMessageBody = findViewById(R.id.etMessageBody);

    setListenerForEtMessageBody();

    btnFromPhoneBook= findViewById(R.id.btnFromPhoneBook);
    btnMyList = findViewById(R.id.btnMyList);
    btnFromMyMessages = findViewById(R.id.btnFromMyMessages);

    btnStartSending = findViewById(R.id.btnStartSending);
    btnSaveThisMessage = findViewById(R.id.btnSaveThisMessage);
    setListenerForbtnSavemessage();


    btnFromMyMessages.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent storedWAMsgs =new Intent(getApplicationContext(), MyStoredMessagesAct.class);
            startActivity(storedWAMsgs);
        }//onclick
    });//free msg-btn


    btnFromPhoneBook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent from_phonebook_intent =new Intent(getApplicationContext(), SelContactAct.class);
            startActivity(from_phonebook_intent);
        }//onclick
    });//phonebookBtn

    btnMyList.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //start the list activity here...

            Intent fromMyLists =new Intent(getApplicationContext(), MyStoredListsAct.class);
            startActivity(fromMyLists);
        }//onclick

    });//btnMyList

    btnStartSending.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log("Starting to send messages....");
            // Must run before parsing, because correctTheNumber prefixes every number that lacks
            // '+' with this code.
            defaultCtryCode = etCountryCode.getText().toString();
            defaultCtryCode = correctDefaultCtryCode(defaultCtryCode);

            String strForWIPNumbers= etSendTo.getText().toString();

            // Rebuilds the WIPNumberAL field from the text.
            parseWIPNumbers(strForWIPNumbers);

            tempPrintWIPNumbers();


            if(WIPNumberAL.size()>0){

                currentMessage = etMessageBody.getText().toString();
                if(currentMessage==null){

                    currentMessage ="";

                }//if


                // An empty message blocks sending, and the entered numbers stay in the field.
                if(currentMessage.length()==0){
                    /*display a meesage saying--Message can not be empty!*/
                    AlertDialog.Builder abEmpty = new AlertDialog.Builder(mainActivity);
                    abEmpty.setTitle("Please Enter the message you want to send!");
                    abEmpty.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            /*nothing has to be done here*/
                        }//onclick
                    });

                    abEmpty.show();

                }//if
                else {

                    startSendProcess();

                }//else


            }//if
            else{
            /*There are no numbers to send messages to...so no action*/

                AlertDialog.Builder ab2 = new AlertDialog.Builder(mainActivity);
                ab2.setTitle("No numbers to send:");
                ab2.setMessage("Enter the numbers to whom the message is to be sent.\n\nYou can enter the number by " +
                        "Typing or pasting ';' separated numbers\n\nSelecting from phonbook\n\nFrom your previously stored lists.");

                ab2.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });//dialog on pos click
                ab2.show();

            }//if



        }//onclick
    });//sendbtn


}//initAllObjects
    /*********************initAllObjects Ends**********************/

    public void setListenerForEtMessageBody(){
        etMessageBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shouldAllowSavingThisMsg=true;
                /*If there is no text in body we should not allow user to save the message*/

                if(etMessageBody.getText().length()>0){
                    btnSaveThisMessage.setVisibility(View.VISIBLE);
                }else{
                    btnSaveThisMessage.setVisibility(View.GONE);
                }//else


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });//tewWatcher

    }//setListenerForEtMessageBody

    /**
     * Hides the save button once clicked. It reappears on the next edit of the message body.
     */
    public void setListenerForbtnSavemessage(){
        btnSaveThisMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Save the message into the SHPRF */
                /*Hide the button as soon as it is clikced and show again when the message is typed*/
                btnSaveThisMessage.setVisibility(View.GONE);
                SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                String strStoredMsgs = sharedPref.getString(FcData.userStoredMsgsKEY, "");

                String newMsg= etMessageBody.getText().toString();
                log("newMsg=" + newMsg);
                // Stored messages form one string "m1^m2^". Stripping '^' keeps each entry whole
                // when split, and a message left empty after stripping is not stored.
                newMsg = newMsg.replace("^","");
                log("after replace...newMsg=" + newMsg);
                if(newMsg.length()>0){
                    strStoredMsgs +=newMsg + "^";
                    editor.putString(FcData.userStoredMsgsKEY, strStoredMsgs);
                    editor.commit();

                }//if
            }//onclick
        });//btnSaveTyping


    }//setListenerForbtnSavemessage

    /*start senidng Process starts*/
    public void startSendProcess(){
        // Asks for confirmation, then saves numbers 1..n-1 and the message before launching
        // WhatsApp for number 0, so onStart on return continues with the rest. For example, [A, B,
        // C] stores "B^C^" and sends to A, while a single number stores "".
        AlertDialog.Builder ab2 = new AlertDialog.Builder(mainActivity);

        ab2.setCancelable(false);
        ab2.setTitle("Sending " + WIPNumberAL.size() + " messages:");

    /*a Web view is added to the dailog box*/
        ab2.setView(getWebViewForStartProcess());


    /*3.Add Positive and negative buttons*/
        ab2.setPositiveButton("Start", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            /*store the remaining numbers and the message text in Shared Preference*/

                String strToSendInShPref="";
                if(WIPNumberAL.size()>1){
                    for(int i = 1; i < WIPNumberAL.size();i++){
                        if(WIPNumberAL.get(i).length() > 0){
                            strToSendInShPref+= WIPNumberAL.get(i) + "^";
                        }//if
                    }//for
                }//if


                SharedPreferences sharedPref = getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(FcData.wIPNumberList, strToSendInShPref);

                /*also put message into shared preference*/
                editor.putString(FcData.WIPMessageBody, currentMessage);
                // Committed before the launch, so the queue is already stored while WhatsApp is in
                // front.
                editor.commit();
                tryWaCall(WIPNumberAL.get(0), currentMessage);

            }
        });//positive button

        ab2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            /*nothing to cancel!*/
            }
        });

        ab2.show();
    }//startSendProcess
    /*start sending process ends*/

    public void tempPrintWIPNumbers(){
        String i="";
        for(int a=0;a<WIPNumberAL.size();a++){
            i = WIPNumberAL.get(a);
            log("i=" + i);
        }

    }//tempPrintWIPNumbers

    /**
     * Splits on newlines and ';'. Each piece is either "List:Name(count)", expanded from the
     * stored list, or a number passed to correctTheNumber. Pieces that reduce to "" are dropped,
     * so blank lines and a trailing ';' add nothing.
     */
    public void parseWIPNumbers(String txtMsgNumbers) {

        /*clear out whatever was there in the array to start off*/
        WIPNumberAL.clear();

        /*split the string by new line*/
        String[] temparray, temp_array_m;
        int lineno;
        String rawData;
        temparray = txtMsgNumbers.split("\n", -1);

        String strTemp;

        /*use for loop to traverse the String array and add the numbers to list*/

        for (lineno = 0;lineno < temparray.length;lineno++) {

            /*Split the numbers in the line and store them into the Array List*/
            /*if there are no number in a line the coressponding String array will have length zero*/

            rawData = temparray[lineno];
            /*split by semicolon*/
            temp_array_m = rawData.split("\\;", -1);
            int i;
            for( i=0;i<temp_array_m.length;i++) {

                try {
                    strTemp = temp_array_m[i];
                    if (strTemp.contains("List:")) {
                        /*we have found a list...so we will have to add it here using ths key*/
                        /*eg. List:Steve(21)*/
                        /*to get the name indexOf(":") is 4*/
                        /*to get Steve..get indexOf "(" = 10*/

                        String listName = strTemp.substring(5, strTemp.indexOf("("));
                        // The name runs from index 5, just after "List:", up to the first '('. A
                        // piece without '(' throws, and the catch below skips only that piece.
                        listName = listName.trim();

                        log("List is found....listname" + listName);
                        addNumbersToWIPForAList(listName);
                    } else {
                    /*we have found a number.*/
                        String formattedNumber = correctTheNumber(strTemp);
                        if (formattedNumber.length() > 0) {
                            WIPNumberAL.add(formattedNumber);
                        }//if

                    }//else


                } catch (Exception e) {
                }//catch


            }//for0


        }//for1


    }//parseWIPNumbers

    /**
     * The list name itself is the preference key. Its value is the "|name^number|..." string built
     * by FcData.getNameNumberStrFromArrayList. The leading empty entry, and any entry that does
     * not split into exactly two parts, are skipped.
     */
    public void addNumbersToWIPForAList(String listName){

        SharedPreferences sharedPref= getSharedPreferences(FcData.SHARED_PREF_FILE, MODE_PRIVATE);

        /*we can get the list name form string=List:LISTNAME(21)*/
        log("looking for key=" + listName + "=");
        String strConFromSherPrefForThisList = sharedPref.getString(listName,"");
        log("strConFromSherPrefForThisList=" + strConFromSherPrefForThisList);
        String[] myContactForTisList  = strConFromSherPrefForThisList.split("\\|",-1);
        for(int j=0;j<myContactForTisList.length;j++){
            String[] singleContactDetailsArray = myContactForTisList[j].split("\\^",-1);
            if(singleContactDetailsArray.length==2){

                /*this singleContactDetailsArray will look someting like this [Name,number]*/
                WIPNumberAL.add(correctTheNumber(singleContactDetailsArray[1]));
            }//if
        }//for



    }//addNumbersToWIPForAList


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            /*show the instructions.*/
            Intent instructionsAct = new Intent(getApplicationContext(), InstructionsAct.class);
            startActivity(instructionsAct);
            return true;
        }//if

        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected

    /**
     * Trims and ensures a leading '+'. "91" gives "+91", " +44 " gives "+44", and a blank value
     * falls back to "+91".
     */
    public String correctDefaultCtryCode(String defaultCtryCode){

        String crtDefCtry = defaultCtryCode.trim();

        if(crtDefCtry.length()>0){
            String firstCharacter = crtDefCtry.substring(0, 1);

            if(!firstCharacter.equals("+")){
                crtDefCtry ="+" + crtDefCtry;
            }//if

        }else{

            crtDefCtry = FcData.defaultIndiaCode;

        }


        return crtDefCtry;
    }//correctDefaultCtryCode

    /**
     * The body is empty, so every log call here has no effect beyond building its argument string.
     */
    public void log(String msg){
    }

    /**
     * Example with default "+91": "Ann(098765 43210)" keeps the text in parentheses, "098765
     * 43210". That becomes the digits "09876543210", then drops one leading zero to "9876543210",
     * then becomes "+919876543210". A '+' is kept wherever it appears, but only the first
     * character decides whether the code is added. Returns "" when no digits or '+' remain.
     */
    public String correctTheNumber(String rawNumber){

        /*sometimes there will be some (help) given by user next to a number.. Example: number(name)*/
        /*In such cases we need to extract only the number*/
        /*If both the contents are present '(' and ')' then extract contents inside them*/
        /*Exception case like--9876)9877(  will not be taken care of-Nothing will be done*/
        if(rawNumber.indexOf("(") != -1 && rawNumber.indexOf(")")!= -1 && rawNumber.indexOf(")") > rawNumber.indexOf("(")){
            // Uses the first '(' and the first ')' after it. Text outside them is discarded.
            rawNumber= rawNumber.substring(rawNumber.indexOf("("));
            rawNumber = rawNumber.substring(1,rawNumber.indexOf(")"));

        }

        //first of all lets remove all the spaces
        String strWithoutSpace = rawNumber.replaceAll(" ","");

        /*We will try to collect only the digits.*/

        String numberFormed="";
        char tempChar;

        for(int i = 0;i<strWithoutSpace.length();i++){
            tempChar = strWithoutSpace.charAt(i);

            if(Character.isDigit(tempChar) || tempChar == '+'){
                numberFormed+=tempChar;
            }//if
        }//for1

        /*if the len is numberformed < 1 -->return "" and let the calling function decide
        * what to do with it*/


        if (numberFormed.length() < 1){
            return "";
        }//if

        /*if the number starts with zero we will remove zero*/

        if(numberFormed.substring(0,1).equalsIgnoreCase("0")){
            // Only a single leading zero is removed.
            numberFormed =  numberFormed.substring(1);
        }//if


        // A lone "0" becomes empty here and is rejected the same way as input with no digits.
        if (numberFormed.length() < 1){
            return "";
        }//if

        /*Now before sending the number..we need to check if the number starts with '+'*/
        String first_character = numberFormed.substring(0,1);


        if(first_character.equalsIgnoreCase("+")){
            /*number already has '+' so it is returned as it is*/
        }else{

            /*number doesn't have '+' so we have to add the 'default country code' */
            numberFormed = defaultCtryCode + numberFormed;

        }

        return numberFormed;
    }//correctTheNumber

    /**
     * Only the message is URL-encoded, and the number goes into the query exactly as
     * correctTheNumber built it. The intent is pinned to the com.whatsapp package. If nothing
     * resolves it, the call does nothing, even though the stored queue has already been advanced.
     */
    public void tryWaCall(String number ,String message){

        log("******************Sending message to phone=" + number + " message=" + message);

        String url;
        PackageManager pm = this.getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);

        try {

            url = "https://api.whatsapp.com/send?phone="+ number +"&text=" + URLEncoder.encode(message, "UTF-8");
            log("url=" + url);
            waIntent.setPackage("com.whatsapp");
            waIntent.setData(Uri.parse(url));

            if (waIntent.resolveActivity(pm) != null)
            {
                startActivity(waIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//tryWaCall

    /**
     * Builds the explanation shown inside the confirm dialog. Its wrapper tags are the same as
     * FcData.webViewStarter and webviewEnder.
     */
    public LinearLayout getWebViewForStartProcess(){
        LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setPadding(10,0,40,0);

        WebView webViewForStart=new WebView(this);

        String[] strValInBullets  = {"Whatsapp Window will open",
                "Press <b>'Send'</b>.",
                "Press 'Back' and come <b>out of WhatsApp window</b>.",
                "New Whatsapp Window will popup with the next number."};
        /*Add head included*/
        String stringToDisplay = getBullets(strValInBullets);

        webViewForStart.loadData("<html><body><font size =\"4\"><p align=\"justify\">" + stringToDisplay + "</p></font></body></html>", "text/html", "utf-8");

        innerLayout.addView(webViewForStart);
        return innerLayout;
    }//getWebViewForStartProcess

   /**
    * Produces the same output as InstructionsAct.getBullets.
    */
   public static String getBullets(String[] bulletsTextArray){
        String retStr ="";

        retStr +="<ul>" + FcData.webViewHeadTag;
        for(int i=0;i<bulletsTextArray.length;i++){
            retStr +="<li><p align=\"justify\">" + bulletsTextArray[i] + "</p></li>";
        }
        retStr +="</ul>";

        return retStr;
    }//getBullets

}//MainActivity
