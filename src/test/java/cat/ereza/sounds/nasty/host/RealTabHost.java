package cat.ereza.sounds.nasty.host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run in place of Robolectric's recording shadow, so tabs start their activities. */
@Implements(android.widget.TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
