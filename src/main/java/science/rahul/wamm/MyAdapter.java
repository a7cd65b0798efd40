/*
 * An ArrayAdapter over MyContact objects that builds each list row from the contact_single_item
 * layout, showing the name, the number and a checkbox for whether the contact is checked. The row
 * itself handles the tap: it flips the contact's isChecked flag and redraws the box. A recycled
 * row gets fresh text, size, check state and listener, so it never keeps an earlier position's
 * state.
 */
package science.rahul.wamm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends ArrayAdapter<MyContact> {
    /**
     * Base text size for the number line; the name line is drawn 2 larger, so 20 gives 22 and 20.
     */
    int currentTextViewTextSize=0;

    public MyAdapter(Context context, ArrayList<MyContact> users, int currentTextViewTextSize) {
        super(context, 0, users);
        this.currentTextViewTextSize=currentTextViewTextSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final MyContact myContact = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_single_item, parent, false);
        }
        // Lookup view for data population
        final TextView tvName = convertView.findViewById(R.id.tvName);
        tvName.setText(myContact.name);
        // The name is kept 2 units larger than the number so the two lines stay apart at every
        // zoom level.
        tvName.setTextSize(currentTextViewTextSize+2);
        TextView tvNumber = convertView.findViewById(R.id.tvNumber);
        tvNumber.setText(myContact.phonNo);
        tvNumber.setTextSize(currentTextViewTextSize);
        CheckBox checkBox = convertView.findViewById(R.id.checkBox);
        checkBox.setChecked(myContact.isChecked);
        // The box ignores direct taps and focus so that the row's click listener receives them;
        // the box only mirrors the flag.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);

        convertView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the flag on the shared MyContact object, so the choice lives in the
                // adapter's list and survives the row being recycled.
                if(myContact.isChecked){ myContact.isChecked=false;}else {myContact.isChecked=true;}
                CheckBox checkBox = v.findViewById(R.id.checkBox);
                checkBox.setChecked(myContact.isChecked);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
