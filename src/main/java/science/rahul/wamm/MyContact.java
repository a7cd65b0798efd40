/*
 * Plain holder pairing two strings with a selection flag that starts unchecked.
 */
package science.rahul.wamm;

public class MyContact {
    String name;
    String phonNo;
    boolean isChecked=false;

    public MyContact(String name, String phonNo) {
        this.name = name;
        this.phonNo = phonNo;
    }
}
