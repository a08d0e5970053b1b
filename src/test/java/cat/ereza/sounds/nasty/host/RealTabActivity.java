package cat.ereza.sounds.nasty.host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real TabActivity run in place of Robolectric's recording shadow, so tabs start their activities. */
@Implements(android.app.TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
