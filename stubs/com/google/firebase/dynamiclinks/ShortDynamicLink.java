// Stand-in for Firebase Dynamic Links' ShortDynamicLink (see FirebaseDynamicLinks): the link to
// share; with no shortening service it is the long link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
