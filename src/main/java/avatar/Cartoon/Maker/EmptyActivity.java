/*
 * Declares an activity with no behaviour beyond Activity's own.
 */
package avatar.Cartoon.Maker;

import android.app.Activity;

public class EmptyActivity extends Activity {

}
