package net.lordarel.framework;

import android.app.TabActivity;

/**
 * Host of tabbed screens; the screens it hosts use its options menu.
 */
public abstract class AbstractTabActivityII extends TabActivity {
}
