/*
 * Builds the help page as one HTML string from bold headings and bullet lists made by getBullets.
 * The string is wrapped in FcData's opening and closing fragments and loaded into a WebView. The
 * Back button calls finish, and onPause does too, so leaving the screen by any route closes it.
 */
package science.rahul.wamm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class InstructionsAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);


        /*Set the toolbar*/
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.parseColor("#7b4d18"));
        mToolbar.setTitle("Instructions/ Help");
        setSupportActionBar(mToolbar);

        String strInstructions = "";

        strInstructions = "<b>Welcome</b> to Multi WhatsApp App!<br>";
        strInstructions +="<br><b>How to use:</b>";

        String[] pointsForHowToUse = {"<b>Enter the message text:</b><br> You can type or paste the message. Or enter the message from your previously stored messages.",
                "<b>Set 'Send To:' numbers</b><br>-Type or paste the numbers separated by a 'semicolon'(;).<br>-Select the numbers from contacts/ Lists<br>[You can search and select multiple contacts. You can add multiple lists at a time. You can type multiple numbers along with the selected numbers.]",
                        "<b>Set your Country code:</b><br>Set default country code."};

        strInstructions += getBullets(pointsForHowToUse);


        strInstructions +="<br><b>How it works:</b><br>Once you have entered the message text and receivers list you can start sending messages.";
        String[] pointsForHowWorking = {"WhatsApp window will open with the first number and the text typed for you.",
                "Press 'Send' button on whatsapp.","Press 'Back' button 2 or 3 times. And come out of Whatsapp Window.",
                "Press 'Continue'." ,
                "The Whatsapp chat window will open for the next number.",
            "Continue pressing 'Send-Back-Back' and your messages will go one after the another!"};

        strInstructions += getBullets(pointsForHowWorking);

        strInstructions += "<b>What is the sending gets interrupted?</b>";
        String[] whatIfInterruped = {"No problem. Again open the 'Multi WhatsApp app. It will ask you if you want to resume sending."};
        strInstructions += getBullets(whatIfInterruped);
        strInstructions += "<br><Br>*This app uses The whatsApp API. You have to press 'send' button on whatsapp to actually send the message.";
        WebView webviewInstruction = findViewById(R.id.wwInstructions);
        // The starter opens html, body, font and p tags and the ender closes them, so they must
        // wrap the whole string in this order.
        webviewInstruction.loadData(FcData.webViewStarter + strInstructions + FcData.webviewEnder, "text/html", "utf-8");


        Button btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page and returns to the screen that opened it.
                finish();
            }
        });

    }//onCreate

    /**
     * Each item becomes a justified paragraph inside an li, and FcData's head/style block is put
     * inside each ul, so every list repeats the 10px item spacing. For {"A","B"} this gives "<ul>"
     * + head + "<li><p align=\"justify\">A</p></li><li><p align=\"justify\">B</p></li></ul>". An
     * empty array gives just the ul, head and closing tag.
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

    @Override
    protected void onPause() {
        // Finishing on pause means the page is not kept once the user leaves it; coming back shows
        // the screen beneath it instead.
        finish();
        super.onPause();
    }
}
