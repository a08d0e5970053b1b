package cat.ereza.sounds.nasty.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run in place of Robolectric's recording shadow. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
