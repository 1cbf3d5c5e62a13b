package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the template list; the support library's default animations do the work.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
