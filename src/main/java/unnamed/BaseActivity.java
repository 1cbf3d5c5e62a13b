package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that set their own support Toolbar as action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
