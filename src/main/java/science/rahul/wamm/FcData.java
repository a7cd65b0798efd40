/*
 * Holds the shared-preference keys, the HTML fragments used to build WebView pages, and static
 * fields that pass data between activities. Other screens fill tempMyContactAL, tempListNames and
 * tempSelectedMessage, and MainActivity's onStart copies them into its text boxes and then clears
 * them. Contacts are flattened into one string, with '|' before each entry and '^' between name
 * and number.
 */
package science.rahul.wamm;

import java.util.ArrayList;

public class FcData {


    /*Keys...defined here*/
    public static final String userCtryCodeKEY = "userCtryCodeKEY";
    public static final String userStoredMsgsKEY="userStoredMsgsKEY";
    public static final String myStoredLists = "myStoredLists222";


    /*static fields*/

    public static final String defaultListName="MyList_";

    public static String callerActivity = "callerActivity";

    public static final String thisListName="thisListName";

    //max number of lines to be displayed in textview
    public static final int maxLinesForTVDisplayForStoredMsgs=3;

    /**
     * Shared by every activity in the process; MainActivity.onStart appends each entry as
     * "name(number);" and then clears the list.
     */
    public static ArrayList<MyContact> tempMyContactAL = new ArrayList<MyContact>();
    public static String tempListNames ="";


    public static final String textViewTextSize ="textViewTextSize";

    public static final String defaultIndiaCode = "+91";

    public static final String webViewHeadTag="<head>" +
            "<style>" +
            "ul li { " +
            "margin-bottom: 10px; " +
            "}"+
            "</style>" +
            "</head>";


    public static final String webViewStarter="<html><body><font size =\"4\"><p align=\"justify\">";

    public static final String webviewEnder = "</p></font></body></html>";

    /**
     * Copied into the message box by MainActivity.onStart and reset to "" there, so it is used
     * only once.
     */
    public static String tempSelectedMessage="";

    public static final String SHARED_PREF_FILE = "SHARED_PREF_FILE";

    public static final String WIPMessageBody="WIPMessageBody";

    public static final String wIPNumberList="wIPNumberList";

//*********************Functions********************

    public static String removeStrSplitters(String str){
        String rStr=str;
        // Both splitters are regex metacharacters, so they are escaped; removing them keeps a name
        // from breaking the '|' and '^' split when the list is read back.
        rStr=rStr.replaceAll("\\|","");
        rStr=rStr.replaceAll("\\^","");
        return rStr;
    }//removeStrSplitters


    /**
     * For Ann/98 and "Bo|b"/+1 this returns "|Ann^98|Bob^+1"; an empty list gives "". The leading
     * '|' makes the first split element empty, and a 2-part check on read skips it. Numbers are
     * not stripped of splitters.
     */
    public static String getNameNumberStrFromArrayList(ArrayList<MyContact> contactAL){
        String result="";

        for(int i=0;i<contactAL.size();i++){
            MyContact mc = contactAL.get(i);
            result+= "|" + removeStrSplitters(mc.name) + "^" + mc.phonNo;
        }//for
        return result;
    }//getNameNumberStrFromArrayList


}//FcData
