package science.rahul.wamm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 6: the main screen and the instructions, run from the launcher as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theLauncherOpensTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) Phone.launch().get();

        assertNotNull(main.getSupportActionBar());
        assertEquals("+91", ((EditText) main.findViewById(R.id.etCountryCode)).getText().toString());
        for (int id : new int[]{R.id.etSendTo, R.id.etMessageBody, R.id.btnFromPhoneBook, R.id.btnMyList,
                R.id.btnFromMyMessages, R.id.btnStartSending}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(View.GONE, main.findViewById(R.id.btnSaveThisMessage).getVisibility());
    }
}
